package org.ralbeVan.bio.matsuoka_et_al_2004.function;

import org.ralbeVan.bio.function.Function;

/**
 * The part of a conserved total that the other part leaves: value = total - other1.
 */
public class MassConservation2 extends Function {
	public double total;
	public double other1;

	protected void calculate(double t) {
		// Example: total 10 and other1 3 give 7.
		setValue(total - other1);
	}
}
