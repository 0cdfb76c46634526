/*
 * Fast sodium current. The m, h and j gates follow alpha/beta kinetics, and pOpen = m³·h·j is
 * passed to the base ohmic formula.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import org.ralbeVan.core.Node;

public class INa extends Current {
	
	public Node m;
	public Node h;
	public Node j;
	
	protected void calculate(final double t){
		// These locals shadow the Node fields, so this.m, this.h and this.j refer to the Nodes.
		double Vm,m,h,j,a,b;
		
		Vm=this.Vm.getValue();
		m=this.m.getValue();
		h=this.h.getValue();
		j=this.j.getValue();
		/* m */
		a=0.32*(Vm + 47.13) / (1.0 - Math.exp(-0.1*(Vm + 47.13)));
		b=0.08*Math.exp(-Vm/11.0);
		this.m.addDydt(a*(1.0-m)-b*m);
		// Below -40 mV, h and j have nonzero recovery rates. At or above it, alpha is 0, so both
		// gates only decay at rate b.
		if (Vm < -40.0) {/* h */
			a=0.135*Math.exp((Vm + 80.0) / (-6.8));
			b=3.56*Math.exp(0.079*Vm) + 310000.0*Math.exp(0.35*Vm);
			this.h.addDydt(a*(1.0-h)-b*h);
			/* j */
			a=(-127140.0*Math.exp(0.2444*Vm)-0.00003474*Math.exp(-0.04391*Vm))*((Vm+37.78)/(1.0+Math.exp(0.311*(Vm+79.23))));
			b=0.1212*Math.exp(-0.01052*Vm)/(1.0+Math.exp(-0.1378*(Vm+40.14)));
			this.j.addDydt(a * (1.0 - j) - b * j);
		}else{/* h */
			a=0.0;
			b=1.0/(0.13*(1.0+Math.exp((Vm+10.66)/(-11.1))));
			this.h.addDydt(a*(1.0-h)-b*h);
			/* j */
			a=0.0;
			b=0.3*Math.exp(-.0000002535*Vm)/(1.0+Math.exp(-0.1*(Vm+32.0)));
			this.j.addDydt(a*(1.0-j)-b*j);
		}
		// pOpen uses the gate values read at the start, not the updated ones.
		pOpen = Math.pow(m,3.0)*h*j;
		
		super.calculate(t);
	}
}
