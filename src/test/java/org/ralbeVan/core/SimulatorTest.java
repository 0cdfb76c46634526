/*
 * Tests model loading, saving and running through ModelFile and Simulator. The examples/hh.xml
 * model must reach a positive membrane_V peak between t = 10 and 15, end below -60, and give the
 * same series on a second run. A saved and reloaded model must match node for node. Broken models
 * must fail with a message that names the path of the failing component.
 */
package org.ralbeVan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.ralbeVan.core.Models.add;
import static org.ralbeVan.core.Models.model;
import static org.ralbeVan.core.Models.reactor;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import org.jfree.data.xy.XYSeries;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ralbeVan.bio.parabola;

public class SimulatorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void hodgkinHuxleyFiresAfterTheStimulusAndRunsAlike() throws Exception {
		Composite model = ModelFile.load(new File("examples/hh.xml"));
		XYSeries v = Simulator.run(model).getSeries("HH/membrane_V");
		double peak = -1000;
		double peakTime = 0;
		for (int i = 0; i < v.getItemCount(); i++) {
			if (v.getY(i).doubleValue() > peak) {
				peak = v.getY(i).doubleValue();
				peakTime = v.getX(i).doubleValue();
			}
		}
		assertTrue(peak > 0 && peakTime > 10 && peakTime < 15);
		assertTrue(v.getY(v.getItemCount() - 1).doubleValue() < -60);
		assertTrue(v.getItemCount() <= 1001);

		XYSeries again = Simulator.run(model).getSeries("HH/membrane_V");
		// Running the same Composite twice must give equal item lists, so one run leaves no state
		// that changes the next.
		assertEquals(v.getItems(), again.getItems());
	}

	@Test
	public void aSavedModelLoadsToTheSameTree() throws Exception {
		Composite model = ModelFile.load(new File("examples/hh.xml"));
		// The added reactor holds one Parameter, one Link into the loaded HH node and one plain
		// Component with text, so all three kinds go through save and load.
		reactor(model, "p", new parabola(), "x=3", "y>HH/membrane_V", "z:some text");
		File file = folder.newFile("saved.xml");
		ModelFile.save(model, file);
		assertSameTree(model, ModelFile.load(file));
	}

	/**
	 * Compares class, name, value string and units, then the children of each Composite in order.
	 * The final hasNext check catches extra children in the reloaded tree.
	 */
	private static void assertSameTree(Component expected, Component actual) {
		assertEquals(expected.getClass(), actual.getClass());
		assertEquals(expected.getName(), actual.getName());
		assertEquals(expected.getValueString(), actual.getValueString());
		assertEquals(expected.getUnits(), actual.getUnits());
		if (expected instanceof Composite) {
			Iterator e = ((Composite) expected).getNodesIterator();
			Iterator a = ((Composite) actual).getNodesIterator();
			while (e.hasNext()) {
				assertSameTree((Component) e.next(), (Component) a.next());
			}
			assertTrue(!a.hasNext());
		}
	}

	@Test
	public void modelErrorsNameTheComponent() throws Exception {
		File file = folder.newFile("unknown.xml");
		FileWriter writer = new FileWriter(file);
		writer.write("<component name='m' class='org.ralbeVan.bio.Compartment'>"
				+ "<component name='cell' class='org.ralbeVan.bio.NoSuchReactor'/></component>");
		writer.close();
		assertError("cell", file, null);

		Composite noEndTime = new org.ralbeVan.bio.Compartment();
		add(noEndTime, "timeStep=0.1");
		assertError("endTime", null, noEndTime);

		Composite badNumber = model(0.1, 1);
		reactor(badNumber, "p", new parabola(), "x=three", "y~0", "z~0");
		assertError("p/x", null, badNumber);

		Composite brokenLink = model(0.1, 1);
		// nowhere/y does not resolve, so the error must name the link p/y.
		reactor(brokenLink, "p", new parabola(), "y>nowhere/y", "z~0");
		assertError("p/y", null, brokenLink);

		Composite missingNode = model(0.1, 1);
		reactor(missingNode, "p", new parabola(), "y~0");
		// A parabola without its x and z children must fail with an error naming the reactor p.
		assertError("p", null, missingNode);
	}

	private static void assertError(String name, File file, Composite model) {
		try {
			if (file != null) {
				ModelFile.load(file);
			} else {
				Simulator.run(model);
			}
			fail("no error for " + name);
		} catch (Exception e) {
			// The name passes if it starts the message or follows a space, so both "p/x …" and "…
			// in p/x" are accepted.
			assertTrue(e.getMessage(), e.getMessage().startsWith(name) || e.getMessage().contains(" " + name));
		}
	}
}
