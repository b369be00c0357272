/*
 * Draws an activity's view into an ARGB_8888 bitmap of the view's current size and keeps that
 * bitmap, so it can be recycled on the next capture or on release.
 */
package com.elvavan.cnmeach.newpack.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Picture_Util
{
	
	private Bitmap bitmap = null;
	
	public Bitmap captureView(Activity context, int layoutId)
	{
		 
		// Recycling here makes any bitmap returned by an earlier call unusable.
		if (this.bitmap != null)
		{
			this.bitmap.recycle();
		}
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		this.bitmap = Bitmap.createBitmap(context.findViewById(layoutId).getWidth(), context
				.findViewById(layoutId).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(this.bitmap);
		context.findViewById(layoutId).draw(canvas);
		
		return this.bitmap;
		 
	}
	
	public void releaseBitmap()
	{
		if (this.bitmap != null)
		{
			try
			{
				this.bitmap.recycle();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
	}
	
}
