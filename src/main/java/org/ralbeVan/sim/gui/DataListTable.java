package org.ralbeVan.sim.gui;

import java.util.Iterator;

import org.ralbeVan.core.Component;
import org.ralbeVan.core.Composite;
import org.ralbeVan.core.Visitor;

/** Represents a complete Model or subtree as a collection of Objects
 */


public class DataListTable implements Visitor {

	/** The collapsible tree representation of the collection data. */
	private DataItemBean data = null;

	/** Constructor creating an empty root node.
	 */
	
	public DataListTable() {
		data = new DataItemBean();
		data.setMyComponent(new Component());
	}

	/** Constructor used to set the Visitor root as the top level.
	 * 
	 * @param root The top level node in a listTable tree.
	 */
	public DataListTable(Composite root) {
		// data starts null so the outermost composite visited becomes the root instead of being
		// added as a child of an empty node.
		data = null;
		root.accept(this);
	}

	/** Vistor design pattern. Visits a Singular component. @param component The Component to visit.
	 */
	public void visit(Component component) {
		DataItemBean child = new DataItemBean();
		child.setMyComponent(component);
		// data must not be null here: a Component visited before any Composite has no parent bean
		// to join.
		data.addChild(child);
	}

	/** Vistor design pattern. */
	public void visit(Composite composite) {
		// Saved here and restored after the children are visited, so each child is attached to the
		// composite that contains it.
		DataItemBean oldParent = data;
		DataItemBean newParent = new DataItemBean();
		newParent.setMyComponent(composite);
		data = newParent;
		// visit each of the children of the composite
		Iterator iterator = composite.getNodesIterator();
		while (iterator.hasNext()) {
			Component aNode = (Component) iterator.next();
			aNode.accept(this);
			// next node
		}
		// visit done
		data = oldParent;
		// After the parent is restored, null means this composite started the walk, so it becomes
		// the root.
		if (data == null) {
			// this is the root component
			data = newParent;
		} else {
			// add this composite of nodes as a child
			data.addChild(newParent);
		}
	}

	/** Get method for data - the root of the fully built collection.
	 * @return The root of the fully built collection.
	 */
	public DataItemBean getRoot() {
		return data;
	}
}
