/*
 * Shows a paged list of recommended users of the opposite sex to the current user. onCreate picks
 * the target sex, builds the views and sends the first request through LooveeService.adapter.
 * Replies arrive asynchronously in handleGetInterestedList, which appends them to users.
 * InterestedAdapter holds that same list object, so a notifyDataSetChanged call is enough to show
 * new entries. Scrolling to the end triggers onLoadMore, which repeats the request with the list's
 * current startIndex and a page size of 20.
 */
package com.elvavan.cnmeach.module.discover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.SaddleUtils;
import com.elvavan.cnmeach.common.util.NumberUtils;
import com.elvavan.cnmeach.common.util.StrUtils;
import com.elvavan.cnmeach.common.util.GenderUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.LookUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;

public class InterestedActivity extends TitleBarActivity implements
		BaseActivity.XmppEventListener, PullRefreshAndLoadMoreView.LoadStateListener {
	/**
	 * Key under which this activity registers itself with App.
	 */
	private final String tag = "InterestedActivity";

	private PullRefreshAndLoadMoreView listView;

	private InterestedAdapter adapter;

	private ImageView messageHintView;

	private final int pageSize = 20;

	/**
	 * Shared by reference with InterestedAdapter; it is only appended to, never replaced.
	 */
	ArrayList<LookUser> users = new ArrayList<LookUser>();

	/**
	 * Sent as the sex filter in every list request; it is set once in onCreate.
	 */
	private String targetSex = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);

		// Recommend users of the opposite sex
		if (App.currentUser.getSex().equals("female")) {
			// Only the exact value "female" maps to "male"; any other sex value, including an
			// unknown one, maps to "female".
			targetSex = "male";
		} else {
			targetSex = "female";
		}

		// Must run before onLoadData(), because requestInterestedList() reads listView, which
		// findViews() sets.
		initView(null);

		// Sends the request for the first page.
		this.onLoadData();
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);

		// The order matters: the content layout must be set before findViews looks up its
		// children.
		setSlidingMenuConfig(SligConfig.NON);
		setCenterTextViewMessage(getResources().getString(
				R.string.string_home_recommend));
		setContentLayout(R.layout.activity_vauth);
		hideRightButton(true);
		leftUseImageButton(false);
		findViews();
	}

	private void findViews() {
		messageHintView = (ImageView) this.findViewById(R.id.iv_message_hint);
		listView = (PullRefreshAndLoadMoreView) this.findViewById(R.id.lv_vauth);
		listView.setDividerHeight(1);
		Drawable lineDrawable = this.getResources().getDrawable(
				R.drawable.org_list_line_bg);
		listView.setDivider(lineDrawable);
		// The adapter receives the users list itself, not a copy, so later appends to users show
		// up after notifyDataSetChanged.
		adapter = new InterestedAdapter(users);
		listView.setAdapter(adapter);
		listView.setLoadStateListener(this);
		listView.setItemClickListener(new InterestedItemClickListener(this));
	}

	/**
	 * Opens the friend-info screen, passing a User that holds only the jid. Nothing happens when
	 * the tapped entry is the current user.
	 */
	private void openUserInfo(LookUser user) {
		Intent intent = new Intent();
		if (!user.getJid().equals(App.currentUser.getJid())) {
			User friUser = new User();
			friUser.setJid(user.getJid());
			intent.setClass(this, NewFriendInfo.class);
			intent.putExtra("user", friUser);
			startIntentAnim(intent);
		}
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		requestInterestedList();
	}

	private void requestInterestedList() {
		// Without a connected service or an XMPP adapter, it returns before showing the progress
		// dialog, so no dialog is left waiting for a reply.
		if (!App.isServiceConnected() || LooveeService.adapter == null)
			return;
		showProgressDialog();
		// Offset and page size are sent as strings; for example, a startIndex of 0 sends "0" and
		// "20". startIndex comes from the list view.
		if (LooveeService.adapter != null)
			LooveeService.adapter.xmppGetInterestedList(targetSex, "" + listView.startIndex,
					pageSize + "");
	}

	@Override
	public void handleGetInterestedList(ALXmppEvent event) {
		// Ends the progress dialog and the list's loading state before binding the new page.
		super.handleGetLiTangRankInfo(event);
		hideProgressDialog();
		boolean hasMore = event.getBoolean();
		listView.onLoadCompleted();

		// The event data must be a non-null ArrayList of LookUser. Each page is appended after the
		// earlier ones, so pages build up in arrival order.
		ArrayList<LookUser> lookUsers = (ArrayList<LookUser>) event.getData();
		users.addAll(lookUsers);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// hasMore from the event tells the list whether to allow another load-more request.
		listView.updateLoadMoreState(hasMore);
	}

	@Override
	public void handleShowNewMessageAnimation(ALXmppEvent event) {
		super.handleShowNewMessageAnimation(event);
		// Only SHOW_NEW_MESSAGE_HINT events show the hint icon. Other event types reaching this
		// handler get only the superclass behaviour.
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(this, messageHintView);
		}
	}

	/**
	 * No-op callbacks; this activity takes no action for these events.
	 */
	@Override
	public void onShow() {

	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView view) {
		// Without a service no reply will arrive, so the load state is closed here; otherwise the
		// list would stay in its loading state.
		if (!App.isServiceConnected() || LooveeService.adapter == null) {
			listView.onLoadCompleted();
			return;
		}
		requestInterestedList();
	}

	private void bindNick(TextView view, LookUser item) {
		String nick = item.getNick();
		// Called before the empty check, so even a row with no nick gets the width setting.
		DataUtils.setNickMaxWidth(view, 0);
		// An empty nick clears the text and returns without changing the text color.
		if (TextUtils.isEmpty(nick)) {
			view.setText("");
			return;
		}
		view.setText(nick);

		// Parses the VIP level with 0 as the fallback value. Level "2" or higher turns the nick
		// red; "1", "0" or an empty value leaves it black.
		if (NumberUtils.parseInt(item.getVipLevel(), 0) > 1) {
			view.setTextColor(Color.RED);
		} else {
			view.setTextColor(Color.BLACK);
		}
	}

	private void bindAvatar(NetworkedCacheableImageView view, LookUser item) {
		// Clears the old bitmap first, so a recycled row does not show the previous user's avatar
		// while the new one loads.
		view.setImageBitmap(null);
		if (!StrUtils.isEmpty(item.getAvatar()))
			view.loadImage(item.getAvatar(), false, 100, "");
		else
			view.setBackgroundResource(R.drawable.yuanliangwo);
	}

	/**
	 * Binds one user per row from the activity's users list, using the activity's bindAvatar and
	 * bindNick helpers and getString.
	 */
	class InterestedAdapter extends NewViewAdapter {

		class ItemHolder {
			public NetworkedCacheableImageView avatar;
			public TextView nick;
			public TextView distance;
			public TextView constellation;
			public TextView age;
			public TextView sign;
			public ImageView minorityBadge;
			public ImageView verifiedIcon;
			public ImageView vipIcon;

			public ImageView sexIcon;
			public TextView goddessLevelText;
			public ImageView goddessIcon;

			public ImageView carLogo;
		}

		private ArrayList<LookUser> items;

		public InterestedAdapter(ArrayList<LookUser> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup vg) {
			ItemHolder holder = null;
			if (v == null) {
				holder = new ItemHolder();
				v = App.layoutInflater.inflate(R.layout.interested_item_layout,
						null);
				holder.avatar = (NetworkedCacheableImageView) v
						.findViewById(R.id.icon);
				holder.minorityBadge = (ImageView) v
						.findViewById(R.id.iv_ismingren);
				holder.verifiedIcon = (ImageView) v.findViewById(R.id.iv_isv);
				holder.vipIcon = (ImageView) v.findViewById(R.id.iv_vipLevel);
				holder.nick = (TextView) v.findViewById(R.id.tv_nick);
				holder.sexIcon = (ImageView) v.findViewById(R.id.iv_sex);

				holder.goddessIcon = (ImageView) v
						.findViewById(R.id.iv_goddesslevel);
				holder.carLogo = (ImageView) v
						.findViewById(R.id.iv_car_logo);

				holder.goddessLevelText = (TextView) v
						.findViewById(R.id.tv_goddesslevel);
				holder.distance = (TextView) v.findViewById(R.id.tv_distance);
				holder.constellation = (TextView) v
						.findViewById(R.id.tv_constellation);
				holder.age = (TextView) v.findViewById(R.id.tv_age);
				holder.sign = (TextView) v.findViewById(R.id.tv_sign);
				v.setTag(holder);
			} else {
				holder = (ItemHolder) v.getTag();
			}

			// Each recycled row is reset below before it is bound. The distance is blanked, and
			// the goddess badge and text are cleared and hidden. This stops values from a
			// previously shown user from carrying over.
			final LookUser item = items.get(position);
			bindAvatar(holder.avatar, item);
			bindNick(holder.nick, item);
			holder.distance.setText("");
			holder.constellation.setText(((LookUser) item).getZodiac());
			holder.goddessLevelText.setText(((LookUser) item).getShenLevel());
			// Age text is the raw age with the localized R.string.age suffix appended.
			holder.age.setText(item.getAge() + getString(R.string.age));
			holder.goddessLevelText.setText("");
			holder.goddessIcon.setBackgroundResource(0);
			holder.goddessLevelText.setBackgroundResource(0);
			holder.goddessIcon.setVisibility(View.GONE);
			holder.goddessLevelText.setVisibility(View.GONE);
			holder.sexIcon.setVisibility(View.GONE);

			// A goddess level below 1, or one that fails to parse, shows the gender icon from
			// GenderUtils. A level of 1 or more hides it and lets DataUtils fill the goddess icon
			// and text.
			if (NumberUtils.parseInt(item.getShenLevel(), 0) < 1) {
				holder.sexIcon.setVisibility(View.VISIBLE);
				holder.sexIcon.setBackgroundResource(0);
				holder.sexIcon.setBackgroundResource(GenderUtils
						.getSexIcon(item.getSex()));
			} else {
				holder.sexIcon.setVisibility(View.GONE);
				DataUtils.setShenLevelorBG(InterestedActivity.this,
						holder.goddessIcon, holder.goddessLevelText,
						item.getSex(), item.getShenLevel());
			}

			// A non-empty star level must be a valid integer, or Integer.parseInt throws; an empty
			// one is treated as 0.
			if (!TextUtils.isEmpty(item.getStarLevel())) {

				DataUtils.setStarMiniImg(Integer.parseInt(item.getStarLevel()),
						holder.minorityBadge);
			} else {
				DataUtils.setStarMiniImg(0, holder.minorityBadge);
			}

			// An empty verification value counts as level 0; any other value must parse as an
			// integer.
			int isVauthLevel = Integer.parseInt(StrUtils.isEmpty(item.getVauthed()) ? "0"
					: item.getVauthed());
			DataUtils.setHeadVerification(isVauthLevel, holder.verifiedIcon);

			// A non-empty VIP level must parse as an integer; an empty one is passed as 0.
			if (!TextUtils.isEmpty(item.getVipLevel())) {
				DataUtils.setVip(Integer.parseInt(item.getVipLevel()),
						holder.vipIcon, false);
			} else {
				DataUtils.setVip(0, holder.vipIcon, false);
			}
			
			// The car logo is set only when the user has a saddle, and hidden otherwise.
			if(item.getSaddle() != null) {
				holder.carLogo.setVisibility(View.VISIBLE);
				SaddleUtils.setSaddleIcon(holder.carLogo, item.getSaddle().getSaddle());
			} else {
				holder.carLogo.setVisibility(View.GONE);
			}
			return v;
		}

		@Override
		public int getRealCount() {
			return items.size();
		}
	}
}
