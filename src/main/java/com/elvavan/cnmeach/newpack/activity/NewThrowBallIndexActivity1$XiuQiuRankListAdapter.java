/*
 * Adapter for one ranking list, showing rows straight from the list given at construction. The
 * screen refills that same list, and the adapter only sees the new rows after
 * notifyDataSetChanged. A row's place comes from its position, not from the item, so the order of
 * the list is the ranking shown. Avatars load through NetworkedCacheableImageView from the URL
 * that App.getImageUrl builds.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.FlowerBallRankingItem;

/**
 * One flower-ball ranking page: place, avatar, nickname and score of each FlowerBallRankingItem.
 * The list is the page's own item list, refilled in place by the screen.
 */
class NewThrowBallIndexActivity1$XiuQiuRankListAdapter extends BaseAdapter {
    /**
     * The screen, used as the Context when inflating rows.
     */
    final NewThrowBallIndexActivity1 activity;
    /**
     * The page's item list, held by reference, so the adapter and the screen share one list.
     */
    private final ArrayList items;

    NewThrowBallIndexActivity1$XiuQiuRankListAdapter(NewThrowBallIndexActivity1 activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items carry no stable id, so the position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new one is inflated only when the list offers none.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.rank_list_item, null);
        }
        // Row views are looked up again on every call. The place is position + 1, so the row at
        // position 2 reads 3.
        FlowerBallRankingItem item = (FlowerBallRankingItem) items.get(position);
        ((TextView) convertView.findViewById(R.id.rank_list_place)).setText(String.valueOf(position + 1));
        ((NetworkedCacheableImageView) convertView.findViewById(R.id.rank_list_avatar))
                .load(App.getImageUrl(item.getAvatar()), false, 10, "NewThrowBallIndexActivity1");
        ((TextView) convertView.findViewById(R.id.rank_list_nick)).setText(item.getNickname());
        ((TextView) convertView.findViewById(R.id.rank_list_value)).setText(String.valueOf(item.getScore()));
        return convertView;
    }
}
