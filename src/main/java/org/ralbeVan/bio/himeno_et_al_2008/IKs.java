/*
 * Computes the open probability and permeabilities of a slow potassium channel, optionally driven
 * by PKA phosphorylation of KCNQ1. prepare decides whether phosphorylation is on. When it is,
 * prepare seeds KCNQ1free from a binding equilibrium. Each calculate then moves KCNQ1 and KCNQ1p
 * at opposite rates, and the phosphorylated ratio scales permeabilityK and Vshift. Voltage and
 * calcium gates give pOpen before the inherited calculate runs.
 */
package org.ralbeVan.bio.himeno_et_al_2008;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralbeVan.bio.terashima_et_al_2006.current.cf.CfChannel;
import org.ralbeVan.core.Component;
import org.ralbeVan.core.Node;

public class IKs extends CfChannel {
	private static final Log log = LogFactory.getLog(IKs.class);	
	public Node gate1;
	public Node gate2;
	public Node gateC2;
	public Node Ca;
	public Node Vm;
	public double Vshift = 0;
	public double permeabilityK0 = 0.025;
	public double relativePNa = 0.04;
	public Component Phosphorylation = null;
	private boolean PhosphoFlag = true;

	public Node PKA;
	public double PKAtot = 1.e-3;
	
	public Node KCNQ1;
	public Node KCNQ1p;
	public Node KCNQ1free;
	
	private double KCNQ1tot = 25.e-6;
	private double Yottot = 25.e-6;
	private double PKAtot_Yot = 40.e-6;
	private double PP1tot_Yot = 25.e-6;
	private double Kyotiao = 0.1e-6;
	
	private double kPKA_KCNQ1 = 0.000410400;
	private double KmPKA_KCNQ1 = 0.003528;
	private double kPP1_KCNQ1 = 0.00001704;
	private double KmPP1_KCNQ1 = 0.000056;
	private double eps = 10;
	
	private double F_KCNQ1p0 = 0.0947077;
	private double tempi = 0;
	
	public Node POpen = null;
	public Node KCNQ1p_ratio;
	
	public double amplitudePKAf = 1.;
	
	protected void prepare(){
		// Only a Phosphorylation value equal to "false", ignoring case, disables phosphorylation.
		// A null component or any other value enables it.
		if ((Phosphorylation != null)&&(Phosphorylation.getValueString().toUpperCase().equals("FALSE"))) {
			PhosphoFlag = false;
			log.info("IKs   is NOT phosphorylated by PKA. ");
		} else {
			PhosphoFlag = true;
			double KCNQ1pr = KCNQ1p.getValue();
			double b = KCNQ1tot - 2*KCNQ1pr + Yottot + Kyotiao;
			// Takes the minus root of the binding quadratic for the bound complex, and KCNQ1free
			// is whatever of KCNQ1tot remains.
			double YotKCNQ1 = (b - Math.pow(b*b - 4*(KCNQ1tot - KCNQ1pr)*(Yottot - KCNQ1pr), 0.5))/2.;
			double KCNQ1freecalc = KCNQ1tot - YotKCNQ1 - KCNQ1pr;
			KCNQ1free.setValue(KCNQ1freecalc);
			tempi = 0;
			log.info("IKs   is     phosphorylated by PKA. ");
		}
		super.prepare();
	}
	
	protected void calculate(double time) {
		if (PhosphoFlag) {
			// Phosphorylation
			double KCNQ1pr = KCNQ1p.getValue();
			double KCNQ1free = KCNQ1.getValue();
			// Scales PKA.getValue() by PKAtot_Yot/PKAtot. At the default PKAtot of 1e-3, a PKA of
			// 1e-3 gives 40e-6.
			double PKAtot_Yot_orig = PKA.getValue() * PKAtot_Yot/PKAtot;
			double PP1tot_Yot_orig = PP1tot_Yot;
			double dKCNQ1p = eps*kPKA_KCNQ1*PKAtot_Yot_orig*KCNQ1free/(KmPKA_KCNQ1+eps*KCNQ1free)
			- eps*kPP1_KCNQ1*PP1tot_Yot_orig*KCNQ1pr/(KmPP1_KCNQ1+eps*KCNQ1pr); 
			KCNQ1p.addDydt(dKCNQ1p);
			
			// Equal and opposite derivatives keep KCNQ1 + KCNQ1p constant.
			KCNQ1.addDydt(-dKCNQ1p);
			// calc ratio of phosphorylated KCNQ1 
			KCNQ1pr= KCNQ1p.getValue();
			double KCNQ1p_ratio_ = KCNQ1pr/KCNQ1tot;
			KCNQ1p_ratio.setValue(KCNQ1p_ratio_);
			double f_Ksavil = amplitudePKAf * 1.2999999999999998 / (1.0 + Math.pow((0.4/KCNQ1p_ratio_),6.0)) + 1.;
			
			permeabilityK = permeabilityK0*f_Ksavil;
			Vshift = amplitudePKAf * (1.35 * KCNQ1p_ratio_ / F_KCNQ1p0  - 1.35);
			if (time > 20000.0*tempi) {
				log.debug("f_Ksavil = "
						+ f_Ksavil + " Vshift = " + Vshift+" KCNQ1pRatio = "+ KCNQ1p_ratio_ +" in IKs");
				tempi += 1.0 ;
			}
		} else {
			// When phosphorylation is off, Vshift is not reassigned and keeps its current value.
			permeabilityK = permeabilityK0;
		}
		
		// For example, with phosphorylation off the default gives 0.025·0.04 = 0.001.
		permeabilityNa = permeabilityK * relativePNa;
		// transient inactivation
		double v = Vm.getValue() + Vshift;
		double alpha_h_yod = 1/(500.0*Math.exp(v / -70.0) + 150*Math.exp(v / -20.0));
		double beta_h_yod = 1/(150.0 * Math.exp(v / 90.) + 500. * Math.exp(v / 20.0));
		
		double fgate1 = gate1.getValue();
		gate1.addDydt(alpha_h_yod*(1.-fgate1)-beta_h_yod*fgate1);
		// slow inactivation
		double fgate2 = gate2.getValue();
		double fgateC2 = gateC2.getValue();
		double Cacal = Ca.getValue()*4.;
		double alpha_ks = Cacal;
		double beta_ks = 1.48e-4;
		double alpha_ks_C2 = 0.005;
		double beta_ks_C2 = 0.030;
		gate2.addDydt(alpha_ks * fgateC2 - beta_ks * fgate2);
		// The third slow state is implicit as 1−(gate2+gateC2). gate2 is fed from gateC2 at a rate
		// of four times Ca.
		gateC2.addDydt(fgate2 * beta_ks + (1 - (fgateC2 + fgate2))*alpha_ks_C2 - fgateC2*beta_ks_C2 - fgateC2*alpha_ks);
		// pOpen = (0.9·gate2 + 0.1)·gate1², so with gate2 = 0 it is still 0.1·gate1².
		pOpen = (0.9*fgate2 + 0.1)* fgate1 * fgate1  ;
		
		super.calculate(time);
		if (POpen != null) POpen.setValue(pOpen);
	}
}
