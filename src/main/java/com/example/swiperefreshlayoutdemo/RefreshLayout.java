package com.example.swiperefreshlayoutdemo;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container used by the app's list and web screens.
 */
public class RefreshLayout extends SwipeRefreshLayout {

	public RefreshLayout(Context context) {
		super(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the four progress colours from colour resource ids (support-v4 19.1.0 only has
	 * setColorScheme(int, int, int, int)).
	 */
	public void setColorSchemeResources(int... colorResIds) {
		setColorScheme(colorResIds[0], colorResIds[1], colorResIds[2],
				colorResIds[3]);
	}
}
