/*
 * Caches the views of one jie-yi pager page: five numbered fellow slots, each with an avatar,
 * name, gender icon, score icon and badge, plus slot rows, level and progress views and an inner
 * list. JieyiGridViewAdapter fills every field once when it inflates a page, then keeps the holder
 * as that page's tag.
 */
package com.elvavan.cnmeach.branch.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class LiTangActivity$JieYiGridViewHolder
{

    public TextView levelText, progressText, titleText, descText;
    public LinearLayout rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, rowExtra;
    public NetworkedCacheableImageView avatar1, avatar2, avatar3, avatar4, avatar5;
    public ImageView gender1, gender2, gender3, gender4, gender5, score1, score2, score3, score4, score5, badge1,
            badge2, badge3, badge4, badge5;
    public TextView nameText1, nameText2, nameText3, nameText4, nameText5;
    public ProgressBar progressBar;
    public ListView contentList;
    final LiTangActivity owner;

    LiTangActivity$JieYiGridViewHolder(LiTangActivity activity)
    {
        super();
        owner = activity;
    }
}
