/*
 * Binds LookUser entries into grid cells for the look grid, reusing cell views through a
 * ViewHolder kept in each view's tag. The user list is the caller's own list, not a copy, so items
 * the caller adds show after notifyDataSetChanged. Tapping a cell opens that user's profile. For
 * the signed-in user's own cell, it instead posts GOTO_MY_FRAGMENT and finishes the activity.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.LookUser;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class MainPageAdapter extends NewViewAdapter {
    BaseActivity activity;
    private ArrayList users;
    private LayoutInflater inflater;

    public MainPageAdapter(ArrayList users, BaseActivity activity) {
        this.activity = activity;
        // Stored by reference; getCount and getView read it live.
        this.users = users;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users.get(position);
    }

    /**
     * Ids are positions, so they change when the list is cleared and refilled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getLayoutType() {
        return this.users.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainPageAdapter.ViewHolder holder;
        // A new cell is inflated and its child views looked up once; recycled cells reuse the
        // holder from their tag.
        if(convertView == null) {
            holder = new MainPageAdapter.ViewHolder();
            convertView = this.inflater.inflate(R.layout.look_user_item, null, false);
            holder.avatarImage = (NetworkedCacheableImageView)convertView.findViewById(R.id.look_item_avatar);
            holder.nameText = (TextView)convertView.findViewById(R.id.look_item_name);
            holder.subtitleText = (TextView)convertView.findViewById(R.id.look_item_subtitle);
            holder.descriptionText = (TextView)convertView.findViewById(R.id.look_item_description);
            holder.flagIcon = (ImageView)convertView.findViewById(R.id.look_item_flag);
            holder.extraIcon = (ImageView)convertView.findViewById(R.id.look_item_extra);
            holder.levelIcon = (ImageView)convertView.findViewById(R.id.look_item_level);
            holder.genderIcon = (ImageView)convertView.findViewById(R.id.look_item_gender);
            holder.genderBackground = convertView.findViewById(R.id.look_item_gender_background);
            holder.descriptionContainer = convertView.findViewById(R.id.look_item_description_layout);
            convertView.setTag(holder);
        } else {
            holder = (MainPageAdapter.ViewHolder)convertView.getTag();
        }

        LookUser user = (LookUser)this.users.get(position);
        // A fresh listener is set on every bind, so a recycled cell opens the user now at this
        // position, not the one it first showed.
        this.bindItemClick(convertView, user);
        String imgUrl = user.getAvatarUrl();
        if(!TextUtils.isEmpty(imgUrl)) {
            holder.avatarImage.load(App.getImageUrl(imgUrl), true, 0.0F, null);
        } else {
            // Without an avatar URL, no load is started; the previous image is cleared and the
            // placeholder background is set.
            holder.avatarImage.setImageDrawable(null);
            holder.avatarImage.setBackgroundResource(R.drawable.look_avatar_placeholder);
        }

        holder.nameText.setText(user.getNickname());
        // Each branch sets visibility both ways because a recycled cell keeps the previous user's
        // state.
        if("1".equals(user.getFlag())) {
            holder.flagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }

        this.setLevelIcon(holder.levelIcon, user.getLevel());
        holder.subtitleText.setText(user.getSubtitle());
        // Any gender other than "female" gets the male icon and background.
        if(user.getGender().equals("female")) {
            holder.genderIcon.setImageResource(R.drawable.look_female_icon);
            holder.genderBackground.setBackgroundResource(R.drawable.btn_round_enabled);
        } else {
            holder.genderIcon.setImageResource(R.drawable.look_male_icon);
            holder.genderBackground.setBackgroundResource(R.drawable.look_male_background);
        }

        String description = user.getDescription();
        if(TextUtils.isEmpty(description)) {
            // INVISIBLE, unlike GONE, keeps the description's space in the layout.
            holder.descriptionContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.descriptionText.setText(description);
            holder.descriptionContainer.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private void setLevelIcon(ImageView levelIcon, String level) {
        int levelIconId = R.drawable.look_level_none;
        int levelVal = 0;
        // An empty level counts as 0; text that is not a number makes parseInt throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(level)) {
            levelVal = Integer.parseInt(level);
        }

        // Only levels 1 to 8 have icons: "3" shows look_level_3, while "0", "" or "9" reach
        // default, set -1, and hide the icon.
        switch(levelVal) {
        case 1:
            levelIconId = R.drawable.look_level_1;
            break;
        case 2:
            levelIconId = R.drawable.look_level_2;
            break;
        case 3:
            levelIconId = R.drawable.look_level_3;
            break;
        case 4:
            levelIconId = R.drawable.look_level_4;
            break;
        case 5:
            levelIconId = R.drawable.look_level_5;
            break;
        case 6:
            levelIconId = R.drawable.look_level_6;
            break;
        case 7:
            levelIconId = R.drawable.look_level_7;
            break;
        case 8:
            levelIconId = R.drawable.look_level_8;
            break;
        default:
            levelVal = -1;
        }

        if(levelVal == -1) {
            levelIcon.setVisibility(View.INVISIBLE);
        } else {
            levelIcon.setImageResource(levelIconId);
            levelIcon.setVisibility(View.VISIBLE);
        }

    }

    private void bindItemClick(View item, final LookUser user) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPageAdapter.this.openUserProfile(MainPageAdapter.this.activity, user);
            }
        });
    }

    private void openUserProfile(BaseActivity activity, LookUser user) {
        Intent viewUserInfoIntent = new Intent();
        // Another user's id opens NewFriendInfo with a User that holds only that id as its jid.
        if(!user.getUserId().equals(App.currentUser.getJid())) {
            User profileUser = new User();
            profileUser.setJid(user.getUserId());
            viewUserInfoIntent.setClass(activity, NewFriendInfo.class);
            viewUserInfoIntent.putExtra("user", profileUser);
            activity.startIntentAnim(viewUserInfoIntent);
        } else {
            // The signed-in user's own cell asks for the own-profile page through the default
            // EventBus, closes this activity, and refreshes whichever activity ActivityManager
            // then reports as current, if any.
            ALXmppEvent event = new ALXmppEvent();
            event.setType(ALXmppEventType.GOTO_MY_FRAGMENT);
            EventBus.getDefault().post(event);
            activity.finish();
            BaseActivity gotoActivity = ActivityManager.getInstance().getCurrentActivity();
            if(gotoActivity != null) {
                gotoActivity.refreshData();
            }
        }

    }

    /**
     * Holds the looked-up child views of one cell, stored as that cell's tag.
     */
    static class ViewHolder {
        NetworkedCacheableImageView avatarImage;
        TextView nameText;
        TextView subtitleText;
        TextView descriptionText;
        ImageView flagIcon;
        ImageView levelIcon;
        ImageView genderIcon;
        ImageView extraIcon;
        View genderBackground;
        View descriptionContainer;
    }
}
