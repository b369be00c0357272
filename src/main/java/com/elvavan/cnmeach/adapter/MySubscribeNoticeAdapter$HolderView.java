/*
 * Caches one notice row's container, icon, progress bar and three text views, along with the
 * owning adapter, so a reused row avoids repeated view lookups.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class MySubscribeNoticeAdapter$HolderView
{

    final MySubscribeNoticeAdapter adapter;
    RelativeLayout container;
    NetworkedCacheableImageView icon;

    ProgressBar progressBar;
    TextView contentView;
    TextView dateView;
    TextView titleView;

    MySubscribeNoticeAdapter$HolderView(MySubscribeNoticeAdapter adapter)
    {
        this.adapter = adapter;
    }
}
