/*
 * Stand-in for the StartApp ad SDK, which is an ad service and is not served here:
 * only the members that ShareActivity calls. There is no ad network here, so no ad is ever given.
 */
package com.startapp.android.publish;

public class Ad {

    private final String errorMessage;

    public Ad(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
