/*
 * Abstract list that can be dragged from and dropped onto: each constructor calls initialize(),
 * which registers a drag-start listener and installs a DnDTransferHandler on this list, while
 * subclasses supply the Action through getAction().
 */
package org.ralbeVan.sim.gui.toolKit.dndmenu;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

/**
 * JList-based drag and drop efffect.
 *
 */
public abstract class DnDJList extends JList {

	/**
	 *
	 */
	public DnDJList() {
		super();
		this.initialize();
	}

	/**
	 * @param listData
	 */
	public DnDJList(Object[] listData) {
		super(listData);
		this.initialize();
	}

	/**
	 * @param listData
	 */
	public DnDJList(Vector listData) {
		super(listData);
		this.initialize();
	}

	/**
	 * @param dataModel
	 */
	public DnDJList(ListModel dataModel) {
		super(dataModel);
		this.initialize();
	}

	/**
	 * Initializer
	 */
	private void initialize() {

		// add mouse motion.
		DnDMouseMotionListener dndml = new DnDMouseMotionListener(){

			// The handler is read from the event source when the drag begins, so it is the
			// DnDTransferHandler installed at the end of initialize(), or any later replacement.
			public void dndStart(MouseEvent event) {
				JComponent c = (JComponent) event.getSource();
				TransferHandler handler = c.getTransferHandler();
				handler.exportAsDrag(c, event, TransferHandler.COPY);
			}

		};
		// The same listener instance is registered for both button and motion events.
		this.addMouseListener(dndml);
		this.addMouseMotionListener(dndml);

		// add DnD target.
		this.setTransferHandler(new DnDTransferHandler(this));

	}

	/**
	 * Get action.
	 */
	abstract public Action getAction();

}
