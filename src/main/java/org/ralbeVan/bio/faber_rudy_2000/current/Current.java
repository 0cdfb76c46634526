/*
 * Base ohmic current: value = conductance × pOpen × (Vm - ep). Subclasses set pOpen or
 * conductance, then call this calculate.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class Current extends Reactor {
	public double conductance;
	public Node Vm;
	public Node ep;
	
	/**
	 * Defaults to 1.0, so a plain Current is fully open.
	 */
	protected double pOpen=1.0;
	
	protected void calculate(final double t){
		value=conductance*pOpen*(Vm.getValue()-ep.getValue());
	}
}
