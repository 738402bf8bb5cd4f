package com.fenrinia.familysafety.ui.widgets;

/**
 * One second of the panic countdown.
 */
final class WidgetDialogPanicCountdown implements Runnable {
    final WidgetDialogPanic dialog;
    WidgetDialogPanicCountdown(WidgetDialogPanic dialog){this.dialog=dialog;}

    @Override
    public final void run() {
        dialog.tick();
    }
}
