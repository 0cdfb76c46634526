package org.ralbeVan.core;

/**
 * A component with a number. Reactors read and set it while a run goes on, and add derivatives
 * to it; only a Variable is moved by them (see Simulator).
 */
public class Node extends Component {
	/**
	 * Simulator sets this from the value string at the start of every run.
	 */
	protected double value;

	/** Sum of the derivatives added in the current step. */
	double dydt;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * Several reactors may add to the same node; Simulator zeroes the sum after each step.
	 */
	public void addDydt(double d) {
		dydt += d;
	}
}
