/*
 * ViewPager subclass that adds no behaviour; it only passes the layout constructor's arguments
 * through.
 */
package com.velmenex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 妈妈圈顶部的广告 ViewPager
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
