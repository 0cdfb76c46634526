/*
 * Shows the series of the collection's last XYSeriesCollection as vertically stacked subplots that
 * share one time axis, one subplot per series. The subplot count is fixed from the series count at
 * construction. Each update replaces every subplot's data with the series at the same position in
 * the current last collection, so later collections need at least as many series.
 */
package org.ralbeVan.sim.ps.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.ralbeVan.sim.ps.ICollection;

/**
 * Time series of the last simulation result.
 */


public class PlotTimeSeries extends AbstractPlot{

	private static final long serialVersionUID = 1L;
	private ICollection collection;

	private XYSeriesCollection[] seriesCollections;

	/**
	 * Creates a new time series chart panel with one axis shared X value and
	 * single/multiple Y-axis.
	 * @param collection
	 *            Auto update from observed collection, while each simulation
	 *            runs.
	 */
	PlotTimeSeries(ICollection collection) {
		super(getTitle(collection));
		this.collection=collection;
		// One XYSeriesCollection per series of the last collection, sized once here; update never
		// resizes it.
		this.seriesCollections=new XYSeriesCollection[this.collection.getLastXYSeriesCollection().getSeriesCount()];
		getContentPane().add(createPanel());
	}
	private static String getTitle(ICollection collection) {
		final StringBuffer title = new StringBuffer("Plot time series data ");
		title.append(collection.getSize());
		return title.toString();
	}
	/**
	 * While true, each refresh removes the previous series before adding the new one, so a subplot
	 * shows only the latest run.
	 */
	private boolean isPlotLastOnly=true;
	private ChartPanel createPanel(){
		final JFreeChart chart=createChart();

		final ChartPanel chartPanel = new ChartPanel(chart,true, true,
				true, true,
				true /* tooltips */);
		chartPanel.setPreferredSize(
				new Dimension(320,480));
		return chartPanel;
	}

	private JFreeChart createChart() {
		final NumberAxis xAxis = new NumberAxis("time (ms)");
		xAxis.setAutoRangeIncludesZero(false);

		// Subplots added to a CombinedDomainXYPlot share this axis, which is why each subplot
		// below is built without its own domain axis.
		final CombinedDomainXYPlot subPlot = new CombinedDomainXYPlot(xAxis);
		subPlot.setGap(10.0);

		for (int i = 0; i <  this.seriesCollections.length; i++) {
			 final XYPlot plot = createSubPlot(i);
			// An equal weight of 1 gives every subplot the same height.
			subPlot.add(plot, 1);
		}

		subPlot.setOrientation(PlotOrientation.VERTICAL);


		final JFreeChart chart = new JFreeChart(null,
				JFreeChart.DEFAULT_TITLE_FONT, subPlot, false);
		chart.setBackgroundPaint(
				new GradientPaint(0.0F, 0.0F, Color.white, 0.0F, 1000.0F,
						Color.green));
		return chart;
	}

	private XYPlot createSubPlot(int i) {
		final StandardXYItemRenderer renderer = new StandardXYItemRenderer();

		 // The y axis is titled with the series key from the last collection at build time; the
		 // key must be a String for the cast to succeed.
		 final NumberAxis yAxis = new NumberAxis(
				 (String) this.collection.getLastXYSeriesCollection().getSeries(i).getKey()
				);

		 this.seriesCollections[i]=new XYSeriesCollection();

		 XYPlot plot = new XYPlot2(createDataset(0,i),null,yAxis,renderer);
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		return plot;
	}
	/**
	 * @param index
	 *            data index of time series
	 * @param seriesIndex
	 *            data <i>series</i> index
	 * @return the collection of the series index, holding the last series
	 */
	private XYSeriesCollection createDataset(int index, int seriesIndex){
		final XYSeries series=this.collection.getLastXYSeriesCollection().getSeries(seriesIndex);
		if (isPlotLastOnly) {
			// Clears the slot first, so the subplot holds one series, not one per past run.
			seriesCollections[seriesIndex].removeAllSeries();
		}

		seriesCollections[seriesIndex].addSeries(series);
		return seriesCollections[seriesIndex];
	}

	@Override
	public void update() {
		setTitle(getTitle(this.collection));
		for (int i = 0; i <  this.seriesCollections.length; i++) {
			// Each slot is refilled from the current last collection, after which the frame is
			// repainted.
			createDataset(this.collection.getSize()-1,i);
		}
		repaint();
	}
}
