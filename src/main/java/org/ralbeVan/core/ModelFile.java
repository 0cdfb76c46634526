/*
 * Turns a model file into a tree of components and back again. Loading parses the XML, then read
 * walks it depth-first: it creates each component by reflection from its class attribute, fills in
 * name, value string and units, and attaches it to its parent before reading its children. Saving
 * is the mirror image: write builds one element per component, recursing through each Composite's
 * children in their order, and the document is written out with indentation.
 */
package org.ralbeVan.core;

import java.io.File;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The model file: XML with one element "component" for each component of the tree, holding its
 * name, its Java class, its value string and its units as attributes, and its children nested
 * inside it.
 */
public class ModelFile {

	/**
	 * @return the model root
	 * @throws Exception
	 *             the file cannot be read, or a component names an unknown class
	 */
	public static Composite load(File file) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		Component root = read(document.getDocumentElement(), null);
		// A single component element of a non-Composite class parses fine, but the rest of the
		// program needs a root that can hold children and Parameters.
		if (!(root instanceof Composite)) {
			throw new Exception(root.getName() + ": the model root must be a Composite");
		}
		return (Composite) root;
	}

	public static void save(Composite root, File file) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		document.appendChild(write(document, root));
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// The standard INDENT property sets no width, so this key asks for two spaces per level
		// from transformers that honour it.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(document), new StreamResult(file));
	}

	private static Component read(Element element, Composite parent) throws Exception {
		String name = element.getAttribute("name");
		// This path is only used in error messages and follows pathOf, which leaves out the root.
		// For root "m" holding "cell" holding "Vm", the path is "cell/Vm".
		String path = parent == null || parent.getParent() == null ? name : Simulator.pathOf(parent) + "/" + name;
		Component component;
		try {
			// A missing class attribute gives "", which makes Class.forName fail. A class that is
			// not a Component fails the cast. Both are caught and reported as the same error with
			// the path.
			component = (Component) Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new Exception(path + ": cannot create a component of class '" + element.getAttribute("class") + "' (" + e + ")");
		}
		component.setName(name);
		component.setValueString(element.getAttribute("value"));
		component.setUnits(element.getAttribute("units"));
		// The component is attached before its children are read, so that pathOf can climb through
		// it when a descendant's error path is built.
		if (parent != null) {
			parent.add(component);
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Whitespace and other non-element nodes are skipped, so indentation in the file is
			// harmless. Any real child element under a non-Composite is an error.
			if (children.item(i) instanceof Element) {
				if (!(component instanceof Composite)) {
					throw new Exception(path + ": a " + component.getClass().getName() + " holds no children");
				}
				read((Element) children.item(i), (Composite) component);
			}
		}
		return component;
	}

	private static Element write(Document document, Component component) {
		Element element = document.createElement("component");
		element.setAttribute("name", component.getName());
		element.setAttribute("class", component.getClass().getName());
		element.setAttribute("value", component.getValueString());
		element.setAttribute("units", component.getUnits());
		if (component instanceof Composite) {
			Iterator iterator = ((Composite) component).getNodesIterator();
			while (iterator.hasNext()) {
				element.appendChild(write(document, (Component) iterator.next()));
			}
		}
		return element;
	}
}
