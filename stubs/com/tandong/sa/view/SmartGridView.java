/*
 * Stand-in for SmartAndroid's (com.tandong.sa) SmartGridView: a GridView that measures its full height, so
 * it shows every cell inside a scroll view.
 */
package com.tandong.sa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SmartGridView extends GridView {

    public SmartGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
