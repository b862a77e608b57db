/*
 * Holds one Bitmap for a list row; it is set by the constructor and can be replaced through
 * setBitmap.
 */
package com.velmenex.down.activity;

import android.graphics.Bitmap;

public class RowItem 
{
	private Bitmap bitmapImage;

	public RowItem(Bitmap groupImage) 
	{
		
		this.bitmapImage = groupImage;
	}
	public Bitmap getBitmap()
	{
		return bitmapImage;
	}
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmapImage = bitmap;
	}

}
