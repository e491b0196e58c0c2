// Stand-in for the AdMob SDK: a request carries nothing here, since no ad server is reached.
package com.google.ads;

/**
 * ErrorCode declares no constants here, unlike the SDK, which lists failure reasons.
 */
public class AdRequest {
    public enum ErrorCode {
    }
}
