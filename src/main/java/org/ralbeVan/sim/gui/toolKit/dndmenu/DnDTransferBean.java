package org.ralbeVan.sim.gui.toolKit.dndmenu;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Bean between drag source and drag target components.
 */
public class DnDTransferBean implements Transferable {
	/**
	 * source action.
	 */
	private Action action = null;

	/**
	 * source component.
	 */
	private JComponent jComponent = null;

	/**
	 * identifying code of DnDJTootBar
	 */
	private String idStr = null;

	/**
	 * Data Flavor.
	 */
	private DataFlavor[] myFlavors = new DataFlavor[1];

	/**
	 * Constructor.
	 *
	 * @param jComponent
	 * @param action
	 */
	public DnDTransferBean(JComponent jComponent, Action action, String idStr) {
		super();
		this.setAction(action);
		this.setJComponent(jComponent);

		this.idStr = idStr;

		// Flavorの設定
		myFlavors[0] = new DataFlavor(DnDTransferBean.class, idStr);
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	/**
	 * @return
	 */
	public JComponent getJComponent() {
		return jComponent;
	}

	/**
	 * @param comp
	 */
	public void setJComponent(JComponent comp) {
		jComponent = comp;
	}

	/**
	 * @return
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return myFlavors;
	}

	/**
	 * @param flavor
	 * @return
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		DataFlavor[] myFlavors = getTransferDataFlavors();

		for (int i = 0; i < myFlavors.length; i++) {
			if (myFlavors[i].equals(flavor)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param flavor
	 * @return
	 *
	 * @throws UnsupportedFlavorException
	 * @throws IOException
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(this.myFlavors[0])) {
			// The bean returns itself as the data, so the target receives the source component and
			// action directly.
			return this;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}
}
