/*
 * Adapts a list of FansItem entries into ranking rows for an Android list, with the first three
 * positions drawn from one layout (medal background, gold nick, optional PK button) and every
 * later position from a compact layout. getView always inflates a fresh row, fills rank, avatar,
 * nick, gender, VIP and wealth badges and a pay line, and attaches a ClickListener bound to that
 * row's item. ClickListener opens a profile through openUserInfo for row taps, and for PK taps
 * either shows a toast when locked is set or shows a dialog whose two buttons report to callBack.
 * setCallBack and setLocked change state that is read only later, at click time.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.branch.activity.FansRankingActvity;
import com.elvavan.cnmeach.branch.util.WealthUtils;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.text.SpannableUtil;

import java.util.ArrayList;

import net.dalrira.FansItem;
import net.dalrira.User;

public class FansRankingAdapter extends NewViewAdapter {

    /**
     * Used for resources, the dialog, the wealth badge and starting profile activities.
     */
    Activity activity;
    /**
     * Raw list; getView casts each element to FansItem, so it must hold only FansItem objects.
     */
    ArrayList items;
    /**
     * The two view type values must stay in the range 0 to getViewTypeCount() - 1, which is 0 and
     * 1 here.
     */
    final int viewTypeTop = 0;
    final int viewTypeOrdinary = 1;

    /**
     * Read when the PK button is clicked; when true the dialog is replaced by a toast.
     */
    boolean locked;

    /**
     * Receives 1 from the dialog's cancel button and 2 from its confirm button; it must be set
     * before either button is pressed.
     */
    FansRankingActvity.IFansPkCallBack callBack;

    /**
     * When true, top rows hide the PK button and attach no listener to it.
     */
    private boolean hidePk;

    /**
     * The fansInfo argument is not stored.
     */
    public FansRankingAdapter(Activity activity, ArrayList items, boolean fansInfo, boolean hidePk) {
        super();
        this.hidePk = hidePk;
        this.activity = activity;
        this.items = items;
    }

    public void setCallBack(FansRankingActvity.IFansPkCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are top rows; position 3 and beyond are ordinary, so a list of five
        // gives types 0, 0, 0, 1, 1.
        if (position < 3) {
            return viewTypeTop;
        } else {
            return viewTypeOrdinary;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return.
        return 2;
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    /**
     * Takes effect on the next PK click without a refresh, since onClick reads the field directly.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderOrdinary holderOrdinary = null;
        ViewHolder holder = null;


        int type = getItemViewType(position);
        // Unchecked cast from the raw list.
        FansItem item = (FansItem) items.get(position);
        // Missing or unparsable VIP and wealth strings fall back to level 0 for the badge helpers.
        int vipLevel = NumericUtils.parseIntOrDefault(item.getVip(),0);
        int wealthLevel = NumericUtils.parseIntOrDefault(item.getWealth(),0);

        // rows are not recycled: a fresh view is always inflated
        convertView = null;
        switch (type) {
            case viewTypeTop:
                if (convertView == null) {
                    // Top rows use the layout holding rl_top_three, iv_pk and iv_head_bg, which
                    // ViewHolder binds.
                    convertView = App.layoutInflater.inflate(R.layout.fans__ordinary_layout, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
            case viewTypeOrdinary:
                if (convertView == null) {
                    convertView = App.layoutInflater.inflate(R.layout.fans__normal_layout, null);
                    holderOrdinary = new ViewHolderOrdinary(convertView);
                    convertView.setTag(holderOrdinary);
                } else {
                    holderOrdinary = (ViewHolderOrdinary) convertView.getTag();
                }
                break;

        }
        // The pay line is payStart, the item's pay value and payEnd joined, and both fixed parts
        // are also passed so getColoredText can tell them apart from the value.
        String payStart = activity.getString(R.string.c_get_others_pay_start);
        String payEnd = activity.getString(R.string.c_get_others_pay_end);


        switch (type) {
            case viewTypeTop://前三名
                // Picks the medal background by rank: position 0 gets the first-place image, 1 the
                // second and 2 the third.
                switch (position){
                    case 0:
                        holder.ivHeadBg.setBackgroundResource(R.drawable.ranking_bg_first);//背景
                        break;
                    case 1:
                        holder.ivHeadBg.setBackgroundResource(R.drawable.ranking_bg_second);//背景
                        break;
                    case 2:
                        holder.ivHeadBg.setBackgroundResource(R.drawable.ranking_bg_third);//背景
                        break;
                    default:
                        holder.tvRankNoInRanking.setBackgroundResource(R.drawable.bg_global_bidding);
                        break;
                }

                if (position < 3)
                    holder.tvNick.setTextColor(activity.getResources().getColor(R.color.c_f2d967));

                // Ranks are one-based, so position 0 shows "No.1".
                holder.tvRankNoInRanking.setText("No." + (position + 1));
                holder.ivHead.load(item.getAvatar(), false, 200f, "fans_adapter_tag");
                // Row taps and PK taps get separate listener instances, and onClick tells them
                // apart by view id.
                holder.rlTopThree.setOnClickListener(new ClickListener(item));

                if (hidePk){
                    holder.ivPk.setVisibility(View.GONE);
                }else {
                    holder.ivPk.setVisibility(View.VISIBLE);
                    holder.ivPk.setOnClickListener(new ClickListener(item));
                }
                ALlog.error("tvnick--"+item.getNick());
                holder.tvNick.setText(item.getNick());

                    // Only the exact string "male" counts as male; any other value takes the
                    // female branch, and the result also feeds the wealth badge.
                    boolean maleOrFemale = item.getSex().equals("male");
                    holder.ivSex.setImageResource(maleOrFemale?R.drawable.male:R.drawable.female);
                    // Runs after the ternary above, so its icon replaces the one just set.
                    DataUtils.setGenderIcon(item.getSex(), holder.ivSex);
                DataUtils.setVipIcon(vipLevel,holder.ivVip,false);
                WealthUtils.showWealthBadge(activity,false,maleOrFemale,wealthLevel,3,holder.ivWealthLevel);

                holder.tvOthersPay.setText(SpannableUtil.getColoredText(payStart, payEnd, payStart + item.getPay() + payEnd, activity, R.color.c_f2d967));
                break;
            case viewTypeOrdinary://第三名以外
                holderOrdinary.ivHead.load(item.getAvatar(),false, 200f, "fans_adapter_tag");
                holderOrdinary.tvRankNo.setText("No." + (position + 1));
                // The nick turns gold only when the VIP string parses to something other than the
                // -1 fallback; "3" gives 3 and is colored, while an unparsable string gives -1 and
                // keeps the layout's color.
                if (NumericUtils.parseIntOrDefault(item.getVip(), -1) != -1)
                    holderOrdinary.tvNick.setTextColor(activity.getResources().getColor(R.color.c_f2d967));

                holderOrdinary.tvNick.setText(item.getNick());

                DataUtils.setGenderIcon(item.getSex(),holderOrdinary.ivSex);
                // Uses the null-safe "male".equals form to pick the gender passed to the wealth
                // badge.
                WealthUtils.showWealthBadge(activity,false,"male".equals(item.getSex()),wealthLevel,3,holderOrdinary.ivWealthLevel);
                DataUtils.setVipIcon(vipLevel,holderOrdinary.ivVip,false);

                holderOrdinary.tvOthersPay.setText(SpannableUtil.getColoredText(payStart, payEnd, payStart + item.getPay() + payEnd, activity, R.color.c_f2d967));
                holderOrdinary.rlTopOrdinary.setOnClickListener(new ClickListener(item));
                break;
        }


        return convertView;
    }

    @Override
    public int getLayoutType() {
        // Returns the item count, the same value as getCount.
        return items.size();
    }


    /**
     * Views of the top-three layout, bound by ButterKnife from ids in that layout.
     */
    class ViewHolder {
        @Bind(R.id.rl_top_three)
        RelativeLayout rlTopThree;
        @Bind(R.id.tv_rank_no_in_ranking)
        TextView tvRankNoInRanking;
        @Bind(R.id.iv_pk)
        ImageView ivPk;
        @Bind(R.id.iv_head)
        NetworkedCacheableImageView ivHead;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.iv_sex)
        ImageView ivSex;
        @Bind(R.id.iv_wealth_level)
        ImageView ivWealthLevel;
        @Bind(R.id.iv_vip)
        ImageView ivVip;
        @Bind(R.id.ll_name_desc)
        LinearLayout llNameDesc;
        @Bind(R.id.tv_others_pay)
        TextView tvOthersPay;
        @Bind(R.id.iv_head_bg)
        ImageView ivHeadBg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Views of the compact layout; it has its own row id, rl_top_ordinary, which onClick checks
     * for.
     */
    class ViewHolderOrdinary {
        @Bind(R.id.rl_top_ordinary)
        RelativeLayout rlTopOrdinary;
        @Bind(R.id.tv_rank_no)
        TextView tvRankNo;
        @Bind(R.id.iv_head)
        NetworkedCacheableImageView ivHead;
        @Bind(R.id.tv_nick)
        TextView tvNick;
        @Bind(R.id.iv_sex)
        ImageView ivSex;
        @Bind(R.id.iv_wealth_level)
        ImageView ivWealthLevel;
        @Bind(R.id.iv_rank_arrow)
        ImageView ivRankArrow;
        @Bind(R.id.iv_vip)
        ImageView ivVip;
        @Bind(R.id.ll_name_desc)
        LinearLayout llNameDesc;
        @Bind(R.id.tv_others_pay)
        TextView tvOthersPay;
        @Bind(R.id.ll_name_desc_content)
        LinearLayout llNameDescContent;

        public ViewHolderOrdinary(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Each instance holds the item of the row it was created for, so a click acts on that row's
     * user.
     */
    private class ClickListener implements View.OnClickListener {
        private FansItem item;

        public ClickListener(FansItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Branches on the id of the clicked view, so one listener class serves the row
            // container and the PK button.
            switch (v.getId()) {
                case R.id.rl_top_three:
                    openUserInfo(item.getUid());
                    break;
                case R.id.rl_top_ordinary:
                    openUserInfo(item.getUid());

                    break;
                case R.id.iv_pk:
                    // Returns before any dialog is built, so callBack is not reached while locked.
                    if (locked) {
                        MyToastUtil.getInstance().showCenterCustomToast(
                                activity.getResources().getString(
                                        R.string.tip_auth_guid5));
                        return;
                    }
                    // The dialog is held in a final local so the button listeners below can
                    // dismiss it.
                    final AlertDialogUtil selectAlert = new AlertDialogUtil(activity, false, false,
                            activity.getString(R.string.piantaiguize_title),
                            activity.getString(R.string.piantaiguize_content), null);
                    selectAlert.setConfirmText(activity.getString(R.string.Gift_receive_want));
                    selectAlert.setCancelText(activity.getString(R.string.public_cancel));
                    selectAlert.setPositiveBackground(R.drawable.pay_btn_red);
                    selectAlert.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectAlert.dismissDialog();
                            // Dismisses first, then reports action 1 for cancel.
                            callBack.onAction(1);

                        }
                    });
                    selectAlert.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectAlert.dismissDialog();
                            // Dismisses first, then reports action 2 for confirm.
                            callBack.onAction(2);
                        }
                    });
                    selectAlert.setCancelable(true);
                    selectAlert.show();
                    break;
            }
        }
    }

    final void openUserInfo(String id) {
        // Builds the user's jid by adding "@mk" to the id, so uid "123" becomes "123@mk".
        String userJid = id + "@mk";
        Intent intent = null;
        // Another user's jid opens NewFriendInfo with a User carrying only that jid, and a match
        // with the current user opens NewPersonInfo with no extras.
        if (!userJid.equals(App.currentUser.getJid())) {
            intent = new Intent();
            User user = new User();
            user.setJid(userJid);
            intent.setClass(activity, NewFriendInfo.class);
            intent.putExtra("user", user);

        } else {
            intent = new Intent(activity, NewPersonInfo.class);
        }

        if (intent != null) {
            activity.startActivity(intent);
        }
    }

}
