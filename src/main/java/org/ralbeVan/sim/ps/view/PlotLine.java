/*
 * Shows two line charts side by side: one with a series per key tracing its parameter ratio, and
 * one with a series per evaluation tracing its value, both against a 1-based result number. The
 * constructor seeds every series with result 0 at x = 1. Each update call appends the collection's
 * last result at x = getSize(), so update must run once per new result for the x values to stay
 * consecutive. The seriesCollections and legendItems arrays are indexed by panel, 0 for parameters
 * and 1 for evaluations.
 */
package org.ralbeVan.sim.ps.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.GridLayout;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.ralbeVan.sim.ps.ICollection;

/**
 * Line plots of the parameters and the evaluations per result number.
 */
public class PlotLine extends AbstractPlot {
	private static final long serialVersionUID = 1L;

	static Log log = LogFactory.getLog(PlotLine.class);
	/**
	 * The evaluation axis gets a fixed range only when E_MINIMUM is below E_MAXIMUM; the defaults
	 * 0 and -1 leave it auto-ranged.
	 */
	public static double E_MAXIMUM=-1;
	public static double E_MINIMUM=0;

	private ICollection collection;

	/**
	 * Creates a panel of parameters and a panel of evaluations side by side.
	 * @param collection
	 *            Auto update from observed collection, while each simulation
	 *            runs.
	 */
	PlotLine(ICollection collection) {
		super(getTitle(collection));
		this.collection=collection;
		// Created before createPanel, which fills one slot per panel; indexKey, indexEval and
		// legendItems are already set by their field initializers at this point.
		this.seriesCollections=new XYSeriesCollection[2];
		getContentPane().setLayout(new GridLayout(1, 2));
		getContentPane().add(createPanel(this.indexKey));
		getContentPane().add(createPanel(this.indexEval));
	}
	private static String getTitle(ICollection collection) {
		StringBuffer title = new StringBuffer("XYPlot ");
		title.append(collection.getSize());
		return title.toString();
	}
	private int indexKey=0;
	private int indexEval=1;
	private ChartPanel createPanel(int index){
		final JFreeChart chart=createChart(index);
		final ChartPanel chartPanel = new ChartPanel(chart,true, true,
				true, true,
				true /* tooltips */);
		chartPanel.setPreferredSize(
				new Dimension(480, 200));
		return chartPanel;
	}
	private JFreeChart createChart(int i){
		final XYPlot subPlot=createSubPlot(i);
		final JFreeChart chart = new JFreeChart(null,
				JFreeChart.DEFAULT_TITLE_FONT, subPlot, true);
		chart.setBackgroundPaint(
				new GradientPaint(0.0F, 0.0F, Color.white, 0.0F, 1000.0F,
						Color.green));
		return chart;
	}
	private XYPlot createSubPlot(int i){
		XYItemRenderer renderer = new StandardXYItemRenderer();
		renderer.setBaseSeriesVisibleInLegend(true);

		NumberAxis domainAxis = new NumberAxis("Result No.");
		domainAxis.setAutoRangeIncludesZero(false);
		NumberAxis rangeAxis;
		// Panel 0 is the parameter panel; any other index is taken as the evaluation panel.
		if (i==this.indexKey) {
			rangeAxis
			= new NumberAxis("Parameter");
		}else{
			rangeAxis
			= new NumberAxis("Evaluation");
			if (E_MINIMUM<E_MAXIMUM) {
				rangeAxis.setRange(E_MINIMUM,E_MAXIMUM);
			}
		}
		rangeAxis.setAutoRangeIncludesZero(false);
		// The empty collection must exist before createDataset runs, because that method adds the
		// series into it.
		this.seriesCollections[i]=new XYSeriesCollection();

		XYPlot plot = new XYPlot2(createDataset(i),domainAxis,rangeAxis,renderer);
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);

		return plot;
	}
	private XYSeriesCollection[] seriesCollections;

	/**
	 * @param index
	 *            panel index, parameters or evaluations
	 * @return series holding the first result
	 */
	private XYSeriesCollection createDataset(int index) {
		legendItems[index]=new LegendItemCollection();
		if (index==this.indexKey) {

			// Series are added in key order, which update relies on when it fetches them back by
			// position.
			for (int i = 0; i <  this.collection.getKeySize(); i++) {
				final XYSeries paramSeries = new XYSeries(this.collection.getKeyLabel(i));
				paramSeries.add(1.0, ( this.collection.getParamRatio(0, i)));
				this.seriesCollections[index].addSeries(paramSeries);
				legendItems[index].add(new LegendItem(collection.getKeyLabel(
						i), null, null, null,
						XYPlot.DEFAULT_LEGEND_ITEM_BOX,
						XYPlot.DEFAULT_GRIDLINE_PAINT));
				}

		}else{
			for (int i = 0; i <  this.collection.getEvalSize(); i++) {
				this.seriesCollections[index].addSeries(new XYSeries(this.collection.getEvalLabel(i)));
				// The series is fetched back by position i, which works only because evaluation
				// series go in order into a collection that starts empty.
				this.seriesCollections[index].getSeries(i).add(1.0, (this.collection.getEval(0, i)));
				legendItems[index].add(new LegendItem(collection.getEvalLabel(
						i), null, null, null,
						XYPlot.DEFAULT_LEGEND_ITEM_BOX,
						XYPlot.DEFAULT_OUTLINE_PAINT));
			}
		}

		return this.seriesCollections[index];
	}

	LegendItemCollection[] legendItems=new LegendItemCollection[2];

	public void update() {
		setTitle(getTitle(this.collection));
		for (int i = 0; i <  this.collection.getKeySize(); i++) {
			// x is the 1-based result count and y is the newest result's value; with 4 results the
			// point (4, ratio of result 3) is added.
			this.seriesCollections[this.indexKey].getSeries(i).add(
					this.collection.getSize()
					,
					this.collection.getParamRatio(this.collection.getSize() - 1,
							i));
		}
		for (int i = 0; i < this.collection.getEvalSize(); i++) {
			this.seriesCollections[this.indexEval].getSeries(i).add(this.collection
					.getSize(), this.collection.getEval(this.collection.getSize() - 1,
							i));
			log.debug(" add xy data of result No. "+
					this.collection.getSize()+", eval "+(this.collection.getEvalLabel(i))
					+"="+(this.collection.getEval(this.collection.getSize() - 1, i))
			);
		}
		repaint();

	}

}
