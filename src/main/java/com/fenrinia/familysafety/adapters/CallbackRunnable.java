/*
 * Runs the dirty-words adapter's callback once posted, and does nothing when no callback was
 * supplied.
 */
package com.fenrinia.familysafety.adapters;

final class CallbackRunnable implements Runnable {
	final DirtyWordsAdapter adapter;

	CallbackRunnable(DirtyWordsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		if (adapter.callback != null) {
			adapter.callback.run();
		}
	}
}
