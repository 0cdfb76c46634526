package org.ralbeVan.core;

import java.util.Iterator;
import java.util.Vector;

/**
 * A node that holds child components.
 */
public class Composite extends Node {
	private Vector nodes = new Vector();

	public void add(Component component) {
		// The parent is set before the child is listed, so pathOf works as soon as add returns.
		component.setParent(this);
		nodes.add(component);
	}

	/**
	 * @return an iterator over the child components, in the order they were added
	 */
	public Iterator getNodesIterator() {
		return nodes.iterator();
	}

	/**
	 * @return the child Node of that name, or null
	 */
	public Node getNode(String name) {
		Iterator iterator = nodes.iterator();
		while (iterator.hasNext()) {
			Object child = iterator.next();
			// Children that are no Node, such as a Link, are skipped; with repeated names the
			// first added wins.
			if (child instanceof Node && ((Node) child).getName().equals(name)) {
				return (Node) child;
			}
		}
		return null;
	}

	/** Visitor design pattern. */
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
