// Stand-in for the ads SDK's banner view, which no registry serves: an empty view that a layout
// can inflate and whose loadAd() loads nothing.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {

	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd() {
	}
}
