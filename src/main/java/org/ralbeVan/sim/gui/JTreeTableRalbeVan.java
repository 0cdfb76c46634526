package org.ralbeVan.sim.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.ralbeVan.sim.gui.toolKit.dndmenu.DnDAction;

import sun.JTreeTable.JTreeTable;
import sun.JTreeTable.TreeTableModel;

/** A customized JTreeTable view for RalbeVan models, providing a Popup Menu.
 */

public class JTreeTableRalbeVan extends JTreeTable {

	private int eventX;

	private int eventY;

	private JPopupMenu myPopupMenu;

	/**
	 * Plain decimal with no exponent and up to 22 fraction digits, so 1.5E7 shows as 15000000 and
	 * 1.0 shows as 1.
	 */
	DecimalFormat decTooltipFormat = new DecimalFormat(
			"######################0.######################");

	/**
	 * Creates the table with custom value and units columns and a pop-up menu.
	 * 
	 * @param treeTableModel
	 *            This is the table model to use for table view.
	 */

	public JTreeTableRalbeVan(TreeTableModel treeTableModel) {
		super(treeTableModel);

		myPopupMenu = new JPopupMenu();

		// The root is hidden, so handles are shown to let the top-level nodes expand.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
        
		this.setShowGrid(true);
		this.setShowHorizontalLines(true);
		this.setIntercellSpacing(new Dimension(1, 1)); // sets the spacing

		// update the cell editor with a value can be edited.
		ValueStringEditor tce = new ValueStringEditor(new JTextField());
		// These renderers cast each cell value to DataItemBean, so the model must return the bean,
		// as DataListTableModel does.
		getColumnModel().getColumn(DataListTableModel.valueColumn).setCellEditor(tce);
		getColumnModel().getColumn(DataListTableModel.valueColumn).setCellRenderer(
				new ValueStringRenderer());

		getColumnModel().getColumn(DataListTableModel.unitsColumn).setCellRenderer(
				new UnitStringRenderer());

		this.initialPopup();
		
		// Swing platforms differ on whether press or release is the popup trigger, so both are
		// checked.
		this.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showPopup(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showPopup(e);
				}
			}
		});
	}

	/**
	 * Expands every node below the root.
	 */
	public void expandAll() {
		TreePath rootPath = new TreePath(tree.getModel().getRoot());
		try {
			// The model root must be a DataItemBean for this cast.
			Vector subNodes = ((DataItemBean)rootPath.getLastPathComponent()).getChildren();
			// only do children deep expansion. rootPath has always been expanded.
			if (subNodes != null) {
				for (int j = 0; j < subNodes.size(); j++) {
					expandRecursive(rootPath.pathByAddingChild(subNodes
							.get(j)));
				}
			}
		} catch (ExpandVetoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collapses every node below the root.
	 */
	public void collapseAll() {
		TreePath path = new TreePath(tree.getModel().getRoot());
		try {
			Vector subNodes = ((DataItemBean)path.getLastPathComponent()).getChildren();
			// only do children deep collapse. The root itself stays expanded.
			if (subNodes != null) {
				for (int j = 0; j < subNodes.size(); j++) {
					collapseRecursive(path.pathByAddingChild(subNodes
							.get(j)));
				}
			}
		} catch (ExpandVetoException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Expands the given path and all paths below it.
	 */
	private void expandRecursive(TreePath path) throws ExpandVetoException {
        
		// Parents are expanded before their children, top down.
		if (tree.isExpanded(path) == false) {
			tree.expandPath(path);
		}

		// recurse through children
		Vector subNodes = ((DataItemBean)path.getLastPathComponent()).getChildren();

		if (subNodes != null) {
			for (int j = 0; j < subNodes.size(); j++) {
				expandRecursive(path.pathByAddingChild(subNodes.get(j))); // subtree
			}
		}
	}

	/**
	 * Collapses all paths below the given path and then the path itself.
	 */
	private void collapseRecursive(TreePath path) throws ExpandVetoException {

		// Collapsing a descendant makes JTree expand its ancestors, so a parent collapsed first
		// would reopen; hence bottom up.
		Vector subNodes = ((DataItemBean)path.getLastPathComponent()).getChildren();
        
		// collapse children first
		if (subNodes != null) {
			for (int j = 0; j < subNodes.size(); j++) {
				collapseRecursive(path.pathByAddingChild(subNodes.get(j))); // subtree
			}
		}

		if (tree.isExpanded(path)) {
			tree.collapsePath(path);
		}
	}

	/**
	 * Builds the pop-up menu with expand and collapse actions.
	 */

	private void initialPopup() {

		DnDAction action;
		action = new DnDAction() {
			public void initialize() {
				setText("Expand below");
				setShortDescription("expand below node");
				setEnabled(true);
			}

			public void actionPerformed(ActionEvent e) {
				// Uses the position where the popup was opened, not the current selection.
				TreePath selPath = tree.getClosestPathForLocation(eventX,
						eventY);
				try {
					expandRecursive(selPath);
				} catch (ExpandVetoException e1) {
					e1.printStackTrace();
				}
			}
		};

		// add the DnDAction to the popup menu
		myPopupMenu.add(action);

		// create a button action for performing collapse below
		action = new DnDAction() {
			public void initialize() {
				setText("Collapse below");
				setShortDescription("collapse below node");
				setEnabled(true);
			}

			public void actionPerformed(ActionEvent e) {
				TreePath selPath = tree.getClosestPathForLocation(eventX,
						eventY);
				try {
					collapseRecursive(selPath);
				} catch (ExpandVetoException e1) {
					e1.printStackTrace();
				}
			}
		};

		myPopupMenu.add(action);
	}

	/**
	 * invokes popupMenu
	 */
	private void showPopup(MouseEvent e) {
		Component c = (Component) e.getSource();
		// Saved for the popup actions, which run after the mouse has moved.
		eventX = e.getX();
		eventY = e.getY();
		myPopupMenu.show(c, e.getX(), e.getY());
	}

	/**
	 * @return nodeName + ' = ' + nodeValue + '(' + nodeUnits + ')'
	 */
	private String formatToolTipText(org.ralbeVan.core.Component jme) {

		String nodeTooltipText;
		String theValue = jme.getValueString();
		// A null or empty value gives just "name = " with no units.
		if (theValue == null || theValue.equals("")) {
			nodeTooltipText = "";
		} else {
			try {
				double d = Double.parseDouble(theValue);
				nodeTooltipText = decTooltipFormat.format(d);
			} catch (NumberFormatException nfe) {
				nodeTooltipText = theValue;
			}

			String unit = jme.getUnits();
			if (unit != null) {
				// For example "V = 0.5(mV)".
				nodeTooltipText = nodeTooltipText + "(" + unit + ")";
			}

		}

		return jme.getName() + " = " + nodeTooltipText;
	}

	/**
	 * We extend the Java DefaultCellEditor to provide a
	 * customized value string cell editor.
	 * 
	 */
	class ValueStringEditor extends DefaultCellEditor {

		private final DecimalFormat decExpFormat = new DecimalFormat(
				"######################0.######################");

		public ValueStringEditor(JTextField textField) {
			super(textField);

			/** We'd like editing to begin on single click. */
			setClickCountToStart(1);

		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			JTextField tx = (JTextField) super.getTableCellEditorComponent(
					table, value, isSelected, row, column);

			// The editor shows the value in plain decimal rather than the renderer's exponent
			// form, numbers right-aligned and text left.
			String theValue = ((DataItemBean)value)
					.getMyComponent().getValueString();

			// An empty value leaves the text set by the default editor.
			if (theValue == null || theValue.equals("")) {

			} else {
				try {
					double d = Double.parseDouble(theValue);
					tx.setHorizontalAlignment(JTextField.RIGHT);
					tx.setText(decExpFormat.format(d));
				} catch (NumberFormatException nfe) {
					tx.setHorizontalAlignment(JTextField.LEFT);
					tx.setText(theValue);
				}
			}
			return tx;
		}
	}

	private class UnitStringRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JComponent cmp = (JComponent) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);

			org.ralbeVan.core.Component jme = ((DataItemBean)value)
					.getMyComponent();

			String theUnits = jme.getUnits();

			// The units column shows the same tooltip as the value column.
			setText(theUnits);
			setToolTipText(formatToolTipText(jme));

			return cmp;
		}
	}

	/**
	 * We extend the Java DefaultTableCellRenderer renderer to provide a
	 * customized value string cell renderer.
	 * 
	 */
	class ValueStringRenderer extends DefaultTableCellRenderer {
		
		/**
		 * Engineering notation: the exponent is a multiple of 3, e.g. 2500 gives "2.5E3".
		 */
		private final DecimalFormat decExpFormat = new DecimalFormat("##0.0E0");

		public ValueStringRenderer() {
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			JLabel myLabel = (JLabel) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);

			org.ralbeVan.core.Component jme = ((DataItemBean)value)
					.getMyComponent();

			String strTable;
			final String theValue = jme.getValueString();
		    
			if (theValue == null || theValue.equals("")) {
				strTable = "";
			} else {

				// Only the exact Component class is shown as plain left-aligned text; subclasses
				// are tried as numbers.
				if (jme.getClass().equals(org.ralbeVan.core.Component.class)) {
					myLabel.setHorizontalAlignment(JLabel.LEFT);
					strTable = theValue;
				} else {

					try {
						myLabel.setHorizontalAlignment(JLabel.RIGHT);

						double d = Double.parseDouble(theValue);
						String dExpStr = decExpFormat.format(d);
						int dExpStrLen = dExpStr.length();

						// Drops a zero exponent, e.g. "1.5E0" shows as "1.5".
						if (dExpStr.endsWith("E0")) {

							strTable = dExpStr.substring(0, dExpStrLen - 2);
						} else {
							strTable = dExpStr;
						}
					} catch (NumberFormatException nfe) {
						myLabel.setHorizontalAlignment(JLabel.LEFT);
						strTable = theValue;
					}

				}
			}

			myLabel.setText(strTable);
			myLabel.setToolTipText(formatToolTipText(jme));

			return myLabel;
		}
	}
}
