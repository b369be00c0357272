/*
 * Static helpers for views. show, hide and makeInvisible ignore null views. The text setters catch
 * and print any exception, a null view included. setLeftDrawable puts a drawable at its minimum
 * size on a TextView's left side.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.activity.BaseActivity;

public class CommonViewManager {
	
	public static void show(View view){
		if(view != null){
			view.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hide(View view){
		if(view != null){
			// GONE gives up the view's layout space, while makeInvisible's INVISIBLE keeps it.
			view.setVisibility(View.GONE);
		}
	}
	
	public static void makeInvisible(View view){
		if(view != null){
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	public static void setTextAndShow(TextView view,String text){
		// A null view throws NullPointerException, which is caught and printed, and nothing else
		// changes.
		try{
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void setTextResAndShow(TextView view,int textRes){
		try{
			view.setText(textRes);
			view.setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void setLeftDrawable(BaseActivity activity,TextView textView,int drawableRes){
		Drawable drawable = activity.getResources().getDrawable(drawableRes);
		
		// setCompoundDrawables draws only within explicit bounds. Example: a drawable with a
		// minimum size of 24 by 24 gets bounds 0,0,24,24.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		textView.setCompoundDrawables(drawable, null, null, null);
	}
}
