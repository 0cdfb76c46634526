/*
 * Tests that ParameterSpace runs the model from examples/hh.xml once for each combination of
 * parameter ratios, tells an observer after each run and once at the end, and keeps each run's
 * results. With no keys it must match one direct Simulator run; with two keys it checks the order
 * of combinations and that the parameters read 120 and 36 after the run.
 */
package org.ralbeVan.sim.ps;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;
import org.ralbeVan.core.Composite;
import org.ralbeVan.core.ModelFile;
import org.ralbeVan.core.Parameter;
import org.ralbeVan.core.Simulator;

public class ParameterSpaceTest {

	/** Writes down what it is told. */
	static class Observer implements IParamSpaceObserver {
		/**
		 * Records each update with the collection size, then the exit, in call order, so one
		 * string comparison checks both count and order.
		 */
		List told = new ArrayList();

		public void update(ICollection collection) {
			told.add("update " + collection.getSize());
		}

		public void exit() {
			told.add("exit");
		}
	}

	@Test
	public void aRunWithNoKeysIsOneResultOfTheEngine() throws Exception {
		Composite model = ModelFile.load(new File("examples/hh.xml"));
		ParameterSpace space = new ParameterSpace(model, new Parameter[0], new double[0]);
		Observer observer = new Observer();
		space.addObserver(observer);
		space.run();

		// No keys leaves a single combination, so one update comes before the exit.
		assertEquals("[update 1, exit]", observer.told.toString());
		XYSeriesCollection expected = Simulator.run(model);
		assertEquals(expected.getSeriesCount(), space.getEvalSize());
		for (int i = 0; i < expected.getSeriesCount(); i++) {
			XYSeries series = expected.getSeries(i);
			assertEquals(series.getKey(), space.getEvalLabel(i));
			assertEquals(series.getItems(), space.getLastXYSeriesCollection().getSeries(i).getItems());
			// getEval(0, i) is the last y value of series i from that single run.
			assertEquals(series.getY(series.getItemCount() - 1).doubleValue(), space.getEval(0, i), 0.0);
		}
	}

	@Test
	public void everyCombinationOfTheRatiosIsRunAndTheKeysArePutBack() throws Exception {
		Composite model = ModelFile.load(new File("examples/hh.xml"));
		Composite hh = (Composite) model.getNode("HH");
		Parameter gNa = (Parameter) hh.getNode("sodium_channel_g_Na");
		Parameter gK = (Parameter) hh.getNode("potassium_channel_g_K");
		ParameterSpace space = new ParameterSpace(model, new Parameter[] { gNa, gK }, new double[] { 0.5, 2 });
		Observer observer = new Observer();
		space.addObserver(observer);
		space.run();

		// Two keys with two ratios each give 2 * 2 = 4 runs, and each update reports the count so
		// far.
		assertEquals("[update 1, update 2, update 3, update 4, exit]", observer.told.toString());
		assertEquals("HH/sodium_channel_g_Na", space.getKeyLabel(0));
		// The first key's ratio changes slowest, so row 3 uses ratio 2 for both keys.
		double[][] ratios = { { 0.5, 0.5 }, { 0.5, 2 }, { 2, 0.5 }, { 2, 2 } };
		for (int r = 0; r < 4; r++) {
			assertEquals(ratios[r][0], space.getParamRatio(r, 0), 0.0);
			assertEquals(ratios[r][1], space.getParamRatio(r, 1), 0.0);
		}
		assertEquals("120", gNa.getValueString());
		assertEquals("36", gK.getValueString());

		// Ratio 2 on 120 and 36 gives 240 and 72, so row 3 should equal a direct run at these
		// values.
		gNa.setValueString("240");
		gK.setValueString("72");
		assertEquals(space.getEval(3, 0), Simulator.run(model).getSeries(0).getY(1000).doubleValue(), 0.0);
	}
}
