/*
 * Holds the row views that both list adapters find once at inflation, stored as the row's tag so
 * recycled rows skip findViewById. playingAnimation is re-read from playingAnimView's background
 * on each bind.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class KgeHomeActivity$ViewHolder {
    final KgeHomeActivity activity;
	LinearLayout itemLayout;
	TextView timeView;
	ImageView coverView;
	TextView primaryCountView;
	ImageView badgeView;
	TextView secondaryCountView;
	ImageView playingAnimView;
	TextView rankView;
	RelativeLayout flowerLayout;
	RelativeLayout sendLayout;
	AnimationDrawable playingAnimation;
	ImageButton playButton;
	
    KgeHomeActivity$ViewHolder(KgeHomeActivity activity) {
        this.activity = activity;
    }
}
