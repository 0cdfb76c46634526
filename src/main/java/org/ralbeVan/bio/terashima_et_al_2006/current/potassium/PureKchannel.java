package org.ralbeVan.bio.terashima_et_al_2006.current.potassium;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

/**
 * Potassium-only constant-field channel: value = permeabilityK * pOpen * constantFieldK.
 * Subclasses set pOpen first, then call this.
 */
public class PureKchannel extends Reactor {
	public Node Vm;
	public double permeabilityK;
	public Node constantFieldK;

	protected double pOpen = 1.0;

	protected void calculate(double t) {
		// Unlike CfChannel, constantFieldK must be bound here; Vm is not read.
		value = permeabilityK * pOpen * constantFieldK.getValue();
	}
}
