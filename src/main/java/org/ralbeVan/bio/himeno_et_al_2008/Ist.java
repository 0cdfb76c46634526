/*
 * Computes an open probability from activation, inactivation and slow-inactivation gates scaled by
 * a PKA factor, then runs the inherited calculation.
 */
package org.ralbeVan.bio.himeno_et_al_2008;

import org.ralbeVan.bio.terashima_et_al_2006.current.cf.CfChannel;
import org.ralbeVan.core.Node;

public class Ist extends CfChannel {
	public double max;
	private final double KmPKA = 6.5e-5;
	private final double hill_n = 1;
	public Node PKA;
	public double PKA0;
	public Node Vm;
	public Node Cai;
	public double Vshift = 0;
	public Node activation;
	public Node inactivation;
	public Node slowInactivation;
	
	public double amplitudePKAf = 1.;
	
	protected void calculate(double time) {
		// max has no initializer, so it defaults to 0 and the factor is 1 unless max is set.
		// PKA−PKA0 = KmPKA gives max/2+1.
		double PKA_fac  = amplitudePKAf * max*Math.pow(PKA.getValue() - PKA0, hill_n) / (Math.pow(PKA.getValue() - PKA0, hill_n)  + Math.pow(KmPKA, hill_n) )+ 1;
		
		double v = Vm.getValue();
		// Only activation uses the shifted voltage. Both inactivation gates use the raw Vm.
		double v2 = v + Vshift;
		// activation
		double balphah = 1/(8.0 * Math.exp(v2 / 8.0) + 13.5 * Math.exp(v2 / 50.0));
		double aalphah = 1/(0.25 * Math.exp(v2 / -11.0) + 0.2 * Math.exp(v2 / -700.0));
		double fyod = activation.getValue();
		activation.addDydt(aalphah * (1.0 - fyod) -balphah * fyod);
		// inactivation
		double aalphah2 = 1/(3100.0*Math.exp(v / 13.0) + 700.0*Math.exp(v / 70.0));
		// The Cai term adds a voltage-gated, calcium-proportional increase to the inactivation
		// closing rate.
		double balphah2 = 1/(95.0 * Math.exp(-v / 10.0) + 50.0 * Math.exp(v / -700.0)) + Cai.getValue() * 2.5/(1.0 + Math.exp(-v / 5.0));
		double fnas = inactivation.getValue();
		inactivation.addDydt(aalphah2 * (1.0 - fnas) -balphah2 * fnas);
		// slow inactivation
		double aalphas =1/(400000.*Math.exp(v / 9.0) + 60.*Math.exp(v / 65.0));
		double balphas = 1/(700.*Math.exp(-v / 14.0) + 60.*Math.exp(v / -65.0));
		double ss = slowInactivation.getValue();
		slowInactivation.addDydt(aalphas * (1.0 - ss) - balphas * ss);
		pOpen = fyod * fnas * ss * PKA_fac;
		super.calculate(time);
	}
}
