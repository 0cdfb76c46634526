/*
 * Toy reactor. y gets derivative 2t, so it integrates to t² plus its start value, while z is set
 * directly to t² + x.
 */
package org.ralbeVan.bio;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class parabola extends Reactor{
	public double x = 3;
	public Node y, z;

	protected void calculate(final double t){
		y.addDydt(2 * t);
		z.setValue(t * t + x);
	}
}
