/*
 * Leak flux proportional to Casr. iupbar and nsrbar have no initializers and must be set before
 * calculate runs.
 */
package org.ralbeVan.bio.faber_rudy_2000.current;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class NSRLeak extends Reactor {
	public Node Casr;
	public double iupbar;
	public double nsrbar;
	
	protected void calculate(final double t){
		value = iupbar / nsrbar * Casr.getValue();
	}
}
