package org.ralbeVan.sim.ps.view;

import org.jfree.ui.ApplicationFrame;

/**
 * Base frame of the plots refreshed while the parameter space is searched.
 */
public  abstract class AbstractPlot extends ApplicationFrame {


	/**
	 * @param title
	 */
	public AbstractPlot(String title) {
		super(title);
	}


	/**
	 * Redraws the plot with the latest result of the collection.
	 */
	abstract public void update();
	/**
	 * Shared by all plots. When set, each array is indexed by evaluation and must be at least as
	 * long as the evaluation count.
	 */
	public static boolean[] isPlotEvals=null;
	public static double[] scales=null;
	public static String[] labels=null;

}
