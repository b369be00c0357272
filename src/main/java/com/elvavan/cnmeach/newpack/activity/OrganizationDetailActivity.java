/*
 * Shows one organization's detail page and lets the user join it, enter it, sign in daily, or
 * manage it, depending on the viewer's role. onCreate reads the organization id from the intent,
 * builds the views, registers a broadcast receiver and broadcasts a request for the organization's
 * data. The answer arrives in onQuerySpectOrg, which stores the organization and the viewer's role
 * in memberRole and, for member roles, replaces the shared LooveeService.instance.myOrg.
 * refreshView then binds either that shared object or the local organization through
 * bindOrganization. Sign-in and sign-in repair results come back through onOrgSign and
 * onOrganizationFillDating, which restyle the sign-in button and show toasts or dialogs.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.session.SessionState;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.ALProgressDialog;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.pathscroll.MyScrollViewForPath;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.PopUtil;
import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import net.dalrira.BroadcastActions;
import net.dalrira.FillDating;
import net.dalrira.OrgHonor;
import net.dalrira.Organization;
import net.dalrira.OrganizationMember;
import net.calnovan.XmppDomainConfigure;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;
import net.calnovan.MessageType;
import net.calnovan.NetResponse;

/**
 * Acts as the click listener for most views wired in initViews, and onClick tells them apart by
 * view id.
 */
public class OrganizationDetailActivity extends TitleBarActivity implements
		View.OnClickListener, BaseHttpInfoCallback {
	/**
	 * Passed as the tag to every image load here, so that onStop and onDestroy can release this
	 * page's images from the shared image cache manager by the same tag.
	 */
	private final String logTag = "OrganizationDetailActivity";

	/**
	 * Set only as the last step of onCreate and cleared in finish and onExitHook, so it is null
	 * while onCreate runs and after the page closes.
	 */
	public static OrganizationDetailActivity instance;
	/**
	 * Static, so the flag is shared by every instance of this page in the process;
	 * refreshSignInBanner sets it to false and nothing here sets it back, so the request list
	 * opens automatically at most once.
	 */
	private static boolean firstLoad = true;

	private LayoutInflater inflater;

	/**
	 * Read from the "id" intent extra in onCreate and reused for every request, join, quit and
	 * child-page intent, and as the id that onQuerySpectOrg checks each response against.
	 */
	public String organizationId = null;

	private boolean paused = false;

	private ImageButton btnBack;
	private ImageButton btnMenuMore;
	private TextView tvActivityTitle;
	private ImageView messageHintIcon;

	NetworkedCacheableImageView avatarImage;
	/**
	 * Clicking it opens the background editor only for role 1; see onClick.
	 */
	private NetworkedCacheableImageView backgroundImage;
	private TextView tvOrganizationName;
	private TextView tvMemberLevelDescription;
	private TextView tvOrganizationLevel;
	private TextView tvExperience;
	private ProgressBar progressBar;
	private TextView noticeTextView;
	private TextView tvActivityName;
	private TextView tvOrganizationId;
	private TextView memberAmountTextView;

	/**
	 * Three ranking slots: slot 1 shows the first member after sorting, and slots 2 and 3 show the
	 * members right after it, but only while those hold role 2.
	 */
	private RelativeLayout member1DetailContainer;
	private RelativeLayout member2DetailContainer;
	private RelativeLayout member3DetailContainer;
	private TextView member1TitleText;
	private TextView member2TitleText;
	private TextView member3TitleText;
	private TextView member1NameTextView;
	private TextView member2NameTextView;
	private TextView member3NameTextView;
	private FrameLayout member1AvatarFrame;
	private FrameLayout member2AvatarFrame;
	private FrameLayout member3AvatarFrame;
	private TextView member1EmptyText;
	private TextView member2EmptyText;
	private TextView member3EmptyText;
	private NetworkedCacheableImageView member1Avatar;
	private NetworkedCacheableImageView member2Avatar;
	private NetworkedCacheableImageView member3Avatar;

	/**
	 * Photo frames 1 to 5 show the avatars of the members who follow the ranking slots; each frame
	 * is sized square by layoutPhotoGrid.
	 */
	private LinearLayout layoutPhotos;
	private LinearLayout layoutMorePhotos;
	private FrameLayout photoFrame1;
	private FrameLayout photoFrame2;
	private FrameLayout photoFrame3;
	private FrameLayout photoFrame4;
	private FrameLayout photoFrame5;
	private NetworkedCacheableImageView photo1;
	private NetworkedCacheableImageView photo2;
	private NetworkedCacheableImageView photo3;
	private NetworkedCacheableImageView photo4;
	private NetworkedCacheableImageView photo5;
	private NetworkedCacheableImageView photo6;

	/**
	 * Banner for pending join requests. refreshSignInBanner shows or hides it, and a click opens
	 * the request list with request code 1.
	 */
	LinearLayout signInAdvLayout;
	private NetworkedCacheableImageView advImage;
	TextView goOrgTextView;
	AutoBgButton btnJoin;
	private AutoBgButton btnGoOrgNow;
	private TextView memberHelpText;
	private RelativeLayout bgLayout;
	private MyScrollViewForPath scrollView;
	private FrameLayout scrollHeaderLayout;
	private LinearLayout contentLayout;
	private Button signInButton;

	/**
	 * mnPartner1 to mnPartner4 show up to four honor icons from getHonors(), chosen by
	 * loadPartnerImage.
	 */
	private LinearLayout honorSection;
	private LinearLayout honorLayout;
	private LinearLayout mnPartner1Layout;
	private LinearLayout mnPartner2Layout;
	private LinearLayout mnPartner3Layout;
	private LinearLayout mnPartner4Layout;
	private NetworkedCacheableImageView mnPartner1;
	private NetworkedCacheableImageView mnPartner2;
	private NetworkedCacheableImageView mnPartner3;
	private NetworkedCacheableImageView mnPartner4;

	private TextView vipTitleText;
	private TextView statusText;
	private TextView vipEmptyText;
	private TextView vipHelpText;
	private LinearLayout vipLayout;
	private LinearLayout fundLayout;
	private FrameLayout honorFrame1;
	private FrameLayout honorFrame2;
	private FrameLayout honorFrame3;
	private FrameLayout honorFrame4;
	private FrameLayout honorFrame5;
	/**
	 * Despite the field names, bindOrganization fills mnHonor1 to mnHonor5 and their honorFrame
	 * parents from getVisitants() in the VIP section.
	 */
	private NetworkedCacheableImageView mnHonor1;
	private NetworkedCacheableImageView mnHonor2;
	private NetworkedCacheableImageView mnHonor3;
	private NetworkedCacheableImageView mnHonor4;
	private NetworkedCacheableImageView mnHonor5;
	private NetworkedCacheableImageView mnHonor6;

	/**
	 * Set by bindOrganization to the id of the member shown in ranking slot 1.
	 */
	private String firstMemberId;

	/**
	 * Dismissed by onQuerySpectOrg and onOrgSign whenever it is non-null.
	 */
	ALProgressDialog loadingIndicator;

	/**
	 * Looked up and made invisible in initBottomSection, which onCreate runs before any
	 * refreshView; drawStars makes it visible again when it draws.
	 */
	private LinearLayout standardStarLayout;

	/**
	 * The last response accepted by onQuerySpectOrg; it stays null until then, and for a
	 * non-member view it is the only source that refreshView binds.
	 */
	Organization organization;

	int pendingCount;

	/**
	 * Mirrors whether refreshSignInBanner last showed or hid the join-request banner.
	 */
	boolean bannerVisible;

	/**
	 * Filled once by registerReceivers and reused by every register-then-unregister pair in
	 * finish, onExitHook and onDestroy.
	 */
	IntentFilter receiverFilter = new IntentFilter();

	/**
	 * Stays -1 until onQuerySpectOrg accepts a response, then holds getMyOrg(). A value of 0 marks
	 * a non-member view. Roles 1, 2 and 3 each get their own action menu in showActionMenu, and
	 * only role 1 may open the background editor.
	 */
	int memberRole = -1;

	/**
	 * Registered in registerReceivers for the six result actions, and unregistered by finish,
	 * onExitHook and onDestroy.
	 */
	private BroadcastReceiver receiver = new ActionReceiver(this);

	private final int largeStarUnit = 16;
	private final int mediumStarUnit = 4;

	/**
	 * Used as the single button's listener in the insufficient-gold dialog built by
	 * showInsufficientDialog.
	 */
	private AlOnClickListener noticeDialogListener = new NoticeDialogListener(this);

	/**
	 * `which` is a position in the list that showActionMenu built for the same role, so the cases
	 * here must stay aligned with those arrays. Role 1 has three items: edit, manager, and cancel,
	 * which does nothing here. Role 2 has four: edit, manager, leave, which opens the confirm
	 * dialog, and cancel. Role 3 has two: leave, which opens the confirm dialog, and cancel.
	 */
	void handleMenuAction(int which) {
		switch (which) {
		case 0:
			if (memberRole == 3) {
				showConfirmDialog();
				break;
			}
			// Roles 1 and 2 reach this edit branch on position 0. Role 3 is handled above, because
			// its first item is leave.
			Intent intent = new Intent(this, OrganizationInputActivity.class);
			intent.putExtra("editType", 118);
			startIntentAnim(intent);
			break;
		case 1:
			if (memberRole == 1) {
				// Request code 0 makes onActivityResult request fresh organization data when the
				// manager page returns RESULT_OK.
				Intent managerIntent = new Intent(this, OrganizationManagerActivity.class);
				managerIntent.putExtra("mOrganization", organization);
				startIntentForResult(managerIntent, 0);
				break;
			}
			if (memberRole == 2) {
				Intent managerIntent = new Intent(this, OrganizationManagerActivity.class);
				managerIntent.putExtra("mOrganization", organization);
				startIntentForResult(managerIntent, 0);
				break;
			}
			break;
		case 2:
			if (memberRole == 2) {
				showConfirmDialog();
				break;
			}
			if (memberRole == 3) {
				showConfirmDialog();
			}
			break;
		case 3:
			if (memberRole == 3) {
				showConfirmDialog();
			}
			break;
		default:
			break;
		}
	}

	// One large star stands for 16 units, one medium star for 4, one small star for 1
	private void drawStars(LinearLayout layout, int totalStarUnit) {
		showView(layout);
		// Clearing first makes repeated refreshes replace the stars instead of appending a second
		// row.
		layout.removeAllViews();
		// A zero total draws one placeholder star with the default layout params instead of the
		// fixed 15 dp size used below.
		if (totalStarUnit == 0) {
			ImageView view = new ImageView(this);
			view.setPadding(5, 0, 5, 0);
			view.setImageResource(R.drawable.org_star_none);
			layout.addView(view);
		} else {
			// For example, a total of 37 gives 37 / 16 = 2 large stars and leaves 37 % 16 = 5
			// units. Those 5 units give 5 / 4 = 1 medium star and 5 % 4 = 1 small star. A negative
			// total draws nothing, because every count is then zero or below.
			int largeStarNum = totalStarUnit / largeStarUnit;
			if (largeStarNum > 0) {
				for (int i = 0; i < largeStarNum; i++) {
					ImageView view = new ImageView(this);
					view.setPadding(5, 0, 5, 0);
					view.setImageResource(R.drawable.org_star_large);
					view.setLayoutParams(new LinearLayout.LayoutParams(App.dipToPx(this, 15.0F),
							App.dipToPx(this, 15.0F)));
					layout.addView(view);
				}
			}
			int remainUnit = totalStarUnit % largeStarUnit;
			if (remainUnit > 0) {
				int mediumStarNum = remainUnit / mediumStarUnit;
				if (mediumStarNum > 0) {
					for (int i = 0; i < mediumStarNum; i++) {
						ImageView view = new ImageView(this);
						view.setPadding(5, 0, 5, 0);
						view.setImageResource(R.drawable.org_star_medium);
						view.setLayoutParams(new LinearLayout.LayoutParams(App.dipToPx(this, 15.0F),
								App.dipToPx(this, 15.0F)));
						layout.addView(view);
					}
				}
				int smallStarNum = remainUnit % mediumStarUnit;
				if (smallStarNum > 0) {
					for (int i = 0; i < smallStarNum; i++) {
						ImageView view = new ImageView(this);
						view.setPadding(5, 0, 5, 0);
						view.setImageResource(R.drawable.org_star_small);
						view.setLayoutParams(new LinearLayout.LayoutParams(App.dipToPx(this, 15.0F),
								App.dipToPx(this, 15.0F)));
						layout.addView(view);
					}
				}
			}
		}
	}

	/**
	 * Skips an empty URL and any URL that hasTag already reports, and records the URL with addTag
	 * before the load starts.
	 */
	private void loadImage(String resourceUrl, NetworkedCacheableImageView view) {
		if (!StringUtil.isEmpty(resourceUrl) && !hasTag(resourceUrl)) {
			addTag(resourceUrl);
			view.loadFullOptions(resourceUrl, false, 0.0F, logTag, false, false, false);
		}
	}

	/**
	 * Shows the loading placeholder before the network load. Unlike loadImage it does not consult
	 * hasTag, so each call starts a new load, and the tag it records is the URL with the round
	 * value appended.
	 */
	private void loadImageScaled(String resourceUrl, NetworkedCacheableImageView view, float round) {
		view.setImageResource(R.drawable.org_avatar_loading);
		StringUtil.isEmpty(resourceUrl);
		addTag(resourceUrl + round);
		view.load(resourceUrl, false, 10.0F, logTag);
	}

	private void loadPartnerImage(String longUrl, String shortUrl, NetworkedCacheableImageView view,
			String showLongUrl) {
		String resourceUrl;
		// The long icon URL is used only when showLongUrl is exactly "1"; any other value,
		// including null, selects the short one.
		if (!StringUtil.isEmpty(showLongUrl) && showLongUrl.equals("1")) {
			resourceUrl = longUrl;
		} else {
			resourceUrl = shortUrl;
		}
		// The same URL is loaded only once per tag, so a later refresh that picks the same icon
		// leaves the view as it is.
		if (!hasTag(resourceUrl)) {
			addTag(resourceUrl);
			view.loadWithRetry(resourceUrl, false, 0.0F, logTag, false);
		}
	}

	private void clearPlaceholderA() {
	}

	private void clearPlaceholderB() {
	}

	/**
	 * Called from onDestroy after the cache manager has released this page's images.
	 */
	private void recycleImages() {
		recycleImageView(member1Avatar);
		recycleImageView(member2Avatar);
		recycleImageView(member3Avatar);
		recycleImageView(backgroundImage);
		recycleImageView(mnPartner1);
		recycleImageView(mnPartner2);
		recycleImageView(mnPartner3);
		recycleImageView(mnPartner4);
		recycleImageView(photo1);
		recycleImageView(photo2);
		recycleImageView(photo3);
		recycleImageView(photo4);
		recycleImageView(photo5);
		recycleImageView(photo6);
		recycleImageView(advImage);
		recycleImageView(avatarImage);
		recycleImageView(mnHonor1);
		recycleImageView(mnHonor2);
		recycleImageView(mnHonor3);
		recycleImageView(mnHonor4);
		recycleImageView(mnHonor5);
		recycleImageView(mnHonor6);
	}

	/**
	 * onCreate must call this after setContentLayout, because every lookup here reads that layout.
	 */
	private void initViews() {
		this.inflater = LayoutInflater.from(this);
		// These two calls rely on background, which onHookSecondary sets before onCreate calls
		// this method.
		setExtraView(findViewById(R.id.org_back_button));
		setBackgroundDrawableById(R.id.org_background_image, background);
		initTitleBar();
		this.messageHintIcon = (ImageView) findViewById(R.id.org_message_hint_icon);
		this.btnBack = (ImageButton) findViewById(R.id.org_back_button);
		this.btnMenuMore = (ImageButton) findViewById(R.id.org_more_button);
		this.tvActivityTitle = (TextView) findViewById(R.id.org_message_label_text);
		this.avatarImage = (NetworkedCacheableImageView) findViewById(R.id.org_avatar_image);
		this.tvOrganizationName = (TextView) findViewById(R.id.org_name_text);
		this.tvMemberLevelDescription = (TextView) findViewById(R.id.org_level_label);
		this.tvOrganizationLevel = (TextView) findViewById(R.id.org_level_text);
		this.tvExperience = (TextView) findViewById(R.id.org_member_count_text);
		this.progressBar = (ProgressBar) findViewById(R.id.org_progress_bar);
		this.noticeTextView = (TextView) findViewById(R.id.org_status_text);
		this.member1DetailContainer = (RelativeLayout) findViewById(R.id.org_rank_item_layout1);
		this.member2DetailContainer = (RelativeLayout) findViewById(R.id.org_rank_item_layout2);
		this.member3DetailContainer = (RelativeLayout) findViewById(R.id.org_rank_item_layout3);
		this.member1TitleText = (TextView) findViewById(R.id.org_rank_title1);
		this.member2TitleText = (TextView) findViewById(R.id.org_rank_title2);
		this.member3TitleText = (TextView) findViewById(R.id.org_rank_title3);
		this.member1NameTextView = (TextView) findViewById(R.id.org_rank_name1);
		this.member2NameTextView = (TextView) findViewById(R.id.org_rank_name2);
		this.member3NameTextView = (TextView) findViewById(R.id.org_rank_name3);
		this.layoutPhotos = (LinearLayout) findViewById(R.id.org_photo_layout);
		this.photoFrame1 = (FrameLayout) findViewById(R.id.org_photo_frame1);
		this.photoFrame2 = (FrameLayout) findViewById(R.id.org_photo_frame2);
		this.photoFrame3 = (FrameLayout) findViewById(R.id.org_photo_frame3);
		this.photoFrame4 = (FrameLayout) findViewById(R.id.org_photo_frame4);
		this.photoFrame5 = (FrameLayout) findViewById(R.id.org_photo_frame5);
		this.layoutMorePhotos = (LinearLayout) findViewById(R.id.org_photo_grid_layout);
		this.photo1 = (NetworkedCacheableImageView) findViewById(R.id.org_photo1);
		this.photo2 = (NetworkedCacheableImageView) findViewById(R.id.org_photo2);
		this.photo3 = (NetworkedCacheableImageView) findViewById(R.id.org_photo3);
		this.photo4 = (NetworkedCacheableImageView) findViewById(R.id.org_photo4);
		this.photo5 = (NetworkedCacheableImageView) findViewById(R.id.org_photo5);
		this.photo6 = (NetworkedCacheableImageView) findViewById(R.id.org_photo6);
		this.vipLayout = (LinearLayout) findViewById(R.id.org_vip_layout);
		this.fundLayout = (LinearLayout) findViewById(R.id.org_funds_layout);
		this.vipTitleText = (TextView) findViewById(R.id.org_vip_text);
		this.statusText = (TextView) findViewById(R.id.org_funds_text);
		this.vipEmptyText = (TextView) findViewById(R.id.org_invite_label);
		this.vipHelpText = (TextView) findViewById(R.id.org_invite_text);
		this.honorFrame1 = (FrameLayout) findViewById(R.id.org_honor_frame1);
		this.honorFrame2 = (FrameLayout) findViewById(R.id.org_honor_frame2);
		this.honorFrame3 = (FrameLayout) findViewById(R.id.org_honor_frame3);
		this.honorFrame4 = (FrameLayout) findViewById(R.id.org_honor_frame4);
		this.honorFrame5 = (FrameLayout) findViewById(R.id.org_honor_frame5);
		this.mnHonor1 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo1);
		this.mnHonor2 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo2);
		this.mnHonor3 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo3);
		this.mnHonor4 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo4);
		this.mnHonor5 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo5);
		this.mnHonor6 = (NetworkedCacheableImageView) findViewById(R.id.org_honor_photo6);
		this.vipLayout.setOnClickListener(this);
		this.fundLayout.setOnClickListener(this);
		this.vipHelpText.setOnClickListener(this);
		this.signInAdvLayout = (LinearLayout) findViewById(R.id.org_join_request_layout);
		this.advImage = (NetworkedCacheableImageView) findViewById(R.id.org_join_request_avatar);
		this.btnJoin = (AutoBgButton) findViewById(R.id.org_join_button);
		this.btnGoOrgNow = (AutoBgButton) findViewById(R.id.org_go_button);
		this.goOrgTextView = (TextView) findViewById(R.id.org_join_text);
		this.memberAmountTextView = (TextView) findViewById(R.id.org_member_summary_text);
		this.tvActivityName = (TextView) findViewById(R.id.org_title_name_text);
		this.member1AvatarFrame = (FrameLayout) findViewById(R.id.org_rank_frame1);
		this.member2AvatarFrame = (FrameLayout) findViewById(R.id.org_rank_frame2);
		this.member3AvatarFrame = (FrameLayout) findViewById(R.id.org_rank_frame3);
		this.member1EmptyText = (TextView) findViewById(R.id.org_rank_empty_hint1);
		this.member2EmptyText = (TextView) findViewById(R.id.org_rank_empty_hint2);
		this.member3EmptyText = (TextView) findViewById(R.id.org_rank_empty_hint3);
		this.member1Avatar = (NetworkedCacheableImageView) findViewById(R.id.org_rank_avatar1);
		this.member2Avatar = (NetworkedCacheableImageView) findViewById(R.id.org_rank_avatar2);
		this.member3Avatar = (NetworkedCacheableImageView) findViewById(R.id.org_rank_avatar3);
		this.backgroundImage = (NetworkedCacheableImageView) findViewById(R.id.org_background_image);
		this.memberHelpText = (TextView) findViewById(R.id.org_rank_text);
		this.bgLayout = (RelativeLayout) findViewById(R.id.org_rank_layout);
		this.scrollView = (MyScrollViewForPath) findViewById(R.id.org_path_scroll_view);
		this.scrollHeaderLayout = (FrameLayout) findViewById(R.id.org_path_container);
		// The scroll view is given the header container here, and only after both lookups above
		// have run.
		this.scrollView.setParams(scrollHeaderLayout);
		this.signInButton = (Button) findViewById(R.id.org_sign_in_button);
		this.contentLayout = (LinearLayout) findViewById(R.id.org_content_layout);
		// A fresh match-parent params object with a top margin from resources pushes the content
		// below the header area.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.NO_GRAVITY;
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.org_content_top);
		this.contentLayout.setLayoutParams(params);
		this.honorLayout = (LinearLayout) findViewById(R.id.org_honor_layout);
		this.mnPartner1Layout = (LinearLayout) findViewById(R.id.org_partner_item1);
		this.mnPartner2Layout = (LinearLayout) findViewById(R.id.org_partner_item2);
		this.mnPartner3Layout = (LinearLayout) findViewById(R.id.org_partner_item3);
		this.mnPartner4Layout = (LinearLayout) findViewById(R.id.org_partner_item4);
		this.mnPartner1 = (NetworkedCacheableImageView) findViewById(R.id.org_partner_avatar1);
		this.mnPartner2 = (NetworkedCacheableImageView) findViewById(R.id.org_partner_avatar2);
		this.mnPartner3 = (NetworkedCacheableImageView) findViewById(R.id.org_partner_avatar3);
		this.mnPartner4 = (NetworkedCacheableImageView) findViewById(R.id.org_partner_avatar4);
		this.honorSection = (LinearLayout) findViewById(R.id.org_honor_section);
		this.honorLayout.setOnClickListener(this);
		this.backgroundImage.setOnClickListener(this);
		this.btnBack.setOnClickListener(this);
		this.btnMenuMore.setOnClickListener(this);
		this.signInAdvLayout.setOnClickListener(this);
		this.btnJoin.setOnClickListener(this);
		this.btnGoOrgNow.setOnClickListener(this);
		this.bgLayout.setOnClickListener(this);
		this.goOrgTextView.setOnClickListener(this);
		this.layoutPhotos.setOnClickListener(new MemberClickListener(this));
		this.avatarImage.setOnClickListener(this);
		this.memberHelpText.setOnClickListener(this);
		// This must run after the photo, honor and partner frames are looked up above, because it
		// sets params on all of them.
		layoutPhotoGrid();
		this.scrollView.setOnTouchListener(new ScrollTouchListener(this));
		this.tvOrganizationId = (TextView) findViewById(R.id.org_id_text);
		// The id text stays empty until refreshView formats the organization id into it.
		this.tvOrganizationId.setText("");
	}

	/**
	 * onCreate calls this once, before the first info request, so a result broadcast cannot arrive
	 * with no receiver registered.
	 */
	private void registerReceivers() {
		receiverFilter.addAction(BroadcastActions.ACTION_JOIN_RESULT);
		receiverFilter.addAction(BroadcastActions.ACTION_QUIT_RESULT);
		receiverFilter.addAction(BroadcastActions.ACTION_SIGN_REPAIR_RESULT);
		receiverFilter.addAction(BroadcastActions.ACTION_ORGANIZATION_INFO_RESULT);
		receiverFilter.addAction(BroadcastActions.ACTION_MEMBER_UPDATE_RESULT);
		receiverFilter.addAction(BroadcastActions.ACTION_SIGN_IN_RESULT);
		registerReceiver(receiver, receiverFilter);
	}

	/**
	 * memberRole -1 means no organization response has been accepted yet, so only the banner is
	 * refreshed. Role 0 shows someone else's organization with a join button. Any other role is
	 * treated as a member and binds LooveeService.instance.myOrg instead of the local
	 * organization field.
	 */
	private void refreshView() {
		if (memberRole != -1) {
			if (memberRole != 0) {
				// Own organization
				this.btnJoin.setVisibility(View.GONE);
				goneView(this.btnGoOrgNow);
				this.btnJoin.setBackgroundResource(R.drawable.org_join_button_detail);
				// For member roles the data comes from the shared myOrg, which onQuerySpectOrg has
				// just replaced with the response; bindOrganization does nothing if it is null.
				bindOrganization(LooveeService.instance.myOrg);
				this.tvActivityName.setText(getString(R.string.org_my_guild));
				String notice = LooveeService.instance.myOrg.getSignature();
				if (!StringUtil.isEmpty(notice)) {
					this.noticeTextView.setText(notice);
					this.noticeTextView.setOnClickListener(null);
				} else if (memberRole != 3) {
					this.noticeTextView.setText(getString(R.string.org_notice_empty));
					this.noticeTextView.setOnClickListener(new InviteClickListener(this));
				} else {
					this.noticeTextView.setOnClickListener(null);
				}
				if (memberRole != 3) {
					this.noticeTextView.setOnClickListener(new OwnerClickListener(this));
				} else {
					this.noticeTextView.setOnClickListener(null);
				}
				this.signInButton.setVisibility(View.VISIBLE);
				// A signed value of "1" means sign-in is already done, so the button loses its
				// listener and takes the done style; any other value lets onClick send a new
				// sign-in broadcast.
				String signedIn = LooveeService.instance.myOrg.getSigned();
				if (!StringUtil.isEmpty(signedIn) && signedIn.equals("1")) {
					this.signInButton.setOnClickListener(null);
					setBackgroundResById(R.id.org_sign_in_bg, R.drawable.org_sign_in_bg_done);
					setTextColorById(R.id.org_sign_in_label, "#7d80f1");
					setTextById(R.id.org_sign_in_label, getString(R.string.org_signed_today));
				} else {
					this.signInButton.setOnClickListener(this);
					setBackgroundResById(R.id.org_sign_in_bg, R.drawable.org_sign_in_bg_normal);
					setTextColorById(R.id.org_sign_in_label, "#d2d2d2");
				}
				// Fills the org_id_format template with the organization id.
				String idText = String.format(getString(R.string.org_id_format),
						LooveeService.instance.myOrg.getId());
				this.tvOrganizationId.setText(idText);
			} else {
				// Another organization
				bindOrganization(organization);
				this.btnMenuMore.setVisibility(View.GONE);
				this.signInButton.setVisibility(View.GONE);
				// The title for another organization is its trimmed name, while a member sees the
				// fixed "my guild" string instead.
				this.tvActivityName.setText(organization.getName().trim());
				String idText = String.format(getString(R.string.org_id_format), organization.getId());
				this.tvOrganizationId.setText(idText);
				String notice = organization.getSignature();
				if (!StringUtil.isEmpty(notice)) {
					this.noticeTextView.setText(notice);
				}
				// The enter button is shown only when openPlaza is exactly "1".
				if (!TextUtils.isEmpty(organization.getOpenPlaza()) && organization.getOpenPlaza().equals("1")) {
					showView(this.btnGoOrgNow);
				} else {
					goneView(this.btnGoOrgNow);
				}
				this.noticeTextView.setOnClickListener(null);
				this.btnJoin.setVisibility(View.VISIBLE);
				this.btnJoin.setBackgroundResource(R.drawable.org_join_button_detail);
			}
		}
		// Runs for every role, -1 included, so the banner is hidden until a member role with
		// pending requests is known.
		refreshSignInBanner();
	}

	/**
	 * The banner is only for roles 1 and 2 with a positive pending request count. When organizationInfo
	 * is null, the banner's visibility is left as it was. The count text must be numeric, because
	 * parseInt throws on anything else.
	 */
	final void refreshSignInBanner() {
		if (LooveeService.instance != null && LooveeService.instance.myOrg != null
				&& (memberRole == 1 || memberRole == 2)) {
			if (LooveeService.instance.organizationInfo != null) {
				String countText = LooveeService.instance.organizationInfo.getReqCount();
				if (!StringUtil.isEmpty(countText)) {
					// For example, a count of "3" shows the banner, while "0" hides it and resets
					// bannerVisible.
					if (Integer.parseInt(countText) > 0) {
						this.signInAdvLayout.setVisibility(View.VISIBLE);
						// Shows the avatar of the latest requester inside the banner.
						loadImageScaled(App.getImageUrl(LooveeService.instance.organizationInfo.getLastAvatar()),
								this.advImage, 0.0F);
						// Open the request list only once
						if (firstLoad) {
							firstLoad = false;
							// The request list opens through a 100 ms delayed task posted on a new
							// Handler, not directly from the refresh.
							new Handler().postDelayed(new ShowRequestListTask(this), 100L);
						}
						bannerVisible = true;
					} else {
						this.signInAdvLayout.setVisibility(View.GONE);
						bannerVisible = false;
					}
				} else {
					this.signInAdvLayout.setVisibility(View.GONE);
					bannerVisible = false;
				}
			}
		} else {
			this.signInAdvLayout.setVisibility(View.GONE);
			bannerVisible = false;
		}
	}

	/**
	 * Five photo or VIP frames share each row, and four partner slots share the other row. One
	 * LayoutParams object is shared by each group.
	 */
	private void layoutPhotoGrid() {
		// The density is truncated before it is scaled. For example, a width of 1080 px at density
		// 3.0 gives 1070 / 5 = 214, minus 12, so each side is 202 px; at density 2.75 only 8 px is
		// subtracted.
		int photoSize = (App.screenWidth - 10) / 5 - (int) App.density * 4;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
		layoutParams.gravity = Gravity.CENTER;
		this.photoFrame1.setLayoutParams(layoutParams);
		this.photoFrame2.setLayoutParams(layoutParams);
		this.photoFrame3.setLayoutParams(layoutParams);
		this.photoFrame4.setLayoutParams(layoutParams);
		this.photoFrame5.setLayoutParams(layoutParams);
		this.honorFrame1.setLayoutParams(layoutParams);
		this.honorFrame2.setLayoutParams(layoutParams);
		this.honorFrame3.setLayoutParams(layoutParams);
		this.honorFrame4.setLayoutParams(layoutParams);
		this.honorFrame5.setLayoutParams(layoutParams);

		// At the same 1080 px width and density 3.0, this gives 1070 / 4 = 267 minus 9, so each
		// partner slot is 258 px.
		int partnerSize = (App.screenWidth - 10) / 4 - (int) App.density * 3;
		LinearLayout.LayoutParams partnerLayoutParams = new LinearLayout.LayoutParams(partnerSize, partnerSize);
		partnerLayoutParams.gravity = Gravity.CENTER;
		this.mnPartner1Layout.setLayoutParams(partnerLayoutParams);
		this.mnPartner2Layout.setLayoutParams(partnerLayoutParams);
		this.mnPartner3Layout.setLayoutParams(partnerLayoutParams);
		this.mnPartner4Layout.setLayoutParams(partnerLayoutParams);
	}

	/**
	 * Switching into mode 1 also resets App.organizationChanged, but only when the mode actually
	 * changes; the page then goes to the plaza in every case.
	 */
	final void enterOrganizationState() {
		if (SessionState.mode != 1) {
			SessionState.mode = 1;
			App.organizationChanged = false;
		}
		goToPlaza();
	}

	/**
	 * The menu items depend on memberRole and must keep the order handleMenuAction expects. For
	 * role 0 or -1, or before any response, menuList stays null and is passed on as null.
	 */
	final void showActionMenu() {
		String[] menuList = null;
		if (organization != null) {
			if (memberRole == 1) {
				menuList = new String[] { getString(R.string.org_menu_edit), getString(R.string.org_menu_manage), getString(R.string.org_menu_cancel) };
			} else if (memberRole == 2) {
				menuList = new String[] { getString(R.string.org_menu_edit), getString(R.string.org_menu_manage), getString(R.string.org_menu_leave),
						getString(R.string.org_menu_cancel) };
			} else if (memberRole == 3) {
				menuList = new String[] { getString(R.string.org_menu_leave), getString(R.string.org_menu_cancel) };
			}
		}
		// App.useNewDialogStyle picks between the older list dialog with a separate cancel button
		// and the newer list sheet.
		if (!App.useNewDialogStyle) {
			AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, getString(R.string.org_menu_title), menuList);
			dialog.setPositiveText(getString(R.string.org_dialog_cancel));
			dialog.setItemsListener(new ActionMenuCallback(this, dialog));
			dialog.setPositiveListener(new ActionMenuCancelListener(this, dialog));
			dialog.show();
		} else {
			AlertDialogCreator sheet = AlertDialogCreator.createListItemDialog(this, false, menuList);
			sheet.setTitle(getString(R.string.org_menu_title));
			sheet.setItemClickListener(new ActionSheetCallback(this, menuList));
			sheet.show();
		}
	}

	/**
	 * Nothing happens when the service is not connected, and the user gets no feedback in that
	 * case. The join result comes back as a broadcast that the registered receiver listens for.
	 */
	private void sendJoinRequest() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			btnJoin.setBackgroundResource(R.drawable.org_join_button_detail);
			Intent intent = new Intent(BroadcastActions.ACTION_JOIN_ORGANIZATION);
			intent.putExtra("id", organizationId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Sends the quit request for this page's organization id, under the same connection check and
	 * progress dialog as sendJoinRequest.
	 */
	final void sendQuitRequest() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent(BroadcastActions.ACTION_QUIT_ORGANIZATION);
			intent.putExtra("id", organizationId);
			sendBroadcast(intent);
		}
	}

	/**
	 * The older dialog style attaches both a confirm and a cancel callback. The newer sheet
	 * attaches only a listener for its first button.
	 */
	private void showConfirmDialog() {
		String leaveOrganizationNotice = getResources().getString(R.string.org_leave_confirm);
		if (!App.useNewDialogStyle) {
			AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
					getResources().getString(R.string.org_notice_title), leaveOrganizationNotice, null);
			dialog.setCancelText(getString(R.string.org_dialog_cancel));
			dialog.setIcon(R.drawable.org_dialog_leave_icon);
			dialog.setConfirmClickListener(new LeaveConfirmCallback(this, dialog));
			dialog.setCancelClickListener(new LeaveCancelCallback(this, dialog));
			dialog.show();
		} else {
			AlertDialogCreator sheet = AlertDialogCreator.createTwoButtonDialog(this, false);
			sheet.setTitle(getString(R.string.org_notice_title));
			sheet.setMessage(leaveOrganizationNotice);
			sheet.setFirstClickListener(new LeaveSheetCallback(this, sheet));
			sheet.show();
		}
	}

	/**
	 * Wires the three star-panel controls and keeps the star row invisible until drawStars first
	 * fills it.
	 */
	private void initBottomSection() {
		this.standardStarLayout = (LinearLayout) findViewById(R.id.org_star_layout);
		setViewInvisible(this.standardStarLayout);
		setClickById(R.id.org_star_panel, new LeftToolbarClickListener(this));
		setClickById(R.id.org_star_rule, new MiddleToolbarClickListener(this));
		setClickById(R.id.org_star_close, new RightToolbarClickListener(this));
		clearPlaceholderA();
		clearPlaceholderB();
	}

	/**
	 * Sends a sign-in repair IQ with an empty parameter list, using the same namespace string both
	 * to look up the domain and as the IQ namespace.
	 */
	final void sendSignInRepair() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(new ArrayList<>(),
					XmppDomainConfigure.getInstance().getDomain("jabber:iq:organzations:sign:repair"),
					"jabber:iq:organzations:sign:repair"));
		}
	}

	/**
	 * Used when the repair path reports fewer than one gold, in place of the paid-repair dialog.
	 */
	private void showSignInFailed() {
		AlertDialogCreator sheet = AlertDialogCreator.createOneButtonDialog(this, false);
		sheet.setTitle(getString(R.string.org_repair_title));
		sheet.setMessage(getString(R.string.org_repair_none_left));
		sheet.show();
	}

	/**
	 * Made visible by onQuerySpectOrg for roles other than 0 and -1.
	 */
	private void showMemberSections() {
		showViewById(R.id.org_member_tools);
		showViewById(R.id.org_star_close);
	}

	/**
	 * Sorts the list returned by getMembers in place. Any exception from the comparator is
	 * swallowed, so the members are then shown in whatever order the list was left.
	 */
	private void sortMembers(ArrayList members) {
		try {
			Collections.sort(members, new MemberComparator(this));
		} catch (Exception e) {
		}
	}

	/**
	 * Binds, in this order: the header, the level and experience, the ranking slots, the member
	 * photos, the honors, and the VIP section. A null organization leaves every view as it was.
	 */
	private void bindOrganization(Organization info) {
		if (info == null) {
			return;
		}
		// The logo goes through loadImage, so an already tagged URL is not fetched again. The
		// background loads on every bind whenever its URL is non-empty.
		loadImage(App.getImageUrl(info.getLogo()), this.avatarImage);
		String backgroundUrl = App.getImageUrl(info.getBackground());
		if (!StringUtil.isEmpty(backgroundUrl)) {
			this.backgroundImage.loadWithOptions(backgroundUrl, 0.0F, false, App.defaultImageOptions);
		}
		this.tvOrganizationName.setText(info.getName());
		// Ranks 1 to 3 get their own badge background, and any other rank gets the default; see
		// getLevelIconRes.
		this.tvMemberLevelDescription.setBackgroundResource(getLevelIconRes(info.getRankNumber()));
		this.tvMemberLevelDescription.setVisibility(View.VISIBLE);
		if (!StringUtil.isEmpty(info.getTitle())) {
			this.tvMemberLevelDescription.setText(info.getTitle());
		} else if (TextUtils.isEmpty(info.getRank())) {
			this.tvMemberLevelDescription.setText(R.string.org_no_rank);
		} else {
			this.tvMemberLevelDescription.setText(String.format(getString(R.string.org_rank_format), info.getRank()));
		}

		// The level text defaults to "Lv0", and a level of "5" shows as "Lv5".
		String level = "Lv0";
		if (!StringUtil.isEmpty(info.getLevel())) {
			level = "Lv" + info.getLevel();
		}
		this.tvOrganizationLevel.setText(level);
		this.tvExperience.setText(getString(R.string.org_experience) + " " + info.getCurExp() + "/"
				+ info.getNextExp());
		drawStars(standardStarLayout, info.getLevelValue());

		// The percentage is computed in long arithmetic before the cast. For example, 250 current
		// and 1000 next give 250 * 100 / 1000 = 25. Both strings must parse as longs and the next
		// value must be nonzero, because either failure throws.
		int progress = !StringUtil.isEmpty(info.getCurExp()) && !StringUtil.isEmpty(info.getNextExp())
				? (int) (Long.parseLong(info.getCurExp()) * 100L / Long.parseLong(info.getNextExp()))
				: 0;
		this.progressBar.setProgress(progress);
		this.progressBar.setMax(100);
		this.memberAmountTextView.setText(String.format(getString(R.string.org_member_count),
				String.valueOf(info.getCurMembers()), String.valueOf(info.getMaxMembers())));

		// A null member list ends the bind here, so the photo, honor and VIP sections keep
		// whatever an earlier bind showed.
		ArrayList members = info.getMembers();
		if (members == null) {
			return;
		}
		// Sorting comes before slot selection, so the slots depend entirely on the order
		// MemberComparator gives.
		sortMembers(members);

		OrganizationMember member1 = null;
		OrganizationMember member2 = null;
		OrganizationMember photoMember2 = null;
		OrganizationMember photoMember3 = null;
		OrganizationMember photoMember4 = null;
		OrganizationMember photoMember5 = null;
		int listSize = members.size();
		int index = 0;
		OrganizationMember firstMember;
		// index marks the first member not yet placed: 0 for an empty list, 1 after slot 1 is
		// filled.
		if (listSize > 0) {
			firstMember = (OrganizationMember) members.get(0);
			firstMemberId = firstMember.getId();
			index = 1;
		} else {
			firstMember = null;
		}
		// The members right after the first one are shown beside it while they hold role 2
		if (listSize > 1 && ((OrganizationMember) members.get(index)).getRole() == 2) {
			member1 = (OrganizationMember) members.get(index);
			index++;
		}
		// Slot 3 is checked at the current index, so it can only hold a role-2 member when slot 2
		// already took the one before it.
		if (listSize > 2 && ((OrganizationMember) members.get(index)).getRole() == 2) {
			member2 = (OrganizationMember) members.get(index);
			index++;
		}
		OrganizationMember photoMember1;
		// The switch falls through, so each case fills its own frame and every frame below it. For
		// example, 9 members with two role-2 members after the first give index 3 and 6 remaining;
		// that falls into case 5, so members 3 to 7 fill photo frames 1 to 5.
		switch (listSize - index) {
		case 6:
		case 7: {
			OrganizationMember sixthMember = (OrganizationMember) members.get(index + 5);
		}
		case 5:
			photoMember5 = (OrganizationMember) members.get(index + 4);
		case 4:
			photoMember4 = (OrganizationMember) members.get(index + 3);
		case 3:
			photoMember3 = (OrganizationMember) members.get(index + 2);
		case 2:
			photoMember2 = (OrganizationMember) members.get(index + 1);
		case 1:
			photoMember1 = (OrganizationMember) members.get(index);
			break;
		default:
			photoMember1 = null;
			break;
		}

		// The first sorted member fills slot 1's views. Clicking the slot opens that member's
		// detail by id.
		if (firstMember != null) {
			this.member1EmptyText.setVisibility(View.GONE);
			this.member1NameTextView.setText(firstMember.getName());
			loadImageScaled(App.getImageUrl(firstMember.getAvatar()), this.member1Avatar, 0.0F);
			this.member1DetailContainer.setOnClickListener(new MemberDetailClickListener(this, firstMember.getId()));
		} else {
			// With no members, slot 1 shows its empty hint and loses its click listener.
			this.member1EmptyText.setVisibility(View.VISIBLE);
			this.member1NameTextView.setText("");
			this.member1Avatar.setImageDrawable(null);
			this.member1DetailContainer.setOnClickListener(null);
		}

		// Note the offset: the member1 variable fills the views named member2, and member2 fills
		// the member3 views.
		if (member1 != null) {
			this.member2NameTextView.setText(member1.getName());
			loadImageScaled(App.getImageUrl(member1.getAvatar()), this.member2Avatar, 0.0F);
			this.member2DetailContainer.setOnClickListener(new MemberDetailClickListener(this, member1.getId()));
		} else {
			this.member2NameTextView.setText("");
			this.member2Avatar.setImageDrawable(getResources().getDrawable(R.drawable.org_member_empty_avatar));
			this.member2DetailContainer.setOnClickListener(null);
		}

		// An empty slot 3 shows the empty-avatar drawable and loses its click listener, the same
		// as slot 2.
		if (member2 != null) {
			this.member3NameTextView.setText(member2.getName());
			loadImageScaled(App.getImageUrl(member2.getAvatar()), this.member3Avatar, 0.0F);
			this.member3DetailContainer.setOnClickListener(new MemberDetailClickListener(this, member2.getId()));
		} else {
			this.member3NameTextView.setText("");
			this.member3Avatar.setImageDrawable(getResources().getDrawable(R.drawable.org_member_empty_avatar));
			this.member3DetailContainer.setOnClickListener(null);
		}

		// Missing photo members are set INVISIBLE rather than GONE, so the remaining frames keep
		// their grid positions.
		if (photoMember1 != null) {
			this.photoFrame1.setVisibility(View.VISIBLE);
			loadImageScaled(App.getImageUrl(photoMember1.getAvatar()), this.photo1, 1.0F);
			this.photoFrame1.setOnClickListener(new MemberClickListener(this));
		} else {
			this.photoFrame1.setVisibility(View.INVISIBLE);
		}

		if (photoMember2 != null) {
			this.photoFrame2.setVisibility(View.VISIBLE);
			loadImageScaled(App.getImageUrl(photoMember2.getAvatar()), this.photo2, 1.0F);
			this.photoFrame2.setOnClickListener(new MemberClickListener(this));
		} else {
			this.photoFrame2.setVisibility(View.INVISIBLE);
		}

		if (photoMember3 != null) {
			this.photoFrame3.setVisibility(View.VISIBLE);
			loadImageScaled(App.getImageUrl(photoMember3.getAvatar()), this.photo3, 1.0F);
			this.photoFrame3.setOnClickListener(new MemberClickListener(this));
		} else {
			this.photoFrame3.setVisibility(View.INVISIBLE);
		}

		if (photoMember4 != null) {
			this.photoFrame4.setVisibility(View.VISIBLE);
			loadImageScaled(App.getImageUrl(photoMember4.getAvatar()), this.photo4, 1.0F);
			this.photoFrame4.setOnClickListener(new MemberClickListener(this));
		} else {
			this.photoFrame4.setVisibility(View.INVISIBLE);
		}

		if (photoMember5 != null) {
			this.photoFrame5.setVisibility(View.VISIBLE);
			loadImageScaled(App.getImageUrl(photoMember5.getAvatar()), this.photo5, 1.0F);
			this.photoFrame5.setOnClickListener(new MemberClickListener(this));
		} else {
			this.photoFrame5.setVisibility(View.INVISIBLE);
		}

		// The section is shown only when there is at least one honor. With four or five honors,
		// the first four fill the slots.
		ArrayList partners = info.getHonors();
		if (partners != null && partners.size() > 0) {
			showViewById(R.id.org_honor_section);
			this.honorLayout.setVisibility(View.VISIBLE);
			OrgHonor honor1;
			OrgHonor honor2;
			OrgHonor honor3;
			OrgHonor honor4;
			switch (partners.size()) {
			case 1:
				honor2 = null;
				honor3 = null;
				honor4 = null;
				honor1 = (OrgHonor) partners.get(0);
				break;
			case 2:
				honor3 = null;
				honor4 = null;
				honor2 = (OrgHonor) partners.get(1);
				honor1 = (OrgHonor) partners.get(0);
				break;
			case 3:
				honor4 = null;
				honor3 = (OrgHonor) partners.get(2);
				honor2 = (OrgHonor) partners.get(1);
				honor1 = (OrgHonor) partners.get(0);
				break;
			case 4:
			case 5:
				honor4 = (OrgHonor) partners.get(3);
				honor3 = (OrgHonor) partners.get(2);
				honor2 = (OrgHonor) partners.get(1);
				honor1 = (OrgHonor) partners.get(0);
				break;
			default:
				honor1 = null;
				honor2 = null;
				honor3 = null;
				honor4 = null;
				break;
			}

			// Each honor's lighten flag picks its icon URL, and the file id is the fallback short
			// URL.
			if (honor1 != null) {
				this.mnPartner1Layout.setVisibility(View.VISIBLE);
				String longUrl = honor1.getIcon();
				String showLong = honor1.getLighten();
				loadPartnerImage(longUrl, honor1.getFileId(), mnPartner1, showLong);
			} else {
				this.mnPartner1Layout.setVisibility(View.INVISIBLE);
			}

			if (honor2 != null) {
				this.mnPartner2Layout.setVisibility(View.VISIBLE);
				String longUrl = honor2.getIcon();
				String showLong = honor2.getLighten();
				loadPartnerImage(longUrl, honor2.getFileId(), mnPartner2, showLong);
			} else {
				this.mnPartner2Layout.setVisibility(View.INVISIBLE);
			}

			if (honor3 != null) {
				this.mnPartner3Layout.setVisibility(View.VISIBLE);
				String longUrl = honor3.getIcon();
				String showLong = honor3.getLighten();
				loadPartnerImage(longUrl, honor3.getFileId(), mnPartner3, showLong);
			} else {
				this.mnPartner3Layout.setVisibility(View.INVISIBLE);
			}

			if (honor4 != null) {
				this.mnPartner4Layout.setVisibility(View.VISIBLE);
				String longUrl = honor4.getIcon();
				String showLong = honor4.getLighten();
				loadPartnerImage(longUrl, honor4.getFileId(), mnPartner4, showLong);
			} else {
				this.mnPartner4Layout.setVisibility(View.INVISIBLE);
			}
		} else {
			hideViewById(R.id.org_honor_section);
			this.honorLayout.setVisibility(View.GONE);
		}

		// With at least one visitant, the section is clickable and the empty hints are hidden; up
		// to five avatars fill the frames in list order.
		ArrayList vipMembers = info.getVisitants();
		if (vipMembers != null && vipMembers.size() > 0) {
			showViewById(R.id.org_vip_section);
			this.vipLayout.setClickable(true);
			goneView(this.vipEmptyText);
			goneView(this.vipHelpText);
			OrganizationMember vip1;
			OrganizationMember vip2;
			OrganizationMember vip3;
			OrganizationMember vip4;
			OrganizationMember vip5;
			switch (vipMembers.size()) {
			case 1:
				vip2 = null;
				vip3 = null;
				vip4 = null;
				vip5 = null;
				vip1 = (OrganizationMember) vipMembers.get(0);
				break;
			case 2:
				vip3 = null;
				vip4 = null;
				vip5 = null;
				vip2 = (OrganizationMember) vipMembers.get(1);
				vip1 = (OrganizationMember) vipMembers.get(0);
				break;
			case 3:
				vip4 = null;
				vip5 = null;
				vip3 = (OrganizationMember) vipMembers.get(2);
				vip2 = (OrganizationMember) vipMembers.get(1);
				vip1 = (OrganizationMember) vipMembers.get(0);
				break;
			case 4:
				vip5 = null;
				vip4 = (OrganizationMember) vipMembers.get(3);
				vip3 = (OrganizationMember) vipMembers.get(2);
				vip2 = (OrganizationMember) vipMembers.get(1);
				vip1 = (OrganizationMember) vipMembers.get(0);
				break;
			case 5:
				vip5 = (OrganizationMember) vipMembers.get(4);
				vip4 = (OrganizationMember) vipMembers.get(3);
				vip3 = (OrganizationMember) vipMembers.get(2);
				vip2 = (OrganizationMember) vipMembers.get(1);
				vip1 = (OrganizationMember) vipMembers.get(0);
				break;
			default:
				vip1 = null;
				vip2 = null;
				vip3 = null;
				vip4 = null;
				vip5 = null;
				break;
			}

			if (vip1 != null) {
				this.honorFrame1.setVisibility(View.VISIBLE);
				loadImageScaled(App.getImageUrl(vip1.getAvatar()), this.mnHonor1, 1.0F);
			} else {
				this.honorFrame1.setVisibility(View.INVISIBLE);
			}

			if (vip2 != null) {
				this.honorFrame2.setVisibility(View.VISIBLE);
				loadImageScaled(App.getImageUrl(vip2.getAvatar()), this.mnHonor2, 1.0F);
			} else {
				this.honorFrame2.setVisibility(View.INVISIBLE);
			}

			if (vip3 != null) {
				this.honorFrame3.setVisibility(View.VISIBLE);
				loadImageScaled(App.getImageUrl(vip3.getAvatar()), this.mnHonor3, 1.0F);
			} else {
				this.honorFrame3.setVisibility(View.INVISIBLE);
			}

			if (vip4 != null) {
				this.honorFrame4.setVisibility(View.VISIBLE);
				loadImageScaled(App.getImageUrl(vip4.getAvatar()), this.mnHonor4, 1.0F);
			} else {
				this.honorFrame4.setVisibility(View.INVISIBLE);
			}

			if (vip5 != null) {
				this.honorFrame5.setVisibility(View.VISIBLE);
				loadImageScaled(App.getImageUrl(vip5.getAvatar()), this.mnHonor5, 1.0F);
			} else {
				this.honorFrame5.setVisibility(View.INVISIBLE);
			}
		} else {
			// With no visitants, the frames are made invisible by id, the layout stops taking
			// clicks, and the empty and invite hints appear.
			invisibleViewById(R.id.org_honor_frame1);
			invisibleViewById(R.id.org_honor_frame2);
			invisibleViewById(R.id.org_honor_frame3);
			invisibleViewById(R.id.org_honor_frame4);
			invisibleViewById(R.id.org_honor_frame5);
			this.vipLayout.setClickable(false);
			showView(this.vipEmptyText);
			showView(this.vipHelpText);
		}
	}

	/**
	 * Stores this organization as the session's current one in mode 2, then goes to the plaza.
	 */
	private void saveOrganizationState(Organization organizationInfo) {
		if (SessionState.mode != 2) {
			SessionState.mode = 2;
		}
		// For example, if the session held organization "A" and this one is "B", A's tweets and
		// plaza trace are cleared before B is stored. An empty stored id, or the same id, skips
		// the clearing.
		if (!TextUtils.isEmpty(SessionState.organizationId)
				&& !SessionState.organizationId.equals(organizationInfo.getId())) {
			// Reset if it's a different organization
			LooveeService.clearOtherOrgTweets();
			SessionState.organizationId = null;
			SessionState.organization = null;
			clearPlazaOrgTrace();
		}
		// The id and the object are stored together, so SessionState always refers to the same
		// organization for both.
		SessionState.organizationId = organizationInfo.getId();
		SessionState.organization = organizationInfo;
		goToPlaza();
	}

	/**
	 * The state is saved first, so that the SyncThread started next runs after SessionState
	 * already holds this organization.
	 */
	private void saveAndSync(Organization info) {
		saveOrganizationState(info);
		new SyncThread(this).start();
	}

	/**
	 * Shows the large-logo image full width in a popup, with the cached avatar file decoded at
	 * screen size as a first image while the network load runs.
	 */
	private void showQrPopup(String avatarPath, String qrUrl) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.org_logo_popup, null);
		NetworkedCacheableImageView image = (NetworkedCacheableImageView) contentView.findViewById(R.id.org_qr_code_image);
		image.setLayoutParams(new LinearLayout.LayoutParams(App.screenWidth, App.screenWidth));
		// The decoded bitmap is set only when a non-empty local path comes back for the avatar
		// URL.
		String cachedPath = App.getLocalFilePath(App.imageCacheDir, avatarPath);
		if (!StringUtil.isEmpty(cachedPath)) {
			image.setImageBitmap(BitmapUtil.decodeFileToScreenSize(cachedPath, 1));
		}
		// The network load starts whether or not a cached image was shown.
		image.loadFullOptions(qrUrl, false, 0.0F, logTag, false, false, false);
		PopupWindow qrPopup = PopUtil.createViewPopup(this, contentView);
		qrPopup.showAtLocation(this.btnBack, Gravity.CENTER, 0, 0);
		// Close on tap
		contentView.setOnClickListener(new PopupDismissListener(this, qrPopup));
	}

	/**
	 * A true value shows a toast. A false value shows a notice dialog whose text includes the
	 * organization name when one is known.
	 */
	void showJoinStatus(boolean joined) {
		if (joined) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.org_join_sent));
		} else {
			String message = getResources().getString(R.string.org_join_refused);
			// Without an organization, the refusal template is shown without formatting.
			if (organization != null) {
				message = String.format(message, organization.getName());
			}
			if (!App.useNewDialogStyle) {
				AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
						getResources().getString(R.string.org_notice_title), message, null);
				dialog.setCancelable(false);
				dialog.setConfirmClickListener(new NoticeDialogCallback(this, dialog));
				dialog.show();
			} else {
				AlertDialogCreator sheet = AlertDialogCreator.createOneButtonDialog(this, false);
				sheet.setTitle(getString(R.string.org_notice_title));
				sheet.setMessage(message);
				sheet.show();
			}
		}
	}

	/**
	 * Always finishes with RESULT_OK, even when an error code is passed. The caller must read the
	 * "code" extra to tell failure apart, and each extra is present only when its value is
	 * non-null.
	 */
	private void finishWithResult(String errorCode) {
		uiHandler.sendEmptyMessage(20000);
		Intent data = new Intent();
		// onQuerySpectOrg passes the server's non-empty message here as the code, for example
		// "801".
		if (errorCode != null) {
			data.putExtra("code", errorCode);
		}
		if (organizationId != null) {
			data.putExtra("id", organizationId);
		}
		if (organization != null) {
			data.putExtra("mOrganization", organization);
		}
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * The single button's text includes the gold amount, for example "5", and uses the shared
	 * noticeDialogListener.
	 */
	private void showInsufficientDialog(int gold) {
		AlertDialogCreator sheet = AlertDialogCreator.createOneButtonDialog(this, false);
		sheet.setTitle(getString(R.string.org_repair_title));
		sheet.setMessage(getString(R.string.org_repair_message));
		sheet.setSingleButtonText(getString(R.string.org_repair_button, String.valueOf(gold)));
		sheet.setSingleClickListener(noticeDialogListener);
		sheet.show();
	}

	/**
	 * Maps rank 1, 2 and 3 to the first, second and third badge backgrounds; any other value, 0
	 * included, keeps the default badge.
	 */
	private int getLevelIconRes(int levelType) {
		int levelIconRes = R.drawable.org_rank_default_bg;
		switch (levelType) {
		case 1:
			levelIconRes = R.drawable.org_rank_first_bg;
			break;
		case 2:
			levelIconRes = R.drawable.org_rank_second_bg;
			break;
		case 3:
			levelIconRes = R.drawable.org_rank_third_bg;
			break;
		default:
			break;
		}
		return levelIconRes;
	}

	/**
	 * Handles the result of a sign-in repair: status 0 is success and 101 to 103 each have a
	 * toast, while other statuses are dropped silently.
	 */
	@Override
	public void onOrganizationFillDating(ALXmppEvent response) {
		super.onOrganizationFillDating(response);
		hideProgressDialog();
		if (response.getStatus() == 0) {
			FillDating signInResult = (FillDating) response.getData();
			if (signInResult != null) {
				// Only a positive continuation count together with a glory value marks the
				// organization as signed. The result toast below is still shown for any non-null
				// result.
				if (signInResult.getContinuation() > 0 && signInResult.getGlory() != null) {
					this.signInButton.setOnClickListener(null);
					setBackgroundResById(R.id.org_sign_in_bg, R.drawable.org_sign_in_bg_done);
					setTextColorById(R.id.org_sign_in_label, "#7d80f1");
					if (LooveeService.instance.myOrg != null) {
						LooveeService.instance.myOrg.setSigned("1");
					}
				}
				MyToastUtil.getInstance().showCenterToast(getString(R.string.org_repair_done,
						String.valueOf(signInResult.getContinuation()), signInResult.getGlory()));
			}
			// Setting myOrg's signed flag to "1" before this refresh keeps refreshView from
			// putting the sign-in listener back for members.
			refreshView();
		} else {
			switch (response.getStatus()) {
			case 101:
				MyToastUtil.getInstance().showCenterToast(getString(R.string.org_repair_not_member));
				break;
			case 102:
				MyToastUtil.getInstance().showCenterToast(getString(R.string.org_repair_not_broken));
				break;
			case 103:
				MyToastUtil.getInstance().showCenterToast(getString(R.string.org_repair_no_chance));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * An empty message means success. Any non-empty message closes the page through
	 * finishWithResult with that message as the code.
	 */
	@Override
	public void onQuerySpectOrg(ALXmppEvent response) {
		super.onQuerySpectOrg(response);
		hideProgressDialog();
		if (loadingIndicator != null) {
			loadingIndicator.dismiss();
		}
		// Both progress indicators are dismissed before the message is checked, so they close on
		// failure as well.
		String code = response.getMessage();
		if (StringUtil.isEmpty(code)) {
			Organization organizationInfo = (Organization) response.getData();
			// Responses for another organization are ignored
			if (organizationId.equals(organizationInfo.getId())) {
				// Only a response whose id matches organizationId is stored; any other response is
				// dropped without a refresh.
				organization = organizationInfo;
				memberRole = organization.getMyOrg();
				// Any nonzero role, -1 included, replaces the shared myOrg. The fund
				// section is shown only for roles other than 0 and -1.
				if (memberRole != 0) {
					LooveeService.instance.myOrg = organization;
					if (memberRole != -1) {
						showMemberSections();
						showView(fundLayout);
						setTextView(statusText,
								String.valueOf(organization.getFundGold()) + getString(R.string.org_unit_gold));
					}
				}
				refreshView();
				// The pending-request flag is cleared only once a matching response has been
				// bound.
				if (LooveeService.instance.hasNewOrgRequest) {
					LooveeService.instance.hasNewOrgRequest = false;
				}
			}
		} else {
			// Only "801" shows the not-found toast before closing; other codes close without a
			// toast.
			if (code.equals("801")) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.org_not_found));
			}
			finishWithResult(code);
		}
	}

	/**
	 * onCreate calls this before initViews, which sets this drawable as the page background.
	 */
	@Override
	public void onHookSecondary() {
		super.onHookSecondary();
		background = BitmapUtil.rawResourceDrawable(R.drawable.org_detail_default_bg);
	}

	/**
	 * onDestroy calls this first, recycling the background that onHookSecondary loaded.
	 */
	@Override
	public void onHookRelease() {
		super.onHookRelease();
		RecycleBitmapUtils.recycle(background);
	}

	/**
	 * Result of a daily sign-in. A result code of 0 becomes a null resultCode and means success;
	 * 801, 802 and 803 each have their own handling.
	 */
	@Override
	public void onOrgSign(ALXmppEvent response) {
		super.onOrgSign(response);
		hideProgressDialog();
		if (loadingIndicator != null) {
			loadingIndicator.dismiss();
		}
		String message = response.getMessage();
		int changeAmount = response.getCount();
		// For example, a result code of 803 becomes the string "803" for the comparisons below.
		String resultCode = response.getResultCode() == 0 ? null : String.valueOf(response.getResultCode());
		int gold = response.getEnd();
		// The flag is read only on success, where it makes the gold amount choose between the two
		// dialogs below.
		boolean charged = response.getFlag();
		if (resultCode == null) {
			// A positive count with a message disables the button and shows the done style. The
			// count chooses the toast: 1 uses the single-reward text and 3 uses the days text with
			// "3".
			if (changeAmount > 0 && message != null) {
				this.signInButton.setOnClickListener(null);
				setBackgroundResById(R.id.org_sign_in_bg, R.drawable.org_sign_in_bg_done);
				setTextColorById(R.id.org_sign_in_label, "#7d80f1");
				if (LooveeService.instance.myOrg != null) {
					LooveeService.instance.myOrg.setSigned("1");
				}
				if (changeAmount == 1) {
					MyToastUtil.getInstance().showCenterToast(String.format(getString(R.string.org_signed_reward), message));
				} else {
					MyToastUtil.getInstance().showCenterToast(
							String.format(getString(R.string.org_signed_days_reward), String.valueOf(changeAmount), message));
				}
			}
			// For example, a flag with 0 gold shows the no-repair-left dialog, while 5 gold shows
			// the paid dialog with "5".
			if (charged) {
				if (gold < 1) {
					showSignInFailed();
				} else {
					showInsufficientDialog(gold);
				}
			}
		} else if (resultCode.equals("801")) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.org_sign_not_member));
		} else if (resultCode.equals("802")) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.org_sign_done_today));
		} else if (resultCode.equals("803")) {
			// Code 803 uses the same gold split as the flagged success path above.
			if (gold < 1) {
				showSignInFailed();
			} else {
				showInsufficientDialog(gold);
			}
		}
	}

	/**
	 * App.currentPage is reset only when both receiver calls succeed, because it sits inside the
	 * same try block.
	 */
	@Override
	public void onExitHook() {
		super.onExitHook();
		instance = null;
		try {
			// Registering first keeps unregisterReceiver from failing when already unregistered
			registerReceiver(receiver, receiverFilter);
			unregisterReceiver(receiver);
			// Pairs with the value 2 set in onResume.
			App.currentPage = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only events of type SHOW_NEW_MESSAGE_HINT update the hint icon; all other event types are
	 * ignored here.
	 */
	@Override
	public void onShowNewMessageHint(ALXmppEvent event) {
		super.onShowNewMessageHint(event);
		// The type check matters because the base callback can deliver any event type.
		if (event.getType() == MessageType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(this, messageHintIcon);
		}
	}

	/**
	 * Requires a connected service and a non-empty id before any broadcast is sent, and both
	 * conditions are checked again on every call.
	 */
	public void requestOrganizationInfo(String id) {
		if (App.isServiceConnected()) {
			showProgressDialog();
			if (!StringUtil.isEmpty(id)) {
				Intent intent = new Intent(BroadcastActions.ACTION_GET_ORGANIZATION_INFO);
				intent.putExtra("id", id);
				sendBroadcast(intent);
				// The progress dialog closes as soon as the broadcast is sent, not when the answer
				// arrives.
				hideProgressDialog();
			}
		}
	}

	/**
	 * Posts a SHOW_NEI_PAGER event on the default EventBus before clearing instance and
	 * unregistering, so subscribers hear of it before the page closes.
	 */
	@Override
	public void finish() {
		// A fresh event object is created and posted each time the page finishes.
		NetResponse event = new NetResponse();
		event.setType(MessageType.SHOW_NEI_PAGER);
		EventBus.getDefault().post(event);
		instance = null;
		try {
			// This uses the same register-then-unregister pairing as onExitHook. Any exception
			// is only printed, so finish still completes.
			registerReceiver(receiver, receiverFilter);
			unregisterReceiver(receiver);
			App.currentPage = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	/**
	 * Request codes 0 (manager page) and 1 (request list) come from this page. A RESULT_OK for
	 * codes 0, 1 or 2 triggers a fresh info request, and other result codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				requestOrganizationInfo(organizationId);
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				requestOrganizationInfo(organizationId);
				// Only the request-list return also posts a hint task, 100 ms after the new info
				// request.
				new Handler().postDelayed(new RequestResultHintTask(this), 100L);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			requestOrganizationInfo(organizationId);
		}
	}

	/**
	 * Views not listed here fall to the default branch and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.org_back_button:
			finish();
			break;
		case R.id.org_home_button:
			goToPlaza();
			break;
		// Any role other than 0, including -1 before a response, enters the organization state
		// instead of joining.
		case R.id.org_join_button:
			if (memberRole != 0) {
				enterOrganizationState();
				break;
			}
			// Only a non-member view, role 0, sends a join request.
			sendJoinRequest();
			break;
		case R.id.org_avatar_image:
			// No QR popup before the first accepted response. Members read the shared
			// myOrg, others read the local organization. An empty QR URL shows nothing.
			if (memberRole != -1) {
				// Member roles read the logo and large logo from the shared myOrg, while role 0
				// reads them from the local organization.
				String qrUrl;
				String avatarPath;
				if (memberRole != 0) {
					String groupAvatar = LooveeService.instance.myOrg.getLogo();
					qrUrl = App.getImageUrl(LooveeService.instance.myOrg.getLargeLogo());
					avatarPath = App.getImageUrl(groupAvatar);
				} else {
					String groupAvatar = organization.getLogo();
					qrUrl = App.getImageUrl(organization.getLargeLogo());
					avatarPath = App.getImageUrl(groupAvatar);
				}
				// An empty large-logo URL opens no popup.
				if (!StringUtil.isEmpty(qrUrl)) {
					showQrPopup(avatarPath, qrUrl);
				}
			}
			break;
		case R.id.org_level_help:
			WebViewManager.getInstance().openNumberedPage(this, 23);
			break;
		// Members switch the session into the organization state first. Every role then posts the
		// enter task after 100 ms.
		case R.id.org_join_text:
			if (memberRole != 0) {
				enterOrganizationState();
			}
			// The delayed task runs for role 0 as well, with no state switch before it.
			new Handler().postDelayed(new EnterOrganizationTask(this), 100L);
			break;
		case R.id.org_more_button:
			showActionMenu();
			break;
		// Role 1 opens the background editor. Roles 2 and 3, and -1 before a response, see the
		// chairman-only toast. Role 0 gets no reaction.
		case R.id.org_background_image:
			if (memberRole != 0) {
				if (memberRole == 1) {
					startIntentAnim(new Intent(this, OrganizationBackgroudActivity.class));
					break;
				}
				MyToastUtil.getInstance().showCenterToast(getString(R.string.org_background_chairman_only));
			}
			break;
		case R.id.org_rank_layout:
			WebViewManager.getInstance().openNumberedPage(this, 23);
			break;
		case R.id.org_sign_in_button:
			// The sign-in request goes out as a broadcast, with no connection check and no
			// progress dialog.
			sendBroadcast(new Intent(BroadcastActions.ACTION_ORGANIZATION_SIGN_IN));
			UmengUtils.onEvent(this, "CLICK_SIGN_IN", null, null);
			break;
		case R.id.org_go_button:
			// The go button is visible only for role 0 when openPlaza is "1", so organization is
			// already set by the time this runs.
			saveAndSync(organization);
			break;
		case R.id.org_honor_layout: {
			UmengUtils.onEvent(this, "CLICK_COLUMN_ORGNIZATION", null, null);
			Intent intent = new Intent(this, OrganizationHonorsActivity.class);
			intent.putExtra("orgid", organizationId);
			startIntentAnim(intent);
			break;
		}
		case R.id.org_funds_layout: {
			Intent intent = new Intent(this, OrganizationFundsActivity.class);
			intent.putExtra("orgid", organizationId);
			// The fund amount is added only when a response has been accepted.
			if (organization != null) {
				intent.putExtra("fundNum", organization.getFundGold());
			}
			startIntentAnim(intent);
			break;
		}
		case R.id.org_rank_text:
			WebViewManager.getInstance().openNumberedPage(this, 22);
			break;
		case R.id.org_vip_layout: {
			Intent intent = new Intent(this, OrganizationVipActivity.class);
			intent.putExtra("orgid", organizationId);
			startIntentAnim(intent);
			break;
		}
		case R.id.org_invite_text:
			WebViewManager.getInstance().openKeyedPage(this, getString(R.string.org_invite_page));
			break;
		// Request code 1 makes onActivityResult refresh the data and post the hint task when the
		// list returns RESULT_OK.
		case R.id.org_join_request_layout:
			startIntentForResult(new Intent(this, OrganizationReqlistActivity.class), 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be read before requestOrganizationInfo below, and before any response arrives,
		// because onQuerySpectOrg compares against it.
		organizationId = getIntent().getStringExtra("id");
		App.registerActivity(this, logTag);
		setContentLayout(R.layout.org_detail);
		// The background drawable must exist before initViews applies it.
		onHookSecondary();
		initViews();
		initBottomSection();
		// Receivers are registered before the first request so that its result broadcast reaches
		// this page.
		registerReceivers();
		requestOrganizationInfo(organizationId);
		// Set last, so other code sees instance only after the views exist and the first request
		// has gone out.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		onHookRelease();
		super.onDestroy();
		// Passing true here and false in onStop gives different release calls on the cache manager
		// for this page's tag.
		App.getInstance((Context) this).getImageCacheManager().release(true, logTag);
		// Recycling comes after the cache release, once the page's images have been handed back.
		recycleImages();
		try {
			// This uses the same register-then-unregister pairing, so it is harmless after finish
			// or onExitHook has already unregistered.
			registerReceiver(receiver, receiverFilter);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes on every resume, so changes made to myOrg by child pages, such as edit or manage,
	 * show up on return.
	 */
	@Override
	protected void onResume() {
		// This is set before super.onResume, matching the same call in initViews.
		setExtraView(findViewById(R.id.org_back_button));
		super.onResume();
		refreshView();
		// Reset to 0 by finish and onExitHook.
		App.currentPage = 2;
	}

	/**
	 * The first start comes before any response, so memberRole is still -1 and only the banner is
	 * refreshed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		paused = false;
		// Together with onResume this refreshes twice on a normal start, once per callback.
		refreshView();
	}

	/**
	 * The flag is set before super.onStop, and the cache release comes after it.
	 */
	@Override
	protected void onStop() {
		paused = true;
		super.onStop();
		// Releases with false, whereas onDestroy later releases the same tag with true.
		App.getInstance((Context) this).getImageCacheManager().release(false, logTag);
	}
}
