package com.brarinix.fenrinia.api.data;

/**
 * An alert that is sent to the server: 0 = changed here, to upload; 1 = as the server has it.
 */
public interface SyncableAlert {

	void setSyncState(int state);
}
