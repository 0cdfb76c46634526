package org.ralbeVan.util.numerical;

/**
 * A real function of several variables, one equation of a system that BroydenMethod solves.
 */
public abstract class MathMultivariableFunction {

	/**
	 * y holds the unknowns in the order of the solver's nodes, and those nodes are already set to
	 * y when this is called.
	 */
	public abstract double evaluate(double[] y);
}
