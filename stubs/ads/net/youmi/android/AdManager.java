/*
 * Stand-in for the ad SDK's AdManager, which cannot be had here: it only takes the call that
 * MainActivity makes, so the app runs, and serves no ads.
 */
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int refreshSeconds, boolean testMode) {
	}
}
