/*
 * Forwards FinishCallback to the panel's finishedAction, reading that field at call time and
 * skipping it when it is null.
 */
package com.fenrinia.familysafety.ui.slidepanel;

final class PanelFinishAdapter implements FinishCallback {
    final PanelTouchListener panel;
    PanelFinishAdapter(PanelTouchListener panel) {
        this.panel = panel;
    }

    @Override
    public final void onFinished() {
        if(this.panel.finishedAction != null) {
            this.panel.finishedAction.run();
        }
    }

}
