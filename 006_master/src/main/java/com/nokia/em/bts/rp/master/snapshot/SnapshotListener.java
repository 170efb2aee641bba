package com.nokia.em.bts.rp.master.snapshot;

/**
 * The host program's snapshot handler, which takes snapshots of the BTS data.
 */
public interface SnapshotListener {
}
