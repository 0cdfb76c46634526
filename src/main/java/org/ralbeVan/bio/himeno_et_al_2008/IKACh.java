/*
 * Computes the open probability of an ACh-driven potassium channel from one gate and an
 * instantaneous voltage factor, then runs the inherited calculation.
 */
package org.ralbeVan.bio.himeno_et_al_2008;

import org.ralbeVan.bio.terashima_et_al_2006.current.potassium.PureKchannel;
import org.ralbeVan.core.Node;

public class IKACh extends PureKchannel {
	public Node gate;
	public double ACh;
	public double Km;

	protected void calculate(double time) {
		double v = Vm.getValue();
		// opening process
		double k1;
		// ACh = 0 avoids dividing by zero and leaves only the basal rate. ACh = Km adds 0.00616.
		if (ACh == 0.0) k1 = 2.475e-4; else
			k1 = 0.01232 / (1.0 + Km / ACh) + 2.475e-4;
		double k2 = 0.01 * Math.exp(0.0133 *(v + 40.0));
		double fgate = gate.getValue();
		gate.addDydt(k1*(1.-fgate)-k2*fgate);
		
		pOpen = fgate / (1 + Math.exp((v + 20) / 20));
		super.calculate(time);
	}
}
