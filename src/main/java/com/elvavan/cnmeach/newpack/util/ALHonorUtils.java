/*
 * Turns the honor fields of a user or date record into a row of icon ImageViews inside a
 * LinearLayout, and sets up a rank badge image and label. Each honor method collects earned icons
 * into one list in fixed order: relation badge, magic medal, VIP, charm for female users, then
 * pursuit. Placeholder icons for missing honors go into a second list, which is appended after the
 * earned icons. The layout is then cleared and given one ImageView per entry. The three honor
 * methods differ in where VIP state comes from, whether placeholders are shown, spacing and
 * centering.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.CommonViewManager;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.DateRecords;
import net.dalrira.RankingUser;
import net.dalrira.User;

public class ALHonorUtils {

	/**
	 * Fills hufuLayout for a User, reading VIP from getVipLevel; placeholders are added only when
	 * hasHint is true. Nothing happens when user or hufuLayout is null.
	 */
	public static void showUserHonors(Context context, User user,
			LinearLayout hufuLayout, boolean hasHint) {
		if (user != null && hufuLayout != null) {
			boolean isFemale = user.getGender().equals("female") ? true : false;
			List<Integer> honors = new ArrayList<Integer>();
			List<Integer> hintDrawableList = new ArrayList<Integer>();

			int resid = -1;
			// A relation badge adds its icon only when the value is exactly 1; unlike the other
			// honors it never adds a placeholder.
			if (user.getRelationBadge() == 1) {
				resid = R.drawable.if_tongxinglian_14836;
				honors.add(R.drawable.if_tongxinglian_14836);
			}
			// Medal levels 1 to 8 each map to their own icon; any other level, including 0, shows
			// the medal placeholder instead.
			if (user.getMagicMedalLevel() > 0 && user.getMagicMedalLevel() <= 8) {
				switch (user.getMagicMedalLevel()) {
				case 1:
					resid = R.drawable.icon_honor_medal_magic1;
					break;
				case 2:
					resid = R.drawable.icon_honor_medal_magic2;
					break;
				case 3:
					resid = R.drawable.icon_honor_medal_magic3;
					break;
				case 4:
					resid = R.drawable.icon_honor_medal_magic4;
					break;
				case 5:
					resid = R.drawable.icon_honor_medal_magic5;
					break;
				case 6:
					resid = R.drawable.icon_honor_medal_magic6;
					break;
				case 7:
					resid = R.drawable.icon_honor_medal_magic7;
					break;
				case 8:
					resid = R.drawable.icon_honor_medal_magic8;
					break;
				}
				honors.add(resid);
			} else {
				hintDrawableList.add(R.drawable.icon_honor_medal_bg);
			}
			// VIP
			if (user.getVipLevel() > 0) {
				// Level 3, level 1 and levels above 5 keep this default icon, while levels 2, 4
				// and 5 get their own icons. The same drawable is also used as the VIP placeholder
				// below.
				resid = R.drawable.null_vip_50;
				switch (user.getVipLevel()) {
				case 2:
					resid = R.drawable.vip2_50;
					break;
				case 3:
					resid = R.drawable.null_vip_50;
					break;
				case 4:
					resid = R.drawable.vip4_50;
					break;
				case 5:
					resid = R.drawable.vip5_50;
					break;
				}
				honors.add(resid);
			} else {
				hintDrawableList.add(R.drawable.null_vip_50);
			}
			// The charm honor and its placeholder are considered only when gender is exactly
			// "female"; for other users the row has no charm slot at all.
			if (isFemale) {
				if (user.getCharmRank() > 0) {
					// A positive rank wins over the level, so rank 2 picks charmRankIcons[1]. Only
					// when rank is 0 or less is a level of 1 to 3 used, so level 3 picks
					// charmLevelIcons[2].
					honors.add(DataUtils.charmRankIcons[user.getCharmRank() - 1]);
				} else {
					if (user.getCharmLevel() > 0 && user.getCharmLevel() <= 3) {
						honors.add(DataUtils.charmLevelIcons[user.getCharmLevel() - 1]);
					} else {
						hintDrawableList.add(R.drawable.null_charming);
					}
				}
			}

			// Uses the same rank-then-level choice as charm, but applies it to every user
			// regardless of gender.
			if (user.getPursuitRank() > 0) {
				honors.add(DataUtils.pursuitRankIcons[user.getPursuitRank() - 1]);
			} else {
				if (user.getPursuitLevel() > 0 && user.getPursuitLevel() <= 3) {
					honors.add(DataUtils.pursuitLevelIcons[user.getPursuitLevel() - 1]);
				} else {
					hintDrawableList.add(R.drawable.null_girlfriend);
				}
			}
			// Placeholders always come after all earned icons, so with hasHint false the row holds
			// only earned honors.
			if (hasHint) {
				honors.addAll(hintDrawableList);
			}
			// Clearing first lets the method run again on the same layout without stacking a
			// second row of icons.
			hufuLayout.removeAllViews();

			for (int i = 0; i < honors.size(); i++) {
				ImageView imageView = new ImageView(context);
				// Padding is in pixels. The first icon has no left gap and every later one has 3
				// on each side, giving 6 pixels between neighbours.
				if (i > 0) {
					imageView.setPadding(3, 0, 3, 0);
				} else {
					imageView.setPadding(0, 0, 3, 0);
				}
				imageView
						.setImageResource(honors.get(i));
				hufuLayout.addView(imageView);
			}

		}
	}

	/**
	 * Uses the same icon order as showUserHonors, but VIP comes from an expiry check plus
	 * getVipGrade, placeholders are always shown, and the layout is centered afterwards.
	 */
	public static void showUserHonorsCentered(Context context, User user,
			LinearLayout hufuLayout) {
		if (user != null && hufuLayout != null) {
			boolean isFemale = user.getGender().equals("female") ? true : false;
			List<Integer> honors = new ArrayList<Integer>();
			List<Integer> hintDrawableList = new ArrayList<Integer>();

			int resid = -1;
			if (user.getRelationBadge() == 1) {
				resid = R.drawable.if_tongxinglian_14836;
				honors.add(R.drawable.if_tongxinglian_14836);
			}
			if (user.getMagicMedalLevel() > 0 && user.getMagicMedalLevel() <= 8) {
				switch (user.getMagicMedalLevel()) {
				case 1:
					resid = R.drawable.icon_honor_medal_magic1;
					break;
				case 2:
					resid = R.drawable.icon_honor_medal_magic2;
					break;
				case 3:
					resid = R.drawable.icon_honor_medal_magic3;
					break;
				case 4:
					resid = R.drawable.icon_honor_medal_magic4;
					break;
				case 5:
					resid = R.drawable.icon_honor_medal_magic5;
					break;
				case 6:
					resid = R.drawable.icon_honor_medal_magic6;
					break;
				case 7:
					resid = R.drawable.icon_honor_medal_magic7;
					break;
				case 8:
					resid = R.drawable.icon_honor_medal_magic8;
					break;
				}
				honors.add(resid);
			} else {
				hintDrawableList.add(R.drawable.icon_honor_medal_bg);
			}
			// VIP
			if (DataUtils.isVipActive(user.getVipExpiry())) {
				// The grade mapping matches showUserHonors: grades 2, 4 and 5 have their own
				// icons, and all others keep this default.
				resid = R.drawable.null_vip_50;
				switch (user.getVipGrade()) {
				case 2:
					resid = R.drawable.vip2_50;
					break;
				case 3:
					resid = R.drawable.null_vip_50;
					break;
				case 4:
					resid = R.drawable.vip4_50;
					break;
				case 5:
					resid = R.drawable.vip5_50;
					break;
				}
				honors.add(resid);
			} else {
				hintDrawableList.add(R.drawable.null_vip_50);
			}
			if (isFemale) {
				if (user.getCharmRank() > 0) {
					honors.add(DataUtils.charmRankIcons[user.getCharmRank() - 1]);
				} else {
					if (user.getCharmLevel() > 0 && user.getCharmLevel() <= 3) {
						honors.add(DataUtils.charmLevelIcons[user.getCharmLevel() - 1]);
					} else {
						hintDrawableList.add(R.drawable.null_charming);
					}
				}
			}

			if (user.getPursuitRank() > 0) {
				honors.add(DataUtils.pursuitRankIcons[user.getPursuitRank() - 1]);
			} else {
				if (user.getPursuitLevel() > 0 && user.getPursuitLevel() <= 3) {
					honors.add(DataUtils.pursuitLevelIcons[user.getPursuitLevel() - 1]);
				} else {
					// The pursuit placeholder here is null_girl, not the null_girlfriend used by
					// showUserHonors.
					hintDrawableList.add(R.drawable.null_girl);
				}
			}
			honors.addAll(hintDrawableList);
			hufuLayout.removeAllViews();

			for (int i = 0; i < honors.size(); i++) {
				ImageView imageView = new ImageView(context);
				if (i > 0) {
					imageView.setPadding(3, 0, 3, 0);
				} else {
					imageView.setPadding(0, 0, 3, 0);
				}
				imageView
						.setImageResource(honors.get(i));
				hufuLayout.addView(imageView);
			}
			// Replaces whatever layout params hufuLayout had with wrap-content ones whose gravity
			// centers it when its parent is a LinearLayout.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			hufuLayout.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Variant for a DateRecords entry, whose relation badge and medal level arrive as strings.
	 * Placeholders are always appended, and isPadding widens the gaps between icons.
	 */
	public static void showDateRecordHonors(Context context,
			DateRecords dateRecords, LinearLayout hufuLayout, boolean isPadding) {
		if (dateRecords != null && hufuLayout != null) {
			boolean isFemale = dateRecords.getGender().equals("female") ? true : false;
			List<Integer> honors = new ArrayList<Integer>();
			List<Integer> hintDrawableList = new ArrayList<Integer>();

			int resid = -1;
			// The badge string counts when it is "1" or "true"; null, empty or any other text adds
			// nothing.
			if (!TextUtils.isEmpty(dateRecords.getRelationBadge())
					&& (dateRecords.getRelationBadge().equals("1") || dateRecords.getRelationBadge().equals(
							"true"))) {
				resid = R.drawable.if_tongxinglian_14836;
				honors.add(R.drawable.if_tongxinglian_14836);
			}
			// Without the medal flag the placeholder is shown whatever the level string holds.
			// With it, an unparseable level becomes 0 through the parseInt default.
			if (dateRecords.hasMagicMedal()) {
				int level = NumericUtils
						.parseInt(dateRecords.getMagicMedalLevel(), 0);
				// A level of 0, whether sent as 0 or the default given to parseInt, or one above 8,
				// which has no icon, shows the medal placeholder instead.
				if (level == 0 || level > 8) {
					hintDrawableList.add(R.drawable.icon_honor_medal_bg);
				} else {
					switch (level) {
					case 1:
						resid = R.drawable.icon_honor_medal_magic1;
						break;
					case 2:
						resid = R.drawable.icon_honor_medal_magic2;
						break;
					case 3:
						resid = R.drawable.icon_honor_medal_magic3;
						break;
					case 4:
						resid = R.drawable.icon_honor_medal_magic4;
						break;
					case 5:
						resid = R.drawable.icon_honor_medal_magic5;
						break;
					case 6:
						resid = R.drawable.icon_honor_medal_magic6;
						break;
					case 7:
						resid = R.drawable.icon_honor_medal_magic7;
						break;
					case 8:
						resid = R.drawable.icon_honor_medal_magic8;
						break;
					}
					honors.add(resid);
				}
			} else {
				hintDrawableList.add(R.drawable.icon_honor_medal_bg);
			}
			// VIP
			if (DataUtils.isVipActive(dateRecords.getVipExpiry())) {
				// VIP handling is the same as in showUserHonorsCentered, with expiry and grade
				// read from the record.
				resid = R.drawable.null_vip_50;
				switch (dateRecords.getVipGrade()) {
				case 2:
					resid = R.drawable.vip2_50;
					break;
				case 3:
					resid = R.drawable.null_vip_50;
					break;
				case 4:
					resid = R.drawable.vip4_50;
					break;
				case 5:
					resid = R.drawable.vip5_50;
					break;
				}
				honors.add(resid);
			} else {
				hintDrawableList.add(R.drawable.null_vip_50);
			}

			if (isFemale) {
				int loverLevel = dateRecords.getCharmRank();
				if (loverLevel > 0) {
					honors.add(DataUtils.charmRankIcons[loverLevel - 1]);
				} else {
					int hotLevel = dateRecords.getCharmLevel();
					if (hotLevel > 0 && hotLevel <= 3) {
						honors.add(DataUtils.charmLevelIcons[hotLevel - 1]);
					} else {
						hintDrawableList.add(R.drawable.null_charming);
					}
				}
			}

			if (dateRecords.getPursuitRank() > 0) {
				honors.add(DataUtils.pursuitRankIcons[dateRecords.getPursuitRank() - 1]);
			} else {
				if (dateRecords.getPursuitLevel() > 0 && dateRecords.getPursuitLevel() <= 3) {
					honors.add(DataUtils.pursuitLevelIcons[dateRecords.getPursuitLevel() - 1]);
				} else {
					hintDrawableList.add(R.drawable.null_girl);
				}
			}
			honors.addAll(hintDrawableList);
			hufuLayout.removeAllViews();

			for (int i = 0; i < honors.size(); i++) {
				ImageView imageView = new ImageView(context);
				if (i > 0) {
					imageView.setPadding(3, 0, 3, 0);
					// With isPadding the 3-pixel paddings are overridden by 5, so neighbours sit
					// 10 pixels apart instead of 6. The first icon still has no left padding.
					if (isPadding) {
						imageView.setPadding(5, 0, 5, 0);
					}
				} else {
					imageView.setPadding(0, 0, 3, 0);
					if (isPadding) {
						imageView.setPadding(0, 0, 5, 0);
					}
				}
				imageView.setImageResource(honors.get(i));
				hufuLayout.addView(imageView);
			}
		}
	}

	/**
	 * Hides the view through CommonViewManager; user_item is not read.
	 */
	public static void hideHonorView(ImageView imageView, int user_item) {
		CommonViewManager.hide(imageView);
	}

	/**
	 * Gives a ranking user's badge image and label the artwork of their rank band of five (1-5,
	 * 6-10, 11-15, 16-20), choosing between two artwork and text sets by isSpecialRanking. It then
	 * sets the label's left padding by screen width. rankingUser must be non-null.
	 */
	public static void showRankingBadge(BaseActivity activity,
			TextView tvRanking, ImageView ivRanking, RankingUser rankingUser) {
		// Both views are shown first so that a badge hidden by an earlier call appears again.
		// Ranks outside 1 to 20 hide them once more in the default branch.
		CommonViewManager.show(tvRanking);
		CommonViewManager.show(ivRanking);
		if (rankingUser.isSpecialRanking()) {
			switch (rankingUser.getRank()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				ivRanking.setBackgroundResource(R.drawable.bapin);
				tvRanking.setBackgroundResource(R.drawable.texthy);
				// The rank is passed as the format argument of str_hot_person_dr, so the label
				// text carries the number.
				tvRanking.setText(activity.getString(R.string.str_hot_person_dr,
						rankingUser.getRank()));
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				ivRanking.setBackgroundResource(R.drawable.ohpin);
				tvRanking.setBackgroundResource(R.drawable.textpp);
				tvRanking.setText(activity.getString(R.string.str_hot_person_dr,
						rankingUser.getRank()));
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				ivRanking.setBackgroundResource(R.drawable.ushpin);
				tvRanking.setBackgroundResource(R.drawable.textss);
				tvRanking.setText(activity.getString(R.string.str_hot_person_dr,
						rankingUser.getRank()));
				break;
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				ivRanking.setBackgroundResource(R.drawable.epin2);
				tvRanking.setBackgroundResource(R.drawable.textee);
				tvRanking.setText(activity.getString(R.string.str_hot_person_dr,
						rankingUser.getRank()));
				break;
			default:
				CommonViewManager.hide(tvRanking);
				CommonViewManager.hide(ivRanking);
				break;
			}

			// Left padding defaults to 20 and is raised for known widths: 540 gets 23, 720 and 768
			// get 30, 1080 gets 45 and anything wider gets 55. Other widths under 1080, such as
			// 600, keep 20. Padding is set even when the default branch hid the label.
			tvRanking.setPadding(20, 0, 10, 0);
			if (App.screenWidth == 480) {
				tvRanking.setPadding(20, 0, 10, 0);
			} else if (App.screenWidth == 720) {
				tvRanking.setPadding(30, 0, 10, 0);
			} else if (App.screenWidth == 540) {
				tvRanking.setPadding(23, 0, 10, 0);
			} else if (App.screenWidth == 768) {
				tvRanking.setPadding(30, 0, 10, 0);
			} else if (App.screenWidth == 1080) {
				tvRanking.setPadding(45, 0, 10, 0);
			} else if (App.screenWidth > 1080) {
				tvRanking.setPadding(55, 0, 10, 0);
			}
		} else {
			// Non-special ranks use the same bands and padding, but with the icon_hp_* and hp_*
			// artwork and the str_hot_person string.
			switch (rankingUser.getRank()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				ivRanking.setBackgroundResource(R.drawable.icon_hp_3);
				tvRanking.setBackgroundResource(R.drawable.hp_hy);
				tvRanking.setText(activity.getString(R.string.str_hot_person,
						rankingUser.getRank()));
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				ivRanking.setBackgroundResource(R.drawable.icon_hp_2);
				tvRanking.setBackgroundResource(R.drawable.hp_pp);
				tvRanking.setText(activity.getString(R.string.str_hot_person,
						rankingUser.getRank()));
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				ivRanking.setBackgroundResource(R.drawable.icon_hp_1);
				tvRanking.setBackgroundResource(R.drawable.hp_ss);
				tvRanking.setText(activity.getString(R.string.str_hot_person,
						rankingUser.getRank()));
				break;
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				ivRanking.setBackgroundResource(R.drawable.icon_hp_4);
				tvRanking.setBackgroundResource(R.drawable.hp_ee);
				tvRanking.setText(activity.getString(R.string.str_hot_person,
						rankingUser.getRank()));
				break;
			default:
				CommonViewManager.hide(tvRanking);
				CommonViewManager.hide(ivRanking);
				break;
			}

			tvRanking.setPadding(20, 0, 10, 0);
			if (App.screenWidth == 480) {
				tvRanking.setPadding(20, 0, 10, 0);
			} else if (App.screenWidth == 720) {
				tvRanking.setPadding(30, 0, 10, 0);
			} else if (App.screenWidth == 540) {
				tvRanking.setPadding(23, 0, 10, 0);
			} else if (App.screenWidth == 768) {
				tvRanking.setPadding(30, 0, 10, 0);
			} else if (App.screenWidth == 1080) {
				tvRanking.setPadding(45, 0, 10, 0);
			} else if (App.screenWidth > 1080) {
				tvRanking.setPadding(55, 0, 10, 0);
			}

		}
	}

}
