package org.ralbeVan.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The engine: runs every reactor of a model from t = 0 to the root's Parameter endTime in steps
 * of its Parameter timeStep, with Euler steps for the Variables.
 */
public class Simulator {

	/** At most about this many points are recorded in a series. */
	static final int MAX_POINTS = 1000;

	/**
	 * Runs the model once.
	 *
	 * @param root
	 *            the model root
	 * @return one series for every Variable, keyed by its path
	 * @throws Exception
	 *             an error in the model, with a message that names the component
	 */
	public static XYSeriesCollection run(Composite root) throws Exception {
		// collect walks depth-first in the order children were added, so reactors later run in
		// that tree order.
		List components = new ArrayList();
		collect(root, components);
		List nodes = new ArrayList();
		List reactors = new ArrayList();
		List variables = new ArrayList();
		for (int i = 0; i < components.size(); i++) {
			Object c = components.get(i);
			if (c instanceof Node) {
				Node node = (Node) c;
				nodes.add(node);
				// Empty or null counts as 0; any other text must parse or the run stops naming the
				// node. Every run restarts from the strings, so values left by an earlier run are
				// dropped.
				node.value = node.getValueString() == null || node.getValueString().equals("") ? 0.0 : valueOf(node);
				node.dydt = 0.0;
			}
			if (c instanceof Reactor) {
				reactors.add(c);
			}
			if (c instanceof Variable) {
				variables.add(c);
			}
		}
		// Both must be Parameters directly under the root.
		double timeStep = valueOf(root, "timeStep");
		double endTime = valueOf(root, "endTime");
		// endTime is not checked: at or below 0, steps is 0 or less and only the point at t = 0 is
		// recorded.
		if (timeStep <= 0.0) {
			throw new Exception(pathOf(root.getNode("timeStep")) + ": timeStep must be above 0");
		}
		// Binding comes after every node has its start value; a double field is a copy taken here,
		// once per run, and does not follow later changes.
		for (int i = 0; i < reactors.size(); i++) {
			bind((Reactor) reactors.get(i), root);
		}

		XYSeriesCollection result = new XYSeriesCollection();
		for (int i = 0; i < variables.size(); i++) {
			// No auto-sort, duplicate x allowed; series are added in the order of variables, which
			// record() relies on.
			result.addSeries(new XYSeries(pathOf((Component) variables.get(i)), false, true));
		}
		// Example: endTime 10 and timeStep 0.001 give 10000 steps; rounding absorbs floating error
		// in the quotient.
		int steps = (int) Math.round(endTime / timeStep);
		// Ceiling of steps / MAX_POINTS, at least 1: 10000 steps give stride 10, so 1000 points
		// plus the one at t = 0.
		int stride = Math.max(1, (steps + MAX_POINTS - 1) / MAX_POINTS);
		record(result, variables, 0.0);
		Reactor current = null;
		try {
			for (int i = 0; i < reactors.size(); i++) {
				current = (Reactor) reactors.get(i);
				current.prepare();
			}
			// t comes from the step count rather than a running sum, so it does not drift.
			for (int step = 0; step < steps; step++) {
				double t = step * timeStep;
				for (int i = 0; i < reactors.size(); i++) {
					current = (Reactor) reactors.get(i);
					// A reactor sees values that earlier reactors set in this same step, so tree
					// order matters.
					current.calculate(t);
				}
				// Explicit Euler: Variables move only after every reactor has run, so all reactors
				// saw the values from the start of the step.
				for (int i = 0; i < nodes.size(); i++) {
					Node node = (Node) nodes.get(i);
					if (node instanceof Variable) {
						node.value += timeStep * node.dydt;
					}
					node.dydt = 0.0;
				}
				// The last step is always recorded, even when steps is not a multiple of stride.
				if ((step + 1) % stride == 0 || step + 1 == steps) {
					record(result, variables, (step + 1) * timeStep);
				}
			}
		} catch (RuntimeException e) {
			// current names the reactor that threw, in prepare or calculate; only
			// RuntimeExceptions are wrapped.
			throw new Exception(pathOf(current) + ": " + e, e);
		}
		return result;
	}

	/**
	 * @return the number of the component's value string
	 * @throws Exception
	 *             naming the component when the value string is no number
	 */
	public static double valueOf(Component component) throws Exception {
		try {
			// A null string also throws a RuntimeException here and gets the same message.
			return Double.parseDouble(component.getValueString());
		} catch (RuntimeException e) {
			throw new Exception(pathOf(component) + ": '" + component.getValueString() + "' is not a number");
		}
	}

	/**
	 * @return the names from the model root (left out) down to the component, separated by '/'
	 */
	public static String pathOf(Component component) {
		// The root's path is its own name; for any other component the root is left out.
		if (component.getParent() == null) {
			return component.getName();
		}
		String path = component.getName();
		for (Composite c = component.getParent(); c.getParent() != null; c = c.getParent()) {
			path = c.getName() + "/" + path;
		}
		return path;
	}

	/**
	 * @return the node that a Link's path names, or null
	 */
	static Node resolve(Composite root, String path) {
		Node node = root;
		// Names are looked up from the root's children down; a missing name makes the next step,
		// or the result, null.
		String[] names = path.split("/");
		for (int i = 0; i < names.length; i++) {
			if (!(node instanceof Composite)) {
				return null;
			}
			node = ((Composite) node).getNode(names[i]);
		}
		return node;
	}

	private static double valueOf(Composite root, String name) throws Exception {
		Node node = root.getNode(name);
		// A node of that name that is no Parameter is refused too.
		if (!(node instanceof Parameter)) {
			throw new Exception(root.getName() + ": the model has no Parameter " + name);
		}
		return valueOf(node);
	}

	/**
	 * Sets each public field of the reactor from the child of the same name.
	 */
	private static void bind(Reactor reactor, Composite root) throws Exception {
		Iterator iterator = reactor.getNodesIterator();
		while (iterator.hasNext()) {
			Component child = (Component) iterator.next();
			Field field;
			try {
				// getField finds only public fields, inherited ones included; a child with no such
				// field is left unbound.
				field = reactor.getClass().getField(child.getName());
			} catch (NoSuchFieldException e) {
				continue;
			}
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			Component target = child;
			if (child instanceof Link) {
				// A Link binds the node it points to, never the Link itself.
				target = resolve(root, child.getValueString());
				if (target == null) {
					throw new Exception(pathOf(child) + ": the link to '" + child.getValueString() + "' points to no node");
				}
			}
			if (field.getType() == double.class) {
				// A Node gives its current start value; any other component must hold a number
				// string.
				field.setDouble(reactor, target instanceof Node ? ((Node) target).value : valueOf(target));
			} else if (field.getType().isInstance(target)) {
				field.set(reactor, target);
			} else {
				throw new Exception(pathOf(child) + ": a " + target.getClass().getName() + " cannot be set to the field "
						+ field.getName() + " of type " + field.getType().getName());
			}
		}
	}

	private static void collect(Component component, List components) {
		components.add(component);
		if (component instanceof Composite) {
			Iterator iterator = ((Composite) component).getNodesIterator();
			while (iterator.hasNext()) {
				collect((Component) iterator.next(), components);
			}
		}
	}

	private static void record(XYSeriesCollection result, List variables, double t) {
		for (int i = 0; i < variables.size(); i++) {
			result.getSeries(i).add(t, ((Variable) variables.get(i)).value);
		}
	}
}
