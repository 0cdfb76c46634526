/*
 * Abstract Swing action whose constructors each run the overridable initialize() hook after the
 * superclass constructor, and whose setters store the label, tooltip and icon in the action's
 * key/value table.
 */
package org.ralbeVan.sim.gui.toolKit.dndmenu;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Simplified Action class.
 *
 */
public abstract class DnDAction extends AbstractAction {

	public DnDAction() {
        super();
		this.initialize();
    }

	public DnDAction(String name) {
		super(name);
		this.initialize();
    }

	public DnDAction(String name, Icon icon) {
		super(name, icon);
		this.initialize();
    }

	/**
	 * Runs during construction, before any subclass field initializers, so overrides must not rely
	 * on subclass fields.
	 */
	protected void initialize(){
	}

	public void setIconFileName(String iconFileName){
		// The resource path resolves relative to the runtime subclass's package, not this class's.
		this.putValue(SMALL_ICON, new ImageIcon(this.getClass().getResource(iconFileName)));
	}

	public void setText(String text){
		this.putValue(NAME, text);
	}

	public void setShortDescription(String text){
		this.putValue(SHORT_DESCRIPTION, text);
	}

	public String toString(){
		return (String) this.getValue(NAME);
	}

}
