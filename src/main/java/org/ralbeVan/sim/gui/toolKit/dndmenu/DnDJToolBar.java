package org.ralbeVan.sim.gui.toolKit.dndmenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * <p>
 * ドラッグ＆ドロップ対応のJToolBarクラス
 *
 */
public class DnDJToolBar extends JToolBar implements DnDActionDroppable {
	/**
	 * this の参照
	 */
	private DnDJToolBar thisToolBar = null;

	/**
	 * デフォルトの垂直ツールバーサイズ
	 */
	private Dimension defaultDim = new Dimension(3, 20);

	public DnDJToolBar() {
		super();
		initialize();
	}

	/**
	 * @param orientation
	 */
	public DnDJToolBar(int orientation) {
		super(orientation);
		initialize();
	}

	/**
	 * @param name
	 */
	public DnDJToolBar(String name) {
		super(name);
		initialize();
	}

	/**
	 * @param name
	 * @param orientation
	 */
	public DnDJToolBar(String name, int orientation) {
		super(name, orientation);
		initialize();
	}

	/**
	 * 共通の初期化を行う．
	 */
	private void initialize() {
		thisToolBar = this;

		// ドラッグ＆ドロップ用のTransferHandlerを設定する．
		this.setTransferHandler(new DnDTransferHandler(this));
	}

	/**
	 * addComponentの拡張
	 * 追加するコンポーネントの前(左)には常にSeparatorが付加される．
	 * -1 の時は末尾に追加される．
	 */
	public Component add(Component comp, int index) {
		// Layout rule: the children alternate separator, button, separator, button, so separators
		// sit at even indices and buttons at odd ones. The button scans in subDoDropAction and
		// writeToolBarConfig depend on this.
		Component rval = null;

		// When appending, the separator goes in first so it ends up just before the button. For a
		// real index the button goes in first, and the separator inserted at the same index then
		// pushes the button one place right.
		if (index == -1) {
			super.add(new DnDJToolbarSeparator(), index);
			rval = super.add(comp, index);
		} else {
			rval = super.add(comp, index);
			super.add(new DnDJToolbarSeparator(), index);
		}

		return rval;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.Container#add(java.awt.Component)
	 */
	public Component add(Component comp) {
		return this.add(comp, -1);
	}

	/**
	 * toolbar内のcomponentを削除するときは、同時にseparatorも削除する．
	 */
	public void remove(int index) {
		// Removes the button at index and then the separator just before it, so index should be an
		// odd button position. Passing 0 would make the second call use -1.
		super.remove(index);
		super.remove(index - 1);
		this.validate();
		this.repaint();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.Container#remove(java.awt.Component)
	 */
	public void remove(Component comp) {
		// Takes the child index here and lets remove(int) also take out the separator before it.
		int index = super.getComponentIndex(comp);

		this.remove(index);
	}

	/**
	 * @param dst
	 *            target component
	 * @param action
	 *            source action
	 * @param src
	 *            source component
	 * @return ドロップを受け付けたときは true
	 */
	private boolean subDoDropAction(JComponent dst, DnDAction action, JComponent src) {
		// The parent of the dragged component is kept to tell a move within this toolbar from a
		// drop that arrives from elsewhere, such as the command list.
		Container jtb = src.getParent();
		DnDJToolBar tb = null; // target
		int index = -1;

		// Target
		if (DnDJToolbarSeparator.class.isAssignableFrom(dst.getClass())) {
			tb = (DnDJToolBar) dst.getParent();
			index = tb.getComponentIndex(dst);
		} else if (DnDJToolBar.class.isAssignableFrom(dst.getClass())) {
			// A drop on the toolbar itself appends at the end.
			tb = (DnDJToolBar) dst;
			index = -1;
			tb.getMargin();
		} else {
			return false;
		}

		// 同じButtonが存在するかを検索
		int oldIndex = -1;

		// Starts at 1 and steps by 2 so only button positions are visited.
		for (int i = 1; i < tb.getComponentCount(); i = i + 2) {
			if (((DnDJButton) (tb.getComponentAtIndex(i))).getAction().equals(action)) {
				oldIndex = i;
				break;
			}
		}

		if (oldIndex == -1) {
			// Buttonが存在しなかったときは、同じActionを持つButtonを新たに追加
			tb.add(new DnDJButton(action), index);
		} else {
			// Buttonが存在するが、違う親を持っているときは何もしない．
			if (!tb.equals(jtb)) {
				return false;
			}

			// Buttonが存在し、同じ親を持っているときは，
			if ((index != -1) && (oldIndex >= index)) {
				tb.add(new DnDJButton(action), index);
				tb.remove(oldIndex + 2); // indexの前にaddされているから，indexがずれている．．．
			} else {

				// Here the insert falls after oldIndex, or at the end, so oldIndex still points at
				// the old button.
				tb.add(new DnDJButton(action), index);
				tb.remove(oldIndex);
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.ralbeVan.sim.gui.toolKit.dndmenu.DnDActionDroppable#doDropAction(org.ralbeVan.sim.gui.toolKit.dndmenu.DnDAction, javax.swing.JComponent)
	 */
	public boolean doDropAction(DnDAction action, JComponent comp) {
		// A drop on the toolbar body is treated as a drop on the toolbar, which appends the
		// button.
		return this.subDoDropAction(this, action, comp);
	}

	/**
	 * Actionから逆引きを行う Map では，HashMap＜Action, MenuTitleBean＞を返す．
	 *
	 * @param jf
	 * @return
	 */
	private HashMap getMenuReverseMap(JFrame jf) {
		// Keyed by Action, so if two menu items share an Action the later one overwrites the
		// earlier.
		HashMap rval = new HashMap();
		JMenuBar jmb = jf.getJMenuBar();

		for (int i = 0; i < jmb.getMenuCount(); i++) {
			String className = jmb.getMenu(i).getText();

			for (int j = 0; j < jmb.getMenu(i).getItemCount(); j++) {
				// A separator gives no item, and an item made without an Action has none to map.
				if (jmb.getMenu(i).getItem(j) == null || jmb.getMenu(i).getItem(j).getAction() == null) {
					continue;
				}
				MenuTitleBean menuTitleBean = new MenuTitleBean();
				Action action = jmb.getMenu(i).getItem(j).getAction();

				menuTitleBean.setClassTitle(className);
				menuTitleBean.setCommandTitle(action.toString());

				rval.put(action, menuTitleBean);
			}
		}

		return rval;
	}

	/**
	 * 「class名-command名」からActionへの逆引きを行う． Mapでは，HashMap<String, Action>を返す．
	 *
	 * @param jf
	 * @return
	 */
	private HashMap getMenuMap(JFrame jf) {
		HashMap rval = new HashMap();
		HashMap map = this.getMenuReverseMap(jf);
		Iterator itr = map.keySet().iterator();

		while (itr.hasNext()) {
			Action action = (Action) itr.next();
			MenuTitleBean mtb = (MenuTitleBean) map.get(action);

			// The key is "menuText-actionText". readToolBarConfig looks Actions up with the same
			// string, so the two formats have to stay in step.
			rval.put(mtb.getClassTitle() + "-" + mtb.getCommandTitle(), action);
		}

		return rval;
	}

	/**
	 * ToolBarに設定されたconfigをPrropertiesへ書き込む．
	 *
	 * @param prop
	 *            property
	 * @param jf
	 *            frame
	 * @param fmt
	 *            fmt tb@X
	 */
	public void writeToolBarConfig(Properties prop, JFrame jf, String fmt) {
		HashMap map = this.getMenuReverseMap(jf);

		// i walks over the buttons, and j numbers the saved entries from 1 in the same order.
		// Buttons with no menu entry are skipped and use up no number, so the numbers leave no gap.
		for (int i = 1, j = 1; i < this.getComponentCount(); i = i + 2) {
			DnDJButton bt = (DnDJButton) this.getComponent(i);
			MenuTitleBean mtb = (MenuTitleBean) map.get(bt.getAction());

			if (mtb != null) {
				prop.setProperty(fmt + j + ".class", mtb.getClassTitle());
				prop.setProperty(fmt + j + ".command", mtb.getCommandTitle());
				j = j + 1;
			}
		}
	}

	/**
	 * @param prop
	 * @param fmt
	 */
	public void readToolBarConfig(Properties prop, JFrame jf, String fmt) {
		String tmp_className = null;
		String tmp_commandTitle = null;
		HashMap map = getMenuMap(jf);

		// The whole toolbar is rebuilt from prop. Reading stops at the first number whose .class
		// or .command key is missing, so any entries after a gap are never read.
		this.removeAll();
		for (int number = 1; true; number = number + 1) {
			tmp_className = prop.getProperty(fmt + number + ".class");
			tmp_commandTitle = prop.getProperty(fmt + number + ".command");
			if ((tmp_className == null) || (tmp_commandTitle == null)) {
				break;
			} else {
				MenuTitleBean mtb = new MenuTitleBean();

				mtb.setClassTitle(tmp_className);
				mtb.setCommandTitle(tmp_commandTitle);
				// A name pair with no matching menu Action gives null, and no button is added for it.
				Action tmp_action = (Action) map.get(tmp_className + "-" + tmp_commandTitle);
				if (tmp_action != null) {
					this.add(new DnDJButton(tmp_action));
				}
			}
		}
	}

	/**
	 * ツールバーに使用されているコマンドの、マッピング Classも同時に保持する．
	 */
	class MenuTitleBean {
		/*
		 * class名前
		 */
		String classTitle;

		/*
		 * commandの名前
		 */
		String commandTitle;

		/**
		 * @return class名
		 */
		public String getClassTitle() {
			return classTitle;
		}

		/**
		 * @return action名
		 */
		public String getCommandTitle() {
			return commandTitle;
		}

		/**
		 * @param string
		 */
		public void setClassTitle(String string) {
			classTitle = string;
		}

		/**
		 * @param string
		 */
		public void setCommandTitle(String string) {
			commandTitle = string;
		}
	}

	/**
	 * ドロップを受け付ける Separator クラス
	 */
	private class DnDJToolbarSeparator extends JToolBar.Separator implements DnDActionDroppable {
		public DnDJToolbarSeparator() {
			super(defaultDim);

			// ドラッグ＆ドロップ用のTransferHandlerを設定する．
			this.setTransferHandler(new DnDTransferHandler(this));
		}

		/**
		 * @param size
		 */
		public DnDJToolbarSeparator(Dimension size) {
			super(size);

			// ドラッグ＆ドロップ用のTransferHandlerを設定する．
			this.setTransferHandler(new DnDTransferHandler(this));
		}

		/*
		 * (非 Javadoc)
		 *
		 * @see org.ralbeVan.sim.gui.toolKit.dndmenu.DnDActionDroppable#doDropAction(org.ralbeVan.sim.gui.toolKit.dndmenu.DnDAction, javax.swing.JComponent)
		 */
		public boolean doDropAction(DnDAction action, JComponent bridge) {
			// A drop on a separator is routed to the toolbar that owns it, with this separator as
			// the target.
			return thisToolBar.subDoDropAction(this, action, bridge);
		}
	}
}
