/*
 * Groups the views of the first-place header row so the activity can look them up once and then
 * fill them. It holds no ranking data itself.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class GlobalRankActivity$ViewItem1 {
    public NetworkedCacheableImageView avatar;
    public TextView nameView;
    public ImageView sexIcon;
    public ImageView levelIcon;
    public TextView scoreView;
    public TextView extraView;
    final GlobalRankActivity activity;
    
    GlobalRankActivity$ViewItem1(GlobalRankActivity activity)
    {
    	super();
    	this.activity = activity;
    	
    }
}
