/*
 * Mutable holder for one word, null until setWord is called.
 */
package com.fenrinia.familysafety.adapters.items;

/**
 * One word of the SMS words alert.
 */
public final class DirtyWordItem {

	private String word;

	public DirtyWordItem() {
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
