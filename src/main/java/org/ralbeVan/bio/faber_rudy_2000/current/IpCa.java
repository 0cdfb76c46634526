/*
 * Sarcolemmal calcium pump: conductance × Cai/(Cai + Km), which is half of conductance at Cai =
 * 0.0005.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import org.ralbeVan.core.Node;

public class IpCa extends Current {
	public double Km=0.0005;
	public Node Cai;
	
	protected void calculate(final double t){
		value=conductance / (1.0+Km/Cai.getValue());
	}
}
