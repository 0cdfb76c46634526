/*
 * Slow delayed-rectifier potassium current. Its conductance depends on Cai, and it computes its
 * own reversal potential, writing it into the ep Node before the base formula reads it.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import org.ralbeVan.core.Node;

public class IKs extends Current {
	public Node gate_xs1;// ODE
	public Node gate_xs2;// ODE
	public Node T;
	public Node Ko;
	public Node Nai;
	public Node Ki;
	public Node Nao;
	public Node Cai;
	public double R;
	public double F;
	
	public double Na_over_K_Permiability_Ratio;
	
	protected void calculate(final double t){
		double Vm,xs1_inf,xs_tau;
		
		// Conductance rises from 0.433 toward 0.433 × 1.6 as Cai grows. At Cai = 3.8e-5 the power
		// term is 1, giving 0.433 × 1.3 ≈ 0.563.
		conductance=0.433*(1.0+0.6/(1.0+Math.pow(0.000038/Cai.getValue(),1.4)));
		
		// This is a Goldman-style K reversal with a Na permeability weight. It must be written
		// before super.calculate reads ep.
		ep.setValue(R*T.getValue() / F
        				*Math.log((Ko.getValue() + Na_over_K_Permiability_Ratio*Nao.getValue())
				/(Ki.getValue()  + Na_over_K_Permiability_Ratio*Nai.getValue())));
		Vm = this.Vm.getValue();
		/* xs1, xs2 */
		xs1_inf = 1.0 / (1.0 + Math.exp(-(Vm-1.5)/(16.7)));
		xs_tau = 1.0 / (7.19E-5*(Vm+30.0) / (1.0 - Math.exp(-0.148*(Vm+30.0)))
				+ 131.0E-6*(Vm+30.0) / (Math.exp(0.0687*(Vm+30.0)) - 1.0));
		gate_xs1.addDydt((xs1_inf-gate_xs1.getValue())/(xs_tau));
		// xs2 shares xs1's steady state but has four times the time constant.
		gate_xs2.addDydt((xs1_inf-gate_xs2.getValue())/(4.0*xs_tau));
		
		pOpen = gate_xs1.getValue()*gate_xs2.getValue();
		
		super.calculate(t);
	}
}
