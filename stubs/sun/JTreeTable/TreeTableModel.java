/*
 * Stand-in: a small replacement, written for this project from its callers, of an outside tree
 * table class that no package registry serves.
 */
package sun.JTreeTable;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes have a value in each column.
 */
public interface TreeTableModel extends TreeModel {

	public int getColumnCount();

	public String getColumnName(int column);

	/** The column whose class is TreeTableModel.class draws the tree. */
	public Class getColumnClass(int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object value, Object node, int column);
}
