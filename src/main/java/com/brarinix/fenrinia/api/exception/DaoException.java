package com.brarinix.fenrinia.api.exception;

/**
 * Raised when a store cannot read or write its data, locally or on the server.
 */
public class DaoException extends Exception {

	public DaoException(String message) {
		super(message);
	}

	public DaoException(String message, Throwable cause) {
		super(message, cause);
	}
}
