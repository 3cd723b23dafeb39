/*
 * Stand-in for the ad network SDK, which is not rebuilt: only the members that the app calls.
 */
package com.facebook.ads;

/**
 * Stand-in: the stand-in never fails, so it makes no errors itself.
 */
public class AdError {

    private final String mErrorMessage;

    public AdError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
