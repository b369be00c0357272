/*
 * Supplies one page per WeddingListInfo to the wedding PagedView in LiTangActivity. getView
 * inflates a page once and caches its views in a WedGridViewHolder tag. On each call it rebinds
 * both partners' abbreviated names, avatars, badges and star icons plus the summary. It reads the
 * activity's own weddingList, so entries appended there appear after notifyDataSetChanged.
 */
package com.elvavan.cnmeach.branch.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.library.PagedAdapter;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.WeddingListInfo;

class LiTangActivity$WedGridViewAdapter extends PagedAdapter
{

    private ArrayList items;
    final LiTangActivity owner;

    /**
     * Stores the passed list by reference, replacing the empty list made first; it must not be
     * null, because getCount calls size on it.
     */
    public LiTangActivity$WedGridViewAdapter(LiTangActivity activity, ArrayList list)
    {
        super();
        items = new ArrayList();
        owner = activity;
        items = list;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    /**
     * No item object or stable id is exposed; pages are read from items by position inside
     * getView.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LiTangActivity$WedGridViewHolder holder = null;
        // A recycled page carries its holder as its tag, so only a page this adapter inflated may
        // be passed back in.
        if (view == null)
        {
            holder = new LiTangActivity$WedGridViewHolder(owner);
            view = App.layoutInflater.inflate(R.layout.li_tang_act_wed_list_item_layout, null);
            holder.summaryText = (TextView) view
                    .findViewById(R.id.litang_act_wed_list_item_summary);
            holder.leftNameText = (TextView) view
                    .findViewById(R.id.litang_act_wed_list_item_left_user_name);
            holder.rightNameText = (TextView) view
                    .findViewById(R.id.litang_act_wed_list_item_right_user_name);
            holder.leftAvatar = (NetworkedCacheableImageView) view
                    .findViewById(R.id.litang_act_wed_list_item_left_user_icon);
            holder.rightAvatar = (NetworkedCacheableImageView) view
                    .findViewById(R.id.litang_act_wed_list_item_right_user_icon);
            holder.leftBadge = (ImageView) view
                    .findViewById(R.id.litang_act_wed_list_item_left_shoot_icon);
            holder.rightBadge = (ImageView) view
                    .findViewById(R.id.litang_act_wed_list_item_right_shoot_icon);
            holder.leftIcon = (ImageView) view
                    .findViewById(R.id.litang_act_wed_list_item_left_icon);
            holder.rightIcon = (ImageView) view
                    .findViewById(R.id.litang_act_wed_list_item_right_icon);
            view.setTag(holder);
        }
        else
        {
            holder = (LiTangActivity$WedGridViewHolder) view.getTag();
        }
        // inflate with a null parent drops the layout root's layout_ attributes, so the page gets
        // MATCH_PARENT size and centre gravity here on every bind.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        WeddingListInfo markItem = (WeddingListInfo) items.get(position);
        // Names go through abbreviateName: Alexander shows as Ale..., and an empty or null name
        // shows as a single space.
        holder.leftNameText.setText(owner.abbreviateName(markItem.firstName));
        holder.rightNameText.setText(owner.abbreviateName(markItem.secondName));
        holder.summaryText.setText(markItem.summary);
        holder.leftAvatar.load(markItem.firstAvatar, false, 100, owner.logTag);
        holder.rightAvatar.load(markItem.secondAvatar, false, 100, owner.logTag);

        // Both badges are reset first because the page may be recycled from another wedding; each
        // one shows again only when its partner's flag is set.
        owner.goneView(holder.leftBadge);
        owner.goneView(holder.rightBadge);
        if (markItem.firstHasBadge)
        {
            owner.showView(holder.leftBadge);

        }

        if (markItem.secondHasBadge)
        {
            owner.showView(holder.rightBadge);

        }
        // The star icons are also reset before setStarLevelIcon gets each partner's level, so
        // whether they show afterwards depends on that call.
        owner.goneView(holder.leftIcon);
        owner.goneView(holder.rightIcon);
        DataUtils.setStarLevelIcon(markItem.firstStarLevel, holder.leftIcon);
        DataUtils.setStarLevelIcon(markItem.secondStarLevel, holder.rightIcon);
        return view;
    }
}
