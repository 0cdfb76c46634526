/*
 * Adds the van der Pol derivatives dx/dt = y and dy/dt = epsilon(1 - x²)y - x to two shared Nodes.
 */
package org.ralbeVan.bio.cor;

import static java.lang.Math.pow;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class Vanderpol_model_1928 extends Reactor{
	public double Main_epsilon = 1.0;
	public Node Main_x;
	public Node Main_y;
	
	protected void calculate(final double t){
		double x = Main_x.getValue();
		double y = Main_y.getValue();

		Main_x.addDydt(y);
		// For |x| < 1 the epsilon term pumps energy in; for |x| > 1 it damps.
		Main_y.addDydt(Main_epsilon *
			(1.0 - pow(x, 2)) * y 
			- x);
		  
	}
}
