/*
 * An empty Reactor subclass: its calculate step changes no Node and sets no value.
 */
package org.ralbeVan.bio;

import org.ralbeVan.core.Reactor;

public class Compartment extends Reactor{
	
	protected void calculate(final double t){
		
	}
}
