/*
 * Immutable holder for one message text, set at construction and read through getText.
 */
package com.fenrinia.familysafety.adapters.items;

/**
 * One predefined family messenger text.
 */
public final class PredefinedMessage {

	private final String text;

	public PredefinedMessage(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}
}
