package org.ralbeVan.core;

/**
 * A named element of the model tree. Its value string is what the model file and the tree table
 * hold; Node and its subclasses take their number from it when a run starts.
 */
public class Component {
	private String name = "";
	private String units = "";
	/**
	 * Empty strings rather than null, so the getters return null only after a setter was given
	 * null.
	 */
	private String valueString = "";
	private Composite parent = null;

	public Component() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}

	/**
	 * @return the composite that holds this component, or null for the model root
	 */
	public Composite getParent() {
		return parent;
	}

	/**
	 * Only Composite.add calls this, which keeps a child's parent and the parent's child list in
	 * step.
	 */
	void setParent(Composite parent) {
		this.parent = parent;
	}

	/** Visitor design pattern. */
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}
}
