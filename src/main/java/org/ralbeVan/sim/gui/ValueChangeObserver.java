package org.ralbeVan.sim.gui;

import org.ralbeVan.core.Component;

/**
 * Told by DataListTableModel after an edit changes a component's value string.
 */
public interface ValueChangeObserver {

    /** The set of methods to support ValueChanged feature of DataListTable. */
    public void update(Component changedItem);

}
