/*
 * Uptake flux stored as a negative value, -iupbar·Cai/(Cai + Km). At Cai = 0.00092 it is half of
 * -0.00875.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class SRCA extends Reactor {
	public double Km=0.00092;
	public double iupbar=0.00875;
	public Node Cai;
	
	protected void calculate(final double t){
		value = -iupbar / (1.0+Km/Cai.getValue());
	}
}
