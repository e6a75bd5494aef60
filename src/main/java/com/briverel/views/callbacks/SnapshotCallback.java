/*
 * Single-method hook that hands one Snapshot to its implementor.
 */
package com.briverel.views.callbacks;

import com.briverel.models.Snapshot;

public interface SnapshotCallback {
    void onSnapshotLoaded(Snapshot snapshot);
}
