package org.ralbeVan.core;

import org.ralbeVan.bio.Compartment;

/**
 * Builds small models for the tests. A child is written "name=1" for a Parameter, "name~1" for
 * a Variable, "name>path" for a Link and "name:text" for a plain Component.
 */
public class Models {

	/** @return a Compartment named "model" with the Parameters timeStep and endTime */
	public static Composite model(double timeStep, double endTime) {
		Composite root = new Compartment();
		root.setName("model");
		add(root, "timeStep=" + timeStep, "endTime=" + endTime);
		return root;
	}

	public static Composite reactor(Composite parent, String name, Composite reactor, String... children) {
		reactor.setName(name);
		parent.add(reactor);
		add(reactor, children);
		return reactor;
	}

	public static void add(Composite parent, String... children) {
		for (String child : children) {
			int i = 0;
			// The name ends at the first of = ~ > :. A child with none of them runs past the end
			// and throws StringIndexOutOfBoundsException.
			while ("=~>:".indexOf(child.charAt(i)) < 0) {
				i++;
			}
			char kind = child.charAt(i);
			// Only ':' is left, which gives a plain Component.
			Component c = kind == '=' ? new Parameter() : kind == '~' ? new Variable() : kind == '>' ? new Link() : new Component();
			c.setName(child.substring(0, i));
			// Everything after the first separator is the value; "y>HH/membrane_V" gives name y
			// and value HH/membrane_V.
			c.setValueString(child.substring(i + 1));
			parent.add(c);
		}
	}

	/** @return the value of the node at the path, after a run */
	public static double value(Composite root, String path) {
		return Simulator.resolve(root, path).getValue();
	}
}
