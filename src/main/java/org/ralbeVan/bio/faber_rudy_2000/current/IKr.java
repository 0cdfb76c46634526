/*
 * Rapid delayed-rectifier potassium current: one relaxing gate times an instantaneous
 * rectification factor.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import org.ralbeVan.core.Node;

public class IKr extends Current {
	public Node Ko;
	public Node gate;
	
	protected void calculate(final double t){
		double Vm,g,g_inf,g_tau;
		
		Vm = this.Vm.getValue();
		// This overwrites the conductance field each step. At Ko = 5.4 it is 0.02614.
		conductance=0.02614*Math.sqrt(Ko.getValue()/5.4);
		
		/* g */
		g = gate.getValue();
		g_inf = 1.0 / (1.0 + Math.exp(-(Vm + 21.5)/(7.5)));
		g_tau = 1.0 / (0.00138*(Vm + 14.2) / (1.0 - Math.exp(-0.123*(Vm + 14.2)))
        			+ 0.00061*(Vm + 38.9) / (Math.exp(0.145*(Vm + 38.9)) - 1.0));
		gate.addDydt((g_inf-g)/g_tau);
		
		// g is the gate value read before this step's derivative was added.
		pOpen = g * (1.0 / (1.0 + Math.exp((Vm +9.0)/22.4)));
		
		super.calculate(t);
	}
}
