/*
 * L-type channel current built from three Goldman-Hodgkin-Katz fluxes for Ca, Na and K. It scales
 * them by a shared open probability from the d and f gates and Ca-dependent inactivation. It
 * writes each ion's share into its own Node and their sum into value. It never calls the base
 * formula, so conductance and ep go unused.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import static java.lang.Math.exp;
import static java.lang.Math.pow;

import org.ralbeVan.core.Node;

public class ICaL extends Current {
	public Node d;
	public Node f;
	public Node T;
	public Node Cai;
	public Node Cao;
	public Node Nai;
	public Node Nao;
	public Node Ki;
	public Node Ko;
	public Node Ca;
	public Node Na;
	public Node K;
	public double F;
	public double R;
	
	/**
	 * Half-saturation constant for Ca dependent inactivation.
	 */
	public double KmCai = 6.0E-4;
	
	/**
	 * Maximum L-type Ca2+ permeability
	 */
	public double Pca = 0.54E-3;
	

	public double Zca =  2;
	public double gacai= 1.0;
        public double gacao= 0.341;

        public double Pna  = 0.675E-6;
        public double Zna  = 1.0;
        public double ganai= 0.75;
	public double ganao= 0.75;

        public double Pk   = 1.93E-7;
        public double Zk   = 1.0;
        public double gaki = 0.75;
	public double gako = 0.75;
	
	protected void calculate(final double t){
		/* Variables */
		double Vm,phi,dInf,aTau_d,bTau_d,Tau_d;
		double fInf,aTau_f,bTau_f,Tau_f;
		/* maximal currents of calcium, sodium and potassium */
		double iCa,iNa,iK;
		
		Vm=this.Vm.getValue();
        // phi is the dimensionless voltage VF/RT. It needs F, R and T set before the first call.
        phi=Vm*F/(R*T.getValue());
        // GHK flux form: charge squared times F·phi times the inner-minus-outer activity
        // difference. With Zca = 2 the prefactor is 4.
        iCa = Pca * pow(Zca,2)*(F*phi)
			*((gacai*Cai.getValue()*exp(Zca*phi) - gacao*Cao.getValue()) / (exp(Zca*phi)-1.0));
        iNa = Pna * pow(Zna,2)*(F*phi)
			*((ganai*Nai.getValue()*exp(Zna*phi) - ganao*Nao.getValue()) / (exp(Zna*phi)-1.0));
        iK  = Pk  * pow(Zk,2)*(F*phi)
			*((gaki*Ki.getValue()*exp(Zk*phi) - gako*Ko.getValue()) / (exp(Zk*phi)-1.0));

		/*ltche for activation gate, d*/
		dInf = 1.0/(1.0+exp(-(Vm+10.0)/6.24));
		// The d rate terms below reduce to dd/dt = (dInf - d)/Tau_d.
		aTau_d= 1.0-exp(-(Vm+10.0)/6.24);
		bTau_d = 0.035*(Vm+10.0);
		Tau_d= dInf*aTau_d/bTau_d;
		d.addDydt(dInf/Tau_d*(1.0-d.getValue())-(1.0-dInf)/Tau_d*d.getValue());
		/*ltche for inactivation gate, f */
		fInf = 1.0/(1.0+exp((Vm+32.0)/8.0)) + 0.6/(1.0+exp((50.0-Vm)/20.0));
		aTau_f = 0.0197*exp(-pow(0.0337*(Vm+10.0),2)) + 0.02;
		// Tau_f = 1/aTau_f. Since aTau_f lies between 0.02 and 0.0397, Tau_f runs from about 25 ms
		// at Vm = -10 up to 50 ms far from it.
		bTau_f = 1.0/aTau_f;
		Tau_f = bTau_f;
		f.addDydt(fInf/Tau_f*(1.0-f.getValue()) - (1.0 - fInf)/Tau_f *f.getValue());
		
		/*ltche for Ca dependent inactivation */
		double fCa = 1.0 / (1.0 + Cai.getValue() / KmCai);
		/*update for open probability */
		pOpen = d.getValue() * f.getValue() * fCa;
		
		/*update for iCa, iNa, iK */
		Ca.setValue(pOpen*iCa);
		Na.setValue(pOpen*iNa);
		K.setValue(pOpen*iK);
		value=pOpen*iCa+pOpen*iNa+pOpen*iK;
	}

}
