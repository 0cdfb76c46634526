package org.ralbeVan.core;

/**
 * A composite that computes: Simulator calls prepare() once before a run and calculate(t) on
 * every step, after binding the reactor's public fields to its children.
 */
public abstract class Reactor extends Composite {

	protected void prepare() {
	}

	/**
	 * t is the time at the start of the step, step * timeStep.
	 */
	protected abstract void calculate(final double t);
}
