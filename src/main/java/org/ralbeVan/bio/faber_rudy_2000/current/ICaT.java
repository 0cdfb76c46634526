/*
 * T-type calcium current. Gates b and g relax toward voltage-dependent steady states, and pOpen =
 * b²·g feeds the base ohmic formula.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import static java.lang.Math.exp;

import org.ralbeVan.core.Node;

public class ICaT extends Current {
	public Node gate_b;
	public Node gate_g;
	
	protected void calculate(final double t){
		double Vm,b_inf,b_tau,g_inf,g_tau;
		
		Vm = this.Vm.getValue();
		/* b */
		b_inf = 1.0 / (1.0+exp(-(Vm+14.0)/10.8));
        b_tau = 3.7 + 6.1/(1.0+exp((Vm+25.0)/4.5));
        gate_b.addDydt((b_inf-gate_b.getValue())/b_tau);
		/* g */
		g_inf = 1.0 / (1.0+exp((Vm+60.0)/(5.6)));
		
		// g_tau rises linearly below 0 mV (Vm = -40 gives 47 ms) and is fixed at 12 ms above 0 mV.
		if(Vm<=0.0) g_tau = -0.875*Vm+12.0; else g_tau = 12.0;
		gate_g.addDydt((g_inf-gate_g.getValue())/g_tau);
		
		pOpen=gate_b.getValue()*gate_b.getValue()*gate_g.getValue();
		
		super.calculate(t);
	}
}
