package com.elvavan.cnmeach.newpack.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.util.ALSexFormatter;
import com.elvavan.cnmeach.newpack.util.animation.AnimationType;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows a user's data on screen: the VIP, level, star, gender, auth and wealth marks, name
 * colours and the new-message hint, and parses the small text forms these come in. A mark's level
 * is given to its icon as the drawable level.
 */
public class DataUtils {

	/** Levels at and above this are the god (top) levels. */
	private static final int GOD_LEVEL = 30;
	private static final int VIP_NAME_COLOR = Color.rgb(0xe0, 0x30, 0x30);

	/** Honour icons for levels 1 to 3 and ranks 1 to 3; index 0 is level or rank 1. */
	public static final int[] charmLevelIcons = { R.drawable.honor_charm_level_1,
			R.drawable.honor_charm_level_2, R.drawable.honor_charm_level_3 };
	public static final int[] charmRankIcons = { R.drawable.honor_charm_rank_1,
			R.drawable.honor_charm_rank_2, R.drawable.honor_charm_rank_3 };
	public static final int[] pursuitLevelIcons = { R.drawable.honor_pursuit_level_1,
			R.drawable.honor_pursuit_level_2, R.drawable.honor_pursuit_level_3 };
	public static final int[] pursuitRankIcons = { R.drawable.honor_pursuit_rank_1,
			R.drawable.honor_pursuit_rank_2, R.drawable.honor_pursuit_rank_3 };
	public static final int[] charmLevelBadges = { R.drawable.honor_charm_level_badge_1,
			R.drawable.honor_charm_level_badge_2, R.drawable.honor_charm_level_badge_3 };
	public static final int[] charmTopBadges = { R.drawable.honor_charm_top_badge_1,
			R.drawable.honor_charm_top_badge_2, R.drawable.honor_charm_top_badge_3 };
	public static final int[] wealthLevelBadges = { R.drawable.honor_wealth_level_badge_1,
			R.drawable.honor_wealth_level_badge_2, R.drawable.honor_wealth_level_badge_3 };
	public static final int[] wealthTopBadges = { R.drawable.honor_wealth_top_badge_1,
			R.drawable.honor_wealth_top_badge_2, R.drawable.honor_wealth_top_badge_3 };

	/**
	 * The kind of a badge of the profile's badge strip, which is also its page in BadgeCenter:
	 * 0 god, 1 charm, 2 wealth, 3 VIP level, 4 love rank; -1 for any other picture.
	 */
	public static int badgeKind(int badgeId) {
		if (badgeId == R.drawable.god_badge || badgeId == R.drawable.god_badge_two || badgeId == R.drawable.god_badge_five) {
			return 0;
		}
		for (int[] badges : new int[][] { charmLevelBadges, charmTopBadges, wealthLevelBadges, wealthTopBadges }) {
			for (int id : badges) {
				if (id == badgeId) {
					return badges == charmLevelBadges || badges == charmTopBadges ? 1 : 2;
				}
			}
		}
		if (badgeId == R.drawable.zuanshi) {
			return 4;
		}
		return badgeId == R.drawable.lv_bronze_head || badgeId == R.drawable.lv_silver_head
				|| badgeId == R.drawable.lv_golds_head || badgeId == R.drawable.lv_runa_head
				|| badgeId == R.drawable.lv_saphir_head || badgeId == R.drawable.lv_platinum_head
				|| badgeId == R.drawable.lv_diamond_head || badgeId == R.drawable.lv_crown_head ? 3 : -1;
	}

	/** Toasts the name of a badge of the profile's badge strip. */
	public static void showBadgeHint(Context context, int badgeId) {
		int kind = badgeKind(badgeId);
		if (kind >= 0) {
			MyToastUtil.getInstance().showCenterToast(context.getResources().getStringArray(R.array.badge_names)[kind]);
		}
	}

	/**
	 * The BadgeCenter page that explains the badge at this place of the strip, or -1 when none
	 * does. The place and the viewer's VIP level do not change the page.
	 */
	public static int getBadgePageIndex(int position, int badgeId, Context context, int vipLevel) {
		return badgeKind(badgeId);
	}

	/** The hint shows while the message store holds unread messages. */
	public static void showNewMessageHint(Context context, View hint) {
		if (hint != null) {
			boolean unread = App.database != null && App.database.getUnreadCount() > 0;
			hint.setVisibility(unread ? View.VISIBLE : View.GONE);
		}
	}

	public static void setVipIcon(int level, ImageView icon) {
		setVipIcon(level, icon, true);
	}

	/** Level 0 (no VIP) hides the icon when hideWhenNone is set. */
	public static void setVipIcon(int level, ImageView icon, boolean hideWhenNone) {
		showMark(icon, R.drawable.user_vip_icon, level, hideWhenNone);
	}

	public static void setVipIcon(String level, ImageView icon) {
		setVipIcon(NumericUtils.parseIntOrDefault(level, 0), icon, true);
	}

	public static void setVipIcon(String level, ImageView icon, boolean hideWhenNone) {
		setVipIcon(NumericUtils.parseIntOrDefault(level, 0), icon, hideWhenNone);
	}

	public static void setLevelIcon(int level, ImageView icon) {
		setLevelIcon(level, icon, true);
	}

	public static void setLevelIcon(int level, ImageView icon, boolean hideWhenNone) {
		showMark(icon, R.drawable.user_level_icon, level, hideWhenNone);
	}

	public static void setLevelIcon(String level, ImageView icon, boolean hideWhenNone) {
		setLevelIcon(NumericUtils.parseIntOrDefault(level, 0), icon, hideWhenNone);
	}

	public static void setStarLevelIcon(int level, ImageView icon) {
		showMark(icon, R.drawable.user_star_icon, level, true);
	}

	/** A wealth flag of "1" (or any positive number) shows the wealth mark. */
	public static void bindWealthIcon(String flag, ImageView icon) {
		showMark(icon, R.drawable.user_wealth_icon, NumericUtils.parseIntOrDefault(flag, 0), true);
	}

	public static void showOnlineIcon(int online, ImageView icon, boolean hideWhenNone) {
		showMark(icon, R.drawable.user_online_icon, online, hideWhenNone);
	}

	/** "1" or "true" means authenticated; anything else hides the mark. */
	public static void setAuthIcon(String status, ImageView icon) {
		setAuthIcon("1".equals(status) || "true".equalsIgnoreCase(status) ? 1 : 0, icon);
	}

	public static void setAuthIcon(int status, ImageView icon) {
		showMark(icon, R.drawable.user_auth_icon, status, true);
	}

	/** The rank lists' auth mark; kind 0, the small mark, is the only kind shown. */
	public static void showAuthIcon(String status, ImageView icon, int kind) {
		setAuthIcon(status, icon);
	}

	/** An age badge: the sex's icon with the age beside it. */
	public static void showAgeBadge(Context context, ImageView icon, TextView ageText, String sex,
			String age) {
		icon.setImageResource(ALSexFormatter.getSexIconRes(sex));
		icon.setVisibility(View.VISIBLE);
		ageText.setText(age);
		ageText.setVisibility(View.VISIBLE);
	}

	/** "0", "1" or "male" is male; anything else shows the female mark. */
	public static void setGenderIcon(String gender, ImageView icon) {
		if (icon != null) {
			boolean male = "0".equals(gender) || "1".equals(gender) || "male".equalsIgnoreCase(gender);
			icon.setImageResource(male ? R.drawable.user_gender_male : R.drawable.user_gender_female);
			icon.setVisibility(View.VISIBLE);
		}
	}

	/** A VIP name ("1" or a positive level) is drawn in the VIP colour. */
	public static void applyNameColor(String vip, TextView name) {
		if (name != null && NumericUtils.parseIntOrDefault(vip, 0) > 0) {
			name.setTextColor(VIP_NAME_COLOR);
		}
	}

	/** Style 0 is the plain name colour; a positive style is the VIP colour. */
	public static void setNameStyle(TextView name, int style) {
		if (name != null) {
			name.setTextColor(style > 0 ? VIP_NAME_COLOR : Color.BLACK);
		}
	}

	public static void setNickname(TextView name, String nick, String style) {
		if (name != null) {
			name.setText(nick);
			setNameStyle(name, NumericUtils.parseIntOrDefault(style, 0));
		}
	}

	public static void setHonorText(int count, TextView text) {
		if (text != null) {
			text.setText(String.valueOf(count));
		}
	}

	public static void setIconVisible(Boolean visible, View icon) {
		if (icon != null) {
			icon.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
		}
	}

	/** Fills the layout with one star per level. */
	public static void showLevel(Context context, LinearLayout stars, int level) {
		if (stars != null) {
			stars.removeAllViews();
			for (int i = 0; i < level; i++) {
				ImageView star = new ImageView(context);
				star.setImageResource(R.drawable.user_star_icon);
				stars.addView(star);
			}
		}
	}

	/** An empty price hides both views; otherwise the price shows with its icon. */
	public static void showPrice(Context context, ImageView icon, TextView text, String gender,
			String price) {
		boolean hasPrice = price != null && price.length() > 0;
		icon.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
		text.setVisibility(hasPrice ? View.VISIBLE : View.GONE);
		if (hasPrice) {
			icon.setImageResource(R.drawable.user_price_icon);
			text.setText(price);
		}
	}

	public static boolean isGodLevel(int level) {
		return level >= GOD_LEVEL;
	}

	/** expiry is the VIP end time in seconds. */
	public static boolean isVipActive(long expiry) {
		return expiry * 1000L > System.currentTimeMillis();
	}

	public static boolean isVipActive(boolean vip) {
		return vip;
	}

	/** Reads "key=value" pairs separated by ',', ';' or '&'. */
	public static HashMap parseMap(String text) {
		HashMap map = new HashMap();
		if (text != null) {
			for (String pair : text.split("[,;&]")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
		return map;
	}

	/** Reads back a list saved as its toString form, "[a, b]". */
	public static ArrayList parseHomeEffects(String text) {
		ArrayList list = new ArrayList();
		if (text != null) {
			String body = text.trim();
			if (body.startsWith("[") && body.endsWith("]")) {
				body = body.substring(1, body.length() - 1);
			}
			for (String item : body.split(",")) {
				if (item.trim().length() > 0) {
					list.add(item.trim());
				}
			}
		}
		return list;
	}

	/** "HOMEPAGE_ROSE" gives TYPE_ROSE; a key with no animation gives TYPE_NULL. */
	public static AnimationType getAnimationType(String propKey) {
		if (propKey != null) {
			String name = propKey.startsWith("HOMEPAGE_") ? propKey.substring(9) : propKey;
			for (AnimationType type : AnimationType.values()) {
				if (type.name().equals("TYPE_" + name) || type.name().equals("TYPE_HOMEPAGE_" + name)) {
					return type;
				}
			}
		}
		return AnimationType.TYPE_NULL;
	}

	/** Text for a label: null becomes "" and the rest is trimmed. */
	public static String formatText(String text) {
		return text == null ? "" : text.trim();
	}

	private static void showMark(ImageView icon, int drawable, int level, boolean hideWhenNone) {
		if (icon == null) {
			return;
		}
		if (level <= 0 && hideWhenNone) {
			icon.setVisibility(View.GONE);
			return;
		}
		icon.setImageResource(drawable);
		icon.setImageLevel(Math.max(0, level));
		icon.setVisibility(View.VISIBLE);
	}
}
