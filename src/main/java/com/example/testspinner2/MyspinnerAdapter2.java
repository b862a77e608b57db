package com.example.testspinner2;

import java.util.ArrayList;

import android.content.Context;

/**
 * Drop-down list adapter (second row style): one text row per item.
 */
public class MyspinnerAdapter2 extends MyspinnerAdapter {

	public MyspinnerAdapter2(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	protected int layout() {
		return R.layout.myspinner_dropdown_items_2;
	}
}
