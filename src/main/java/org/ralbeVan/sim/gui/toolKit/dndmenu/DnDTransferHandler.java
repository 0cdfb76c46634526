/*
 * Swing TransferHandler that drags a button's or a DnDJList's Action as a DnDTransferBean. On
 * drop, it hands that Action and its source component to the target's doDropAction. canImport
 * picks the matching flavor and stores it in electedFlavor, which importData then reads, so
 * importData relies on canImport having run first for the same drop.
 */
package org.ralbeVan.sim.gui.toolKit.dndmenu;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drop先の"JComponent"または、"Action"を保持する．
 */
public class DnDTransferHandler extends TransferHandler {
	/**
	 * DnDTransferHandler を持つJComponent．
	 */
	private JComponent myComponent = null;

	/**
	 * データフレーバー．
	 */
	private DataFlavor electedFlavor = null;

	/**
	 * @param jComponent
	 */
	public DnDTransferHandler(JComponent jComponent) {
		super();
		// The flavor names are taken from this component's top-level window, so the component must
		// already sit inside a window when a drag starts or a drop is checked.
		myComponent = jComponent;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
	 */
	public int getSourceActions(JComponent dragComp) {
		// Drags are offered as copies only.
		return TransferHandler.COPY;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
	 */
	protected Transferable createTransferable(JComponent sourceComponent) {
		DnDAction dndAction = null;

		if (JButton.class.isAssignableFrom(sourceComponent.getClass())) {
			dndAction = ((DnDAction) ((JButton) sourceComponent).getAction());
		} else if (DnDJList.class.isAssignableFrom(sourceComponent.getClass())) {
			dndAction = ((DnDAction) ((DnDJList) sourceComponent).getAction());
		}
		// Returning null leaves nothing to transfer, so no drag begins, for example for a button
		// that has no Action.
		if (dndAction == null) {
			return null;
		}
		return new DnDTransferBean(sourceComponent, dndAction, myComponent.getTopLevelAncestor().toString());
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
	 */
	public boolean canImport(JComponent targetComp, DataFlavor[] incFlavors) {
		DataFlavor[] myFlavors = new DataFlavor[1];
		boolean result = false;

		// Target が，DnDActionDroppableでないとimportDataしない．．．
		if (!DnDActionDroppable.class.isAssignableFrom(targetComp.getClass())) {
			return false;
		}

		// デフォルトを 1つに設定して、フレーバーを追加 (２つ以上作りたい人は考え直した方がいいかも．．．)
		myFlavors[0] = new DataFlavor(DnDTransferBean.class, myComponent.getTopLevelAncestor().toString());

		// Sets electedFlavor to the last offered flavor that equals this handler's DnDTransferBean
		// flavor. If none matches, result stays false and electedFlavor keeps whatever value it
		// had before.
		for (int i = 0; i < incFlavors.length; i++) {
			for (int j = 0; j < myFlavors.length; j++) {
				if (incFlavors[i].equals(myFlavors[j])) {
					electedFlavor = incFlavors[i];
					result = true;
				}
			}
		}
		return result;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
	 */
	public boolean importData(JComponent comp, Transferable t) {
		try {
			if (!DnDActionDroppable.class.isAssignableFrom(comp.getClass())) {
				return false;
			}

			Object o = t.getTransferData(electedFlavor);

			// 受け取ったコンポーネントがDnDTransferBeanなら、そのBridgeコンポーネントに渡す．
			if (DnDTransferBean.class.isAssignableFrom(o.getClass())) {
				DnDTransferBean bean = (DnDTransferBean) o;
				DnDActionDroppable dabtnTarget = ((DnDActionDroppable) comp);
				// The drop succeeds only if the target accepts it. A toolbar, for example, refuses
				// a button whose Action already sits on that toolbar when the dragged button
				// belongs to a different toolbar.
				return dabtnTarget.doDropAction((DnDAction) bean.getAction(), bean.getJComponent());
			}
		} catch (UnsupportedFlavorException ufe) {
			return false;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		}
		// Data that is not a DnDTransferBean is refused.
		return false;
	}
}
