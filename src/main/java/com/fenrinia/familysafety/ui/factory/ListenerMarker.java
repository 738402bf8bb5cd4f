package com.fenrinia.familysafety.ui.factory;

/**
 * Empty marker interface.
 */
public interface ListenerMarker {
	
}
