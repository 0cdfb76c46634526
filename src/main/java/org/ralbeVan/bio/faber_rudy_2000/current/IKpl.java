/*
 * Plateau potassium current. pOpen is an instantaneous sigmoid of Vm that is half-open at 7.488
 * mV.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

public class IKpl extends Current {
	
	protected void calculate(final double t){
		pOpen=1.0 / (1.0 + Math.exp((7.488 - Vm.getValue())/5.98));
		
		super.calculate(t);
	}
}
