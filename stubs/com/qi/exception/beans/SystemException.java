// Stand-in for the maker's shared SystemException.
package com.qi.exception.beans;

public class SystemException extends Exception {

	private final String errorCode;

	private SystemException(String message, String errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public static SystemException wrap(String message, String errorCode, Throwable cause) {
		return new SystemException(message, errorCode, cause);
	}

	public String getErrorCode() {
		return errorCode;
	}
}
