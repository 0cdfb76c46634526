package org.ralbeVan.bio.terashima_et_al_2006.current.cf;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

/**
 * Constant-field channel: value = pOpen * (permeabilityCa * constantFieldCa + permeabilityNa *
 * constantFieldNa + permeabilityK * constantFieldK), where each constant-field node holds that
 * ion's constant-field term. An ion whose node is not set adds nothing. Subclasses set pOpen
 * first, then call this, and bring their own Vm.
 */
public class CfChannel extends Reactor {
	public double permeabilityCa;
	public double permeabilityNa;
	public double permeabilityK;
	public Node constantFieldCa;
	public Node constantFieldNa;
	public Node constantFieldK;

	protected double pOpen = 1.0;

	protected void calculate(double t) {
		double sum = 0.0;
		// An unset node drops its ion entirely, so that ion's permeability is never read.
		if (constantFieldCa != null) sum += permeabilityCa * constantFieldCa.getValue();
		if (constantFieldNa != null) sum += permeabilityNa * constantFieldNa.getValue();
		if (constantFieldK != null) sum += permeabilityK * constantFieldK.getValue();
		// Example: pOpen 0.5, Ca 2 * 3 and K 1 * 4 give 0.5 * 10 = 5; with no nodes set the value
		// is 0 whatever pOpen is.
		value = pOpen * sum;
	}
}
