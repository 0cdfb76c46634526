package org.ralbeVan.sim.ps;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * The results of a parameter-space search: for each run (result) the ratio of each key
 * parameter and the evaluations.
 */
public interface ICollection {

	/** @return the number of results */
	public int getSize();

	/** @return the number of key parameters */
	public int getKeySize();

	/**
	 * key runs from 0 to getKeySize() - 1.
	 */
	public String getKeyLabel(int key);

	/** @return the number of evaluations of each result */
	public int getEvalSize();

	/**
	 * eval runs from 0 to getEvalSize() - 1.
	 */
	public String getEvalLabel(int eval);

	/** @return the ratio that the key was scaled by in the result */
	public double getParamRatio(int result, int key);

	/**
	 * result runs from 0 to getSize() - 1.
	 */
	public double getEval(int result, int eval);

	/** @return the time series of the last result */
	public XYSeriesCollection getLastXYSeriesCollection();
}
