/*
 * Stand-in for SmartAndroid's (com.tandong.sa) SmartListView: a ListView that measures its full height, so
 * it shows every row inside a scroll view.
 */
package com.tandong.sa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SmartListView extends ListView {

    public SmartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
