package org.ralbeVan.bio.function;

import org.ralbeVan.core.Reactor;

/**
 * A reactor whose value is a function of other nodes, set anew on every step.
 */
public abstract class Function extends Reactor {
}
