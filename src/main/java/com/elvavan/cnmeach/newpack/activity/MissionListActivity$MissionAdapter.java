/*
 * Binds each MissionInfo in a list shared with the owning MissionListActivity to a MissionItemView
 * row. The row's text, tag colour, background and lock pin come from one of two field sets, chosen
 * by the activity's normalMode flag. getView reuses convertView and rebinds it in place. release()
 * clears that shared list and drops the context, so getCount returns 0 afterwards.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.view.MissionItemView;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.MissionInfo;

class MissionListActivity$MissionAdapter extends ViewAdapter {
   private ArrayList items;
   private BaseActivity context;

   /**
    * Back reference read on every bind for normalMode, and in normal mode for the done string.
    */
   final MissionListActivity activity;

   public MissionListActivity$MissionAdapter(MissionListActivity activity, BaseActivity context, ArrayList items) {
      super();
      this.activity = activity;
      this.items = items;
      this.context = context;
   }

   @Override
   public void release() {
      super.release();
      if(this.items != null) {
         this.items.clear();
         this.items = null;
      }

      this.context = null;
   }

   @Override
   public int getCount() {
      return this.items == null?0:this.items.size();
   }

   /**
    * Rows are never looked up through getItem or getItemId; the activity's click listener reads
    * its missions list by position instead.
    */
   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0L;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      MissionItemView itemView;
      if(convertView == null) {
         itemView = new MissionItemView(this.context);
      } else {
         itemView = (MissionItemView)convertView;
      }

      this.bindView(itemView, position);
      return itemView;
   }

   private void bindView(MissionItemView itemView, int position) {
      MissionInfo info = (MissionInfo)this.items.get(position);
      // Called before any setter, because convertView may still hold another row's settings.
      itemView.reset();
      if(!this.activity.normalMode) {
         itemView.setName(info.getName());
         // Empty progress gives a blank value rather than "[]"; progress "3/5" becomes "[3/5]".
         if(TextUtils.isEmpty(info.getProgress())) {
            itemView.setValue("");
         } else {
            itemView.setValue("[" + info.getProgress() + "]");
         }

         // Only unlocked missions get state styling, and only states 1, 2 and 3 set anything.
         // Locked missions and other state values keep whatever reset() left.
         if(info.isUnlocked()) {
            switch(info.getState()) {
            case 1:
               itemView.showIcon();
               itemView.setTagColor("#7d80f1");
               itemView.setBackgroundRes(R.drawable.mission_item_bg_purple);
               break;
            case 2:
               itemView.setTagColor("#e66464");
               itemView.setBackgroundRes(R.drawable.mission_item_bg_red);
               break;
            case 3:
               itemView.setTagColor("#6ca7f0");
               itemView.setBackgroundRes(R.drawable.mission_item_bg_blue);
            }
         }

         if(info.isUnlocked()) {
            itemView.hidePin();
         } else {
            itemView.showPin();
         }
      } else {
         // Normal mode reads the daily fields and the parsed state value and does not check the
         // lock. Progress is bracketed without an empty check, so empty progress shows "[]".
         itemView.setName(info.getDailyName());
         itemView.setValue("[" + info.getDailyProgress() + "]");
         switch(info.parseState(info.getStateValue())) {
         case 1:
            itemView.applyTextColor(itemView.tagView, info.getTagColor());
            itemView.showIcon();
            itemView.setTagColor("#7d80f1");
            itemView.setBackgroundRes(R.drawable.mission_item_bg_purple);
            break;
         case 2:
            itemView.setTagColor("#e66464");
            // Overwrites the bracketed daily progress set just above with the done string.
            itemView.setValue(this.activity.getString(R.string.mission_daily_done));
            itemView.setBackgroundRes(R.drawable.mission_item_bg_red);
            break;
         case 3:
            itemView.setTagColor("#6ca7f0");
            itemView.setBackgroundRes(R.drawable.mission_item_bg_blue);
         }
      }

      // Every optional section is hidden first, then re-shown only when hasValue accepts its
      // field. A recycled row therefore never keeps a section from an earlier binding.
      itemView.hideBadge();
      itemView.hideReward();
      itemView.hideTime();
      itemView.hidePrice();
      itemView.hideStatus();
      itemView.hideTag();
      // Tag visibility depends on the text the tag view holds after the branches above, not on a
      // MissionInfo field.
      if(info.hasValue(itemView.tagView.getText().toString())) {
         itemView.tagView.setVisibility(View.VISIBLE);
      }

      if(info.hasValue(info.getTime())) {
         itemView.showTime();
         itemView.setTime(info.getTime());
      }

      if(info.hasValue(info.getReward())) {
         itemView.showReward();
         itemView.setReward(info.getReward());
      }

      if(info.hasValue(info.getBadge())) {
         itemView.showBadge();
         itemView.setBadge(info.getBadge());
      }

      if(info.hasValue(info.getPrice())) {
         itemView.showPrice();
         itemView.setPrice(info.getPrice());
      }

      if(info.hasValue(info.getStatus())) {
         itemView.showStatus();
         itemView.setStatus(info.getStatus());
      }

   }
}
