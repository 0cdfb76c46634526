/*
 * Sodium-potassium pump current. It is conductance times a voltage factor fNaK and saturating Nai
 * and Ko terms, computed directly without pOpen or ep.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import static java.lang.Math.exp;
import static java.lang.Math.pow;

import org.ralbeVan.core.Node;

public class INaK extends Current {
	public Node T;
	public Node Nao;
	public Node Nai;
	public Node Ko;
	
	public double F;
	public double R;
	
	public double KmNai=10.0;
	public double KmKo=1.5;
	
	protected void calculate(final double t){
		double a,fNaK;
		
		a = Vm.getValue() * F / (R * T.getValue());
		fNaK = 1.0 / (1.0 + 0.1245*exp(-0.1*a) + 0.0365*((exp(Nao.getValue()/67.3)-1.0)/7.0)*exp(-a));
		// At Nai = KmNai = 10 the Na term is 0.5, and at Ko = KmKo = 1.5 the K term is 0.5.
		value=conductance*fNaK*(1.0/(1.0+pow(KmNai/Nai.getValue(),2.0)))*(Ko.getValue()/(Ko.getValue()+KmKo));
	}
}
