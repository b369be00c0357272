/*
 * Binds a list of User objects to search-result rows built from list_item_search_result, reusing
 * each inflated row through a ViewHolder kept in the row's tag. getView first resets the avatar to
 * a placeholder. It then fills the price or status icon, the level and online icons, and the name
 * style. It builds an info line from the birthday, constellation and getNameSearch value, and
 * picks a bottom line according to the static SearchResultActivity.instance type and this
 * adapter's mode. The list passed to the constructor is held directly, not copied, so changes to
 * it appear on the next notifyDataSetChanged.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.SearchResultActivity;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.ConstellationUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.dalrira.Interest;
import net.dalrira.User;

/**
 * 搜索用户界面
 */

public class SearchResultAdapter extends ViewAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ArrayList users = new ArrayList();
	/**
	 * Stays -1 when the two-argument constructor is used, which counts as "not 5" in the
	 * interest-line check in getView.
	 */
	private int mode = -1;
	private HashMap map = new HashMap();

	public SearchResultAdapter(ArrayList users, int mode, Context context) {
		super();
		this.users = users;
		this.mode = mode;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SearchResultAdapter(ArrayList users, Context context) {
		super();
		this.users = users;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById; created once per inflated
	 * row and read back from the row tag.
	 */
	class ViewHolder {
		public NetworkedCacheableImageView avatar;
		public ImageView statusIcon;
		public ProgressBar progressBar;
		public TextView nameText;
		public ImageView levelIcon;
		public ImageView onlineIcon;
		public ImageView genderIcon;
		public ImageView badge;
		public TextView infoText;
		public TextView interestText;
		public TextView priceText;
		public ImageView priceIcon;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = (User) users.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_item_search_result, null);

			holder = new ViewHolder();
			holder.avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.avatar);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress_bar);
			holder.badge = (ImageView) convertView.findViewById(R.id.badge);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.statusIcon);
			holder.infoText = (TextView) convertView.findViewById(R.id.info);
			holder.interestText = (TextView) convertView
					.findViewById(R.id.interest);
			holder.onlineIcon = (ImageView) convertView
					.findViewById(R.id.online);
			holder.levelIcon = (ImageView) convertView
					.findViewById(R.id.levelImage);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.price_text);
			holder.priceIcon = (ImageView) convertView
					.findViewById(R.id.price_icon);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.gender_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reset before any load so a recycled row never shows the previous user's avatar while the
		// new one downloads, or when this user has no bind number.
		holder.avatar.setImageResource(R.drawable.default_avatar_chat);

		// A missing or non-numeric price falls back to 0, which takes the status-icon branch.
		int price = NumericUtils.parseIntOrDefault(user.price, 0);

		// Priced users get the price icon and text from DataUtils and lose the status icon;
		// unpriced ones hide both price views and show the gender-based status icon. Both branches
		// set every view they touch, so recycled rows carry nothing over.
		if (price > 0) {// 价格不等于0
			holder.statusIcon.setVisibility(View.GONE);
			DataUtils.showPrice(context, holder.priceIcon, holder.priceText,
					user.getGender(), user.price);
		} else {
			holder.priceIcon.setVisibility(View.GONE);
			holder.priceText.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			DataUtils.setGenderIcon(user.getGender(), holder.statusIcon);
		}
		DataUtils.setLevelIcon(user.getMutual(), holder.genderIcon);
		DataUtils.setLevelIcon(user.getFriendCount(), holder.levelIcon);

		holder.nameText.setTextColor(Color.parseColor("#322d25"));

		String avatarUrl = null;
		String bindNumber = user.getBindNumber();

		DataUtils.showOnlineIcon(user.getFansCount(), holder.onlineIcon, false);

		// The avatar URL is derived from the bind number; with an empty bind number the
		// placeholder set above stays.
		if (!StringUtil.isEmpty(bindNumber)) {
			avatarUrl = App.getImageUrl(bindNumber);

			holder.avatar.load(avatarUrl, false, 100.0F, getTitle());
		}

		// Overrides the colour set earlier: a fans count of 2 or more gives red, otherwise a dark
		// brown.
		if(user.getFansCount()>=2){
			holder.nameText.setTextColor(Color.RED);
		}else{
			holder.nameText.setTextColor(Color.parseColor("#352c20"));
		}
		DataUtils.setNameStyle(holder.nameText, 0);
		holder.nameText.setText(user.getNick());
		DataUtils.applyNameColor(user.getVipStatus(), holder.nameText);
		// age starts as the raw birthday, so a birthday without a '-' is shown unchanged.
		String birthday = user.getBirthday();
		String age = birthday;
		String cs = "";
		// Only a birthday containing '-' is parsed, taking the text before the first '-' as the
		// year; e.g. "1995-03-08" in 2024 gives age "29". If a step throws, age keeps its last
		// value (the raw birthday or the year substring) and cs may stay empty.
		if (!StringUtil.isEmpty(birthday) && birthday.indexOf("-") != -1) {
			// 从生日算年龄
			try {
				ConstellationUtil cu = new ConstellationUtil();
				cs = cu.getConstellationByBirthday(birthday);
				age = birthday.substring(0, birthday.indexOf("-"));
				age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(age) + "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (StringUtil.isEmpty(age)) {
			age = null;
		}

		// Joins the present parts with " | ": age and constellation give "29 | cs", a
		// constellation alone gives cs, otherwise just age, which may be null.
		String info = null;
		if (!StringUtil.isEmpty(cs)) {
			if (age != null) {
				info = age + " | " + cs;
			} else {
				info = cs;
			}
		} else {
			info = age;
		}
		// getNameSearch is appended with an "m" suffix unless empty or "-1", e.g. "29 | cs |
		// 350m"; with no earlier info it stands alone as "350m".
		if (!StringUtil.isEmpty(user.getNameSearch())
				&& !user.getNameSearch().equals("-1")) {
			if (info != null) {
				info = info + " | " + user.getNameSearch() + "m";
			} else {
				info = user.getNameSearch() + "m";
			}
		}
		holder.infoText.setText(info);

		// Needs a live SearchResultActivity.instance. With search type 4 and mode other than 5,
		// the bottom line shows the localized label followed by the interest names from
		// getBlackList, each cast to Interest and followed by a space. Otherwise the row shows the
		// last-login text.
		if (SearchResultActivity.instance != null
				&& SearchResultActivity.instance.getType() == 4 && mode != 5) {
			String interestNames = "";
			if (user.getBlackList() != null && user.getBlackList().size() > 0) {
				for (Object interest : user.getBlackList()) {
					interestNames += ((Interest) interest).getInterestName() + " ";
				}
			}
			holder.interestText.setText(App.appContext.getResources().getString(
					R.string.search_result_interest)
					+ ":" + interestNames);
		} else {
			holder.interestText.setText(user.getLastLogin());
		}

		return convertView;
	}

}
