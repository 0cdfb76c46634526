/*
 * Dialog for building the toolbar. The left list shows the parent frame's menu titles; when one is
 * picked, the right list shows that menu's item Actions, which can be dragged onto a DnDJToolBar.
 * initialize reads the menu bar only once and builds one title model and one Action model per
 * menu, with matching indexes, so menu changes made after the dialog opens do not show. The panes
 * and lists are created lazily by their getters. getJContentPane must run before the selection
 * listener is attached, because it is what creates jList.
 */
package org.ralbeVan.sim.gui.toolKit.dndmenu;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * <p>
 * ツールバーの自由設定を可能にする．
 * </p>
 *
 */
public class ToolBarMente extends JDialog {
	/**
	 * コンテンツパネル
	 */
	private JPanel jContentPane = null;

	/**
	 * 親のJFrame
	 */
	private static JFrame jParentFrame = null;

	/**
	 * 追加するComponentを選択するListBox．
	 *
	 */
	private JList jList = null;

	/**
	 * ScrollPane * Method Specs jList をスクロールさせる．
	 */
	private JScrollPane jScrollPane = null;

	/**
	 * ツールバーに追加するためのList
	 */
	private JList jList2 = null;
	private JScrollPane jScrollPane2 = null;

	/**
	 * Titles of the parent's menus; entry i is the text of getMenu(i).
	 */
	DefaultListModel menuList = null;
	/**
	 * One DefaultListModel of Actions per menu, stored at the same index as its title in menuList.
	 */
	ArrayList menuItemList = null;

	/**
	 * コンストラクタ
	 *
	 * @param jParentFrame
	 */
	public ToolBarMente(JFrame jParentFrame, String titleStr) {
		super(jParentFrame);

		this.initialize(jParentFrame, titleStr);
	}

	/**
	 * Method Specs <dl>
	 * <dt>Operation
	 * <dd>UI の設定を行う．
	 * <dt>Param
	 * <dd><b>jParentFrame</b> 設定する対象のJFrame <b>Title</b> タイトル
	 */
	private void initialize(JFrame _jParentFrame, String titleStr) {
		// The parent frame field is static, so only the first dialog built sets it; the menus here
		// are read from the parameter instead.
		if (jParentFrame == null) {
			jParentFrame = _jParentFrame;
		}

		// フレームのサイズ設定
		this.setSize(300, 200);

		//  パネルを設定
		this.setContentPane(getJContentPane());

		// タイトル
		this.setTitle(titleStr);

		// ListBox
		menuList = getMenuLabelList(_jParentFrame);
		menuItemList = new ArrayList();

		// Index i here must match index i in menuList, because the listener maps the selected
		// title index straight into this list.
		for (int i = 0; i < menuList.size(); i++) {
			DefaultListModel dlm = getMenuItemLabelList(_jParentFrame, i);
			menuItemList.add(i, dlm);
		}
		jList.setModel(menuList);
		jList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				// 選択されたカテゴリのコマンド一覧を表示する．
				int listIndex = jList.getSelectedIndex();

				// Index -1 means no title is selected, so the command list is emptied.
				if (listIndex == -1) {
					jList2.setListData(new Vector());
				} else {
					DefaultListModel dlm = (DefaultListModel) menuItemList.get(listIndex);
					jList2.setModel(dlm);
				}
			}
		});
	}

	/**
	 * ContentsPane設定
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();

			Box bx = new Box(BoxLayout.X_AXIS);

			Box bxLeft = new Box(BoxLayout.Y_AXIS);

			bxLeft.add(new JLabel("Categories", SwingConstants.CENTER));
			bxLeft.add(this.getJScrollPane());
			bxLeft.add(new JLabel("Choice item.", SwingConstants.LEFT));

			bx.add(bxLeft);

			bx.add(new JLabel(">>", SwingConstants.CENTER));

			Box bxRight = new Box(BoxLayout.Y_AXIS);

			bxRight.add(new JLabel("Command", SwingConstants.CENTER));
			bxRight.add(this.getJScrollPane2());
			bxRight.add(new JLabel("Drag to toolbar.", SwingConstants.LEFT));

			bx.add(bxRight);

			jContentPane.add(bx);
			jContentPane.setVisible(true);
		}
		return jContentPane;
	}

	/**
	 * jList Scroll 設定．
	 *
	 * @return
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
		}
		// The size and view are set again on every call, not only when the pane is first created.
		jScrollPane.setPreferredSize(new java.awt.Dimension(100, 120));
		jScrollPane.setViewportView(getJList());
		return jScrollPane;
	}

	/**
	 * @return
	 */
	private JList getJList() {
		if (jList == null) {
			jList = new JList();
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return jList;
	}

	/**
	 * @return
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane();
		}
		jScrollPane2.setPreferredSize(new java.awt.Dimension(100, 120));
		jScrollPane2.setViewportView(getJList2());
		return jScrollPane2;
	}

	/**
	 * @return
	 */
	private JList getJList2() {
		if (jList2 == null) {
			// getAction returns the selected list value, which is the menu item's Action itself,
			// so DnDTransferHandler drags that Action. With nothing selected it returns null, and
			// no drag starts.
			jList2 = new DnDJList() {
				public Action getAction() {
					return (Action) jList2.getSelectedValue();
				}
			};
			jList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The handler is built around the list itself, so its flavor names come from the
			// list's own window.
			jList2.setTransferHandler(new DnDTransferHandler(jList2));
		}
		return jList2;
	}

	/**
	 * 親フレームのメニュー名の一覧を返す．
	 *
	 * @param jf
	 * @return
	 */
	private DefaultListModel getMenuLabelList(JFrame jf) {
		JMenuBar jmb = jf.getJMenuBar();
		DefaultListModel lm = new DefaultListModel();

		for (int i = 0; i < jmb.getMenuCount(); i++) {
			// Entries are added by index so the model keeps the menu bar's order, which
			// menuItemList and the selection listener rely on.
			lm.add(i, jmb.getMenu(i).getText());
		}
		return lm;
	}

	/**
	 * @param jf
	 * @return
	 */
	private DefaultListModel getMenuItemLabelList(JFrame jf, int index) {
		JMenu curJMenu = jf.getJMenuBar().getMenu(index);
		DefaultListModel lm = new DefaultListModel();

		for (int j = 0; j < curJMenu.getItemCount(); j++) {
			// Stores each item's Action object, not its label, so the list shows Action.toString()
			// and a drag hands over the Action itself. A separator gives no item and is left out.
			if (curJMenu.getItem(j) != null) {
				lm.addElement(curJMenu.getItem(j).getAction());
			}
		}
		return lm;
	}
}
