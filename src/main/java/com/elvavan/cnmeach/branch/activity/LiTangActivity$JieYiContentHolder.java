/*
 * Caches the title and description views of the one row SwornContentListAdapter shows, kept as
 * that row's tag.
 */
package com.elvavan.cnmeach.branch.activity;

import android.widget.TextView;

class LiTangActivity$JieYiContentHolder
{
    public TextView titleView;	
    public TextView descView;
    final LiTangActivity owner;

    LiTangActivity$JieYiContentHolder(LiTangActivity activity)
    {
        
        super();
        owner = activity;
    }
}
