/*
 * Caches one points row's title, subtitle, date text and date container, plus the owning adapter,
 * so a reused row skips view lookups.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class MyPointsListAdapter$Viewholder
{

    TextView subtitle;
    RelativeLayout container;
    final MyPointsListAdapter adapter;

    TextView date;

    TextView title;

    MyPointsListAdapter$Viewholder(MyPointsListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
