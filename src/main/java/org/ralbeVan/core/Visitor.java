package org.ralbeVan.core;

/**
 * Visits the model tree: a Composite is handed to visit(Composite), every other component to
 * visit(Component).
 */
public interface Visitor {

	public void visit(Component component);

	/**
	 * Composite.accept reaches this overload because there this has static type Composite;
	 * subclasses inherit that.
	 */
	public void visit(Composite composite);
}
