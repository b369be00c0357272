/*
 * Popup content view that shows two users side by side, each with an avatar, name, badge, level
 * icon and three stats. It also holds a gift list and up to five ranking images, which can be
 * tapped to switch to a ranking list. The constructor inflates the layout and hands both adapters
 * to their lists. bindUsers then fills the user fields and starts the rank-image load, and it may
 * be called again to refresh. Avatar loads are tagged with the key that closeWindow releases from
 * the image cache when the popup is dismissed.
 */
package com.elvavan.cnmeach.newpack.view.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.adapter.GiftRankAdapter;
import com.elvavan.cnmeach.newpack.adapter.GifeListAdapter;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalrira.MarryInfo;
import net.dalrira.User;

public class GiftListPopWindow extends LinearLayout implements PopupWindow.OnDismissListener {

	private final String tag = "GiftListPopWindow";

	Context context;

	TextView titleText;

	private NetworkedCacheableImageView userAvatar;

	private NetworkedCacheableImageView partnerAvatar;

	private RelativeLayout rankContainer;

	private FrameLayout giftFrame0;

	private FrameLayout giftFrame2;

	private FrameLayout giftFrame1;

	private FrameLayout giftFrame4;

	private FrameLayout giftFrame5;

	NetworkedCacheableImageView rankImage1;

	NetworkedCacheableImageView rankImage2;

	NetworkedCacheableImageView rankImage3;

	NetworkedCacheableImageView rankImage4;

	NetworkedCacheableImageView rankImage5;

	private TextView userName;

	private TextView partnerName;

	private ImageView userBadge;

	private ImageView partnerBadge;

	private ImageView userLevelIcon;

	private ImageView partnerLevelIcon;

	private TextView userStat1;

	private TextView partnerStat1;

	private TextView userStat2;

	private TextView partnerStat2;

	private TextView userStat3;

	private TextView partnerStat3;

	/**
	 * Cache tag for avatar loads; by the end of the constructor it holds the same fixed string
	 * that closeWindow releases.
	 */
	private String imageKey = "";

	private ListView giftListView;

	View giftPanel;

	ListView rankListView;

	private TextView infoText;

	/**
	 * Becomes true only on a bindUsers call that gets a non-null user; while it is false, every
	 * call redoes the full bind.
	 */
	private boolean initialized = false;

	private DisplayImageOptions imageOptions = null;

	private GifeListAdapter giftAdapter;

	private GiftRankAdapter rankAdapter;

	public GiftListPopWindow(final Context context, final String key,
			GifeListAdapter giftAdapter, GiftRankAdapter rankAdapter) {
		super(context);
		this.context = context;
		this.imageKey = key;
		App.layoutInflater.inflate(R.layout.newpack_pop_gift, this);
		// The adapters must be stored before initViews runs, because it passes these fields to the
		// two ListViews.
		this.giftAdapter = giftAdapter;
		this.rankAdapter = rankAdapter;
		initViews();
		// Replaces the caller's key after initViews, so every avatar loaded through loadAvatar is
		// tagged with the name that closeWindow releases.
		this.imageKey = "GiftListPopWindow";
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text_tv);
		titleText.setText(App.appContext.getString(R.string.str_react_gift_small));
		userAvatar = (NetworkedCacheableImageView) findViewById(R.id.user_avatar);
		partnerAvatar = (NetworkedCacheableImageView) findViewById(R.id.partner_avatar);
		rankImage1 = (NetworkedCacheableImageView) findViewById(R.id.top3_image0);
		rankImage2 = (NetworkedCacheableImageView) findViewById(R.id.top3_image1);
		rankImage3 = (NetworkedCacheableImageView) findViewById(R.id.top3_image2);
		rankImage4 = (NetworkedCacheableImageView) findViewById(R.id.top3_image3);
		rankImage5 = (NetworkedCacheableImageView) findViewById(R.id.top3_image4);
		giftFrame0 = (FrameLayout) findViewById(R.id.top3_frame0);
		giftFrame2 = (FrameLayout) findViewById(R.id.top3_frame2);
		giftFrame1 = (FrameLayout) findViewById(R.id.top3_frame1);
		giftFrame4 = (FrameLayout) findViewById(R.id.top3_frame3);
		giftFrame5 = (FrameLayout) findViewById(R.id.top3_frame4);
		userName = (TextView) findViewById(R.id.user_name);
		partnerName = (TextView) findViewById(R.id.partner_name);
		userStat1 = (TextView) findViewById(R.id.user_stat1);
		partnerStat1 = (TextView) findViewById(R.id.partner_stat1);
		userStat2 = (TextView) findViewById(R.id.user_stat2);
		partnerStat2 = (TextView) findViewById(R.id.partner_stat2);
		userStat3 = (TextView) findViewById(R.id.user_stat3);
		partnerStat3 = (TextView) findViewById(R.id.partner_stat3);
		userBadge = (ImageView) findViewById(R.id.user_badge);
		partnerBadge = (ImageView) findViewById(R.id.partner_badge);
		userLevelIcon = (ImageView) findViewById(R.id.user_level_icon);
		partnerLevelIcon = (ImageView) findViewById(R.id.partner_level_icon);
		rankContainer = (RelativeLayout) findViewById(R.id.top3_layout);
		giftListView = (ListView) findViewById(R.id.newpack_gift_list);
		rankListView = (ListView) findViewById(R.id.top3_list_view);
		giftListView.setAdapter(giftAdapter);
		rankListView.setAdapter(rankAdapter);
		giftPanel = findViewById(R.id.newpack_gift_panel);
		infoText = (TextView) findViewById(R.id.user_info_text);
		// panelClickListener is a field initializer, so it is already set when the constructor
		// body reaches this line. The container stays disabled until loadRankImages finds at least
		// one entry.
		rankContainer.setOnClickListener(panelClickListener);
		rankContainer.setEnabled(false);
	}

	private OnClickListener panelClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Swaps the gift panel and list container for the ranking list and changes the title
			// to the ranking string.
			giftPanel.setVisibility(View.GONE);
			rankListView.setVisibility(View.VISIBLE);
			titleText.setText(App.appContext.getString(R.string.str_gift_rank));
			findViewById(R.id.list_container_rl).setVisibility(View.GONE);
		}
	};

	/**
	 * Either user may be null; that side's fields then keep their placeholder or previous values.
	 * Because initialized becomes true only with a non-null user, calls with a null user repeat
	 * the full bind, including resetting and reloading the rank images.
	 */
	public void bindUsers(final User user, final User partner, ArrayList infos) {
		if (!initialized) {
			resetImages();
			loadAvatar(userAvatar, user);
			loadAvatar(partnerAvatar, partner);
			bindUserName(userName, user);
			bindUserName(partnerName, partner);
			if (user != null) {
				setLevelBackground(user.getFriendCount(), userLevelIcon);
				infoText.setText(user.getGold());
			}
			if (partner != null) {
				setLevelBackground(partner.getFriendCount(), partnerLevelIcon);
			}
			if (user != null) {
				DataUtils.setLevelIcon(user.getFansCount(), userBadge, false);
			}
			if (partner != null) {
				DataUtils.setLevelIcon(partner.getFansCount(), partnerBadge, false);
			}
			if (user != null) {
				setTextSafely(userStat1, String.valueOf(user.getPopularity()));
				setTextSafely(userStat2, String.valueOf(user.getFame()));
				setTextSafely(userStat3, String.valueOf(user.getWealth()));
			}
			if (partner != null) {
				setTextSafely(partnerStat1,
						String.valueOf(partner.getPopularity()));
				setTextSafely(partnerStat2, String.valueOf(partner.getFame()));
				setTextSafely(partnerStat3, String.valueOf(partner.getWealth()));
			}
			loadRankImages(infos);
			this.initialized = user != null;
		}
		// Runs on every call, so the level background and gold text follow the latest user even
		// after the first bind.
		if (user != null) {
			setLevelBackground(user.getFriendCount(), userLevelIcon);
			infoText.setText(user.getGold());
		}
		// Refreshes the gift list on every bind; a null adapter is skipped.
		if (giftAdapter != null)
			giftAdapter.notifyDataSetChanged();

		// The listeners are replaced on each call, so a tap always acts on the users passed to the
		// most recent bindUsers call.
		userAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing opens for a missing user or for the signed-in user's own avatar.
				// Otherwise the profile screen receives a new User that carries only the jid.
				if (user == null || App.currentUser.getJid().equals(user.getJid()))
					return;
				Intent intent = new Intent();
				User tmpUser = new User();
				tmpUser.setJid(user.getJid());
				intent.putExtra("user", tmpUser);
				intent.setClass(context, NewFriendInfo.class);
				context.startActivity(intent);
			}
		});

		partnerAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (partner == null || App.currentUser.getJid().equals(partner.getJid()))
					return;
				Intent intent = new Intent();
				User tmpUser = new User();
				tmpUser.setJid(partner.getJid());
				intent.putExtra("user", tmpUser);
				intent.setClass(context, NewFriendInfo.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Makes all five rank images visible with the default picture, so slots without a ranking
	 * entry keep it after loadRankImages.
	 */
	private void resetImages() {
		showView(rankImage1);
		showView(rankImage2);
		showView(rankImage3);
		showView(rankImage4);
		showView(rankImage5);
		rankImage1.setImageResource(R.drawable.default_user_img);
		rankImage2.setImageResource(R.drawable.default_user_img);
		rankImage3.setImageResource(R.drawable.default_user_img);
		rankImage4.setImageResource(R.drawable.default_user_img);
		rankImage5.setImageResource(R.drawable.default_user_img);
	}

	private void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Exceptions from setText are printed and swallowed, so one failing stat does not stop the
	 * remaining fields from being bound.
	 */
	private void setTextSafely(TextView view, String text) {
		try {
			view.setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The placeholder is set first so the view never keeps an earlier user's picture. With no user
	 * or an empty occupation value it stays; otherwise the path from App.getImageUrl is loaded
	 * under imageKey.
	 */
	private void loadAvatar(NetworkedCacheableImageView view, User user) {
		view.setImageResource(R.drawable.default_avatar_man);
		if (user == null || StringUtil.isEmpty(user.getOccupation())) {
			return;
		}
		view.load(App.getImageUrl(user.getOccupation()), false, 0,
				imageKey);
	}

	private void bindUserName(TextView view, User user) {
		if (null != user && null != user.getNick()) {
			view.setText(user.getNick());
		}
		// The name turns red only when fansCount is above 1: a count of 2 turns it red, while 1
		// leaves the current color. The color is never reset here.
		if (null != user && user.getFansCount() > 1) {
			view.setTextColor(Color.RED);
		}
	}

	/**
	 * Only level 1 sets a background; any other value leaves whatever background the view already
	 * has.
	 */
	private void setLevelBackground(int level, ImageView view) {
		if (level == 1) {
			view.setBackgroundResource(R.drawable.level_bg_1);
		}
	}

	/**
	 * Null or empty infos return before the container is enabled, so the ranking list cannot be
	 * opened. Otherwise doInBackground copies the list, casting each element to MarryInfo, and
	 * onPostExecute assigns images from the copy. An element that is not a MarryInfo makes the
	 * cast throw.
	 */
	private void loadRankImages(final ArrayList infos) {
		if (infos == null || infos.size() <= 0) {
			return;
		}
		rankContainer.setEnabled(true);
		new AsyncTask<String, ArrayList, ArrayList>() {

			@Override
			protected ArrayList doInBackground(String... arg0) {
				ArrayList newInfos = new ArrayList();
				for (int i = 0, size = infos.size(); i < size; ++i) {
					newInfos.add((MarryInfo) infos.get(i));
				}
				return newInfos;
			}

			@Override
			protected void onPostExecute(ArrayList allInfos) {
				super.onPostExecute(allInfos);
				NetworkedCacheableImageView forImage = null;
				// Only the first five entries are shown, one per rank image. Later entries are
				// not loaded.
				for (int i = 0; i < allInfos.size() && i < 5; ++i) {
					// Maps the index to its rank image. With three entries, rankImage1 to
					// rankImage3 load, and rankImage4 and rankImage5 keep the default picture from
					// resetImages.
					switch (i) {
					case 0:
						forImage = rankImage1;
						break;
					case 1:
						forImage = rankImage2;
						break;
					case 2:
						forImage = rankImage3;
						break;
					case 3:
						forImage = rankImage4;
						break;
					case 4:
						forImage = rankImage5;
						break;
					default:
						break;
					}
					loadRankImage(i, (MarryInfo) allInfos.get(i), forImage);
				}
			}
		}.execute("");

	}

	/**
	 * Replaces the default picture with the gift background, and an empty image URL stops there.
	 * Otherwise the full address is the image server base followed by the path from
	 * App.getImageUrl, displayed through Universal Image Loader with the app's default options.
	 */
	private void loadRankImage(int i, MarryInfo marryInfo, NetworkedCacheableImageView view) {
		view.setImageResource(R.drawable.gift_photo_bg);
		String imageUrl = marryInfo.getImageUrl();
		if (StringUtil.isEmpty(imageUrl)) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		String imagePath = App.getImageUrl(imageUrl);
		String imageUri = App.getImageServerUrl(false)
				+ imagePath;
		ImageLoader.getInstance().displayImage(imageUri, view,
				App.defaultImageOptions);
	}

	/**
	 * Dismissing the popup releases its cached avatar images through closeWindow.
	 */
	@Override
	public void onDismiss() {
		closeWindow();
	}

	/**
	 * Releases the image cache entries tagged with the fixed key that loadAvatar uses.
	 */
	public void closeWindow() {
		App.getInstance(App.appContext).getImageCacheManager()
				.release(true, "GiftListPopWindow");
	}
}
