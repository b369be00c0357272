/*
 * Binds each WeddingListInfo in the activity's weddingList to one ranking row: two avatars, two
 * names, a people count, the wedding date, a top-three badge or a rank number, and VIP icons. Rows
 * are built once and their views cached in a WedRankListActivity$ViewHolder stored as the row's
 * tag. Tapping the row opens the couple's marriage home page, using the current user's own variant
 * when the marryId matches. Tapping either avatar hands that person's jid to the activity's
 * openUserInfo. Because the adapter keeps the activity's list by reference, pages the activity
 * appends appear after notifyDataSetChanged.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.CheckMyMarryHomeActivity;
import com.elvavan.cnmeach.activity.CheckOtherMarryHomeActivity;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.WeddingListInfo;

class WedRankListActivity$MyListAdapter extends NewViewAdapter {
   final WedRankListActivity activity;
   /**
    * The same list object the activity appends to, not a copy.
    */
   private ArrayList weddingList;

   public WedRankListActivity$MyListAdapter(WedRankListActivity activity, ArrayList weddingList) {
      super();
      this.activity = activity;
      this.weddingList = weddingList;
      this.recycle();
   }

   @Override
   public int getCount() {
      return this.weddingList.size();
   }

   @Override
   public Object getItem(int position) {
      return this.weddingList.get(position);
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      WedRankListActivity$ViewHolder holder = null;

      // Views are looked up only for a newly inflated row; reused rows get them back from the tag.
      if (convertView == null) {
         convertView = App.layoutInflater.inflate(R.layout.wedding_rank_list_item, null);
         holder = new WedRankListActivity$ViewHolder(this.activity);
         holder.avatarImage = (NetworkedCacheableImageView)convertView.findViewById(R.id.wed_rank_avatar);
         holder.coverImage = (NetworkedCacheableImageView)convertView.findViewById(R.id.wed_rank_cover);
         holder.rankNumber = (TextView)convertView.findViewById(R.id.wed_rank_number);
         holder.dateText = (TextView)convertView.findViewById(R.id.wed_rank_date);
         holder.nameText = (TextView)convertView.findViewById(R.id.wed_rank_name);
         holder.rankBadge = (ImageView)convertView.findViewById(R.id.wed_rank_badge);
         holder.subtitleText = (TextView)convertView.findViewById(R.id.wed_rank_subtitle);
         holder.countText = (TextView)convertView.findViewById(R.id.wed_rank_count);
         holder.statusIconA = (ImageView)convertView.findViewById(R.id.wed_rank_status_a);
         holder.statusIconB = (ImageView)convertView.findViewById(R.id.wed_rank_status_b);
         holder.badgeIconB = (ImageView)convertView.findViewById(R.id.wed_rank_badge_b);
         holder.badgeIconA = (ImageView)convertView.findViewById(R.id.wed_rank_badge_a);
         convertView.setTag(holder);
      } else {
         holder = (WedRankListActivity$ViewHolder)convertView.getTag();
      }

      // The list is raw, so every element must be a WeddingListInfo or this cast throws.
      final WeddingListInfo info = (WeddingListInfo)this.weddingList.get(position);
      holder.avatarImage.load(info.firstAvatar, false, 100.0F, "WedRankListActivity");
      holder.coverImage.load(info.secondAvatar, false, 100.0F, "WedRankListActivity");
      holder.nameText.setText(info.firstName);
      holder.subtitleText.setText(info.secondName);
      // The people count is inserted into the wed_rank_people_count format string.
      holder.countText.setText(String.format(this.activity.getString(R.string.wed_rank_people_count), info.peopleCount));
      String dateColorStr = info.dateColor;
      if(!TextUtils.isEmpty(dateColorStr)) {
         dateColorStr = dateColorStr.trim();
         if(!dateColorStr.contains("#")) {
            dateColorStr = "#" + dateColorStr;
         }

         if("#ffffff".equals(dateColorStr)) {
            ;
         }
      }

      try {
         holder.dateText.setText(info.weddingDate);
      } catch (Exception e) {
         ;
      }

      // Both are hidden first because a recycled row may still show the badge or number from its
      // previous position.
      holder.rankBadge.setVisibility(View.INVISIBLE);
      holder.rankNumber.setVisibility(View.INVISIBLE);
      // Positions 0, 1 and 2 get the first, second and third badge images. From position 3 on, a
      // 1-based number is shown instead, for example position 3 shows "4".
      switch(position) {
      case 0:
         holder.rankBadge.setImageResource(R.drawable.wed_rank_badge_first);
         holder.rankBadge.setVisibility(View.VISIBLE);
         break;
      case 1:
         holder.rankBadge.setImageResource(R.drawable.wed_rank_badge_second);
         holder.rankBadge.setVisibility(View.VISIBLE);
         break;
      case 2:
         holder.rankBadge.setImageResource(R.drawable.wed_rank_badge_third);
         holder.rankBadge.setVisibility(View.VISIBLE);
         break;
      default:
         holder.rankNumber.setText("" + (position + 1));
         holder.rankNumber.setVisibility(View.VISIBLE);
      }

      convertView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String marryId = info.marryId;
            Intent it = new Intent();
            // The row is the current user's own marriage only when their marryId is non-empty and
            // equal to this row's. The two screens take the id under different extra keys,
            // "marryId" and "getMarryId".
            if(!TextUtils.isEmpty(App.currentUser.getRelation().getMarryId()) && App.currentUser.getRelation().getMarryId().equals(marryId)) {
               it.setClass(activity, CheckMyMarryHomeActivity.class);
               it.putExtra("marryId", marryId);
            } else {
               it.setClass(activity, CheckOtherMarryHomeActivity.class);
               it.putExtra("getMarryId", marryId);
            }

            activity.startIntentAnim(it);
         }
      });
      // Listeners are set on every bind so a reused row always refers to the info at its current
      // position.
      holder.avatarImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            activity.openUserInfo(info.firstJid);
         }
      });
      holder.coverImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            activity.openUserInfo(info.secondJid);
         }
      });
      // The VIP flags of the two people switch their status icons on or off.
      DataUtils.setIconVisible(Boolean.valueOf(info.firstVip), holder.statusIconA);
      DataUtils.setIconVisible(Boolean.valueOf(info.secondVip), holder.statusIconB);
      return convertView;
   }

   @Override
   public int getLayoutType() {
      // Returns the item count, the same value as getCount.
      return this.weddingList.size();
   }
}
