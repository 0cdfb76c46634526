package org.ralbeVan.sim.ps;

/**
 * Told of every result of a parameter-space search, and of its end.
 */
public interface IParamSpaceObserver {

	/** Called after every run with the collection that holds the results so far. */
	public void update(ICollection collection);

	/** Called once when the search has ended. */
	public void exit();
}
