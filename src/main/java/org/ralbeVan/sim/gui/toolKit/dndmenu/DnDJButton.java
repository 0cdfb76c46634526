package org.ralbeVan.sim.gui.toolKit.dndmenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.TransferHandler;

/**
 * This button can drag/drop/delete menu.
 *
 */
public class DnDJButton extends JButton {

	private DnDJButton thisButton = null;
	private JPopupMenu myPopupMenu = new JPopupMenu();
	/**
	 *
	 */
	public DnDJButton() {
		super();
		this.initialize();
	}

	/**
	 * @param text
	 */
	public DnDJButton(String text) {
		super(text);
		this.initialize();
	}

	/**
	 * @param icon
	 */
	public DnDJButton(Icon icon) {
		super(icon);
		this.initialize();
	}

	/**
	 * @param text
	 * @param icon
	 */
	public DnDJButton(String text, Icon icon) {
		super(text, icon);
		this.initialize();
	}

	/**
	 * @param a
	 */
	public DnDJButton(Action a) {
		super(a);
		this.initialize();
	}

	/**
	 * Initializer
	 */
	private void initialize() {

		// store
		this.thisButton = this;

		// initial popup menu
		this.initialPopup();

		// add mouse adapter for popup menu.
		this.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The popup trigger is checked on both press and release because platforms
					// differ on which event carries it.
					if(e.isPopupTrigger()){
						showPopup(e);
					}
				}

				public void mouseReleased(MouseEvent e) {
					if(e.isPopupTrigger()){
						showPopup(e);
					}
				}
		});

		// add drop as button
		this.setTransferHandler(new DnDTransferHandler(this));

		// add drag for DnDButton
		DnDMouseMotionListener dndml = new DnDMouseMotionListener(){

			public void dndStart(MouseEvent event) {
				JComponent c = (JComponent) event.getSource();
				TransferHandler handler = c.getTransferHandler();
				// Drag starts through the component's own transfer handler, which initialize sets
				// before any mouse event can arrive.
				handler.exportAsDrag(c, event, TransferHandler.COPY);
			}

		};
		this.addMouseListener(dndml);
		this.addMouseMotionListener(dndml);

	}

	/**
	 * initial popup menu.
	 */
	private void initialPopup() {

		this.myPopupMenu.add(new AbstractAction() {
			{
				this.putValue(NAME, "Delete");
				this.putValue(SHORT_DESCRIPTION, "Delete this icon.");
			}

			public void actionPerformed(ActionEvent e) {

				// only buttons placed on a DnDJToolBar can be removed
				if(!DnDJToolBar.class.isAssignableFrom(thisButton.getParent().getClass())){
					return;
				}
				((JToolBar) thisButton.getParent())
					.remove(thisButton);
			}
			
		});
	}

	/**
	 * Show popup menu
	 *
	 * @param e
	 */
	private void showPopup(MouseEvent e) {
		Component c = (Component) e.getSource();
		this.myPopupMenu.show(c, e.getX(), e.getY());
	}

}
