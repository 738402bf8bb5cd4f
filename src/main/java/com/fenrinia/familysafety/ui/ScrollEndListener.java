package com.fenrinia.familysafety.ui;

/**
 * Marker type with no methods; ZmScrollCheckRunnable only tests it for null.
 */
public interface ScrollEndListener {
}
