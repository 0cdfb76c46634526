/*
 * Computes the open probability of an L-type calcium channel and passes it to the inherited
 * channel calculation. Voltage is shifted by a PKA-dependent amount, then drives three gating
 * systems: a four-state scheme held in pRP, pAP and pAI, a four-state calcium-binding scheme held
 * in pU, pUCa and pC, and a single voltage gate. Each state gets its rate through addDydt. pOpen
 * multiplies pAP, the pU+pUCa fraction, the gate, an ATP factor and the PKA factor. Optional
 * output nodes are written only when they are non-null.
 */
package org.ralbeVan.bio.himeno_et_al_2008;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralbeVan.bio.terashima_et_al_2006.current.cf.CfChannel;
import org.ralbeVan.core.Node;

public class ICaL extends CfChannel {
	private static final Log log = LogFactory.getLog(ICaL.class);
	
	public Node Vm;
	public double Vshift = 0;
	public Node Cai;
	public Node ATP;
	// Calmodulin dynamics
	public Node pRP;
	public Node pAP;
	public Node pAI;
	private final double kAPAI = 4.0e-3;
	private final double kAIAP = 1.0e-3;
	// Ca dynamics
	public Node pC;
	public Node pU;
	public Node pUCa;
	private final double kCU = 143.0e-3;
	private final double kUC = 350.0e-3;
	private final double kCCaUCa = 300.0e-6;
	private final double kUCaCCa = 350.0e-3;
	private final double kCCCa = 6954.0e-3;
	private final double kCCaC = 4.2e-3;
	private final double kUUCa = 6954.0e-3;
	private final double kUCaU = 2.0020000000000002;
	// gate dynamics
	public Node gate;
	// CaCAM and Ca at the dyadic clift
	public Node CaDiadic;	
	
	// PKA_fac, PKA
	public Node PKA;
	public double PKA0;
	public double max = 17.5;
	private final double KmPKA = 6.5e-3;
	private final double hill_n = 1.0;
	public Node PKA_fac;
	private int logCounter = 0;

	// SingleCurrentAMP
	public Node SingleCurrentAMP;
	
	
	// permeabilities
	public Node PNa;
	public Node PK;
	public Node PCa;
	public Node PCl;
	
	public double amplitudePKAf = 1.;
	
	/**
	 * Na and K permeabilities are fixed fractions of permeabilityCa and are set before
	 * super.prepare. Resetting logCounter restarts the periodic debug logging.
	 */
	protected void prepare(){
		permeabilityNa = 1.85e-5 * permeabilityCa;
		permeabilityK = 365.e-6 * permeabilityCa;
		logCounter = 0;
		log.info("ICaL  is     phosphorylated by PKA.");
		super.prepare();
	}
	
	protected void calculate(double time) {
		double PKA_fac_ = amplitudePKAf * max*Math.pow(PKA.getValue() - PKA0,hill_n) / (Math.pow(PKA.getValue() - PKA0,hill_n) + Math.pow(KmPKA,hill_n)) + 1;
		
		Vshift = amplitudePKAf * 62.5*Math.pow(PKA.getValue() - PKA0,hill_n) / (Math.pow(PKA.getValue() - PKA0,hill_n) + Math.pow(KmPKA,hill_n));
		// Logs once time passes the next multiple of 30000 and then advances the counter, so
		// output is throttled to about one line per 30000 time units.
		if (30000*logCounter < time) {
			log.debug("Vshift in ICaL : "+Vshift + ", PKA_factor : " + PKA_fac_ +" at " + time);
			logCounter++;
		}
		double v = Vm.getValue() + Vshift;
		// transient inactivation
		double alpha_h_yod = 1/(1.5*Math.exp(v / -65.) + 0.27 * Math.exp(v / -5.9));
		double beta_h_yod = 1/(2.2 * Math.exp(v / 65.) + 480. * Math.exp(v / 7.0));
		// slow inactivation
		double alpha_k_nas = 1/(2.0 * Math.exp(v / -100.) + 0.0018 * Math.exp(v / -7.4));
		double beta_k_nas = 1/(11. * Math.exp(v / 100.) + 2.2e6 * Math.exp(v / 7.4));
		// calmodulin dynamics
		double a = kAIAP * beta_h_yod * alpha_k_nas / kAPAI / alpha_h_yod / beta_k_nas;
		double alpha_rp = 40.e-3 / (1.0 + a);
		double beta_rp = 40.e-3 - alpha_rp;
		
		// The fourth state is implicit as 1−(pRP+pAP+pAI), so the three nodes must stay fractions
		// whose sum is at most 1.
		pRP.addDydt(  beta_h_yod * pAP.getValue() - 
									(alpha_h_yod + alpha_rp) * pRP.getValue() + 
									beta_rp * (1 - (pRP.getValue() + pAP.getValue() + pAI.getValue())));
		pAP.addDydt(  alpha_h_yod * pRP.getValue() - 
			        		(beta_h_yod + kAPAI) * pAP.getValue() + 
			        		kAIAP *pAI.getValue());
		pAI.addDydt(   kAPAI * pAP.getValue() - 
								(kAIAP + beta_k_nas) * pAI.getValue() + 
								alpha_k_nas * (1 - (pRP.getValue() + pAP.getValue() + pAI.getValue())));
		
		// CaDiadic
		double valCaDiadic = 0.0676 * constantFieldCa.getValue();
		double valCaCAM = Cai.getValue() - 0.18 * valCaDiadic; 
		// Calcium seen by the binding scheme is valCaCAM for the pAP fraction and Cai for the
		// rest. dCAM keeps only the pAP part.
		double dCC = kCCCa * ( valCaCAM * pAP.getValue() +  Cai.getValue()  * (1 -pAP.getValue()) );
		double dCAM = kCCCa * valCaCAM * pAP.getValue() ;
		// CaDynamics
		pU.addDydt(kCU * pC.getValue() + kUCaU * pUCa.getValue() - (kUC + dCC) * pU.getValue());
		pUCa.addDydt(dCC * pU.getValue() + kCCaUCa * (1. - pU.getValue()- pUCa.getValue()- pC.getValue()) - (kUCaU + kUCaCCa) * pUCa.getValue());
		pC.addDydt(kCCaC * (1. - pU.getValue()- pUCa.getValue()- pC.getValue()) + kUC * pU.getValue() - (kCU + dCAM) * pC.getValue());
		
		
		double ah_ff = 1/(58. * Math.exp(v / 65.) + 250000. * Math.exp(v / 9.0));
		double bh_ff = 1/(66. * Math.exp(v / -65.) + 1800. * Math.exp(v / -14.0));
		gate.addDydt(ah_ff*(1.0-gate.getValue())-bh_ff*gate.getValue());
		
		// The ATP factor is 1/(1+(1.4/ATP)^3). For example, ATP = 1.4 gives 0.5.
		pOpen = pAP.getValue() * 
			      				 (pU.getValue() + pUCa.getValue())*
			      				 gate.getValue()*
			      				 (1./(1.0 + Math.pow((1.4/ATP.getValue()), 3.0 ))) *
			      				 PKA_fac_ ;
		CaDiadic.setValue( valCaDiadic * pOpen);
		super.calculate(time);
		if (PKA_fac != null) PKA_fac.setValue(PKA_fac_);
		if (SingleCurrentAMP != null) SingleCurrentAMP.setValue(valCaDiadic);
		
		if (PNa != null) {
			PNa.setValue(permeabilityNa );
			PK.setValue(permeabilityK );
			PCa.setValue(permeabilityCa);
		}
	}
}
