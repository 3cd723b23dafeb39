/*
 * Stand-in for the ad network SDK, which is not rebuilt: only the members that the app calls.
 */
package com.facebook.ads;

/**
 * Stand-in: an ad that the listeners are told about.
 */
public interface Ad {
}
