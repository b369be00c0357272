/*
 * Turns each JieYiInfo in the activity's jie-yi list into one page of the jie-yi PagedView.
 * getView inflates a page only when none is recycled and caches its views in a JieYiGridViewHolder
 * stored as the tag. On every call it resets the optional views, then rebinds up to five fellows,
 * the title, content, level and an experience progress bar. Fellow slots follow the list size:
 * slots 1 and 2 need at least two fellows, and slots 3 to 5 come from a switch on the exact count.
 * Each page also gets a fresh SwornContentListAdapter for its inner list, built from the same
 * JieYiInfo.
 */
package com.elvavan.cnmeach.branch.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltenor.view.library.PagedAdapter;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.JieYiInfo;

class LiTangActivity$JieyiGridViewAdapter extends PagedAdapter
{


    private ArrayList items;
    final LiTangActivity owner;

    /**
     * Stores the caller's list by reference in place of the empty list created first, so the
     * adapter sees entries the activity appends later. The list must not be null, because getCount
     * calls size on it.
     */
    public LiTangActivity$JieyiGridViewAdapter(LiTangActivity activity, ArrayList list)
    {
        super();
        items = new ArrayList();
        owner = activity;
        items = list;
    }

    /**
     * The page count equals the list length, so an empty list leaves the pager with no page to
     * bind.
     */
    @Override
    public int getCount()
    {
        return items.size();
    }

    /**
     * No item object is exposed here; getView takes the JieYiInfo from items by position instead.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    /**
     * Every page reports id 0, so no stable ids are offered.
     */
    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // The holder is either new, with freshly looked-up views, or taken from the recycled
        // page's tag; either way every field is set before binding.
        LiTangActivity$JieYiGridViewHolder holder = null;
        if (view == null)
        {
            holder = new LiTangActivity$JieYiGridViewHolder(owner);
            // Inflated without a parent, so the layout root's layout_ attributes are not applied
            // to the page.
            view = App.layoutInflater.inflate(R.layout.li_tang_act_jie_yi_item_layout, null);
            // The lookups run once per inflated page. Ids pair up by slot: lefttop for slot 1,
            // leftbottom for slot 2, lefttop_center for 3, leftbottom_center for 4 and
            // leftbottom_center2 for 5.
            holder.nameText1 = (TextView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_name);
            holder.nameText2 = (TextView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_name);
            holder.nameText3 = (TextView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_name_center);
            holder.nameText4 = (TextView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_name_center);
            holder.nameText5 = (TextView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_name_center2);
            holder.levelText = (TextView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_level);
            holder.progressText = (TextView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_progress_text);

            // titleText and descText use the rule item title and content ids that
            // SwornContentListAdapter also looks up in its own row layout.
            holder.titleText = (TextView) view
                    .findViewById(R.id.li_tang_jie_yi_act_rule_item_title);

            holder.descText = (TextView) view
                    .findViewById(R.id.li_tang_jie_yi_act_rule_item_content);
            holder.rowOne = (LinearLayout) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_info_lefttop_line_column);
            holder.rowTwo = (LinearLayout) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_info_leftbottom_line_column);
            holder.rowThree = (LinearLayout) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_info_lefttop_line_column_center);
            holder.rowFour = (LinearLayout) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_info_leftbottom_line_column_center);
            holder.rowFive = (LinearLayout) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_info_leftbottom_line_column_center2);
            holder.rowSix = (LinearLayout) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_info_leftbottom_line_column_center3);
            holder.avatar1 = (NetworkedCacheableImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_avatar);
            holder.avatar2 = (NetworkedCacheableImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_avatar);
            holder.avatar3 = (NetworkedCacheableImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_avatar_center);
            holder.avatar4 = (NetworkedCacheableImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_avatar_center);
            holder.avatar5 = (NetworkedCacheableImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_avatar_center2);
            holder.progressBar = (ProgressBar) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_progress);
            holder.rowExtra = (LinearLayout) view
                    .findViewById(R.id.litang_jieyi_row_extra);
            holder.badge1 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_star_icon);
            holder.badge2 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_star_icon);
            holder.badge3 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_star_icon_center);
            holder.badge4 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_star_icon_center);
            holder.badge5 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_star_icon_center2);

            // The inner list whose adapter is replaced at the end of each bind.
            holder.contentList = (ListView) view
                    .findViewById(R.id.li_tang_act_component_taoyuanjieyi_content_infinite_list);

            holder.score1 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_star_score);
            holder.score2 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_star_score);
            holder.score3 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_content_item_lefttop_star_score_center);
            holder.score4 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_content_item_leftbottom_star_score_center);
            holder.score5 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_content_item_leftbottom_star_score_center2);

            holder.gender1 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_gender_score);
            holder.gender2 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_leftbottom_gender_score);
            holder.gender3 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_content_item_lefttop_gender_score_center);
            holder.gender4 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_content_item_leftbottom_gender_score);
            holder.gender5 = (ImageView) view
                    .findViewById(R.id.litang_act_component_taoyuanjieyi_content_item_leftbottom_gender_score_center2);
            // Storing the holder as the tag lets the else branch skip all the lookups when the
            // pager hands this page back.
            view.setTag(holder);
        }
        else
        {
            // A recycled view must be one this adapter inflated, or the cast of its tag fails.
            holder = (LiTangActivity$JieYiGridViewHolder) view.getTag();
        }
        // Every entry must be a JieYiInfo; any other type fails this cast.
        JieYiInfo jieyiitem = (JieYiInfo) items.get(position);
        // A recycled page still shows the previous group's extra row, badges and star icons, so
        // they are all set gone first. The fellow data below decides which of them come back.
        owner.goneView(holder.rowExtra);
        owner.goneView(holder.badge1);
        owner.goneView(holder.badge2);
        owner.goneView(holder.badge3);
        owner.goneView(holder.badge4);
        owner.goneView(holder.badge5);

        owner.goneView(holder.score1);
        owner.goneView(holder.score2);
        owner.goneView(holder.score3);
        owner.goneView(holder.score4);
        owner.goneView(holder.score5);
        // With fewer than two fellows, slots 1 and 2 are not rebound and their rows are
        // hidden.
        if (jieyiitem.fellowList != null && jieyiitem.fellowList.size() >= 2)
        {
            // Prints the fellow count to standard output on each bind that has two or more
            // fellows.
            System.out.println("  00000item.fellowList.size():" + jieyiitem.fellowList.size());
            // Slots 1 and 2 always take fellows 0 and 1 in list order; like every avatar load
            // here, the call passes owner.logTag.
            holder.avatar1.load(((Fellow) jieyiitem.fellowList.get(0)).getAvatar(), false, 100, owner.logTag);
            holder.avatar2.load(((Fellow) jieyiitem.fellowList.get(1)).getAvatar(), false, 100, owner.logTag);
            holder.nameText1.setText(((Fellow) jieyiitem.fellowList.get(0)).getNick());
            holder.nameText2.setText(((Fellow) jieyiitem.fellowList.get(1)).getNick());
            // A badge comes back only for a fellow whose hasBadge is true; otherwise it stays gone
            // from the reset.
            if (((Fellow) jieyiitem.fellowList.get(0)).hasBadge)
            {
                owner.showView(holder.badge1);
            }
            if (((Fellow) jieyiitem.fellowList.get(1)).hasBadge)
            {
                owner.showView(holder.badge2);
            }
            // getStarLevel returns a string, which goes through parseIntOrDefault with 0 as the
            // default before setStarLevelIcon picks the icon for score1.
            DataUtils.setStarLevelIcon(NumericUtils.parseIntOrDefault(((Fellow) jieyiitem.fellowList.get(0)).getStarLevel(), 0),
                    holder.score1);
            DataUtils.setStarLevelIcon(NumericUtils.parseIntOrDefault(((Fellow) jieyiitem.fellowList.get(1)).getStarLevel(), 0),
                    holder.score2);
            // The male drawable is set first and swapped only when the gender is exactly the
            // lower-case string female. Null, empty, Female or any other value therefore shows the
            // male icon.
            holder.gender1.setBackgroundResource(R.drawable.badge_male_01);
            if (!TextUtils.isEmpty(((Fellow) jieyiitem.fellowList.get(0)).getGender())
                    && "female".equals(((Fellow) jieyiitem.fellowList.get(0)).getGender()))
            {
                holder.gender1.setBackgroundResource(R.drawable.badge_femal_01);
            }
            owner.checkSelfJid(((Fellow) jieyiitem.fellowList.get(0)).getJid());

            holder.gender2.setBackgroundResource(R.drawable.badge_male_01);
            if (!TextUtils.isEmpty(((Fellow) jieyiitem.fellowList.get(1)).getGender())
                    && "female".equals(((Fellow) jieyiitem.fellowList.get(1)).getGender()))
            {
                holder.gender2.setBackgroundResource(R.drawable.badge_femal_01);
            }
            owner.checkSelfJid(((Fellow) jieyiitem.fellowList.get(1)).getJid());

            // Rows one and two are shown again because the else branch may have set them gone when
            // this page last held a group of fewer than two.
            owner.showView(holder.rowOne);
            owner.showView(holder.rowTwo);
            // Only lists longer than two reach the switch. With exactly two, rowExtra stays gone
            // from the reset and slots 3 to 5 are not rebound.
            if (jieyiitem.fellowList.size() > 2)
            {
                owner.showView(holder.rowExtra);
                // The case decides how many extra slots to fill: size 3 fills slot 3, size 4 fills
                // slots 3 and 4, and any larger size takes the default branch and fills slots 3 to
                // 5. For example, a size of 7 binds fellows 2, 3 and 4, and fellows 5 and 6 are
                // not displayed.
                switch (jieyiitem.fellowList.size())
                {
                    case 3:
                        holder.avatar3.load(((Fellow) jieyiitem.fellowList.get(2)).getAvatar(), false, 100,
                                owner.logTag);
                        holder.nameText3.setText(((Fellow) jieyiitem.fellowList.get(2)).getNick());
                        owner.showView(holder.rowThree);
                        // Rows four and five are hidden so that a page recycled from a bigger
                        // group does not keep its old extra slots.
                        owner.goneView(holder.rowFour);
                        owner.goneView(holder.rowFive);
                        if (((Fellow) jieyiitem.fellowList.get(2)).hasBadge)
                        {
                            owner.showView(holder.badge3);
                        }
                        DataUtils.setStarLevelIcon(NumericUtils.parseIntOrDefault(((Fellow) jieyiitem.fellowList.get(2)).getStarLevel(), 0),
                                holder.score3);
                        holder.gender3.setBackgroundResource(R.drawable.badge_male_01);
                        if (!TextUtils.isEmpty(((Fellow) jieyiitem.fellowList.get(2)).getGender())
                                && "female".equals(((Fellow) jieyiitem.fellowList.get(2)).getGender()))
                        {
                            holder.gender3.setBackgroundResource(R.drawable.badge_femal_01);
                        }
                        owner.checkSelfJid(((Fellow) jieyiitem.fellowList.get(2)).getJid());
                        break;
                    case 4:
                        holder.avatar3.load(((Fellow) jieyiitem.fellowList.get(2)).getAvatar(), false, 100,
                                owner.logTag);
                        holder.avatar4.load(((Fellow) jieyiitem.fellowList.get(3)).getAvatar(), false, 100,
                                owner.logTag);
                        holder.nameText3.setText(((Fellow) jieyiitem.fellowList.get(2)).getNick());
                        holder.nameText4.setText(((Fellow) jieyiitem.fellowList.get(3)).getNick());
                        owner.showView(holder.rowThree);
                        owner.showView(holder.rowFour);
                        // Row five is hidden for the same reason when there are exactly four
                        // fellows.
                        owner.goneView(holder.rowFive);
                        if (((Fellow) jieyiitem.fellowList.get(2)).hasBadge)
                        {
                            owner.showView(holder.badge3);
                        }
                        DataUtils.setStarLevelIcon(NumericUtils.parseIntOrDefault(((Fellow) jieyiitem.fellowList.get(2)).getStarLevel(), 0),
                                holder.score3);
                        if (((Fellow) jieyiitem.fellowList.get(3)).hasBadge)
                        {
                            owner.showView(holder.badge4);
                        }
                        owner.checkSelfJid(((Fellow) jieyiitem.fellowList.get(2)).getJid());

                        DataUtils.setStarLevelIcon(NumericUtils.parseIntOrDefault(((Fellow) jieyiitem.fellowList.get(3)).getStarLevel(), 0),
                                holder.score4);
                        holder.gender3.setBackgroundResource(R.drawable.badge_male_01);
                        if (!TextUtils.isEmpty(((Fellow) jieyiitem.fellowList.get(2)).getGender())
                                && "female".equals(((Fellow) jieyiitem.fellowList.get(2)).getGender()))
                        {
                            holder.gender3.setBackgroundResource(R.drawable.badge_femal_01);
                        }
                        holder.gender4.setBackgroundResource(R.drawable.badge_male_01);
                        if (!TextUtils.isEmpty(((Fellow) jieyiitem.fellowList.get(3)).getGender())
                                && "female".equals(((Fellow) jieyiitem.fellowList.get(3)).getGender()))
                        {
                            holder.gender4.setBackgroundResource(R.drawable.badge_femal_01);
                        }
                        owner.checkSelfJid(((Fellow) jieyiitem.fellowList.get(3)).getJid());
                        break;
                    // Reached only for sizes of five or more, since 3 and 4 have their own cases
                    // and sizes up to 2 never enter the switch, so index 4 always exists here.
                    default:
                        holder.avatar3.load(((Fellow) jieyiitem.fellowList.get(2)).getAvatar(), false, 100,
                                owner.logTag);
                        holder.avatar4.load(((Fellow) jieyiitem.fellowList.get(3)).getAvatar(), false, 100,
                                owner.logTag);
                        holder.avatar5.load(((Fellow) jieyiitem.fellowList.get(4)).getAvatar(), false, 100,
                                owner.logTag);
                        holder.nameText3.setText(((Fellow) jieyiitem.fellowList.get(2)).getNick());
                        holder.nameText4.setText(((Fellow) jieyiitem.fellowList.get(3)).getNick());
                        holder.nameText5.setText(((Fellow) jieyiitem.fellowList.get(4)).getNick());
                        owner.showView(holder.rowThree);
                        owner.showView(holder.rowFour);
                        owner.showView(holder.rowFive);
                        if (((Fellow) jieyiitem.fellowList.get(2)).hasBadge)
                        {
                            owner.showView(holder.badge3);
                        }
                        DataUtils.setStarLevelIcon(NumericUtils.parseIntOrDefault(((Fellow) jieyiitem.fellowList.get(2)).getStarLevel(), 0),
                                holder.score3);
                        if (((Fellow) jieyiitem.fellowList.get(3)).hasBadge)
                        {
                            owner.showView(holder.badge4);
                        }
                        owner.checkSelfJid(((Fellow) jieyiitem.fellowList.get(2)).getJid());

                        DataUtils.setStarLevelIcon(NumericUtils.parseIntOrDefault(((Fellow) jieyiitem.fellowList.get(3)).getStarLevel(), 0),
                                holder.score4);
                        if (((Fellow) jieyiitem.fellowList.get(4)).hasBadge)
                        {
                            owner.showView(holder.badge5);
                        }
                        owner.checkSelfJid(((Fellow) jieyiitem.fellowList.get(3)).getJid());

                        DataUtils.setStarLevelIcon(NumericUtils.parseIntOrDefault(((Fellow) jieyiitem.fellowList.get(4)).getStarLevel(), 0),
                                holder.score5);
                        holder.gender3.setBackgroundResource(R.drawable.badge_male_01);
                        if (!TextUtils.isEmpty(((Fellow) jieyiitem.fellowList.get(2)).getGender())
                                && "female".equals(((Fellow) jieyiitem.fellowList.get(2)).getGender()))
                        {
                            holder.gender3.setBackgroundResource(R.drawable.badge_femal_01);
                        }
                        holder.gender4.setBackgroundResource(R.drawable.badge_male_01);
                        if (!TextUtils.isEmpty(((Fellow) jieyiitem.fellowList.get(3)).getGender())
                                && "female".equals(((Fellow) jieyiitem.fellowList.get(3)).getGender()))
                        {
                            holder.gender4.setBackgroundResource(R.drawable.badge_femal_01);
                        }
                        holder.gender5.setBackgroundResource(R.drawable.badge_male_01);
                        if (!TextUtils.isEmpty(((Fellow) jieyiitem.fellowList.get(4)).getGender())
                                && "female".equals(((Fellow) jieyiitem.fellowList.get(4)).getGender()))
                        {
                            holder.gender5.setBackgroundResource(R.drawable.badge_femal_01);
                        }
                        owner.checkSelfJid(((Fellow) jieyiitem.fellowList.get(4)).getJid());
                        break;
                }
            }
        }
        else
        {
            // A null fellowList takes this branch, as does a size of 0 or 1.
            owner.goneView(holder.rowOne);
            owner.goneView(holder.rowTwo);
        }

        // Title and content are set on every bind, whatever the fellow count.
        holder.titleText.setText(jieyiitem.title);
        holder.descText.setText(jieyiitem.content);
        // Percentage shown on the bar. It starts at 0, so an empty exp field leaves the bar empty.
        int progress = 0;
        if (!StringUtil.isEmpty(jieyiitem.currentExp) && !StringUtil.isEmpty(jieyiitem.nextLevelExp))
        {

            // Progress stays 0 unless both values parse as longs and nextLevelExp is not zero.
            try
            {
                // Both strings must parse as longs; a NumberFormatException from either one lands
                // in the catch with progress 0.
                long currentExp = Long.parseLong(jieyiitem.currentExp);
                long requiredExp = Long.parseLong(jieyiitem.nextLevelExp);
                if (requiredExp != 0)
                {
                    // Multiplying before dividing keeps the integer percent: currentExp 350 and
                    // nextLevelExp 1000 give 35000 / 1000 = 35. The multiply is done in long, so
                    // it does not overflow for counts below about 9.2e16. With currentExp 1500 the
                    // result is 150.
                    progress = (int) ((currentExp * 100) / requiredExp);
                }
            }
            catch (NumberFormatException e)
            {
                progress = 0;
            }

        }
        // ProgressBar clamps progress into 0..max, so a percent above 100, as when currentExp
        // exceeds nextLevelExp, shows as a full bar.
        holder.progressBar.setProgress(progress);
        holder.progressBar.setMax(100);
        // The label shows the raw strings, not the percent: 350 and 1000 give 350/1000, and it is
        // built this way even when parsing failed above.
        String progressmess = jieyiitem.currentExp + "/" + jieyiitem.nextLevelExp;
        holder.progressText.setText(progressmess);
        // Level and its name are joined without a separator, so level 3 with levelName Gold reads
        // Lv3Gold.
        holder.levelText.setText("Lv" + jieyiitem.level + jieyiitem.levelName);
        // A new inner adapter is made on every bind, so a recycled page's inner list always
        // follows this page's JieYiInfo.
        LiTangActivity$SwornContentListAdapter swornContentList = new LiTangActivity$SwornContentListAdapter(this.owner,
                jieyiitem);
        holder.contentList.setAdapter(swornContentList);




        return view;
    }
}
