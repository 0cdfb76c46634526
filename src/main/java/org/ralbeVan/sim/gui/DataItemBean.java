package org.ralbeVan.sim.gui;

import java.util.Vector;

import org.ralbeVan.core.Component;

/**
 * A row of the tree table: one component of the model and the rows below it.
 */
public class DataItemBean {

	private Component myComponent = null;

	/** Null until the first child is added, so a row with no children is a leaf. */
	private Vector children = null;

	public Component getMyComponent() {
		return myComponent;
	}

	public void setMyComponent(Component component) {
		myComponent = component;
	}

	public void addChild(DataItemBean child) {
		if (children == null) {
			children = new Vector();
		}
		children.add(child);
	}

	public Vector getChildren() {
		// Null for a leaf rather than an empty Vector.
		return children;
	}

	/** @return the component's name, which the tree column shows */
	public String toString() {
		// setMyComponent must have been called first.
		return myComponent.getName();
	}
}
