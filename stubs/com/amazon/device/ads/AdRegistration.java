// Stand-in for the ads SDK's registration, which no registry serves: it takes the app key and
// does nothing with it.
package com.amazon.device.ads;

public class AdRegistration {

	public static void setAppKey(String appKey) {
	}
}
