package org.ralbeVan.sim.gui;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.ralbeVan.core.Component;
import org.ralbeVan.core.Composite;
import org.ralbeVan.core.Link;
import org.ralbeVan.core.Node;
import org.ralbeVan.core.Parameter;
import org.ralbeVan.sim.analyzer.VisualizeAnalyzer;

import sun.JTreeTable.AbstractTreeTableModel;
import sun.JTreeTable.TreeTableModel;

/**
 *RalbeVan algorithms to support TreeTableModel and TreeModel
 */

class DataListTableModel extends AbstractTreeTableModel implements TreeTableModel {

	/** The order for columns. */
	static public final int nodeColumn = 0;
	/**
	 * These indices follow the order of columnNames and columnTypes; change all three together.
	 */
	static public final int valueColumn = 1;
	static public final int unitsColumn = 2;

	/**  Names of the columns. */
	protected static final String[] columnNames = { "label", "value", "units" };

	/**
	 * Types of the columns.
	 */
	protected static final Class[] columnTypes = { TreeTableModel.class,
			String.class, String.class };

	/** Observers notified when a value has been changed. */
	private Vector valueChangeObservers = new Vector();

	/**
	 * Boolean flag to record if table model data value has been changed.
	 */
	private boolean valueChangedFlag = false;

	/**
	 * Whether the value column may be edited.
	 */
	private boolean isEditable = true;

	/** Constructs a Swing DataListTable model from a DataItemBean tree structure.
	 * @param root Root bean of the data set.
	 */
	public DataListTableModel(DataItemBean root) {
		// The root bean becomes the tree model root; every node passed to the methods below is
		// cast to DataItemBean.
		super(root);
	}

	/** The set of methods to hook up with DataListTable model.  */
	public int getColumnCount() {
		return columnNames.length;
	}

	/** The set of methods to hook up with DataListTable model.  */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/** The set of methods to hook up with DataListTable model.  */
	public Class getColumnClass(int column) {
		return columnTypes[column];
	}

	/** The set of methods to hook up with DataListTable model.  */
	public boolean isCellEditable(Object node, int column) {
		// The tree column stays editable even after setEditable(false); only the value column is
		// switched off.
		if (column == nodeColumn)
			return true;
		// other column has not default editor
		
		if (isEditable == false)
			return false;
		
		if (column == valueColumn)
			return true;
		return false;
	}

	/** The set of methods to hook up with DataListTable model.  */
	public Object getValueAt(Object node, int column) {
		// Every column returns the bean itself; the view's renderers and editor take from it what
		// they show.
		DataItemBean rw = (DataItemBean) node;
		if (column == nodeColumn)
			return rw;
		if (column == valueColumn)
			return rw;
		// column 2 use default object.toString
		return rw; 
	}

	/** Sets the edited value on the node's component and notifies the observers if it changed. */
	public void setValueAt(Object aValue, Object node, int column) {
		Component myCopNode = ((DataItemBean) node).getMyComponent();

		// save old value of this component for comparison with the new value,
		// if they are indentical, don't need to notify anyone.
		String oldValueString = myCopNode.getValueString();

		boolean proceedFlag = true;

		// A Parameter accepts only text that parses as a double; otherwise an error dialog is
		// shown and the value is kept.
		if (myCopNode instanceof Parameter) {
			String theValueStr = (String) aValue;
			try {
				double d = Double.parseDouble(theValueStr);

				// now check min < max
				Composite parentAggregate = myCopNode.getParent();
				// The min/max rule applies only under a VisualizeAnalyzer that has Parameter nodes
				// named "min" and "max".
				if (parentAggregate instanceof VisualizeAnalyzer) {
					Node minParamNode = parentAggregate.getNode("min");
					Node maxParamNode = parentAggregate.getNode("max");
					if (minParamNode != null &&  
							minParamNode instanceof Parameter && 
							maxParamNode != null && 
							maxParamNode instanceof Parameter) {
						
						if (myCopNode == minParamNode) {
							// Equal values are refused too: with max 10, entering 10 for min is
							// rejected.
							if (d >= ((Parameter) maxParamNode).getValue()) {
								proceedFlag = false;
								JOptionPane.showMessageDialog(null,
										"This parameter must be min < max value.",
										"Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						else if (myCopNode == maxParamNode) {
							if (((Parameter) minParamNode).getValue() >= d) {
								proceedFlag = false;
								JOptionPane.showMessageDialog(null,
										"This parameter must be min < max value.",
										"Error", JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}				
				if (proceedFlag == true) {
					myCopNode.setValueString(theValueStr);
				}
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(null, "This parameter must be explained as a number.", "Error",
						JOptionPane.ERROR_MESSAGE);
				proceedFlag = false;
			}
		} else if (myCopNode instanceof Link) {
			if (proceedFlag == true) {
				myCopNode.setValueString((String) aValue);
			}
		}else {
			if (proceedFlag == true) {
				myCopNode.setValueString((String) aValue);
			}			
		}

		// notify observer that the table model content has been updated
		if (!myCopNode.getValueString().equals(oldValueString)
				&& valueChangeObservers.size() > 0) {
			// Observers run only when the value string actually changed, so rejected or identical
			// edits notify no one.
			Iterator myIter = valueChangeObservers.listIterator();
			while (myIter.hasNext()) {
				((ValueChangeObserver) myIter.next()).update(myCopNode);
			}
		}
	}

	/** Sets whether the value column may be edited. */
	public void setEditable(boolean isEditableBool) {
		// Affects only the value column; see isCellEditable.
		isEditable = isEditableBool;
	}

	/** The set of swinging methods to support TreeTableModel and TreeModel */
	public int getChildCount(Object node) {
		DataItemBean rw = (DataItemBean) node;
		// A null children list counts as a leaf.
		if (rw.getChildren() == null)
			return 0;
		return (rw.getChildren().size());
	}

	/** The set of swinging methods to support TreeTableModel and TreeModel */
	public Object getChild(Object node, int index) {
		DataItemBean rw = (DataItemBean) node;
		// index must be below getChildCount(node); a leaf with null children would fail here.
		return rw.getChildren().get(index);
	}

	/** The set of methods to support ValueChanged feature of DataListTable. */
	public void addValueChangeObserver(ValueChangeObserver newObserver) {
		valueChangeObservers.add(newObserver);
	}

	/** The set of methods to support ValueChanged feature of DataListTable. */
	public void removeValueChangeObserver(ValueChangeObserver newObserver) {
		valueChangeObservers.remove(newObserver);
	}

}
