/*
 * Builds one contour chart per evaluation, with the absolute ratio of key 1 on the x axis, the
 * absolute ratio of key 0 on the y axis and the evaluation value, optionally scaled, as the
 * colour. The constructor seeds each chart with result 0. Each later update call appends only the
 * collection's last result to per-evaluation lists, then rebuilds that chart's dataset from every
 * point gathered so far. The static arrays isPlotEvals, scales, labels, minimums and maximums are
 * shared by all instances and indexed by evaluation, so they must be set before construction and
 * hold one entry per evaluation.
 */
package org.ralbeVan.sim.ps.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ColorBar;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.ContourPlot;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.data.contour.ContourDataset;
import org.jfree.data.contour.DefaultContourDataset;
import org.ralbeVan.sim.ps.ICollection;

/**
 * Contour plots of each evaluation over two parameters.
 */
public class PlotContour extends AbstractPlot{

	private  static  Log log=LogFactory.getLog(PlotContour.class);
	private static final long serialVersionUID = 1L;

	/**
	 * When both arrays are set, each evaluation's colour bar is pinned to minimums[i]..maximums[i]
	 * at creation and again after every update; if either is null the colour bar keeps its own
	 * range.
	 */
	public static double[] maximums=null;
	public static double[] minimums=null;
	/**
	 * Must be nonzero, since the constructor takes the evaluation count modulo numRow.
	 */
	public static int numRow=2;
	public static int width=320,height=240;
	private ContourPlot[] plots=null;

	/**
	 * Keys drawn on the x and y axes; getKeyLabel and getParamRatio are read with these indexes,
	 * so the collection needs at least two keys.
	 */
	private int indexX=1,
	indexY=0;
	private ICollection collection;

	PlotContour(ICollection collection) {
		super(getTitle(collection));
		this.collection=collection;

		int numEval=this.collection.getEvalSize();

		// Lengths are only checked when both arrays are set; a single set array is neither checked
		// here nor used by the range code.
		if (minimums!=null && maximums!=null) {
			if (minimums.length!=numEval || maximums.length!=numEval) {
				throw new IllegalArgumentException("Must set every min and max for evaluations.");
			}
		}
		this.plots=new ContourPlot[numEval];


		// With a nonzero row count GridLayout derives the columns from the number of panels added,
		// so three shown evaluations in two rows are laid out in two columns.
		getContentPane().setLayout(new GridLayout(numRow, numEval%numRow));

		// The lists are sized for every evaluation but only filled for the shown ones; a skipped
		// evaluation keeps null entries here and in plots, and update skips it the same way.
		this.oDoubleX=new ArrayList[numEval];
		this.oDoubleY=new ArrayList[numEval];
		this.oDoubleZ=new ArrayList[numEval];
		for (int i = 0; i < numEval; i++) {
			if (isPlotEvals!=null) {
				if (!isPlotEvals[i]) {
					continue;
				}
			}
			getContentPane().add(createPanel(i));
		}
	}

	private static String getTitle(ICollection collection) {
		StringBuffer title = new StringBuffer("ContourPlot ");
		title.append(collection.getSize());
		return title.toString();
	}

	private ChartPanel createPanel(int index){
		JFreeChart chart=createContourPlot(index);
		ChartPanel chartPanel = new ChartPanel(chart,true, true,
				true, true,
				true /* tooltips */);
		chartPanel.setPreferredSize(
				new Dimension(width,height));
		return chartPanel;
	}

	private JFreeChart createContourPlot(int index) {
		NumberAxis domainAxis = new NumberAxis(this.collection.getKeyLabel(indexX));
		domainAxis.setAutoRangeIncludesZero(false);
		domainAxis.setLowerMargin(0.0);
		domainAxis.setUpperMargin(0.0);

		NumberAxis rangeAxis
		= new NumberAxis(this.collection.getKeyLabel(indexY));
		rangeAxis.setAutoRangeIncludesZero(false);
		rangeAxis.setLowerMargin(0.0);
		rangeAxis.setUpperMargin(0.0);
		String evalLabel=this.collection.getEvalLabel(index);
		// labels overrides only the colour bar title; the chart title below still uses the
		// collection's evaluation label.
		if (labels!=null) {
			 evalLabel=labels[index];
		}
		ColorBar zAxis = new ColorBar(evalLabel);
		zAxis.getAxis().setTickMarksVisible(true);

		ContourDataset dataset = createDataset(index);

		plots[index]= new ContourPlot2(dataset,
				domainAxis,
				rangeAxis,
				zAxis
		);
		if (minimums!=null && maximums!=null) {
			zAxis.setMinimumValue(minimums[index]);
			zAxis.setMaximumValue(maximums[index]);
		}

		JFreeChart chart = new JFreeChart(this.collection.getEvalLabel(index),
				null, plots[index],
				false);

		chart.setBackgroundPaint(
				new GradientPaint(0.0F, 0.0F, Color.white, 0.0F, 1000.0F, Color.white));
		return chart;
	}
	/**
	 * Per-evaluation point lists for x, y and z; position k in all three belongs to the same
	 * result, so the lists must always grow together.
	 */
	final List[] oDoubleX, oDoubleY, oDoubleZ;

	/**
	 * @param index evaluation index
	 * @return dataset holding the first result
	 */
	private ContourDataset createDataset(int index) {

		oDoubleX[index]=new ArrayList();
		// Only result 0 is read here; x and y are stored as absolute values, as update also does.
		oDoubleX[index].add(new Double(Math.abs(this.collection.getParamRatio(0,indexX))));
		oDoubleY[index]=new ArrayList();

		oDoubleY[index].add(new Double(Math.abs(this.collection.getParamRatio(0,indexY))));

		oDoubleZ[index]=new ArrayList();

		double evalThis=this.collection.getEval(0, index);
		// scales multiplies the value before it is stored, so a scale of 100 turns 0.25 into 25,
		// and minimums and maximums apply to the scaled value.
		if (scales!=null) {
			evalThis*=scales[index];
		}

		oDoubleZ[index].add(new Double(evalThis));

		DefaultContourDataset dataset = new DefaultContourDataset("Contouring",
				oDoubleX[index].toArray(),
				oDoubleY[index].toArray(), oDoubleZ[index].toArray()
		);
		if (log.isDebugEnabled()) {
			log.debug("x = "+oDoubleX[index].get(0)+", y = "+oDoubleY[index].get(0)+", z = "+oDoubleZ[index].get(0));
		}
		return dataset;
	}



	/* (non-Javadoc)
	 * @see org.ralbeVan.sim.ps.view.AbstractPlot#update()
	 */
	@Override
	public void update() {
		setTitle(getTitle(this.collection));
		// Only the newest result is appended, so update must run once per added result; with 5
		// results lastIndex is 4 and each list gains one point from result 4.
		int lastIndex=this.collection.getSize()-1;
		for (int index = 0; index <  this.collection.getEvalSize(); index++) {

			if (isPlotEvals!=null) {
				if (!isPlotEvals[index]) {
					continue;
				}
			}

			oDoubleX[index].add(new Double(Math.abs(this.collection.getParamRatio(lastIndex,indexX))));

			oDoubleY[index].add(new Double(Math.abs(this.collection.getParamRatio(lastIndex,indexY))));

			double evalThis=this.collection.getEval(lastIndex, index);
			if (scales!=null) {
				evalThis*=scales[index];
			}

			oDoubleZ[index].add(new Double(evalThis));

			// A new DefaultContourDataset is built from the whole accumulated lists every time,
			// since the lists only grow by appending.
			plots[index].setDataset(
					new DefaultContourDataset("Contouring",oDoubleX[index].toArray(),
							oDoubleY[index].toArray(), oDoubleZ[index].toArray())
					);
			// The range is set again after the dataset is replaced so the colours stay on the same
			// fixed scale from one update to the next.
			if (minimums!=null && maximums!=null) {
				plots[index].getColorBar().setMinimumValue(minimums[index]);
				plots[index].getColorBar().setMaximumValue(maximums[index]);
			}
		}

	}

	/**
	 * Contour plot that turns a failing contour render into an undrawn plot instead of letting the
	 * paint throw.
	 */
	private class ContourPlot2 extends ContourPlot{
		private static final long serialVersionUID = 1L;

		ContourPlot2(ContourDataset dataset, ValueAxis domainAxis,
				ValueAxis rangeAxis, ColorBar zAxis) {
			super(dataset, domainAxis, rangeAxis, zAxis);

		}

		/**
		 * Skips drawing while the collected points do not yet fill a square grid.
		 */
		@Override
		public void contourRenderer(Graphics2D g2, Rectangle2D dataArea,
				PlotRenderingInfo info, ContourPlot plot, ValueAxis domainAxis,
				ValueAxis rangeAxis, ColorBar colorBar,
				ContourDataset dataset, CrosshairState crosshairState) {
			// An ArrayIndexOutOfBoundsException from the base renderer is logged at info, with the
			// exception itself at debug, and nothing more is drawn by this call.
			try {
				super.contourRenderer(g2, dataArea, info, plot, domainAxis,
						rangeAxis, colorBar, dataset, crosshairState);
			} catch (ArrayIndexOutOfBoundsException e) {
				log.info("data number is not a square.");
				if (log.isDebugEnabled()) {
					log.debug(e);
				}
			}
		}

	}



}
