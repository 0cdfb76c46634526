package org.ralbeVan.util.numerical.methods;

import org.ralbeVan.core.Node;
import org.ralbeVan.util.numerical.MathMultivariableFunction;

/**
 * Broyden's method for the system functions[i](y) = 0, whose unknowns are the values of the
 * nodes. The nodes' values are the first guess; the Jacobian starts from finite differences and
 * is then updated by Broyden's rank-one formula.
 */
public class BroydenMethod {

	public static final double TOLERANCE = 1.0e-12;
	public static final int MAX_ITERATIONS = 100;

	public static double solve(MathMultivariableFunction[] functions, Node[] nodes) {
		return solve(functions, nodes, TOLERANCE, MAX_ITERATIONS);
	}

	/**
	 * Leaves the solution in the nodes.
	 *
	 * @return the residual, the largest |functions[i](y)| at the solution
	 */
	public static double solve(MathMultivariableFunction[] functions, Node[] nodes,
			double tolerance, int maxIterations) {
		int n = nodes.length;
		double[] y = new double[n];
		for (int i = 0; i < n; i++) {
			y[i] = nodes[i].getValue();
		}
		double[] f = evaluate(functions, nodes, y);
		double residual = norm(f);
		double[][] jacobian = new double[n][n];
		// The Jacobian is only built when the first guess misses the tolerance. Otherwise it stays
		// zero and the iteration loop below never runs.
		for (int j = 0; j < n && residual > tolerance; j++) {
			// The step is relative to y[j]; for example, y[j] = 2 gives h = 2e-7. A zero value
			// would give h = 0 and a division by zero, so it gets a fixed 1e-10.
			double h = y[j] == 0.0 ? 1.0e-10 : 1.0e-7 * Math.abs(y[j]);
			// The clone keeps y as the base point of every column; only yh moves.
			double[] yh = (double[]) y.clone();
			yh[j] += h;
			double[] fh = evaluate(functions, nodes, yh);
			for (int i = 0; i < n; i++) {
				jacobian[i][j] = (fh[i] - f[i]) / h;
			}
		}
		for (int iteration = 0; iteration < maxIterations && residual > tolerance; iteration++) {
			double[] dy = solveLinear(jacobian, f);
			// A singular or NaN matrix ends the iteration, keeping the last y and residual.
			if (dy == null) {
				break;
			}
			double dd = 0.0;
			for (int i = 0; i < n; i++) {
				y[i] += dy[i];
				dd += dy[i] * dy[i];
			}
			double[] fNew = evaluate(functions, nodes, y);
			residual = norm(fNew);
			// A zero step would make the rank-one update divide by zero. y has not moved, so
			// stopping loses nothing.
			if (dd == 0.0) {
				break;
			}
			// J += (df - J dy) dy^T / (dy . dy)
			for (int i = 0; i < n; i++) {
				// u starts as df, the change in f over this step, before J dy is taken off.
				double u = fNew[i] - f[i];
				for (int j = 0; j < n; j++) {
					u -= jacobian[i][j] * dy[j];
				}
				for (int j = 0; j < n; j++) {
					jacobian[i][j] += u * dy[j] / dd;
				}
			}
			// f may become fNew only after the update, which needs both.
			f = fNew;
		}
		// This puts the nodes back at y. After a null from solveLinear, or with maxIterations 0,
		// they still hold the last finite-difference point.
		evaluate(functions, nodes, y);
		return residual;
	}

	/** Sets the nodes to y and evaluates the functions in order. */
	private static double[] evaluate(MathMultivariableFunction[] functions, Node[] nodes, double[] y) {
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].setValue(y[i]);
		}
		double[] f = new double[functions.length];
		for (int i = 0; i < functions.length; i++) {
			f[i] = functions[i].evaluate(y);
		}
		return f;
	}

	private static double norm(double[] f) {
		double max = 0.0;
		for (int i = 0; i < f.length; i++) {
			max = Math.max(max, Math.abs(f[i]));
		}
		return max;
	}

	/**
	 * Gaussian elimination with partial pivoting.
	 *
	 * @return dy with jacobian dy = -f, or null when the matrix is singular
	 */
	private static double[] solveLinear(double[][] jacobian, double[] f) {
		int n = f.length;
		// This is an augmented copy, so elimination leaves the Jacobian as it is; column n holds
		// -f.
		double[][] a = new double[n][n + 1];
		for (int i = 0; i < n; i++) {
			System.arraycopy(jacobian[i], 0, a[i], 0, n);
			a[i][n] = -f[i];
		}
		for (int k = 0; k < n; k++) {
			int pivot = k;
			for (int i = k + 1; i < n; i++) {
				if (Math.abs(a[i][k]) > Math.abs(a[pivot][k])) {
					pivot = i;
				}
			}
			// Only an exact zero or NaN pivot counts as singular.
			if (a[pivot][k] == 0.0 || Double.isNaN(a[pivot][k])) {
				return null;
			}
			double[] row = a[k];
			a[k] = a[pivot];
			a[pivot] = row;
			for (int i = k + 1; i < n; i++) {
				double factor = a[i][k] / a[k][k];
				// The loop starts at k because entries left of column k are already zero in both
				// rows.
				for (int j = k; j <= n; j++) {
					a[i][j] -= factor * a[k][j];
				}
			}
		}
		double[] dy = new double[n];
		for (int i = n - 1; i >= 0; i--) {
			double sum = a[i][n];
			for (int j = i + 1; j < n; j++) {
				sum -= a[i][j] * dy[j];
			}
			dy[i] = sum / a[i][i];
		}
		return dy;
	}
}
