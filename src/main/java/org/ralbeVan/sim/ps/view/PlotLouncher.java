/*
 * Observes the parameter-space search and keeps up to three plot frames: the line plot in slot 0,
 * the contour plot in slot 1 and the time-series plot in slot 2. Each notification either builds a
 * slot's frame on first use or calls its update, then packs and shows the frame.
 */
package org.ralbeVan.sim.ps.view;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralbeVan.sim.ps.ICollection;
import org.ralbeVan.sim.ps.IParamSpaceObserver;

/**
 * Opens and refreshes the plot frames on every new result.
 */
public  class PlotLouncher implements IParamSpaceObserver{
	private static Log log=LogFactory.getLog(PlotLouncher.class);
	public int numPlots=3;
	/**
	 * Static switch per slot; it needs at least numPlots entries, since update indexes it up to
	 * numPlots - 1.
	 */
	public static boolean[] isPlots={true,true,true};
	public PlotLouncher() {
		super();

		this.plots=new AbstractPlot[this.numPlots];
	}

	/**
	 * @see org.ralbeVan.sim.ps.IParamSpaceObserver#update(org.ralbeVan.sim.ps.ICollection)
	 */
	public synchronized void update(ICollection collection) {
		for (int i=0; i < numPlots; i++) {
			if (isPlots[i]) {
				updatePlot(i, collection);
			}
		}
		try {
			// Pauses the notifying thread 40 ms after each refresh; if interrupted, the interrupt
			// flag is set again.
			Thread.sleep(40);
		} catch (InterruptedException e) {
			log.error(e);
			Thread.currentThread().interrupt();
		}
	}

	private void updatePlot(int i,ICollection collection)  {
		// An empty slot is built from the current collection instead of being updated; when
		// getInstance gives null the slot stays null, and creation is tried again on the next
		// notification.
		if (this.plots[i]==null) {
			this.plots[i]=getInstance(i, collection);
		}else{
			this.plots[i].update();
		}
		if (this.plots[i]==null) {
			return ;
		}

		this.plots[i].pack();
		this.plots[i].setVisible(true);

	}

	private AbstractPlot[] plots;

	/**
	 * @param index
	 * @param collection
	 * @return the plot for the index, or null if none applies
	 */
	private AbstractPlot getInstance(int index, ICollection collection){
		switch (index) {
			case 0:
				AbstractPlot
				plot = new PlotLine(collection);
				plot.setLocation(0, 516);
				return plot;
			case 1:
				// The contour plot is only built for exactly two keys, as it draws key 1 against
				// key 0.
				if (collection.getKeySize()==2) {
					return new PlotContour(collection);
				}
				break;
			case 2:
				final AbstractPlot
				ts = new PlotTimeSeries(collection);
				ts.setLocation(650, 0);
				return ts;
		}
		return null;
	}

	public void exit() {

	}
}
