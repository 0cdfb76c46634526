/*
 * Sodium-calcium exchanger current, computed directly into value. The base formula, pOpen and ep
 * are unused, and conductance scales the whole expression.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import static java.lang.Math.exp;

import org.ralbeVan.core.Node;

public class INaCa extends Current {
	public Node T;
	public Node Nai;
	public Node Nao;
	public Node Cai;
	public Node Cao;
	public double F;
	public double R;
	
	public double c1 = 0.00025;
	public double c2 = 0.0001;
	
	public double Position_of_energy_barrier=0.15;
	
	protected void calculate(final double t){
		double phi,a;
		
		phi = Vm.getValue()*F/(R*T.getValue());
		// a weights the voltage factor by the barrier position, here -0.85·phi. The result is
		// positive when exp(phi)·Nai³·Cao exceeds Nao³·Cai, and the c2 term saturates the total.
		a = (Position_of_energy_barrier - 1.0) * phi;
		
		this.value = conductance*exp(a)*(
					(exp(phi)*
						 Nai.getValue()*Nai.getValue()*Nai.getValue()*Cao.getValue() -
							 Nao.getValue()*Nao.getValue()*Nao.getValue()*Cai.getValue() ) / 
									 (1 + c2*exp(a)*
											 (exp(phi)*Nai.getValue()*Nai.getValue()*Nai.getValue()*Cao.getValue() + 
													 Nao.getValue()*Nao.getValue()*Nao.getValue()*Cai.getValue())));
	}
}
