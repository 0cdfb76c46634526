package org.ralbeVan.sim.ps;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.XYSeriesCollection;
import org.ralbeVan.core.Composite;
import org.ralbeVan.core.Parameter;
import org.ralbeVan.core.Simulator;

/**
 * A parameter-space search over a model: the model is run once for every combination of the
 * ratios, each key parameter set to its value times a ratio (one run when there are no keys).
 * The evaluations of a result are the final values of the run's series.
 */
public class ParameterSpace implements ICollection {

	private Composite model;
	private Parameter[] keys;
	private double[] ratios;
	private List observers = new ArrayList();

	/** For each result, the ratio of each key. */
	private List paramRatios = new ArrayList();
	/** For each result, the final value of each series. */
	private List evals = new ArrayList();
	private XYSeriesCollection lastSeries = null;

	public ParameterSpace(Composite model, Parameter[] keys, double[] ratios) {
		this.model = model;
		this.keys = keys;
		this.ratios = ratios;
	}

	public void addObserver(IParamSpaceObserver observer) {
		observers.add(observer);
	}

	/**
	 * Runs every combination, the last key changing fastest, and tells the observers after each
	 * run and at the end. The keys' value strings are put back afterwards.
	 *
	 * @throws Exception
	 *             an error in the model
	 */
	public void run() throws Exception {
		// The original strings are kept so they come back exactly, not as reformatted numbers.
		String[] originals = new String[keys.length];
		double[] values = new double[keys.length];
		for (int k = 0; k < keys.length; k++) {
			originals[k] = keys[k].getValueString();
			// Base values are read once, so each run scales the original and not the last scaled
			// value; a key that is no number stops the search before any run.
			values[k] = Simulator.valueOf(keys[k]);
		}
		// Example: 3 ratios and 2 keys give 9 runs; no keys give 1; no ratios with keys give 0.
		int runs = (int) Math.pow(ratios.length, keys.length);
		try {
			for (int r = 0; r < runs; r++) {
				double[] used = new double[keys.length];
				// r is read as a number in base ratios.length, the last key as the lowest digit:
				// with ratios 0.5, 1, 2, r = 5 is digits 1 2, so key 0 gets 1 and key 1 gets 2.
				for (int k = keys.length - 1, rest = r; k >= 0; k--, rest /= ratios.length) {
					used[k] = ratios[rest % ratios.length];
					// Written as a value string because Simulator.run takes every value from the
					// strings.
					keys[k].setValueString(String.valueOf(values[k] * used[k]));
				}
				XYSeriesCollection series = Simulator.run(model);
				double[] finals = new double[series.getSeriesCount()];
				for (int i = 0; i < finals.length; i++) {
					// The last point of each series is its value at the end of the run.
					finals[i] = series.getSeries(i).getY(series.getSeries(i).getItemCount() - 1).doubleValue();
				}
				paramRatios.add(used);
				evals.add(finals);
				lastSeries = series;
				// Observers are called on the thread that runs the search.
				for (int i = 0; i < observers.size(); i++) {
					((IParamSpaceObserver) observers.get(i)).update(this);
				}
			}
		} finally {
			// Restored even when a run fails, and observers get exit() either way.
			for (int k = 0; k < keys.length; k++) {
				keys[k].setValueString(originals[k]);
			}
			for (int i = 0; i < observers.size(); i++) {
				((IParamSpaceObserver) observers.get(i)).exit();
			}
		}
	}

	public int getSize() {
		return evals.size();
	}

	public int getKeySize() {
		return keys.length;
	}

	public String getKeyLabel(int key) {
		return Simulator.pathOf(keys[key]);
	}

	public int getEvalSize() {
		// 0 until the first run has finished.
		return lastSeries == null ? 0 : lastSeries.getSeriesCount();
	}

	public String getEvalLabel(int eval) {
		// Series keys are the Variables' paths, set by Simulator.run.
		return (String) lastSeries.getSeries(eval).getKey();
	}

	public double getParamRatio(int result, int key) {
		return ((double[]) paramRatios.get(result))[key];
	}

	public double getEval(int result, int eval) {
		return ((double[]) evals.get(result))[eval];
	}

	public XYSeriesCollection getLastXYSeriesCollection() {
		return lastSeries;
	}
}
