/*
 * Runs the marriage-proposal screen, which works in one of two modes set in onCreate. When the
 * current user's marry status is 0 and the "productPro" extra is false, it broadcasts a request
 * for the prop catalogue. Then it lets the user pick one style, robe, ring and background prop
 * through four toggling tabs that share one gallery. It then shows the gold and diamond cost and
 * broadcasts the proposal. In every other case it requests the existing marriage details and shows
 * answer or wedding buttons matching the returned status. Replies come back through propsReceiver
 * and the overridden XMPP result callbacks, each of which first hides the progress dialog opened
 * by the matching request.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltenor.view.library.MyLeftGallery;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.adapter.MarryPropsAdapter;
import com.elvavan.cnmeach.branch.view.MoneyBannerView;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.MarryInfo;
import net.dalrira.MarryProps;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

public class ProposeActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "ProposeActivity";
	private ImageButton backButton;
	private ImageButton costButton;
	private TextView titleText;
	private NetworkedCacheableImageView avatarView;
	private MyLeftGallery propsGallery;
	private TextView styleTab;
	private TextView robeTab;
	private TextView ringTab;
	private TextView backgroundTab;
	private LinearLayout propsPanel;
	private ImageView styleIcon;
	private ImageView ringIcon;
	private ImageView ringIconBack;
	TextView heartButton;
	private TextView cancelButton;
	private TextView editButton;
	private TextView actionButton;
	private TextView descriptionText;
	private MoneyBannerView moneyBanner;
	MarryPropsAdapter propsAdapter;
	/**
	 * Each list holds the catalogue entries for one prop category, as filled by propsReceiver.
	 * currentProps holds the same MarryProps objects as the open tab, because ArrayList.addAll
	 * copies references. So a selected flag set through the gallery changes the category list's
	 * own entry, which is what computeTotals reads.
	 */
	ArrayList styleProps = new ArrayList();
	ArrayList robeProps = new ArrayList();
	ArrayList ringProps = new ArrayList();
	ArrayList backgroundProps = new ArrayList();
	ArrayList currentProps = new ArrayList();
	private User ownerUser;
	private User partnerUser;
	private MarryInfo marryInfo;
	/**
	 * Totals rebuilt from zero by each computeTotals call and read only by showTotalDialog.
	 */
	private long goldTotal = 0;
	private long diamondTotal = 0;

	/**
	 * Open tab: 0 none, 1 style, 2 robe, 3 ring, 4 background; drives setSelectedId and the
	 * gallery click switch.
	 */
	int selectedTab = 0;

	/**
	 * Ids sent with the proposal. Each starts as the first catalogue entry of its category and
	 * changes when the user taps a gallery item on that category's tab.
	 */
	String styleId;
	String robeId;
	String ringId;
	String backgroundId;
	/**
	 * Holds the description text of the first style entry, passed as HTML to updateDescription
	 * after the catalogue arrives.
	 */
	String styleUrl;

	/**
	 * True while the heart overlay is shown and the heart animation has been stopped; each
	 * heart-button click flips it.
	 */
	private boolean heartToggled;
	AnimationDrawable heartAnimation;
	/**
	 * At most one of these four flags is true, and it marks the tab that is open; clicking that
	 * tab again collapses the panel through resetTabs.
	 */
	private boolean styleSelected = false;
	private boolean robeSelected = false;
	private boolean ringSelected = false;
	private boolean backgroundSelected = false;
	private String avatarUrl;

	String targetJid;
	String marriageJid;
	private boolean isProductPro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered under TAG here and removed again in finish, finishQuietly and onDestroy.
		App.registerActivity(this, TAG);
		setContentLayout(R.layout.propose_activity);
		// This fills background, so it has to come before the background is applied.
		onHookSecondary();
		setBackgroundDrawableById(R.id.propose_root, background);

		initViews();
		moneyBanner = (MoneyBannerView) findViewById(R.id.propose_money_banner);
		setupTexts();
		setupClicks();
		registerPropsReceiver();
		// The marry status is read before any reply arrives, so the mode depends on locally stored
		// relation data. Only the catalogue mode shows the cost button that leads to the proposal.
		if (isProductPro || App.currentUser.getRelation().getMarryStatus() != 0) {
			requestMarryInfo();
		} else {
			requestPropList();
			showView(costButton);
		}

		// Runs after the request is sent, so the areas show the mode's default layout until
		// onRequestWeddingDetailsResult or propsReceiver rearranges them.
		updatePropsVisibility();
		scheduleHeartAnimation();
		setSlidEnabled(false);
	}

	/**
	 * Reads the launch extras first, because requestMarryInfo and submitProps later rely on
	 * targetJid and marriageJid. It then binds views and attaches the adapter to currentProps,
	 * which is empty until a tab is opened.
	 */
	private void initViews() {

		targetJid = getIntent().getStringExtra("jid");//被求婚人jid
		isProductPro = getIntent().getBooleanExtra("productPro", false);
		marriageJid = getIntent().getStringExtra("marJid");//婚姻jid

		avatarUrl = getIntent().getStringExtra("avatar");

		backButton = (ImageButton) findViewById(R.id.top_back_button);
		costButton = (ImageButton) findViewById(R.id.propose_cost_button);
		titleText = (TextView) findViewById(R.id.friend_info_root_layout);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.propose_avatar);
		propsGallery = (MyLeftGallery) findViewById(R.id.propose_props_gallery);
		styleTab = (TextView) findViewById(R.id.propose_style_tab);
		robeTab = (TextView) findViewById(R.id.propose_robe_tab);
		ringTab = (TextView) findViewById(R.id.propose_ring_tab);
		backgroundTab = (TextView) findViewById(R.id.propose_background_tab);
		propsPanel = (LinearLayout) findViewById(R.id.propose_props_panel);
		styleIcon = (ImageView) findViewById(R.id.propose_style_icon);
		ringIcon = (ImageView) findViewById(R.id.propose_ring_icon);
		ringIconBack = (ImageView) findViewById(R.id.propose_ring_icon_back);
		propsAdapter = new MarryPropsAdapter(currentProps);
		propsAdapter.setTitle("ProposeActivity");
		propsGallery.setAdapter(propsAdapter);
		propsAdapter.notifyDataSetChanged();
		cancelButton = (TextView) findViewById(R.id.propose_cancel_button);
		editButton = (TextView) findViewById(R.id.propose_edit_button);
		actionButton = (TextView) findViewById(R.id.propose_action_button);
		heartButton = (TextView) findViewById(R.id.propose_heart_button);
		descriptionText = (TextView) findViewById(R.id.propose_description_text);

		// The avatar loads only when the "avatar" extra is non-empty. Otherwise it waits for
		// onRequestWeddingDetailsResult.
		if (!StringUtil.isEmpty(avatarUrl))
			avatarView.load(App.getImageUrl(
					avatarUrl), false, 100.0f, TAG);

	}

	@Override
	public void onHookSecondary() {
		super.onHookSecondary();

		background = BitmapUtil
				.rawResourceDrawable(R.drawable.look_avatar_placeholder);
	}

	@Override
	public void onHookRelease() {
		super.onHookRelease();

		RecycleBitmapUtils.recycle(background);
	}

	/**
	 * The runnable reads heartButton's background only when it runs, 625 ms after onCreate, and
	 * starts it if it is an AnimationDrawable. onDestroy removes the pending callback so it cannot
	 * fire on a destroyed activity.
	 */
	private void scheduleHeartAnimation() {
		showViewById(R.id.propose_heart_area);
		uiHandler.postDelayed(heartStarter, 625L);
	}

	private void setupTexts() {
		setTextView(titleText,
				getString(R.string.chat_add_proposal_label));
		setViewBackgroundRes(costButton, R.drawable.plaza_send_bg);
	}

	private void setupClicks() {
		setViewClick(backButton, this);
		setViewClick(costButton, this);
		setViewClick(styleTab, this);
		setViewClick(robeTab, this);
		setViewClick(ringTab, this);
		setViewClick(backgroundTab, this);
		setViewClick(cancelButton, this);
		setViewClick(editButton, this);
		setViewClick(actionButton, this);
		setViewClick(heartButton, this);

		propsGallery
				.setOnItemClickListener(new MyLeftGallery.IOnItemClickListener() {
					@Override
					public void onItemClick(int index) {
						// Guards against a gallery index past the end of the open tab's list,
						// which can happen if the list was replaced between layout and tap.
						if ((currentProps == null)
								|| (currentProps.size() <= index))
							return;
						MarryProps selected = (MarryProps) currentProps
								.get(index);
						// Clearing only the open tab's items keeps exactly one selected entry per
						// category, the invariant computeTotals relies on when it stops at the
						// first selected item.
						clearPropSelection();
						selected.setSelected(true);
						propsAdapter.notifyDataSetChanged();
						setSelectedId(selected.getId());

						// Ids are parsed with a default of 0, so a non-numeric id matches no case
						// and the preview stays unchanged. On the style tab, for example, id "102"
						// parses to 102 and swaps the heart text and description.
						switch (ProposeActivity.this.selectedTab) {
						case 1:
							updateDescription(
									NumericUtils.parseIntOrDefault(
											selected.getId(), 0),
									selected.getDescription());
							break;
						case 2:
							updateRingIcon(NumericUtils.parseIntOrDefault(
									selected.getId(), 0));
							break;
						case 3:
							updateStyleIcon(NumericUtils.parseIntOrDefault(
									selected.getId(), 0));
							break;
						case 4:
							onStyleIdChanged(NumericUtils
									.parseIntOrDefault(selected.getId(), 0));
						}
					}
				});
	}

	/**
	 * Receives the chosen background id; the body is empty, so background choices change only
	 * backgroundId.
	 */
	private void onStyleIdChanged(int id) {
	}

	/**
	 * Only ids 101, 102 and 103 change anything: each sets its own heart-button text and renders
	 * the second argument as HTML. For example, 101 with "<b>x</b>" shows the 101 heart string and
	 * a bold x. Any other id leaves both views as they were.
	 */
	private void updateDescription(int id, String url) {
		switch (id) {
		case 101:
			setTextView(heartButton,
					DataUtils.formatText(getString(R.string.propose_heart_style_101)));
			this.descriptionText.setText(Html.fromHtml(url));
			break;
		case 102:
			setTextView(heartButton,
					DataUtils.formatText(getString(R.string.propose_heart_style_102)));
			this.descriptionText.setText(Html.fromHtml(url));
			break;
		case 103:
			setTextView(heartButton,
					DataUtils.formatText(getString(R.string.propose_heart_style_103)));
			this.descriptionText.setText(Html.fromHtml(url));
		}
	}

	/**
	 * Maps 201 and 202 to front and back ring images as a pair, so the two layers always match;
	 * other ids keep the current images.
	 */
	private void updateRingIcon(int propsId) {
		switch (propsId) {
		case 201:
			this.ringIcon.setImageResource(R.drawable.propose_ring_silver);
			this.ringIconBack
					.setImageResource(R.drawable.propose_ring_back_silver);
			break;
		case 202:
			this.ringIcon.setImageResource(R.drawable.propose_ring_gold);
			this.ringIconBack
					.setImageResource(R.drawable.propose_ring_back_gold);
		}
	}

	/**
	 * Maps ids 301 through 306 to their style icons; any other id, including the 0 produced by an
	 * unparsable id, leaves the icon unchanged.
	 */
	private void updateStyleIcon(int propsId) {
		switch (propsId) {
		case 301:
			this.styleIcon.setImageResource(R.drawable.propose_style_icon_301);
			break;
		case 302:
			this.styleIcon.setImageResource(R.drawable.propose_style_icon_302);
			break;
		case 303:
			this.styleIcon.setImageResource(R.drawable.propose_style_icon_303);
			break;
		case 304:
			this.styleIcon.setImageResource(R.drawable.propose_style_icon_304);
			break;
		case 305:
			this.styleIcon.setImageResource(R.drawable.propose_style_icon_305);
			break;
		case 306:
			this.styleIcon.setImageResource(R.drawable.propose_style_icon_306);
		}
	}

	/**
	 * Adds the price of the single selected entry in the style, robe and ring lists; the
	 * background list is not read. Currency type 0 counts as gold and any other type as diamonds.
	 * For example, a selected style priced "50" in type 0 and a ring priced "3" in type 1 give
	 * gold 50 and diamonds 3. An unparsable price adds 0.
	 */
	private void computeTotals() {
		this.goldTotal = 0;
		this.diamondTotal = 0;
		for (MarryProps selected : (ArrayList<MarryProps>) this.styleProps) {
			if (!selected.isSelected())
				continue;
			if (selected.getCurrencyType() == 0) {
				this.goldTotal += NumericUtils.parseLongOrDefault(
						selected.getPrice(), 0);
			} else {
				this.diamondTotal += NumericUtils.parseLongOrDefault(
						selected.getPrice(), 0);
			}
			// Stops after the first selected entry, which is enough because clearPropSelection
			// leaves at most one selected per list.
			break;
		}
		for (MarryProps selected : (ArrayList<MarryProps>) this.robeProps) {
			if (!selected.isSelected())
				continue;
			if (selected.getCurrencyType() == 0) {
				this.goldTotal += NumericUtils.parseLongOrDefault(
						selected.getPrice(), 0);
			} else {
				this.diamondTotal += NumericUtils.parseLongOrDefault(
						selected.getPrice(), 0);
			}
			break;
		}
		for (MarryProps selected : (ArrayList<MarryProps>) this.ringProps) {
			if (!selected.isSelected())
				continue;
			if (selected.getCurrencyType() == 0) {
				this.goldTotal += NumericUtils.parseLongOrDefault(
						selected.getPrice(), 0);
			} else {
				this.diamondTotal += NumericUtils.parseLongOrDefault(
						selected.getPrice(), 0);
			}
			break;
		}
	}

	/**
	 * Matches the mode choice in onCreate: the picker area shows only when the user is not opened
	 * as productPro and the marry status is 0. Every other case hides the picker and shows the
	 * answer area.
	 */
	private void updatePropsVisibility() {
		if (!isProductPro) {
			int state = App.currentUser.getRelation().getMarryStatus();
			if (state == 0) {
				showViewById(R.id.propose_props_area);
				hideViewById(R.id.propose_answer_area);
			} else {
				goneView(this.propsPanel);
				hideViewById(R.id.propose_props_area);
				showViewById(R.id.propose_answer_area);
			}
		} else {
			goneView(this.propsPanel);
			hideViewById(R.id.propose_props_area);
			showViewById(R.id.propose_answer_area);
		}
	}

	final void clearPropSelection() {
		for (MarryProps props : (ArrayList<MarryProps>) this.currentProps) {
			props.setSelected(false);
		}
	}

	/**
	 * Stores the tapped id in the field for the open tab; with tab 0 no field changes.
	 */
	private void setSelectedId(String id) {
		switch (selectedTab) {
		case 1:
			this.styleId = id;
			break;
		case 2:
			this.robeId = id;
			break;
		case 3:
			this.ringId = id;
			break;
		case 4:
			this.backgroundId = id;
		}
	}

	/**
	 * Does nothing when the service is not connected, so no progress dialog appears. The string
	 * array given to execute is ignored; the task only sends the broadcast off the UI thread.
	 */
	private void requestPropList() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			new AsyncTask() {
				protected String sendPropListBroadcast(String[] dummy) {
					Intent localIntent = new Intent(
							Events.ACTION_REQUEST_MARRY_PROPS);
					ProposeActivity.this.sendBroadcast(localIntent);
					return null;
				}

				@Override
				protected Object doInBackground(Object[] objs) {
					return sendPropListBroadcast((String[]) objs);
				}
			}.execute(new String[] { "" });
		}
	}

	private void requestMarryInfo() {
		// Both jids must be non-empty, otherwise no request is sent. The reply arrives in
		// onRequestWeddingDetailsResult.
		if ((App.isServiceConnected()) && (!StringUtil.isEmpty(targetJid))
				&& (!StringUtil.isEmpty(marriageJid))) {
			showProgressDialog();
			new AsyncTask() {
				protected String sendMarryInfoBroadcast(String[] dummy) {
					Intent localIntent = new Intent(
							Events.ACTION_REQUEST_MARRY_INFO);
					localIntent.putExtra("jid", targetJid);
					localIntent.putExtra("marJid", marriageJid);
					ProposeActivity.this.sendBroadcast(localIntent);
					return null;
				}

				@Override
				protected Object doInBackground(Object[] objs) {
					return sendMarryInfoBroadcast((String[]) objs);
				}
			}
			.execute(new String[] { "" });
		}
	}

	/**
	 * Sends marriageJid as "jid" with the four chosen ids. Any id left null because its catalogue
	 * list was empty or missing is put into the intent as null.
	 */
	final void submitProps() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			new AsyncTask() {
				protected String sendSubmitBroadcast(String[] dummy) {
					Intent localIntent = new Intent(
							Events.ACTION_PROPOSE);
					localIntent.putExtra("jid", marriageJid);
					localIntent.putExtra("style", styleId);
					localIntent.putExtra("dress", robeId);
					localIntent.putExtra("ring", ringId);
					localIntent.putExtra("background", backgroundId);
					ProposeActivity.this.sendBroadcast(localIntent);
					return null;
				}

				@Override
				protected Object doInBackground(Object[] objs) {
					return sendSubmitBroadcast((String[]) objs);
				}
			}.execute(new String[] { "" });
		}
	}

	/**
	 * Answers the proposal from targetJid with "refuse"; reached only through the confirm dialog's
	 * button.
	 */
	final void refuseProposal() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			new AsyncTask() {
				protected String sendRefuseBroadcast(String[] dummy) {
					Intent localIntent = new Intent(
							Events.ACTION_ANSWER_PROPOSAL);
					localIntent.putExtra("jid", targetJid);
					localIntent.putExtra("answer", "refuse");
					ProposeActivity.this.sendBroadcast(localIntent);
					return null;
				}

				@Override
				protected Object doInBackground(Object[] objs) {
					return sendRefuseBroadcast((String[]) objs);
				}
			}.execute(new String[] { "" });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_button:
			finish();
			break;
		// Totals are recomputed just before the dialog so they reflect the current selections;
		// confirming that dialog sends the proposal.
		case R.id.propose_cost_button:
			computeTotals();
			showTotalDialog();
			break;
		case R.id.propose_style_tab:
			onTabClicked(1);
			break;
		case R.id.propose_robe_tab:
			onTabClicked(2);
			break;
		case R.id.propose_ring_tab:
			onTabClicked(3);
			break;
		case R.id.propose_background_tab:
			onTabClicked(4);
			break;
		case R.id.propose_cancel_button:
			showConfirmDialog();
			break;
		case R.id.propose_edit_button:
			openEditOath();
			break;
		case R.id.propose_action_button:
			// Status 6 or 4 opens MarryActivity; any other status opens the wedding-arrangement
			// screen.
			if (App.currentUser.getRelation().getMarryStatus() == 6
					|| App.currentUser.getRelation().getMarryStatus() == 4)
				openMarry();
			else
				openWeddingArrange();
			break;
		case R.id.propose_heart_button:
			// The first click shows the overlay and stops the animation, the next hides it and
			// restarts it. The null checks cover a click before heartStarter has run.
			if (heartToggled) {
				hideViewById(R.id.propose_heart_overlay);
				if ((heartAnimation != null)
						&& (!heartAnimation.isRunning())) {
					heartAnimation.start();
				}
				heartToggled = false;
			} else {
				showViewById(R.id.propose_heart_overlay);
				if ((heartAnimation != null)
						&& (heartAnimation.isRunning())) {
					heartAnimation.stop();
				}
				heartToggled = true;
			}
			break;
		}
	}

	/**
	 * Needs ownerUser and partnerUser, which are only set by a successful onRequestWeddingDetailsResult.
	 */
	private void openWeddingArrange() {
		Intent arrange = new Intent(this,
				WeddingCerArrangeActivity.class);
		arrange.putExtra("jid", ownerUser.getJid());
		arrange.putExtra("otherJid", partnerUser.getJid());
		startIntentAnim(arrange);
	}

	private void openMarry() {
		Intent intent = new Intent(this, MarryActivity.class);
		intent.putExtra("jid", ownerUser.getJid());
		intent.putExtra("other", partnerUser.getJid());
		startIntentAnim(intent);
	}

	/**
	 * Passes the four props from marryInfo on to the oath editor and then finishes, so the back
	 * key does not return here.
	 */
	private void openEditOath() {
		Intent intent = new Intent(this,
				EditWeddingOathActivity.class);
		intent.putExtra("u", ownerUser);
		intent.putExtra("style", this.marryInfo.getStyle());
		intent.putExtra("robe", this.marryInfo.getRobe());
		intent.putExtra("ring", this.marryInfo.getRing());
		intent.putExtra("background",
				this.marryInfo.getBackground());
		startIntentAnim(intent);
		finish();
	}

	private void onTabClicked(int tabId) {
		switch (tabId) {
		case 1:
			selectStyleTab();
			break;
		case 2:
			selectRobeTab();
			break;
		case 3:
			selectRingTab();
			break;
		case 4:
			selectBackgroundTab();
		}
	}

	/**
	 * Restores every tab to its normal look and collapses the panel. With selectedTab at 0, later
	 * gallery taps store no id.
	 */
	private void resetTabs() {
		setViewBackgroundRes(this.styleTab, R.drawable.propose_tab_normal);
		setViewBackgroundRes(this.robeTab, R.drawable.propose_tab_normal);
		setViewBackgroundRes(this.ringTab, R.drawable.propose_tab_normal);
		setViewBackgroundRes(this.backgroundTab, R.drawable.propose_tab_normal);

		this.styleTab.setTextColor(getResources().getColor(
				R.color.propose_tab_text_normal));
		this.robeTab.setTextColor(getResources().getColor(
				R.color.propose_tab_text_normal));
		this.ringTab.setTextColor(getResources().getColor(
				R.color.propose_tab_text_normal));
		this.backgroundTab.setTextColor(getResources().getColor(
				R.color.propose_tab_text_normal));
		this.styleSelected = false;
		this.robeSelected = false;
		this.ringSelected = false;
		this.backgroundSelected = false;
		this.selectedTab = 0;
		this.propsPanel.setFocusable(false);
		this.propsPanel.setFocusableInTouchMode(false);
		goneView(this.propsPanel);
	}

	/**
	 * Clicking an open tab collapses it through resetTabs; otherwise the tab is highlighted, the
	 * gallery is refilled with this category's entries and the panel takes focus. The robe, ring
	 * and background variants below follow the same steps with their own list and tab number.
	 */
	private void selectStyleTab() {
		if (this.styleSelected) {
			resetTabs();
		} else {
			setViewBackgroundRes((View) this.styleTab, R.drawable.propose_tab_selected);
			setViewBackgroundRes((View) this.robeTab, R.drawable.propose_tab_normal);
			setViewBackgroundRes((View) this.ringTab, R.drawable.propose_tab_normal);
			setViewBackgroundRes((View) this.backgroundTab, R.drawable.propose_tab_normal);
			this.styleTab.setTextColor(getResources()
					.getColor(R.color.weekend_text));
			this.robeTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.ringTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.backgroundTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));

			this.currentProps.clear();
			this.currentProps.addAll(this.styleProps);
			this.propsAdapter.notifyDataSetChanged();
			showView(this.propsPanel);
			showViewById(R.id.propose_props_area);
			this.selectedTab = 1;
			this.styleSelected = true;
			this.robeSelected = false;
			this.ringSelected = false;
			this.backgroundSelected = false;
			this.propsPanel.setFocusable(true);
			this.propsPanel.setFocusableInTouchMode(true);
			this.propsPanel.requestFocus();
		}
	}

	private void selectRobeTab() {
		if (this.robeSelected) {
			resetTabs();
		} else {
			setViewBackgroundRes((View) this.robeTab, R.drawable.propose_tab_selected);
			setViewBackgroundRes((View) this.styleTab, R.drawable.propose_tab_normal);
			setViewBackgroundRes((View) this.ringTab, R.drawable.propose_tab_normal);
			setViewBackgroundRes((View) this.backgroundTab, R.drawable.propose_tab_normal);
			this.robeTab.setTextColor(getResources()
					.getColor(R.color.weekend_text));
			this.styleTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.ringTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.backgroundTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.currentProps.clear();
			this.currentProps.addAll(this.robeProps);
			this.propsAdapter.notifyDataSetChanged();
			showView(this.propsPanel);
			showViewById(R.id.propose_props_area);
			this.selectedTab = 2;
			this.robeSelected = true;
			this.styleSelected = false;
			this.ringSelected = false;
			this.backgroundSelected = false;
			this.propsPanel.setFocusable(true);
			this.propsPanel.setFocusableInTouchMode(true);
			this.propsPanel.requestFocus();
		}
	}

	private void selectRingTab() {
		if (this.ringSelected) {
			resetTabs();
		} else {
			setViewBackgroundRes((View) this.ringTab, R.drawable.propose_tab_selected);
			setViewBackgroundRes((View) this.styleTab, R.drawable.propose_tab_normal);
			setViewBackgroundRes((View) this.robeTab, R.drawable.propose_tab_normal);
			setViewBackgroundRes((View) this.backgroundTab, R.drawable.propose_tab_normal);
			this.ringTab.setTextColor(getResources()
					.getColor(R.color.weekend_text));
			this.styleTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.robeTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.backgroundTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.currentProps.clear();
			this.currentProps.addAll(this.ringProps);
			this.propsAdapter.notifyDataSetChanged();
			showView(this.propsPanel);
			showViewById(R.id.propose_props_area);
			this.selectedTab = 3;
			this.styleSelected = false;
			this.robeSelected = false;
			this.ringSelected = true;
			this.backgroundSelected = false;
			this.propsPanel.setFocusable(true);
			this.propsPanel.setFocusableInTouchMode(true);
			this.propsPanel.requestFocus();
		}
	}

	private void selectBackgroundTab() {
		if (this.backgroundSelected) {
			resetTabs();
		} else {
			setViewBackgroundRes((View) this.backgroundTab, R.drawable.propose_tab_selected);
			setViewBackgroundRes((View) this.styleTab, R.drawable.propose_tab_normal);
			setViewBackgroundRes((View) this.robeTab, R.drawable.propose_tab_normal);
			setViewBackgroundRes((View) this.ringTab, R.drawable.propose_tab_normal);
			this.backgroundTab.setTextColor(getResources()
					.getColor(R.color.weekend_text));
			this.styleTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.robeTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.ringTab.setTextColor(getResources().getColor(
					R.color.propose_tab_text_normal));
			this.currentProps.clear();
			this.currentProps.addAll(this.backgroundProps);
			this.propsAdapter.notifyDataSetChanged();
			showView(this.propsPanel);
			showViewById(R.id.propose_props_area);
			this.selectedTab = 4;
			this.styleSelected = false;
			this.robeSelected = false;
			this.ringSelected = false;
			this.backgroundSelected = true;
			this.propsPanel.setFocusable(true);
			this.propsPanel.setFocusableInTouchMode(true);
			this.propsPanel.requestFocus();
		}
	}

	/**
	 * The format string receives gold then diamonds, in that order, matching computeTotals.
	 */
	private void showTotalDialog() {
		String msg = String
				.format(getString(R.string.propose_total_format),
						new Object[] { Long.valueOf(this.goldTotal),
								Long.valueOf(this.diamondTotal) });
		AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this,
				false);
		dialog.setTitle(getString(R.string.propose_total_title));
		dialog.setMessage(msg);
		dialog.setSingleClickListener(this.totalListener);
		dialog.show();
	}

	/**
	 * Uses ownerUser's nick, so it needs a successful onRequestWeddingDetailsResult first.
	 */
	private void showConfirmDialog() {
		String msg = String
				.format(getString(R.string.propose_refuse_confirm),
						new Object[] { this.ownerUser.getNick() });
		AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this,
				false);
		dialog.setTitle(getString(R.string.propose_refuse_title));
		dialog.setMessage(msg);
		dialog.setSingleClickListener(this.confirmListener);
		dialog.show();
	}

	/**
	 * Shown for result code 108 of onReuqestJiehun; its button opens MyWallet through
	 * cancelListener.
	 */
	private void showCancelDialog() {
		String msg = getString(R.string.propose_not_enough_money);
		AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this,
				false);
		dialog.setTitle(getString(R.string.propose_notice_title));
		dialog.setMessage(msg);
		dialog.setPositiveText(getString(R.string.go_recharge));
		dialog.setSingleClickListener(this.cancelListener);
		dialog.show();
	}

	private void showSuccessDialog() {
		String msg = getString(R.string.propose_sent_message);
		AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonDialog(this,
				false);
		dialog.setTitle(getString(R.string.propose_sent_title));
		dialog.setMessage(msg);
		dialog.show();
	}

	private void showTextDialog(String message) {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
				false, getString(R.string.propose_notice_title),
				message);
		dialog.setConfirmText(getString(R.string.dialog_known_button));
		dialog.setConfirmClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.setNegativeText("");
		dialog.show();
	}

	private void showNoticeDialog() {
		String msg = getString(R.string.propose_notice_message);
		AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonDialog(this,
				false);
		dialog.setTitle(getString(R.string.propose_notice_title));
		dialog.setMessage(msg);
		dialog.show();
	}

	private void showRetryDialog() {
		String msg = getString(R.string.propose_retry_later);
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false,
				false, getString(R.string.propose_notice_title),
				msg);
		dialog.setConfirmText(getString(R.string.dialog_known_button));
		dialog.setConfirmClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismissDialog();
			}
		});
		dialog.setNegativeText("");

		dialog.show();
	}

	private void showWarningDialog() {
		String msg = getString(R.string.propose_warning_message);
		AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this,
				false);
		dialog.setTitle(getString(R.string.propose_warning_title));
		dialog.setMessage(msg);
		dialog.show();
	}

	private AlOnClickListener confirmListener = new AlOnClickListener() {

		@Override
		public void onClick() {
			refuseProposal();
		}
	};

	private AlOnClickListener totalListener = new AlOnClickListener() {

		@Override
		public void onClick() {
			submitProps();
		}
	};

	private AlOnClickListener cancelListener = new AlOnClickListener() {

		@Override
		public void onClick() {
			Intent localIntent = new Intent(ProposeActivity.this,
					MyWallet.class);
			ProposeActivity.this.startIntentAnim(localIntent);
		}
	};

	/**
	 * Registered only for ACTION_MARRY_PROPS_LIST, so any non-null action here hides the progress
	 * dialog opened by requestPropList. A result code other than 0 changes nothing else.
	 */
	private BroadcastReceiver propsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}

			hideProgressDialog();

			if (action.equals(Events.ACTION_MARRY_PROPS_LIST)) {
				int code = intent.getIntExtra("code", 0);
				switch (code) {
				case 0:
					ArrayList styles = (ArrayList) intent
							.getSerializableExtra("styleList");
					ArrayList robes = (ArrayList) intent
							.getSerializableExtra("robeList");
					ArrayList rings = (ArrayList) intent
							.getSerializableExtra("ringList");
					ArrayList backgrounds = (ArrayList) intent
							.getSerializableExtra("backList");

					// A list is replaced only when it arrives non-empty, and then its first entry
					// is preselected and its id stored. So the proposal starts with one choice per
					// category without the user opening any tab.
					if ((styles != null) && (styles.size() > 0)) {

						setStyleProps(styles);
						((MarryProps) ProposeActivity.this.styleProps
								.get(0)).setSelected(true);
						ProposeActivity.this.styleId = ((MarryProps) ProposeActivity.this.styleProps
								.get(0)).getId();
						ProposeActivity.this.styleUrl = ((MarryProps) ProposeActivity.this.styleProps
								.get(0)).getDescription();
					}
					if ((robes != null) && (robes.size() > 0)) {

						setRobeProps(robes);
						((MarryProps) ProposeActivity.this.robeProps
								.get(0)).setSelected(true);
						ProposeActivity.this.robeId = ((MarryProps) ProposeActivity.this.robeProps
								.get(0)).getId();
					}
					if ((rings != null) && (rings.size() > 0)) {

						setRingProps(rings);
						((MarryProps) ProposeActivity.this.ringProps
								.get(0)).setSelected(true);
						ProposeActivity.this.ringId = ((MarryProps) ProposeActivity.this.ringProps
								.get(0)).getId();
					}
					if ((backgrounds != null) && (backgrounds.size() > 0)) {

						setBackgroundProps(backgrounds);
						((MarryProps) ProposeActivity.this.backgroundProps
								.get(0)).setSelected(true);
						ProposeActivity.this.backgroundId = ((MarryProps) ProposeActivity.this.backgroundProps
								.get(0)).getId();
					}
					// Refreshes the previews from the stored ids. Ids left null parse to 0, which
					// matches no case in the update methods.
					updateDescription(
							NumericUtils.parseIntOrDefault(
									ProposeActivity.this.styleId, 0),
							ProposeActivity.this.styleUrl);
					updateRingIcon(NumericUtils.parseIntOrDefault(
							ProposeActivity.this.robeId, 0));
					updateStyleIcon(NumericUtils.parseIntOrDefault(
							ProposeActivity.this.ringId, 0));
					onStyleIdChanged(NumericUtils.parseIntOrDefault(
							ProposeActivity.this.backgroundId, 0));
					// Redraws the gallery so the preselection shows if a tab is already open.
					propsAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	};

	private Runnable heartStarter = new Runnable() {
		@Override
		public void run() {
			heartAnimation = (AnimationDrawable) heartButton
					.getBackground();
			if (heartAnimation != null) {
				heartAnimation.start();
			}
		}
	};

	private Html.ImageGetter smileImageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			if (StringUtil.isBlank(source)) {
				return null;
			}
			int id = 0;
			if (!source.contains("http://")) {
				if (!source.matches("\\d*")) {
					int index = StringUtils
							.indexOf(SmileLayoutInitUtil.smileyNames,
									new StringBuilder().append("{")
											.append(source).append("}")
											.toString());
					id = index >= 0 ? SmileLayoutInitUtil.smileyIds[index] : 0;
				} else {
					int num = Integer.parseInt(source);
					id = SmileLayoutInitUtil.numberedSmileyIds[num];
				}
			}
			if (id != 0) {
				Drawable d = App.appContext.getResources().getDrawable(id);
				if (d != null) {
					d.setBounds(0, 0, d.getIntrinsicWidth() / 2,
							d.getIntrinsicHeight() / 2);
					return d;
				}
			}
			return null;
		}
	};

	/**
	 * finish and finishQuietly may both run, so both unregister and leave the activity list.
	 * unregisterPropsReceiver swallows the exception from a second unregister.
	 */
	@Override
	public void finish() {
		unregisterPropsReceiver();
		App.removeActivity(this);
		super.finish();
	}

	@Override
	public void finishQuietly() {
		unregisterPropsReceiver();
		App.removeActivity(this);
		super.finishQuietly();
	}

	@Override
	protected void onDestroy() {

		// Releases the background first. It then stops the animation and drops the pending
		// heartStarter so nothing touches the heart views after destruction.
		onHookRelease();

		if (heartAnimation != null) {
			heartAnimation.stop();
			heartAnimation = null;
		}
		uiHandler.removeCallbacks(heartStarter);
		unregisterPropsReceiver();
		App.removeActivity(this);
		super.onDestroy();
	}

	private void registerPropsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_MARRY_PROPS_LIST);
		registerReceiver(this.propsReceiver, filter);
	}

	/**
	 * Unregistering can run up to three times, from finish, finishQuietly and onDestroy. Later
	 * calls throw, and the catch only prints the stack trace.
	 */
	private void unregisterPropsReceiver() {
		try {
			unregisterReceiver(this.propsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each setter replaces a category's contents in place rather than swapping the list, because
	 * the click listener and computeTotals hold these same list fields.
	 */
	private void setStyleProps(ArrayList list) {
		this.styleProps.clear();
		this.styleProps.addAll(list);
	}

	private void setRobeProps(ArrayList list) {
		this.robeProps.clear();
		this.robeProps.addAll(list);
	}

	private void setRingProps(ArrayList list) {
		this.ringProps.clear();
		this.ringProps.addAll(list);
	}

	private void setBackgroundProps(ArrayList list) {
		this.backgroundProps.clear();
		this.backgroundProps.addAll(list);
	}

	@Override
	public void onResponseQiuhun(ALXmppEvent xmppEvent) {
		super.onResponseQiuhun(xmppEvent);
		hideProgressDialog();
		// Result 0 closes the screen; the other listed codes show a toast or dialog and keep it
		// open, and unlisted codes do nothing beyond hiding the progress dialog.
		switch (xmppEvent.getResultCode()) {
		case 0:
			finish();
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_answer_not_found));
			break;
		case 102:
			showNoticeDialog();
			break;
		case 103:
			showRetryDialog();
			break;
		case 104:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_answer_already));
			break;
		case 105:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_answer_expired));
			break;
		case 106:
			showTextDialog(getString(R.string.propose_answer_partner_married));
			break;
		case 107:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_answer_failed));
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.request_failed));
		}
	}

	@Override
	public void onRequestWeddingDetailsResult(ALXmppEvent xmppEvent) {
		super.onRequestWeddingDetailsResult(xmppEvent);
		hideProgressDialog();
		// Only number 0 carries data: the first object and extra are the two users and the second
		// object is the MarryInfo. A null MarryInfo or status 0 returns early, leaving the layout
		// chosen in onCreate and the heart area visible.
		switch (xmppEvent.getNumber()) {
		case 0:
			this.ownerUser = ((User) xmppEvent.getFirstObject());
			this.partnerUser = ((User) xmppEvent.getExtra());
			this.marryInfo = ((MarryInfo) xmppEvent.getSecondObject());
			if ((this.marryInfo == null)
					|| (this.marryInfo.getStatus() == 0)) {
				return;
			}

			hideViewById(R.id.propose_heart_area);
			switch (this.marryInfo.getStatus()) {
			case 1:
				goneView(this.propsPanel);
				hideViewById(R.id.propose_props_area);
				showViewById(R.id.propose_answer_area);
				// When the first user is the current user, the action button shows a disabled
				// waiting state. Otherwise the current user gets the cancel and edit buttons
				// instead.
				if (this.ownerUser.getJid().equals(
						App.currentUser.getJid())) {
					showViewById(R.id.propose_action_button);
					hideViewById(R.id.propose_cancel_button);
					hideViewById(R.id.propose_edit_button);
					setViewBackgroundRes((View) this.actionButton, R.drawable.propose_action_disabled_bg);
					setTextView(this.actionButton,
							getString(R.string.propose_waiting_answer));
					this.actionButton.setTextColor(getResources().getColor(
							R.color.propose_tab_text_normal));
					this.actionButton.setEnabled(false);
				} else {
					showViewById(R.id.propose_cancel_button);
					showViewById(R.id.propose_edit_button);
					hideViewById(R.id.propose_action_button);
				}
				break;
			case 2:
			case 6:
				goneView(this.propsPanel);
				hideViewById(R.id.propose_props_area);
				showViewById(R.id.propose_answer_area);
				showViewById(R.id.propose_action_button);
				setViewBackgroundRes((View) this.actionButton, R.drawable.propose_action_enabled_bg);
				setTextView(this.actionButton,
						getString(R.string.propose_arrange_wedding));
				this.actionButton.setTextColor(Color.parseColor("#ffffff"));
				this.actionButton.setEnabled(true);
				// Writes status 6 back to the current user's relation, so a later action-button
				// click takes the openMarry branch.
				if (this.marryInfo.getStatus() == 6) {
					App.currentUser.getRelation()
							.setMarryStatus(6);
				}
				break;
			}
			if (this.marryInfo.getStyle() != null) {
				updateDescription(
						NumericUtils.parseIntOrDefault(
								this.marryInfo.getStyle().getId(), 0),
						"");
			}
			if (this.marryInfo.getRobe() != null) {
				updateRingIcon(NumericUtils.parseIntOrDefault(
						this.marryInfo.getRobe().getId(), 0));
			}
			if (this.marryInfo.getRing() != null) {
				updateStyleIcon(NumericUtils.parseIntOrDefault(
						this.marryInfo.getRing().getId(), 0));
			}
			if (this.marryInfo.getBackground() != null) {
				onStyleIdChanged(NumericUtils.parseIntOrDefault(
						this.marryInfo.getBackground().getId(), 0));
			}
			// Always shows the other person's avatar: the partner's when the current user is the
			// first user, otherwise the first user's.
			if (App.currentUser.getJid().equals(
					this.ownerUser.getJid())) {
				avatarView.load(App.getImageUrl(this.partnerUser.getAvatar()),
						false, 100.0f, TAG);
			} else {
				avatarView.load(App.getImageUrl(this.ownerUser.getAvatar()),
						false, 100.0f, TAG);
			}
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_info_not_found));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.sent_too_often));
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.request_failed));
		}
	}

	@Override
	public void onReuqestJiehun(ALXmppEvent xmppEvent) {
		super.onReuqestJiehun(xmppEvent);
		hideProgressDialog();
		switch (xmppEvent.getResultCode()) {
		case 0:
			MarryInfo marryInfo = (MarryInfo) xmppEvent.getFirstObject();
			// The success branch does anything only when a MarryInfo arrives. It marks the current
			// user as applicant with status 1. It fills the marry id only when empty and the
			// wedding id only when empty or "0", so existing values are kept.
			if (marryInfo != null) {
				App.currentUser.getRelation()
						.setMarryStatus(1);
				App.currentUser.getRelation()
						.setApplicant(App.currentUser.getJid());
				if (StringUtil.isEmpty(App.currentUser
						.getRelation().getMarryId())) {
					App.currentUser.getRelation()
							.setMarryId(marryInfo.getMarryNumber());
				}
				if ((StringUtil.isEmpty(App.currentUser
						.getRelation().getWeddingId()))
						|| (App.currentUser.getRelation().getWeddingId()
								.equals("0"))) {
					App.currentUser.getRelation()
							.setWeddingId(marryInfo.getWeddingNumber());
				}

				showSuccessDialog();
				// Switches the screen to the waiting state in place: the picker and cost button go
				// away, and a disabled action button takes their spot.
				goneView(this.propsPanel);
				hideViewById(R.id.propose_props_area);
				goneView(this.costButton);
				showViewById(R.id.propose_answer_area);
				showView(this.actionButton);
				setViewBackgroundRes((View) this.actionButton, R.drawable.propose_action_disabled_bg);
				setTextView(this.actionButton,
						getString(R.string.propose_waiting_answer));
				this.actionButton.setTextColor(getResources().getColor(
						R.color.propose_tab_text_normal));
				this.actionButton.setEnabled(false);
				hideViewById(R.id.propose_heart_area);
			}
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_already_in_marriage));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_user_not_found));
			break;
		case 103:
			showNoticeDialog();
			break;
		case 104:
			showRetryDialog();
			break;
		case 105:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_props_not_owned));
			break;
		case 106:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_props_unavailable));
			break;
		case 107:
			showWarningDialog();
			break;
		case 108:
			showCancelDialog();
			break;
		case 109:
			showTextDialog(getString(R.string.propose_target_busy));
			break;
		case 110:
			showTextDialog(getString(R.string.propose_target_refused_recently));
			break;
		case 111:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_limit_reached));
			break;
		case 112:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_target_same_sex));
			break;
		case 113:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.propose_target_blocked));
			break;
		case 998:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.balance_not_enough_short));
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.request_failed));
		}
	}
}
