package org.ow2.jasmine.jadort.api;

/**
 * Failure of a JaDOrT service operation.
 */
public class JadortServiceException extends Exception {
	/** Serialization version. */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Creates the exception.
	 * 
	 * @param message what went wrong.
	 * @param cause the cause, may be null.
	 */
	public JadortServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
