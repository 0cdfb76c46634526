/*
 * Computes a five-state gating model for a cAMP-sensitive current. Four states are nodes and the
 * fifth, fA2, is implicit as 1 minus their sum.
 */
package org.ralbeVan.bio.himeno_et_al_2008;

import org.ralbeVan.bio.terashima_et_al_2006.current.cf.CfChannel;
import org.ralbeVan.core.Node;

public class Iha extends CfChannel {
	public Node Vm;
	public Node closedState1;
	public Node closedState2;
	public Node openState1;
	public Node openState2;
	private double Vshift=0;
	
	public Node cAMP;
	public double cAMP0;
	public double amplitudecAMPf = 1.;
	private double KmcAMP = 0.2e-3;
	private double hill_n = 1.;
	
	public Node cAMP_Vshift;

	protected void calculate(double time) {

		// cAMP above cAMP0 shifts the voltage through a Hill term. For example, cAMP−cAMP0 =
		// KmcAMP gives 7.5 with the default amplitude.
		cAMP_Vshift.setValue((amplitudecAMPf * 15.0)*Math.pow(cAMP.getValue() - cAMP0,hill_n) / (Math.pow(cAMP.getValue() - cAMP0,hill_n) + Math.pow(KmcAMP,hill_n)));
		
		// The shifts are subtracted, so a positive shift makes every rate see a lower voltage.
		double v = Vm.getValue() - Vshift - cAMP_Vshift.getValue();
		
		
		double a01 = 1/(2400l * Math.exp(v / 17.0));
		double a02 = 1/(6.5 * Math.exp( -v / 14.0) + 2.0 * Math.exp(-v / 530));
		double b1 = 1/(350.0 * Math.exp(v / 600.0) + 2e7 * Math.exp(v / 8.0));
		double b2 = 1/(14.5 * Math.exp(-v / 16.2) + 0.38 * Math.exp(- v / 530.));
		double fC1 = closedState1.getValue();
		double fC2 = closedState2.getValue();
		double fO1 = openState1.getValue();
		double fO2 = openState2.getValue();
		double fA2 = 1 - fC1 - fC2 - fO1 - fO2;
		closedState1.addDydt(b2 * fC2 - b1 * fC1);
		closedState2.addDydt(b1 * fC1 + a02 * fO1 - (b2 + a01) * fC2);
		openState1.addDydt(a01*fC2 + a02*fO2 - (a01 + a02) * fO1);
		openState2.addDydt( a01 * fO1 + a02 * fA2 - (a01 + a02) * fO2);
		
		// pOpen counts both open states and fA2, that is, everything outside the two closed
		// states.
		pOpen =1 - fC1 - fC2;
		super.calculate(time);
	}
}
