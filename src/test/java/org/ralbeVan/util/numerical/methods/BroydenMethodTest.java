/*
 * Checks that BroydenMethod.solve finds a root of a two-equation nonlinear system, starting from
 * and writing back into two nodes.
 */
package org.ralbeVan.util.numerical.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.ralbeVan.core.Node;
import org.ralbeVan.util.numerical.MathMultivariableFunction;

public class BroydenMethodTest {

	/** x^2 + y^2 = 4 and x y = 1 have the root x = 1.9318516525781366, y = 0.5176380902050415. */
	@Test
	public void solvesANonlinearSystemIntoTheNodes() {
		Node x = new Node();
		Node y = new Node();
		x.setValue(2.0);
		y.setValue(0.4);
		// Each function reads the node values in the order the nodes are passed, so v[0] is x and
		// v[1] is y.
		MathMultivariableFunction[] functions = { new MathMultivariableFunction() {
			public double evaluate(double[] v) {
				return v[0] * v[0] + v[1] * v[1] - 4.0;
			}
		}, new MathMultivariableFunction() {
			public double evaluate(double[] v) {
				return v[0] * v[1] - 1.0;
			}
		} };
		// The start (2.0, 0.4) lies near the expected root, and the returned residual must not
		// exceed the 1e-12 passed in.
		double residual = BroydenMethod.solve(functions, new Node[] { x, y }, 1.0e-12, 100);
		assertTrue(residual <= 1.0e-12);
		assertEquals(1.9318516525781366, x.getValue(), 1e-10);
		assertEquals(0.5176380902050415, y.getValue(), 1e-10);
	}
}
