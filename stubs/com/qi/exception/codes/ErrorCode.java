// Stand-in for the maker's shared error codes.
package com.qi.exception.codes;

public enum ErrorCode {

	QI_GENERIC_ERROR("QI_GENERIC_ERROR", "Generic error");

	private final String errorCode;

	private final String description;

	ErrorCode(String errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getDescription() {
		return description;
	}
}
