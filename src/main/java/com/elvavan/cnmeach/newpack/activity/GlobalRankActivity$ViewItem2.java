/*
 * Groups the views of the second header row, which shows two entries side by side. The plain
 * fields hold the first of the two and the second-prefixed fields hold the other. The activity
 * looks them up once, then fills each half.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class GlobalRankActivity$ViewItem2 {
    public NetworkedCacheableImageView avatar;
    public TextView nameView;
    public ImageView sexIcon;
    public ImageView levelIcon;
    public TextView scoreView;
    public TextView extraView;
    public NetworkedCacheableImageView secondAvatar;
    public TextView secondNameView;
    public ImageView secondSexIcon;
    public ImageView secondLevelIcon;
    public TextView secondScoreView;
    public TextView secondExtraView;
    final GlobalRankActivity activity;
    
    GlobalRankActivity$ViewItem2(GlobalRankActivity activity)
    {
    	super();
    	this.activity = activity;
    }
}
