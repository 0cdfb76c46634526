/*
 * XYPlot whose render catches IndexOutOfBoundsException and NullPointerException from the base
 * renderer and logs them through PlotLine's logger. It backs both the line and the time-series
 * subplots.
 */
package org.ralbeVan.sim.ps.view;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * XY plot that logs and skips rendering failures while data is being updated.
 */
class XYPlot2 extends XYPlot{

	private static final long serialVersionUID = 1L;
	/* (non-Javadoc)
	 * @see org.jfree.chart.plot.XYPlot#render(java.awt.Graphics2D, java.awt.geom.Rectangle2D, int, org.jfree.chart.plot.PlotRenderingInfo, org.jfree.chart.plot.CrosshairState)
	 */
	@Override
	public boolean render(Graphics2D g2, Rectangle2D dataArea,
			int index, PlotRenderingInfo info, CrosshairState crosshairState) {
		try {
		// Returning false reports that no data was drawn for this dataset index, so painting of
		// the rest of the chart goes on.
		return super.render(g2, dataArea, index, info, crosshairState);
		} catch (IndexOutOfBoundsException e) {
			// Only the exception type is logged at info; the exception itself is logged at debug.
			PlotLine.log.info("IndexOutOfBoundsException");
			if (PlotLine.log.isDebugEnabled()) {
				PlotLine.log.debug(e);
			}
			return false;
		} catch (NullPointerException e) {
			PlotLine.log.info("NullPointerException");
			if (PlotLine.log.isDebugEnabled()) {
				PlotLine.log.debug(e);
			}
			return false;
		}

	}
	XYPlot2(XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis,
			XYItemRenderer renderer) {
		super(dataset, domainAxis, rangeAxis, renderer);
	}
}
