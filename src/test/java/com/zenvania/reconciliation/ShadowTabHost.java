package com.zenvania.reconciliation;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's own TabHost shadow, which fires the tab listener even for the current
 * tab, so that Android's TabHost runs as it does on a device.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

	/**
	 * With no methods, TabSpec calls run Android's own code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}
}
