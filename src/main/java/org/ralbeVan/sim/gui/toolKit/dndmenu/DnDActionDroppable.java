package org.ralbeVan.sim.gui.toolKit.dndmenu;

import javax.swing.JComponent;

/**
 * Droppable interface for DnDAction object.
 *
 */
public interface DnDActionDroppable {

	/**
	 * Call-back when DnDAction droped.
	 * @param action Droped DnDAction
	 * @param relativeTo Source JComponent of dropping.
	 * @return transffered or not.
	 */
	public boolean doDropAction(DnDAction action,JComponent relativeTo);

}
