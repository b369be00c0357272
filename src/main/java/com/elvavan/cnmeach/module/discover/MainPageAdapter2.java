/*
 * Shows LookUser entries two per row, filling a left and a right card from consecutive list
 * indices. getView reuses row views through a ViewHolder, hides both cards, then shows and binds
 * each card whose index exists. A tap carries the card's LookUser in its tag to
 * UserItemClickListener. That listener calls jumpToUser, which opens another user's profile, or,
 * for the current user, posts GOTO_MY_FRAGMENT and closes the activity. getCount counts rows and
 * getRealCount counts users.
 */
package com.elvavan.cnmeach.module.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.LookUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class MainPageAdapter2 extends NewViewAdapter {

    /**
     * Caches one row's child views so findViewById runs only when the row is first inflated.
     * Fields ending in 1 belong to the left card and fields ending in 2 to the right card.
     */
    private static class ViewHolder {
        LinearLayout infoLayout1;
        NetworkedCacheableImageView image1;
        TextView nick1;
        TextView age1;
        TextView address1;
        ImageView authIcon1;
        ImageView cityIcon1;
        ImageView vipIcon1;
        ImageView sexIcon1;
        View sexAgeBg1;
        View addressRight1;

        LinearLayout infoLayout2;
        NetworkedCacheableImageView image2;
        TextView nick2;
        TextView age2;
        TextView address2;
        ImageView authIcon2;
        ImageView cityIcon2;
        ImageView vipIcon2;
        ImageView sexIcon2;
        View sexAgeBg2;
        View addressRight2;
    }

    private LayoutInflater layoutinflater;
    /**
     * Read on every call, so later changes to this list appear after notifyDataSetChanged.
     */
    private ArrayList<LookUser> list;
    /**
     * Package-visible so the click listeners can pass it to jumpToUser.
     */
    BaseActivity ctx;

    public MainPageAdapter2(BaseActivity ctx, ArrayList<LookUser> list) {
        this.ctx = ctx;
        this.list = list;
        this.layoutinflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // Rows are the user count halved and rounded up. 5 users give 5/2+1 = 3 rows, the last
        // with only a left card; 4 users give 2 rows, and 0 users give 0.
        if (list.size() % 2 > 0) {
            return list.size() / 2 + 1;
        }
        return list.size() / 2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One listener serves every card, because it reads the user from the clicked view's tag
     * instead of holding one.
     */
    View.OnClickListener clickListener = new UserItemClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the root layout params of the row XML are not applied.
            convertView = layoutinflater.inflate(R.layout.adapter_main_page_user2, null, false);

            viewHolder.infoLayout1 = (LinearLayout) convertView.findViewById(R.id.fl_info1);

            viewHolder.image1 = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_iv);
            viewHolder.nick1 = (TextView) convertView.findViewById(R.id.nick_tv);

            viewHolder.age1 = (TextView) convertView.findViewById(R.id.age_tv);
            viewHolder.address1 = (TextView) convertView.findViewById(R.id.address_tv);
            viewHolder.authIcon1 = (ImageView) convertView.findViewById(R.id.renzheng_iv);
            viewHolder.cityIcon1 = (ImageView) convertView.findViewById(R.id.city_icon);
            viewHolder.vipIcon1 = (ImageView) convertView.findViewById(R.id.vip_level_iv);
            viewHolder.sexIcon1 = (ImageView) convertView.findViewById(R.id.sex_iv);
            viewHolder.sexAgeBg1 = convertView.findViewById(R.id.sex_age_bg_view);
            viewHolder.addressRight1 = convertView.findViewById(R.id.address_right_ll);

            viewHolder.infoLayout2 = (LinearLayout) convertView.findViewById(R.id.fl_info2);

            viewHolder.image2 = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_iv2);
            viewHolder.nick2 = (TextView) convertView.findViewById(R.id.nick_tv2);
            viewHolder.age2 = (TextView) convertView.findViewById(R.id.age_tv2);
            viewHolder.address2 = (TextView) convertView.findViewById(R.id.address_tv2);
            viewHolder.authIcon2 = (ImageView) convertView.findViewById(R.id.renzheng_iv2);
            viewHolder.cityIcon2 = (ImageView) convertView.findViewById(R.id.city_icon2);
            viewHolder.vipIcon2 = (ImageView) convertView.findViewById(R.id.vip_level_iv2);
            viewHolder.sexIcon2 = (ImageView) convertView.findViewById(R.id.sex_iv2);
            viewHolder.sexAgeBg2 = convertView.findViewById(R.id.sex_age_bg_view2);
            viewHolder.addressRight2 = convertView.findViewById(R.id.address_right_ll2);


            // Storing the holder as the tag lets a recycled row reach its child views without new
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Hiding both cards on every bind keeps a recycled row from showing a stale user where the
        // list has none. An example is the right card of the last row when the count is odd.
        viewHolder.infoLayout1.setVisibility(View.INVISIBLE);
        viewHolder.infoLayout2.setVisibility(View.INVISIBLE);

        // The left card of row position shows list index position*2, so row 2 shows user 4.
        if (list.size() > position * 2) {

            viewHolder.infoLayout1.setVisibility(View.VISIBLE);

            LookUser user = list.get(position * 2);
            // UserItemClickListener reads this tag back on click to know which user was tapped.
            viewHolder.infoLayout1.setTag(user);
            viewHolder.infoLayout1.setOnClickListener(clickListener);

            String avatar = user.getAvatar();
            // With no avatar, the image is cleared and a background drawable is shown, so a
            // recycled card does not keep the previous user's photo.
            if (!TextUtils.isEmpty(avatar)){
                viewHolder.image1.loadImage(App.getImageUrl(avatar), true, 0.0f, null);
            } else {
                viewHolder.image1.setImageDrawable(null);
                viewHolder.image1.setBackgroundResource(R.drawable.yuanliangwo);
            }
            viewHolder.nick1.setText(user.getNick());

            // Only the exact string "1" shows the auth icon. Any other value, null included, hides
            // it with GONE.
            if ("1".equals(user.getVauthed())) {
                viewHolder.authIcon1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.authIcon1.setVisibility(View.GONE);
            }
            setVipLevelImage(viewHolder.vipIcon1, user.getVipLevel());

            viewHolder.age1.setText(user.getAge());
            // Any sex other than "female" is drawn as male, and a null sex throws here.
            if (user.getSex().equals("female")) {
                viewHolder.sexIcon1.setImageResource(R.drawable.female_icon);
                viewHolder.sexAgeBg1.setBackgroundResource(R.drawable.shape_red_button_bg);
            } else {
                viewHolder.sexIcon1.setImageResource(R.drawable.male_icon);
                viewHolder.sexAgeBg1.setBackgroundResource(R.drawable.shape_blue_button_bg);
            }

            String curcity = user.getCurcity();
            // INVISIBLE rather than GONE keeps the space of the city area, so the card's layout
            // does not shift.
            if (TextUtils.isEmpty(curcity)) {
                viewHolder.addressRight1.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.address1.setText(curcity);
                viewHolder.addressRight1.setVisibility(View.VISIBLE);
            }

        }

        // The right card shows index position*2+1. With 5 users, row 2 asks for index 5, which
        // does not exist, so the card stays hidden.
        if (list.size() > position * 2 + 1) {

            viewHolder.infoLayout2.setVisibility(View.VISIBLE);

            LookUser user = list.get(position * 2 + 1);
            viewHolder.infoLayout2.setTag(user);
            viewHolder.infoLayout2.setOnClickListener(clickListener);

            String avatar = user.getAvatar();
            if (!TextUtils.isEmpty(avatar)){
                viewHolder.image2.loadImage(App.getImageUrl(avatar), true, 0.0f, null);
            } else {
                viewHolder.image2.setImageDrawable(null);
                viewHolder.image2.setBackgroundResource(R.drawable.yuanliangwo);
            }
            viewHolder.nick2.setText(user.getNick());

            if ("1".equals(user.getVauthed())) {
                viewHolder.authIcon2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.authIcon2.setVisibility(View.GONE);
            }
            setVipLevelImage(viewHolder.vipIcon2, user.getVipLevel());

            viewHolder.age2.setText(user.getAge());
            if (user.getSex().equals("female")) {
                viewHolder.sexIcon2.setImageResource(R.drawable.female_icon);
                viewHolder.sexAgeBg2.setBackgroundResource(R.drawable.shape_red_button_bg);
            } else {
                viewHolder.sexIcon2.setImageResource(R.drawable.male_icon);
                viewHolder.sexAgeBg2.setBackgroundResource(R.drawable.shape_blue_button_bg);
            }

            String curcity = user.getCurcity();
            if (TextUtils.isEmpty(curcity)) {
                viewHolder.addressRight2.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.address2.setText(curcity);
                viewHolder.addressRight2.setVisibility(View.VISIBLE);
            }



        }

        return convertView;
    }

    private void setVipLevelImage(ImageView vipIcon, String vipLevel) {
        // VIP level icon is not shown
    }

    /**
     * Counts users, where getCount counts rows of two.
     */
    @Override
    public int getRealCount() {
        return list.size();
    }

    private void setOnClickListener(View v, LookUser user) {
        v.setOnClickListener(new UserClickListener(this,user));
    }

    /**
     * Compares the target's jid with App.currentUser's jid. For another user, it opens
     * NewFriendInfo with a User that holds only that jid. For the current user, it posts
     * GOTO_MY_FRAGMENT on the default EventBus.
     */
    final void jumpToUser(BaseActivity activity, LookUser user) {
        Intent it = new Intent();
        if (!user.getJid().equals(App.currentUser.getJid())) {
            User userInfo = new User();
            userInfo.setJid(user.getJid());
            it.setClass(activity, NewFriendInfo.class);
            it.putExtra("user", userInfo);
            activity.startMyActivity(it);
        } else {
            ALXmppEvent event = new ALXmppEvent();
            event.setType(ALXmppEventType.GOTO_MY_FRAGMENT);
            EventBus.getDefault().post(event);
            // The activity finishes before ActivityManager's current activity is asked to
            // showAbove. When there is no current activity, that step is skipped.
            activity.finish();
            BaseActivity topActivity = ActivityManager.getActivityManager().getCurrentActivity();
            if (topActivity != null) {
                topActivity.showAbove();
            }
        }
    }

}
