// Stand-in for the AdMob SDK, which no registry here serves: the type that the ad callbacks pass.
package com.google.ads;

/**
 * An empty type, used only as the argument the ad callbacks pass.
 */
public interface Ad {
}
