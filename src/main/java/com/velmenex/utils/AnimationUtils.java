/*
 * Flips an ImageView with a 200 ms half-turn about its centre: true turns it from 0 to 180 degrees
 * and false from 180 to 360. Because fillAfter keeps the end angle, alternating calls toggle the
 * view back and forth.
 */
package com.velmenex.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class AnimationUtils {
	/**
	 * 图片旋转动画
	 * @param iv
	 * @param flage
	 */
	public static void setAnimation(ImageView iv, boolean flage)
	{
		Animation animation = null;
		if(flage){
			animation = new RotateAnimation(0, 180,
	                Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
		}else{
			animation = new RotateAnimation(180, 360,
	                Animation.RELATIVE_TO_SELF, 0.5f,
	                Animation.RELATIVE_TO_SELF, 0.5f);
		}
        animation.setDuration(200);
        animation.setFillAfter(true);
        iv.startAnimation(animation);
	}
}
