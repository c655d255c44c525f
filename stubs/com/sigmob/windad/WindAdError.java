/** Stand-in for the Sigmob SDK's WindAdError: the errors the stand-in's loads and shows answer with. */
package com.sigmob.windad;

public enum WindAdError {
    ERROR_SIGMOB_NOT_INIT(4001, "sdk not initialised"),
    ERROR_SIGMOB_PLACEMENT_EMPTY(4002, "placement id empty"),
    ERROR_SIGMOB_NOT_READY(4003, "ad not ready");

    private final int errorCode;
    private final String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
