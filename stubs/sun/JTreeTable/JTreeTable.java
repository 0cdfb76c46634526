/*
 * Stand-in: a small replacement, written for this project from its callers, of an outside tree
 * table class that no package registry serves.
 */
package sun.JTreeTable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the visible rows of a tree. The column whose class is
 * TreeTableModel.class shows the tree, indented with an expand or collapse mark, and a click in
 * it expands or collapses the row; the other columns read and write the node of their row.
 */
public class JTreeTable extends JTable {

	/** Keeps which rows are expanded; it is not shown itself. */
	protected JTree tree;

	public JTreeTable(TreeTableModel treeTableModel) {
		super();
		tree = new JTree(treeTableModel);
		setModel(new Adapter(treeTableModel));
		tree.setRowHeight(getRowHeight());
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				((AbstractTableModel) getModel()).fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				((AbstractTableModel) getModel()).fireTableDataChanged();
			}
		});
		tree.addPropertyChangeListener(JTree.ROOT_VISIBLE_PROPERTY, new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				((AbstractTableModel) getModel()).fireTableDataChanged();
			}
		});
		setDefaultRenderer(TreeTableModel.class, new TreeCellRenderer());
		setDefaultEditor(TreeTableModel.class, new TreeCellEditor());
	}

	/** The tree rows keep the table's row height, so a y position names the same row in both. */
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (tree != null) {
			tree.setRowHeight(rowHeight);
		}
	}

	/** @return the tree node shown in the row */
	private Object nodeForRow(int row) {
		return tree.getPathForRow(row).getLastPathComponent();
	}

	/** Presents the visible tree rows as table rows. */
	private class Adapter extends AbstractTableModel {
		private TreeTableModel model;

		Adapter(TreeTableModel model) {
			this.model = model;
		}

		public int getRowCount() {
			return tree.getRowCount();
		}

		public int getColumnCount() {
			return model.getColumnCount();
		}

		public String getColumnName(int column) {
			return model.getColumnName(column);
		}

		public Class getColumnClass(int column) {
			return model.getColumnClass(column);
		}

		public Object getValueAt(int row, int column) {
			return model.getValueAt(nodeForRow(row), column);
		}

		public boolean isCellEditable(int row, int column) {
			return model.isCellEditable(nodeForRow(row), column);
		}

		public void setValueAt(Object value, int row, int column) {
			model.setValueAt(value, nodeForRow(row), column);
			fireTableRowsUpdated(row, row);
		}
	}

	/** Draws the node's text, indented by its depth, with the expand or collapse mark. */
	private class TreeCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
			TreePath path = tree.getPathForRow(row);
			int depth = path.getPathCount() - (tree.isRootVisible() ? 1 : 2);
			Icon icon = null;
			if (!tree.getModel().isLeaf(path.getLastPathComponent())) {
				icon = UIManager.getIcon(tree.isExpanded(path) ? "Tree.expandedIcon" : "Tree.collapsedIcon");
			}
			label.setIcon(icon);
			label.setBorder(BorderFactory.createEmptyBorder(0, 4 + depth * 16 + (icon == null ? 16 : 0), 0, 0));
			return label;
		}
	}

	/** Edits nothing: a click expands or collapses the row instead. */
	private class TreeCellEditor extends AbstractCellEditor implements TableCellEditor {
		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				int row = rowAtPoint(((MouseEvent) e).getPoint());
				if (row >= 0) {
					if (tree.isExpanded(row)) {
						tree.collapseRow(row);
					} else {
						tree.expandRow(row);
					}
				}
			}
			return false;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			return null;
		}
	}
}
