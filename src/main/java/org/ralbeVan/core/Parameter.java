package org.ralbeVan.core;

/**
 * A constant of the model, taken from its value string.
 */
public class Parameter extends Node {

	/**
	 * Also takes the number at once, so that the value can be read before a run; text that is no
	 * number keeps the old value, and a run refuses it.
	 */
	public void setValueString(String valueString) {
		// The string is stored first, so it is kept even when it is no number.
		super.setValueString(valueString);
		try {
			value = Double.parseDouble(valueString);
		} catch (NumberFormatException e) {
		}
	}
}
