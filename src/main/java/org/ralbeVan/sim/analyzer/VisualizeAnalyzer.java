package org.ralbeVan.sim.analyzer;

import org.ralbeVan.core.Composite;

/**
 * Holds the settings of a view of the results; the tree table keeps its Parameter "min" below
 * its Parameter "max".
 */
public class VisualizeAnalyzer extends Composite {
}
