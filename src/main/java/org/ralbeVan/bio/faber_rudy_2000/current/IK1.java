/*
 * Inward-rectifier potassium current. It has no gate Node: pOpen = alpha/(alpha + beta) is an
 * instantaneous function of the driving force dV.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import org.ralbeVan.core.Node;

public class IK1 extends Current {
	public Node Ko;
	public double amplitude=0.75;
	
	protected void calculate(final double t){
		double dV;
		// Conductance is recomputed each step; at Ko = 5.4 it equals amplitude.
		conductance = amplitude * Math.sqrt(Ko.getValue()/5.4);
		
		dV = Vm.getValue() - ep.getValue();
		
		double alpha_K1,beta_K1;
		alpha_K1 = 1.02 / (1.0+Math.exp(0.2385*(dV-59.215)));
		beta_K1  = (0.49124 * Math.exp(0.08032*(dV + 5.476)) + Math.exp(0.06175*(dV - 594.31)))
			/ (1.0 + Math.exp(-0.5143*(dV+4.753)));
		
		pOpen = alpha_K1 / (alpha_K1+beta_K1);
		
		super.calculate(t);
	}
}
