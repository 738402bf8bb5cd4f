/*
 * Notification that an ExpandAnimation's end listener sends after the final resize.
 */
package com.fenrinia.familysafety.ui.slidepanel;

public interface FinishCallback {
    void onFinished();
}
