/*
 * Shows one plaza post as a list row. It inflates a single layout, keeps references to its child
 * views, and on each bindTweet or bindTweetAt call resets those views and refills them from a
 * Tweet, rendering the HTML body with inline smileys and tappable in-app links. The row does not
 * act on taps itself. It wraps each action in a Message for the Handler given to setHandler, or
 * sends a broadcast for the send area; because dispatchMessage is used, the handler runs at once
 * on the tapping thread. Voice posts keep their play button, duration text and animation in step
 * with static playback state in PlazaFragment, which later drives the row through the public
 * showVoice, showStatus and resetVoiceIcon methods. setHandler must be called before any tap
 * reaches the row.
 */
package com.elvavan.cnmeach.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.adapter.PlazaSendFlowerAdapter;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.ALSexFormatter;
import com.elvavan.cnmeach.branch.util.WealthUtils;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.InnerGotoManager;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.ChatMsgUtil;
import com.elvavan.cnmeach.util.DateUtils;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.UmengUtils;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.FlowerInfo;
import net.dalrira.TweetGame;
import net.dalrira.TweetTruewords;
import net.calnovan.LooveeService;

/**
 * Both constructors look up the same child views, so a view id added to the layout has to be wired
 * in each of them. Equality is identity, while hashCode follows the bound tweet's id.
 */
public class PlazaSweetListItem extends LinearLayout {

    /**
     * The tweet from the last bind. The invite-layout tap also replaces it with the tweet read
     * from the view tag. Every listener, long-press handler and voice method reads it, so they all
     * need a bind to have happened first.
     */
    public Tweet tweet;

    public LayoutInflater inflater;

    /**
     * Receives every Message this row creates. It is null until setHandler runs, and any tap
     * before that fails when dispatchMessage is called.
     */
    public Handler handler;

    /**
     * Placeholder pixel sizes. Both constructors overwrite them from dimension resources before
     * any bind.
     */
    int bigSize = 70;
    int smallSize = 20;

    int mediumSize = 40;

    private final String logTag = "PlazaSweetListItem";

    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
	@Override
	public Drawable getDrawable(String source) {
	    int id = 0;
	    Drawable d = null;
	    if (!StringUtil.isEmpty(source) && !source.contains("http://")) {
		// An all-digit source is an index into the numbered table, so src='3' reads
		// numberedSmileyIds[3]. The empty match of this pattern cannot occur, because empty
		// sources are excluded above. A number past the end of the table throws
		// ArrayIndexOutOfBoundsException.
		if (source.matches("\\d*")) {
		    id = SmileLayoutInitUtil.numberedSmileyIds[Integer.parseInt(source)];
		} else {
		    // Named smileys are stored wrapped in braces, so src='smile' is looked up as {smile}.
		    // When there is no match, id stays 0 and the method returns null.
		    int idx = StringUtils.indexOf(SmileLayoutInitUtil.smileCodes,
			    "{" + source + "}");
		    if (idx >= 0) {
			id = SmileLayoutInitUtil.smileyIds[idx];
		    }
		}

		if (id != 0) {
		    d = context.getResources().getDrawable(id);
		    if (d != null) {
			// The drawable is drawn at half its intrinsic size, so a 48x48 image takes 24x24 in
			// the line of text.
			d.setBounds(0, 0, d.getIntrinsicWidth() / 2,
				d.getIntrinsicHeight() / 2);
		    }
		}
	    }
	    return d;
	}
    };

    /**
     * Read by both bind methods and by showVoiceIdle. When true, the animated voice drawable is
     * shown in place of the play icon. It starts false.
     */
    boolean animating = false;

    /**
     * The row index passed to bindTweetAt, stored only for voice posts. The invite tap in
     * bindTweet also writes it.
     */
    public int position;

    /**
     * Constructor used when the row is inflated from XML. It gets the inflater from the context
     * and attaches the row layout to this view, so every findViewById below searches inside that
     * layout.
     */
    public PlazaSweetListItem(Context c, AttributeSet attrs) {
	super(c, attrs);
	this.context = c;
	inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	inflater.inflate(R.layout.plaza_sweet_list_item, this);
	urlSpan = new MyURLSpan(PlazaSweetListItem.this, "");
	// Three sizes are read from dimension resources, so they scale with screen density.
	bigSize = context.getResources().getDimensionPixelSize(
		R.dimen.plaza_sweet_list_big_icon);
	smallSize = context.getResources().getDimensionPixelSize(
		R.dimen.plaza_sweet_list_small_icon);

	mediumSize = context.getResources().getDimensionPixelSize(
		R.dimen.plaza_sweet_list_avatar_size);

	bubbleLayout = (RelativeLayout) this.findViewById(R.id.content);

	headerLayout = (LinearLayout) this.findViewById(R.id.header);
	avatarView = (NetworkedCacheableImageView) this.findViewById(R.id.icon);
	nameView = (TextView) this.findViewById(R.id.nickname);
	badgeView = (ImageView) this.findViewById(R.id.vflag);
	levelIcon = (ImageView) this.findViewById(R.id.level_icon);
	wealthIcon = (ImageView) this.findViewById(R.id.wealth_icon);

	tagView = (TextView) this.findViewById(R.id.tag);

	timeView = (TextView) this.findViewById(R.id.time);
	contentView = (TextView) this.findViewById(R.id.content_text);
	subtitleView = (TextView) this.findViewById(R.id.subtitle);
	actionView = (TextView) this.findViewById(R.id.action);
	actionLayout = (LinearLayout) this.findViewById(R.id.action_layout);
	frameView = (ImageView) this.findViewById(R.id.cavar);
	giftLayout = (LinearLayout) this.findViewById(R.id.gift_layout);

	gameIcon = (ImageView) this.findViewById(R.id.game_icon);

	inviteLayout = (LinearLayout) this.findViewById(R.id.invite_layout);
	durationView = (TextView) this.findViewById(R.id.duration);
	playButton = (ImageButton) this.findViewById(R.id.play_button);

	voiceIcon = (ImageView) this.findViewById(R.id.voice_icon);
	statusText = (TextView) this.findViewById(R.id.status_text);
	// The background of voice_icon in the layout must be an AnimationDrawable, or this cast throws
	// ClassCastException while the row is being built.
	voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();

	tagIcon = (ImageView) this.findViewById(R.id.tag_icon);
	flowerLayout = (RelativeLayout) this.findViewById(R.id.flower_layout);
	flowerCountView = (TextView) this.findViewById(R.id.flower_count_text);
	newIcon = (ImageView) this.findViewById(R.id.new_icon);

	sendLayout = (RelativeLayout) this.findViewById(R.id.send_layout);
	infoText = (TextView) this.findViewById(R.id.info);
	countText = (TextView) this.findViewById(R.id.gift_count_text);
	sendIcon = (ImageView) this.findViewById(R.id.guild_icon);

	tipView = (TextView) this.findViewById(R.id.trued_tip_text);
	tipCountView = (TextView) this.findViewById(R.id.trued_count_text);

	statusIcon = (ImageView) this.findViewById(R.id.status_icon);
	gameText = (TextView) this.findViewById(R.id.game_text);

	sexIcon = (ImageView) this.findViewById(R.id.sex_icon);

	ageIcon = (ImageView) this.findViewById(R.id.age_icon);
	ageText = (TextView) this.findViewById(R.id.age_text);

    }

    /**
     * Constructor for rows created in code with an inflater the caller already has. It performs
     * the same lookups as the XML constructor, in a slightly different order.
     */
    public PlazaSweetListItem(Context c, LayoutInflater inflater) {
	super(c);
	this.context = c;
	this.inflater = inflater;
	this.inflater.inflate(R.layout.plaza_sweet_list_item, this);
	bigSize = context.getResources().getDimensionPixelSize(
		R.dimen.plaza_sweet_list_big_icon);
	smallSize = context.getResources().getDimensionPixelSize(
		R.dimen.plaza_sweet_list_small_icon);

	mediumSize = context.getResources().getDimensionPixelSize(
		R.dimen.plaza_sweet_list_avatar_size);

	bubbleLayout = (RelativeLayout) this.findViewById(R.id.content);

	headerLayout = (LinearLayout) this.findViewById(R.id.header);
	avatarView = (NetworkedCacheableImageView) this.findViewById(R.id.icon);
	nameView = (TextView) this.findViewById(R.id.nickname);
	badgeView = (ImageView) this.findViewById(R.id.vflag);
	levelIcon = (ImageView) this.findViewById(R.id.level_icon);
	wealthIcon = (ImageView) this.findViewById(R.id.wealth_icon);

	tagView = (TextView) this.findViewById(R.id.tag);

	timeView = (TextView) this.findViewById(R.id.time);
	contentView = (TextView) this.findViewById(R.id.content_text);
	subtitleView = (TextView) this.findViewById(R.id.subtitle);
	actionView = (TextView) this.findViewById(R.id.action);
	actionLayout = (LinearLayout) this.findViewById(R.id.action_layout);
	frameView = (ImageView) this.findViewById(R.id.cavar);
	giftLayout = (LinearLayout) this.findViewById(R.id.gift_layout);

	gameIcon = (ImageView) this.findViewById(R.id.game_icon);

	tagIcon = (ImageView) this.findViewById(R.id.tag_icon);

	inviteLayout = (LinearLayout) this.findViewById(R.id.invite_layout);
	durationView = (TextView) this.findViewById(R.id.duration);
	playButton = (ImageButton) this.findViewById(R.id.play_button);

	voiceIcon = (ImageView) this.findViewById(R.id.voice_icon);
	statusText = (TextView) this.findViewById(R.id.status_text);

	voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
	flowerLayout = (RelativeLayout) this.findViewById(R.id.flower_layout);

	flowerCountView = (TextView) this.findViewById(R.id.flower_count_text);
	newIcon = (ImageView) this.findViewById(R.id.new_icon);

	sendLayout = (RelativeLayout) this.findViewById(R.id.send_layout);
	infoText = (TextView) this.findViewById(R.id.info);
	countText = (TextView) this.findViewById(R.id.gift_count_text);
	sendIcon = (ImageView) this.findViewById(R.id.guild_icon);

	tipView = (TextView) this.findViewById(R.id.trued_tip_text);
	tipCountView = (TextView) this.findViewById(R.id.trued_count_text);

	statusIcon = (ImageView) this.findViewById(R.id.status_icon);
	gameText = (TextView) this.findViewById(R.id.game_text);

	sexIcon = (ImageView) this.findViewById(R.id.sex_icon);

	ageIcon = (ImageView) this.findViewById(R.id.age_icon);
	ageText = (TextView) this.findViewById(R.id.age_text);

	// A link span with an empty url. MyURLSpan.onClick ignores an empty url, so this span does
	// nothing when tapped.
	urlSpan = new MyURLSpan(PlazaSweetListItem.this, "");
    }

    public void setHandler(Handler plazaHandler) {
	this.handler = plazaHandler;
    }

    Context context;

    public RelativeLayout bubbleLayout;
    public LinearLayout headerLayout;

    public NetworkedCacheableImageView avatarView;

    public TextView nameView;
    public ImageView badgeView;

    public ImageView levelIcon;

    public ImageView wealthIcon;

    public TextView tagView;
    public TextView timeView;
    public TextView contentView;
    public TextView subtitleView;
    public TextView actionView;
    public LinearLayout actionLayout;
    public ImageView frameView;
    public LinearLayout giftLayout;

    public ImageView gameIcon;

    public LinearLayout inviteLayout;
    public TextView durationView;
    public ImageButton playButton;

    public ImageView voiceIcon;
    AnimationDrawable voiceAnimation;

    public TextView statusText;

    private ImageView tagIcon;

    public RelativeLayout flowerLayout;
    private TextView flowerCountView;
    private ImageView newIcon;

    public RelativeLayout sendLayout;
    private TextView infoText;
    private TextView countText;
    private ImageView sendIcon;

    private TextView tipView;
    private TextView tipCountView;

    private ImageView statusIcon;

    private TextView gameText;

    private ImageView sexIcon;

    private TextView ageText;
    private ImageView ageIcon;

    private final int msgLoad = 300;
    private final int msgSave = 301;
    private final int msgDelete = 302;
    private final int msgUpdate = 303;
    /**
     * msgRefresh (304) is the code postRefresh puts in Message.what.
     */
    private final int msgRefresh = 304;

    /**
     * Loads an image after App.getImageUrl maps the stored path. An empty path returns early and
     * leaves whatever image the caller set beforehand.
     */
    private void loadImage(NetworkedCacheableImageView v, String url) {
	if (StringUtil.isEmpty(url)) {
	    return;
	} else {
	    v.load(App.getImageUrl(url), false, 100, "PlazaFragment");
	}
    }

    /**
     * Refills every child view from tweet in this order: status badge, header, name colour, type
     * tags, time, body, game block, voice block. Later sections can hide what earlier ones filled;
     * for example, the game and voice sections hide contentView after the body section has set it.
     * tweet.getType() must not be null. The fields parsed with Integer.parseInt or Long.parseLong
     * below must hold digits, or NumberFormatException escapes.
     */
    public void bindTweet(final Context c, final Tweet tweet) {
	// Status and age views are cleared first, so nothing set by the previous bind survives into
	// this tweet.
	statusText.setVisibility(View.GONE);
	statusText.setBackgroundResource(0);

	ageText.setText("");
	ageIcon.setBackgroundResource(0);
	ageText.setBackgroundResource(0);

	// Long-press listeners are removed here. The admin and copy rules below add them back only
	// where they apply.
	headerLayout.setOnLongClickListener(null);
	contentView.setOnLongClickListener(null);
	this.tweet = tweet;

	statusText.setBackgroundResource(0);
	statusText.setText("");

	// A team badge puts its text in statusText. The try keeps a bad colour from aborting the whole
	// bind.
	if (!TextUtils.isEmpty(this.tweet.getTeamBadge())) {
	    try {
		statusText.setText(this.tweet.getTeamBadge());
		if (!TextUtils.isEmpty(this.tweet.getTeamIcon())) {
		    // The team colour is stored without '#', so '6cd3d9' becomes '#6cd3d9'. A bad value
		    // makes parseColor throw into the catch, which skips the visibility change, so the
		    // badge text stays set but hidden.
		    statusText.setTextColor(Color.parseColor("#" + this.tweet.getTeamIcon()));
		} else {
		    statusText.setTextColor(Color.parseColor("#6cd3d9"));
		}
		statusText.setVisibility(View.VISIBLE);
		statusText.setBackgroundResource(0);
		statusText.setPadding(0, 15, 0, 0);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    // This applies only to org admins: the user's org must equal the org PlazaFragment shows,
	    // and the member role must be 1 or 2. Long presses on the header and body then send
	    // message 24 through reportLongClick.
	    if (App.currentUser.getOrgId() != null
		    && App.currentUser.getOrgId().equals(PlazaFragment.currentOrgId)
		    && LooveeService.instance.orgMember != null) {
		if (LooveeService.instance.orgMember.getRole() == 1
			|| LooveeService.instance.orgMember.getRole() == 2) {
		    setReportLongClick(headerLayout); // añadir long click
		    setReportLongClick(contentView);
		}

	    }

	} else {
	    statusText.setText("");
	}

	statusIcon.setVisibility(View.GONE);
	// Popularity 1 and 2 put a gold or silver background behind statusText and show statusIcon.
	// Popularity 4 uses copper, clears any team badge text, leaves statusIcon hidden and repeats
	// the admin check. Other values add nothing.
	if (tweet.getPopularity() == 1) {
	    statusText.setBackgroundResource(R.drawable.hot_gold);
	    statusText.setVisibility(View.VISIBLE);
	    statusIcon.setVisibility(View.VISIBLE);
	} else if (tweet.getPopularity() == 2) {
	    statusText.setBackgroundResource(R.drawable.hot_silver);
	    statusText.setVisibility(View.VISIBLE);
	    statusIcon.setVisibility(View.VISIBLE);
	} else if (tweet.getPopularity() == 4) {
	    statusText.setBackgroundResource(R.drawable.hot_copper);
	    statusText.setVisibility(View.VISIBLE);
	    statusText.setText("");

	    if (App.currentUser.getOrgId() != null
		    && App.currentUser.getOrgId().equals(PlazaFragment.currentOrgId)
		    && LooveeService.instance.orgMember != null) {
		if (LooveeService.instance.orgMember.getRole() == 1
			|| LooveeService.instance.orgMember.getRole() == 2) {
		    setReportLongClick(headerLayout); // añadir long click
		    setReportLongClick(contentView);
		}

	    }

	}

	// Type "0" gets the full user header, with profile taps and ranking badges. Any other type
	// gets a plain header with every tap listener removed.
	if (tweet.getType().equals("0")) {
	    // The image is cleared first so the previous tweet's avatar is not left in place.
	    avatarView.setImageResource(0);

	    if (!TextUtils.isEmpty(tweet.getAvatar())) {
		avatarView.load(App.getImageUrl(tweet.getAvatar()), false, 100, "PlazaFragment");
	    } else {
		avatarView.setImageResource(R.drawable.default_photo);
	    }
	    // Tapping the avatar sends message 101. Its obj is an Intent carrying the poster's
	    // username as the jid extra.
	    avatarView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    UmengUtils.onEvent(c, "PLAZA_VIEW_CLICK_ACATAR", null,
			    null);
		    Message msg = new Message();
		    msg.what = 101;
		    Intent intent = new Intent();
		    intent.putExtra("jid", tweet.getUsername());
		    msg.obj = intent;
		    handler.dispatchMessage(msg);
		}

	    });

	    DataUtils.setNameStyle(nameView, 0);

	    nameView.setText(tweet.getNick());

	    if (StringUtil.isBlank(tweet.getGender())) {
		sexIcon.setVisibility(View.GONE);
	    } else {
		sexIcon.setVisibility(View.VISIBLE);
		sexIcon.setBackgroundResource(0);
		sexIcon.setBackgroundResource(ALSexFormatter.getSexBadgeRes(tweet
			.getGender()));
	    }

	    ageText.setText("");
	    ageIcon.setBackgroundResource(0);
	    ageText.setBackgroundResource(0);

	    // Tapping the name and tapping the bubble both send message 11 with the Tweet itself as
	    // obj.
	    nameView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		    Message msg = new Message();
		    msg.what = 11;
		    msg.obj = tweet;
		    handler.dispatchMessage(msg);
		}

	    });

	    // Subtitle priority: a title comes first, shown with org_border, and any non-empty
	    // titleColor selects the fixed #ffe2bf. Without a title, the org name is shown only when
	    // the group is empty. Org rank "1" switches it to gold text on the golden background;
	    // other ranks use white text on green.
	    if (!StringUtil.isEmpty(tweet.getTitle())) {
		subtitleView.setText(tweet.getTitle().trim());
		if (!StringUtil.isEmpty(tweet.getTitleColor())) {
		    subtitleView.setTextColor(Color.parseColor("#ffe2bf"));
		}
		subtitleView.setBackgroundResource(R.drawable.org_border);
		subtitleView.setVisibility(View.VISIBLE);
	    } else if (StringUtil.isEmpty(tweet.getGroup())) {
		if (!StringUtil.isEmpty(tweet.getOrgName())) {
		    subtitleView.setVisibility(View.VISIBLE);
		    subtitleView.setText(tweet.getOrgName().trim());
		    subtitleView
			    .setBackgroundResource(R.drawable.custom_btn_green_n);

		    if (!StringUtil.isEmpty(tweet.getOrgRank())
			    && (tweet.getOrgRank().equals("1"))) {
			subtitleView.setTextColor(Color.parseColor("#fbd835"));
			subtitleView.setBackgroundResource(R.drawable.golden);
		    } else {
			subtitleView.setTextColor(Color.WHITE);
		    }

		} else {
		    subtitleView.setVisibility(View.GONE);
		}
	    } else {
		subtitleView.setVisibility(View.GONE);
	    }

	    bubbleLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    Message msg = new Message();
		    msg.what = 11;
		    msg.obj = tweet;
		    handler.dispatchMessage(msg);
		}
	    });

	    // summary holds the wealth level as text. Empty or "0" hides the badge; otherwise, for
	    // example, "5" draws level 5 through WealthUtils, using the poster's sex and the fixed
	    // size argument 3.
	    if (!StringUtil.isEmpty(tweet.getSummary())) {
		if (tweet.getSummary().equals("0")) {
		    wealthIcon.setVisibility(View.GONE);
		} else {
		    wealthIcon.setVisibility(View.VISIBLE);
		    int rlevel = Integer.parseInt(tweet.getSummary());
		    WealthUtils.showWealthBadge(c, false, tweet.isMale(), rlevel,
			    3, wealthIcon);
		}
	    } else {
		wealthIcon.setVisibility(View.GONE);
	    }

	    // flowerCount drives the level icon here. For voice posts, infoText further down also
	    // shows this same field.
	    if (!StringUtil.isEmpty(tweet.getFlowerCount())) {
		if (tweet.getFlowerCount().equals("0")) {
		    levelIcon.setVisibility(View.GONE);
		} else {
		    levelIcon.setVisibility(View.VISIBLE);
		    DataUtils.setLevelIcon(Integer.parseInt(tweet.getFlowerCount()), levelIcon,
			    false);
		}
	    } else {
		levelIcon.setVisibility(View.GONE);
	    }

	    // Any vauthed value other than "0" shows the badge. The level is not used here, unlike
	    // bindTweetAt.
	    if (!StringUtil.isEmpty(tweet.getVauthed())) {
		if (tweet.getVauthed().equals("0")) {
		    badgeView.setVisibility(View.GONE);
		} else {
		    badgeView.setVisibility(View.VISIBLE);
		}
	    } else {
		badgeView.setVisibility(View.GONE);
	    }

	    frameView.setImageResource(0);

	    int heat = tweet.getHeat();
	    // INVISIBLE rather than GONE keeps the frame's space, so the avatar stays in the same
	    // place.
	    frameView.setVisibility(View.INVISIBLE);

	} else {
	    // Non-user posts start from the default picture, which stays if there is no avatar path.
	    // loadImage replaces it when there is one.
	    frameView.setImageResource(0);
	    avatarView.setImageResource(R.drawable.default_user_message);
	    if (tweet.getAvatar() != null && tweet.getAvatar().length() > 0) {
		loadImage(avatarView, tweet.getAvatar());
	    } else {
		avatarView.setImageResource(R.drawable.default_user_message);
	    }
	    nameView.setText(tweet.getNick());

	    sexIcon.setVisibility(View.GONE);
	    badgeView.setVisibility(View.GONE);
	    levelIcon.setVisibility(View.GONE);
	    wealthIcon.setVisibility(View.GONE);
	    subtitleView.setText("");
	    subtitleView.setVisibility(View.GONE);
	    bubbleLayout.setOnClickListener(null);
	    avatarView.setOnClickListener(null);
	    nameView.setOnClickListener(null);
	}



	// signature is the name colour, with or without '#': 'ff8800' and '#ff8800' both give the same
	// colour. Any parse failure falls back to the default content colour, as does an empty
	// signature.
	if (!StringUtil.isEmpty(tweet.getSignature())) {
	    try {
	    if (tweet.getSignature().substring(0, 1).equals("#")) {
		nameView.setTextColor(Color.parseColor(tweet.getSignature()));
	    } else {
		nameView.setTextColor(Color.parseColor("#" + tweet.getSignature()));
	    }
	    } catch (Exception ex) {
		ex.printStackTrace();
		nameView.setTextColor(c.getResources()
			.getColor(R.color.plaza_sweet_list_content));
	    }
	} else {
	    nameView.setTextColor(c.getResources()
		    .getColor(R.color.plaza_sweet_list_content));
	}


	// Optional extras are hidden and their listeners dropped, so each tweet starts without them
	// and only the subtype rules below turn them on.
	tagView.setVisibility(View.GONE);
	tagIcon.setVisibility(View.GONE);
	actionView.setVisibility(View.GONE);
	giftLayout.setVisibility(View.GONE);
	actionLayout.setOnClickListener(null);
	inviteLayout.setVisibility(View.GONE);
	inviteLayout.setOnClickListener(null);
	flowerCountView.setVisibility(View.GONE);

	// Subtype "2" shows the gift area; tapping either actionView or actionLayout sends message 21
	// with the Tweet. Subtype "1" shows the ad tag, though a voice post later replaces that icon's
	// background.
	if (!StringUtil.isEmpty(tweet.getSubtype())) {
	    if (tweet.getSubtype().equals("2")) {
		giftLayout.setVisibility(View.VISIBLE);
		actionView.setVisibility(View.VISIBLE);
		actionView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Message msg = new Message();
			msg.what = 21;
			msg.obj = tweet;
			handler.dispatchMessage(msg);
		    }
		});

		actionLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Message msg = new Message();
			msg.what = 21;
			msg.obj = tweet;
			handler.dispatchMessage(msg);
		    }
		});

	    } else if (tweet.getSubtype().equals("1")) {
		tagIcon.setVisibility(View.VISIBLE);
		tagIcon.setBackgroundResource(R.drawable.icon_type_ad);
	    }
	}

	// time holds seconds. Multiplying and then dividing by 1000 hands formatTimeAgo the same
	// seconds, so "90" becomes 90000 and then 90 again.
	if (!StringUtil.isEmpty(tweet.getTime())) {
	    timeView.setVisibility(View.VISIBLE);
	    long time = Long.parseLong(tweet.getTime()) * 1000;
	    timeView.setText(DateUtils.formatTimeAgo(time / 1000, context));

	} else {
	    timeView.setVisibility(View.GONE);
	}

	// The body is shown as HTML. contentView only becomes visible when there is a body, and later
	// sections may hide it again.
	if (!StringUtil.isEmpty(tweet.getBody())) {
	    contentView.setVisibility(View.VISIBLE);
	    String body = tweet.getBody();
	    TweetTruewords tt = tweet.getTweetTruewords();
	    StringBuilder sb = null;
	    // A truewords link is added only when it targets the current user, matched by either jid
	    // or account id.
	    if (tt != null && !StringUtil.isEmpty(tt.getTargetJid())) {
		if (tt.getTargetJid().equals(App.currentUser.getJid())
			|| tt.getTargetJid().equals(App.currentUser.getAccountId())) {

		    if (sb == null) {
			sb = new StringBuilder();
		    }
		    sb.append("<a href='").append("app://").append("truewords");
		    sb.append("\u3041");
		    sb.append(tt.getId());
		    sb.append("\u3041");
		    sb.append(tweet.getTweetId());
		    sb.append("'>").append(
			    c.getString(R.string.view_detail_string));
		    sb.append("</a>");

		}
	    }

	    if (sb != null) {
		body = body +sb.toString();
	    }

	    // The text color comes from a color2 or color attribute in the body
	    String color = "#303030";
	    // color2 is used whenever it appears, even if color is also present. Each lookup takes the
	    // text between the attribute and the first quote-bracket pair in the whole body. For
	    // example, in <font color='#ff6600'>hi</font> the attribute starts at 6, the value at 13
	    // and '> at 20, giving #ff6600. The single-quoted form is tried first, then the
	    // double-quoted one.
	    if (body.contains("color2='") || body.contains("color2=\"")) {
		int color_begin = 0;
		int color_end = 0;
		color_begin = body.indexOf("color2='");
		color_end = body.indexOf("'>");
		if (color_begin + "color2='".length() < color_end) {
		    color = body.substring(color_begin + "color2='".length(),
			    color_end);
		} else {
		    color_begin = body.indexOf("color2=\"");
		    color_end = body.indexOf("\">");
		    if (color_begin + "color2=\"".length() < color_end) {
			color = body.substring(color_begin + "color2=\""
				.length(), color_end);
		    }
		}

	    } else {
		int color_begin = 0;
		int color_end = 0;
		color_begin = body.indexOf("color='");
		color_end = body.indexOf("'>");
		if (color_begin + "color='".length() < color_end) {
		    color = body.substring(color_begin + "color='".length(),
			    color_end);
		} else {
		    color_begin = body.indexOf("color=\"");
		    color_end = body.indexOf("\">");
		    if (color_begin + "color=\"".length() < color_end) {
			color = body.substring(color_begin + "color=\""
				.length(), color_end);
		    }
		}
	    }

	    // A bare 303030 gets its '#', and white is replaced by the dark default. parseColor
	    // accepts #RRGGBB and a few names such as red. Anything else, such as orange or a hex
	    // value without '#', throws and is mapped by getColorResId.
	    if (!StringUtil.isEmpty(color)) {
		if (color.contains("303030") && !color.startsWith("#")) {
		    color = "#" + color;
		}

		if (color.equals("white")) {
		    color = "#303030";
		}

		try {
		    contentView.setTextColor(Color.parseColor(color));
		} catch (Exception ex) {
		    contentView.setTextColor(c.getResources().getColor(
			    getColorResId(color)));
		}
	    } else {
		contentView.setTextColor(Color.parseColor("#303030"));
	    }

	    // The text is cleared before setHtmlText, which sets new text and spans.
	    contentView.setText("");
	    setHtmlText(contentView, body);

	} else {
	    contentView.setVisibility(View.GONE);
	}

	// A TweetGame hides the body and shows an icon chosen from its type and value. A result of -1
	// from getGameIconRes leaves the icon's current image unchanged.
	TweetGame tweetGame = tweet.getTweetGame();
	gameText.setVisibility(View.GONE);
	if (tweetGame != null) {
	    contentView.setVisibility(View.GONE);
	    gameIcon.setVisibility(View.VISIBLE);
	    int iconResId = ChatMsgUtil.getGameIconRes("" + tweetGame.getType(), ""
		    + tweetGame.getValue());
	    if (iconResId != -1) {
		gameIcon.setImageResource(iconResId);
	    }

	} else {
	    gameIcon.setVisibility(View.GONE);
	}


	// For this case the body moves into gameText, with the same colour extraction and
	// normalisation as contentView above.
	if (tweet.game != null && tweet.game.getType() == 4) {// 若tweet类型为游戏，隐藏字内容，显示内容的调色盘内容

	    contentView.setVisibility(View.GONE);
	    gameIcon.setVisibility(View.VISIBLE);
	    gameIcon.setImageResource(R.drawable.icon_game_item);

	    if (!StringUtil.isEmpty(tweet.getBody())) {
		gameText.setVisibility(View.VISIBLE);
		String bodyGame = tweet.getBody();

		String colorGame = "#303030";
		if (bodyGame.contains("color2='") || bodyGame.contains("color2=\"")) {
		    int color_begin = 0;
		    int color_end = 0;
		    color_begin = bodyGame.indexOf("color2='");
		    color_end = bodyGame.indexOf("'>");
		    if (color_begin + "color2='".length() < color_end) {
			colorGame = bodyGame.substring(color_begin + "color2='".length(),
			    color_end);
		    } else {
			color_begin = bodyGame.indexOf("color2=\"");
			color_end = bodyGame.indexOf("\">");
			if (color_begin + "color2=\"".length() < color_end) {
			    colorGame = bodyGame.substring(color_begin + "color2=\""
				    .length(), color_end);
			}
		    }

		} else {
		    int color_begin = 0;
		    int color_end = 0;
		    color_begin = bodyGame.indexOf("color='");
		    color_end = bodyGame.indexOf("'>");
		    if (color_begin + "color='".length() < color_end) {
			colorGame = bodyGame.substring(color_begin + "color='".length(),
				color_end);
		    } else {
			color_begin = bodyGame.indexOf("color=\"");
			color_end = bodyGame.indexOf("\">");
			if (color_begin + "color=\"".length() < color_end) {
			    colorGame = bodyGame.substring(color_begin + "color=\""
				    .length(), color_end);
			}
		    }
		}

		if (!StringUtil.isEmpty(colorGame)) {
		    if (colorGame.contains("303030") && !colorGame.startsWith("#")) {
			colorGame = "#" + colorGame;
		    }

		    if (colorGame.equals("white")) {
			colorGame = "#303030";
		    }

		    try {
			gameText.setTextColor(Color.parseColor(colorGame));
		    } catch (Exception ex) {
			gameText.setTextColor(c.getResources().getColor(
			    getColorResId(colorGame)));
		    }
		} else {
		    gameText.setTextColor(Color.parseColor("#303030"));
		}

		gameText.setText("");
		setHtmlText(gameText, bodyGame);



	    } else {
		gameText.setVisibility(View.GONE);
	    }

	}

	newIcon.setVisibility(View.GONE);
	// charm equal to 1 is the only value that shows newIcon; it was hidden just above, so other
	// values leave it hidden.
	if (tweet.getCharm() == 1) {
	    newIcon.setVisibility(View.VISIBLE);
	}

	// Having both orgTitle and orgLevel makes this a voice post. orgLevel is parsed as the
	// duration, with a non-numeric value giving 0. The body is hidden, and the invite, flower and
	// send areas are shown with their tap handlers. The long-press listeners are left as the
	// status section set them.
	if (!TextUtils.isEmpty(tweet.getOrgTitle())
		&& !TextUtils.isEmpty(tweet.getOrgLevel())) {
	    tagIcon.setBackgroundResource(R.drawable.guild_voice_icon);
	    tagIcon.setVisibility(View.VISIBLE);
	    contentView.setVisibility(View.GONE);
	    durationView.setText(ALTimeUtils.formatVoiceDuration(NumericUtils
		    .parseLongOrDefault(tweet.getOrgLevel(), 0)));
	    inviteLayout.setVisibility(View.VISIBLE);
	    App.bindTicket(inviteLayout, tweet.ticket);

	    // The tweet is stored as the view tag; the invite and flower taps read it back from the
	    // tapped view.
	    inviteLayout.setTag(tweet);

	    // The running animation is stopped before the icon's background is swapped. voiceAnimation
	    // is then read again from the new background, which must also be an AnimationDrawable.
	    voiceAnimation.stop();
	    playButton.setVisibility(View.VISIBLE);
	    voiceIcon.setBackgroundResource(R.drawable.xpopup_conference_icon);
	    voiceIcon.setVisibility(View.GONE);
	    voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();

	    flowerLayout.setTag(tweet);
	    flowerLayout.setVisibility(View.VISIBLE);
	    flowerCountView.setVisibility(View.VISIBLE);
	    flowerCountView.setText("");
	    // flowerCountView shows guildName, or "0" when it is null.
	    if (tweet.getGuildName() == null) {
		flowerCountView.setText("0");
	    } else {
		flowerCountView.setText(tweet.getGuildName());
	    }

	    setPlayButtonBackground(R.drawable.guild_voice_nor);

	    // If the fragment's selected voice post has the same orgTitle, this row becomes
	    // PlazaFragment.selectedItem, so playback updates land on it. Playing shows the current
	    // title through showVoiceIdle, paused starts the animation, loading shows the title with
	    // the stop icon, and any other state restores the duration. selectedTweet.getOrgTitle()
	    // must not be null.
	    if (PlazaFragment.selectedItem != null
		    && PlazaFragment.selectedTweet != null) {
		if (PlazaFragment.selectedTweet.getOrgTitle().equals(
			this.tweet.getOrgTitle())) {
		    PlazaFragment.selectedItem = this;
		    if (PlazaFragment.isAudioPlaying()) {
			if (animating) {
			    voiceIcon.setVisibility(View.VISIBLE);
			}
			durationView.setText(PlazaFragment.currentTitle);
			showVoiceIdle();
		    } else if (PlazaFragment.isAudioPaused()) {
			startVoicePlaying();
		    } else if (PlazaFragment.isAudioLoading()) {
			durationView.setText(PlazaFragment.currentTitle);
			showVoiceReady();
		    } else {
			showVoiceDuration();
		    }
		} else {
		    showVoiceDuration();
		}
	    }
	    // The invite tap asks for a refresh. requestRefresh leads to postRefresh, which sends
	    // msgRefresh with this row as obj and arg1 set to 1.
	    inviteLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    PlazaSweetListItem.this.tweet = (Tweet) v.getTag();
		    PlazaSweetListItem.this.tweet.getTweetId();
		    requestRefresh(tweet.getOrgTitle());
		    PlazaSweetListItem.this.position = 10086;
		}
	    });



	    // On the poster's own post, a flower tap sends message 23 with the post id and org id. On
	    // anyone else's post it opens the flower popup.
	    if (tweet.getUsername().equals(App.currentUser.getJid())) {
		flowerLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Tweet tweet = (Tweet) v.getTag();
			if (tweet != null) {
			    dispatchTweetMessage(tweet);
			}
		    }
		});
	    } else {
		flowerLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			sendFlower(v);
		    }

		});
	    }

	    // The send area does not go through the handler; it broadcasts through broadcastTweet.
	    sendLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    broadcastTweet();
		}
	    });


	    sendLayout.setVisibility(View.VISIBLE);
	    sendIcon.setVisibility(View.VISIBLE);
	    countText.setVisibility(View.VISIBLE);
	    infoText.setText(tweet.getFlowerCount());
	    // The string resource flower_send_count_text is a format string that receives giftCount as
	    // its only argument. incrementCommentCount rewrites this same text later.
	    countText.setText(String.format(App.appContext.getString(R.string.flower_send_count_text), tweet.getGiftCount()));




	} else {
	    // Posts that are not voice posts hide the voice areas and choose the body's long-press
	    // action. Whatever listener the status section put on contentView is replaced here, while
	    // headerLayout keeps its report listener. Admins get report only on popularity 4 or 5;
	    // everyone else gets copy.
	    inviteLayout.setVisibility(View.GONE);
	    flowerLayout.setVisibility(View.GONE);
	    countText.setVisibility(View.GONE);
	    sendLayout.setVisibility(View.GONE);

	    if (tweet.getPopularity() == 4
		|| tweet.getPopularity() == 5) {
		if (App.currentUser.getOrgId() != null
		    && App.currentUser.getOrgId().equals(PlazaFragment.currentOrgId)
			&& LooveeService.instance.orgMember != null) {
		    if (LooveeService.instance.orgMember.getRole() == 1
			    || LooveeService.instance.orgMember.getRole() == 2) {
			setReportLongClick(contentView);
		    } else {
			setCopyLongClick(contentView);
		    }
		} else {
		    setCopyLongClick(contentView);
		}
	    } else {
		setCopyLongClick(contentView);
	    }
	}
    }

    /**
     * Sends message 23. Its obj is an Intent with the tweet id as text in msgId and the org
     * PlazaFragment currently shows in orgId, which may be null.
     */
    private void dispatchTweetMessage(Tweet tweet) {
	String id = "" + tweet.getTweetId();

	String orgId = PlazaFragment.currentOrgId;
	Message msg = new Message();
	msg.what = 23;
	Intent intent = new Intent();
	intent.putExtra("msgId", id);
	intent.putExtra("orgId", orgId);
	msg.obj = intent;
	handler.dispatchMessage(msg);
    }

    /**
     * Opens the flower picker anchored at the tapped view, for the tweet stored in that view's
     * tag. If no flower types are loaded, nothing happens. The adapter gets the handler, and the
     * popup is also sent to the handler as message 22's obj.
     */
    private void sendFlower(View v) {
	Tweet tweet = (Tweet) v.getTag();
	if (tweet == null) {
	    return;
	}

	ArrayList<FlowerInfo> infos = LooveeService.instance.flowerInfos;

	PlazaSendFlowerAdapter adapter = new PlazaSendFlowerAdapter(context,
		infos, tweet, handler);

	if (infos.size() != 0) {
	    FlowerInfo defaultInfo = infos.get(0);
	    String mWaring = context
		    .getString(R.string.flower_send_popup_window_text);
	    String waringText = String.format(mWaring, defaultInfo.getName());
	    giftPopup = ShowGiftPopWindowsUtil.getInstance()
		    .showBuyLuckPopWindowWithTitle(
			    context,
			    v,
			    context.getString(R.string.flower_send_popup_window_title_text),
			    adapter, "");

	    Message msg = new Message();
	    msg.what = 22;
	    msg.obj = giftPopup;
	    handler.dispatchMessage(msg);

	}
    }

    /**
     * The last popup sendFlower opened.
     */
    private PopupWindow giftPopup;

    /**
     * Binds the same way as bindTweet, with these differences: voice posts store positon in
     * position; the VIP badge level comes from DataUtils.setVipIcon; flowerCountView is hidden
     * before the voice block; and a selected voice post with a different orgTitle is not passed to
     * showVoiceDuration.
     */
    public void bindTweetAt(final Context c, final Tweet tweet,
	    final int positon) {
	this.tweet = tweet;
	statusText.setVisibility(View.GONE);
	statusText.setBackgroundResource(0);

	ageText.setText("");
	ageIcon.setBackgroundResource(0);
	ageText.setBackgroundResource(0);

	headerLayout.setOnLongClickListener(null);
	contentView.setOnLongClickListener(null);

	statusText.setText("");
	statusText.setBackgroundResource(0);

	// No else branch is needed here, because the badge text was already cleared just above.
	if (!TextUtils.isEmpty(this.tweet.getTeamBadge())) {
	    try {
		statusText.setText(this.tweet.getTeamBadge());
		if (!TextUtils.isEmpty(this.tweet.getTeamIcon())) {
		    statusText.setTextColor(Color.parseColor("#" + this.tweet.getTeamIcon()));
		} else {
		    statusText.setTextColor(Color.parseColor("#6cd3d9"));
		}
		statusText.setVisibility(View.VISIBLE);
		statusText.setPadding(0, 15, 0, 0);
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    if (App.currentUser.getOrgId() != null
		    && App.currentUser.getOrgId().equals(PlazaFragment.currentOrgId)
		    && LooveeService.instance.orgMember != null) {
		if (LooveeService.instance.orgMember.getRole() == 1
			|| LooveeService.instance.orgMember.getRole() == 2) {
		    setReportLongClick(headerLayout); // añadir long click
		    setReportLongClick(contentView);
		}

	    }

	}

	statusIcon.setVisibility(View.GONE);
	if (tweet.getPopularity() == 1) {
	    statusText.setBackgroundResource(R.drawable.hot_gold);
	    statusText.setVisibility(View.VISIBLE);
	    statusIcon.setVisibility(View.VISIBLE);
	} else if (tweet.getPopularity() == 2) {
	    statusText.setBackgroundResource(R.drawable.hot_silver);
	    statusText.setVisibility(View.VISIBLE);
	    statusIcon.setVisibility(View.VISIBLE);
	} else if (tweet.getPopularity() == 4) {
	    statusText.setBackgroundResource(R.drawable.hot_copper);
	    statusText.setText("");
	    statusText.setVisibility(View.VISIBLE);

	    // As in bindTweet, popularity 4 gives admins the report long press on both the header and
	    // the body.
	    if (App.currentUser.getOrgId() != null
		    && App.currentUser.getOrgId().equals(PlazaFragment.currentOrgId)
		    && LooveeService.instance.orgMember != null) {
		if (LooveeService.instance.orgMember.getRole() == 1
			|| LooveeService.instance.orgMember.getRole() == 2) {
		    setReportLongClick(headerLayout); // añadir long click
		    setReportLongClick(contentView);
		}

	    }
	}

	// Type "0" gets the full user header, as in bindTweet; the avatar path is read once into a
	// local variable.
	if (tweet.getType().equals("0")) {
	    String avatar = tweet.getAvatar();

	    avatarView.setImageResource(0);

	    if (!TextUtils.isEmpty(avatar)) {
		avatarView.load(App.getImageUrl(avatar), false, 100, "PlazaFragment");
	    } else {
		avatarView.setImageResource(R.drawable.default_photo);
	    }

	    avatarView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    UmengUtils.onEvent(c, "PLAZA_VIEW_CLICK_ACATAR", null,
			    null);
		    Message msg = new Message();
		    msg.what = 101;
		    Intent intent = new Intent();
		    intent.putExtra("jid", tweet.getUsername());
		    msg.obj = intent;
		    handler.dispatchMessage(msg);
		}

	    });

	    DataUtils.setNameStyle(nameView, 0);
	    nameView.setText(tweet.getNick());

	    if (StringUtil.isBlank(tweet.getGender())) {
		sexIcon.setVisibility(View.GONE);
	    } else {
		sexIcon.setVisibility(View.VISIBLE);
		sexIcon.setBackgroundResource(0);
		sexIcon.setBackgroundResource(ALSexFormatter.getSexBadgeRes(tweet
			.getGender()));
	    }

	    ageText.setText("");
	    ageIcon.setBackgroundResource(0);
	    ageText.setBackgroundResource(0);

	    nameView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		    Message msg = new Message();
		    msg.what = 11;
		    msg.obj = tweet;
		    handler.dispatchMessage(msg);
		}

	    });

	    if (!StringUtil.isEmpty(tweet.getTitle())) {
		subtitleView.setText(tweet.getTitle().trim());
		if (!StringUtil.isEmpty(tweet.getTitleColor())) {
		    subtitleView.setTextColor(Color.parseColor("#ffe2bf"));
		}
		subtitleView.setBackgroundResource(R.drawable.org_border);
		subtitleView.setVisibility(View.VISIBLE);
	    } else if (StringUtil.isEmpty(tweet.getGroup())) {
		if (!StringUtil.isEmpty(tweet.getOrgName())) {
		    subtitleView.setVisibility(View.VISIBLE);
		    subtitleView.setText(tweet.getOrgName().trim());
		    subtitleView
			    .setBackgroundResource(R.drawable.custom_btn_green_n);
		    if (!StringUtil.isEmpty(tweet.getOrgRank())
			    && (tweet.getOrgRank().equals("1"))) {
			subtitleView.setTextColor(Color.parseColor("#fbd835"));
			subtitleView.setBackgroundResource(R.drawable.golden);
		    } else {
			subtitleView.setTextColor(Color.WHITE);
		    }
		} else {
		    subtitleView.setVisibility(View.GONE);
		}
	    } else {
		subtitleView.setVisibility(View.GONE);
	    }

	    bubbleLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    Message msg = new Message();
		    msg.what = 11;
		    msg.obj = tweet;
		    handler.dispatchMessage(msg);
		}
	    });

	    if (!StringUtil.isEmpty(tweet.getFlowerCount())) {
		if (tweet.getFlowerCount().equals("0")) {
		    levelIcon.setVisibility(View.GONE);
		} else {
		    levelIcon.setVisibility(View.VISIBLE);
		    DataUtils.setLevelIcon(Integer.parseInt(tweet.getFlowerCount()), levelIcon,
			    false);
		}

	    } else {
		levelIcon.setVisibility(View.GONE);
	    }

	    if (!StringUtil.isEmpty(tweet.getSummary())) {
		if (tweet.getSummary().equals("0")) {
		    wealthIcon.setVisibility(View.GONE);
		} else {
		    wealthIcon.setVisibility(View.VISIBLE);
		    int rlevel = Integer.parseInt(tweet.getSummary());
		    WealthUtils.showWealthBadge(c, false, tweet.isMale(), rlevel,
			    3, wealthIcon);
		}
	    } else {
		wealthIcon.setVisibility(View.GONE);
	    }

	    // Any non-empty vauthed is parsed with a fallback of 0, and setVipIcon chooses the badge
	    // image and whether it is visible. For example, "x" is treated as level 0.
	    if (!StringUtil.isEmpty(tweet.getVauthed())) {
		int vipLevel = NumericUtils.parseIntOrDefault(tweet.getVauthed(), 0);
		DataUtils.setVipIcon(vipLevel, badgeView);
	    } else {
		badgeView.setVisibility(View.GONE);
	    }

	    frameView.setImageResource(0);

	    int heat = tweet.getHeat();
	    frameView.setVisibility(View.INVISIBLE);

	    // The sex badge is set a second time with the same rule; the result matches the first
	    // time.
	    if (StringUtil.isBlank(tweet.getGender())) {
		sexIcon.setVisibility(View.GONE);
	    } else {
		sexIcon.setVisibility(View.VISIBLE);
		sexIcon.setBackgroundResource(0);
		sexIcon.setBackgroundResource(ALSexFormatter.getSexBadgeRes(tweet
			.getGender()));
	    }

	} else {

	    // Non-user posts also clear the age views here, which the header reset at the top has
	    // already done.
	    frameView.setImageResource(0);
	    avatarView.setImageResource(R.drawable.default_user_message);

	    if (!TextUtils.isEmpty(tweet.getAvatar())) {
		loadImage(avatarView, tweet.getAvatar());
	    } else {
		avatarView.setImageResource(R.drawable.default_user_message);
	    }


	    ageText.setText("");
	    ageIcon.setBackgroundResource(0);
	    ageText.setBackgroundResource(0);

	    nameView.setText(tweet.getNick());

	    sexIcon.setVisibility(View.GONE);
	    badgeView.setVisibility(View.GONE);
	    levelIcon.setVisibility(View.GONE);
	    wealthIcon.setVisibility(View.GONE);
	    subtitleView.setText("");
	    subtitleView.setVisibility(View.GONE);
	    bubbleLayout.setOnClickListener(null);
	    avatarView.setOnClickListener(null);
	    nameView.setOnClickListener(null);
	}

	// The same colour rule as in bindTweet, written as a ternary: the '#' is added only when it is
	// missing.
	if (!StringUtil.isEmpty(tweet.getSignature())) {
	    try {
		String sig = tweet.getSignature();
		nameView.setTextColor(Color.parseColor(sig.startsWith("#") ? sig
			: "#" + sig));
	    } catch (Exception ex) {
		ex.printStackTrace();
		nameView.setTextColor(c.getResources().getColor(
			R.color.plaza_sweet_list_content));
	    }
	} else {
	    nameView.setTextColor(c.getResources().getColor(
		    R.color.plaza_sweet_list_content));
	}

	tagView.setVisibility(View.GONE);
	tagIcon.setVisibility(View.GONE);
	actionView.setVisibility(View.GONE);
	giftLayout.setVisibility(View.GONE);
	actionLayout.setOnClickListener(null);

	inviteLayout.setVisibility(View.GONE);
	inviteLayout.setOnClickListener(null);

	if (!StringUtil.isEmpty(tweet.getSubtype())) {
	    if (tweet.getSubtype().equals("2")) {
		giftLayout.setVisibility(View.VISIBLE);
		actionView.setVisibility(View.VISIBLE);
		actionView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Message msg = new Message();
			msg.what = 21;
			msg.obj = tweet;
			handler.dispatchMessage(msg);
		    }
		});

		actionLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Message msg = new Message();
			msg.what = 21;
			msg.obj = tweet;
			handler.dispatchMessage(msg);
		    }
		});

	    } else if (tweet.getSubtype().equals("1")) {
		tagIcon.setVisibility(View.VISIBLE);
		tagIcon.setBackgroundResource(R.drawable.icon_type_ad);
	    }
	}

	// The time handling matches bindTweet: the value is in seconds, and parsing throws on anything
	// that is not digits.
	if (!StringUtil.isEmpty(tweet.getTime())) {
	    timeView.setVisibility(View.VISIBLE);
	    long time = Long.parseLong(tweet.getTime()) * 1000;
	    timeView.setText(DateUtils.formatTimeAgo(time / 1000, context));
	} else {
	    timeView.setVisibility(View.GONE);
	}

	// Truewords link, colour extraction and HTML rendering all work exactly as in bindTweet.
	if (!StringUtil.isEmpty(tweet.getBody())) {
	    contentView.setVisibility(View.VISIBLE);
	    String body = tweet.getBody();
	    TweetTruewords tt = tweet.getTweetTruewords();
	    StringBuilder sb = null;
	    if (tt != null && !StringUtil.isEmpty(tt.getTargetJid())) {
		if (tt.getTargetJid().equals(App.currentUser.getJid())
			|| tt.getTargetJid().equals(App.currentUser.getAccountId())) {

		    if (sb == null) {
			sb = new StringBuilder();
		    }
		    sb.append("<a href='").append("app://").append("truewords");
		    sb.append("\u3041");
		    sb.append(tt.getId());
		    sb.append("\u3041");
		    sb.append(tweet.getTweetId());
		    sb.append("'>").append(
			    c.getString(R.string.view_detail_string));
		    sb.append("</a>");

		}
	    }

	    if (sb != null) {
		body = body + sb.toString();
	    }

	    // The text color comes from a color2 or color attribute in the body
	    String color = "#303030";
	    // For example, in <font color2="#0088cc">hi</font> the single-quoted search finds nothing,
	    // so the double-quoted pass returns #0088cc.
	    if (body.contains("color2='") || body.contains("color2=\"")) {
		int color_begin = 0;
		int color_end = 0;
		color_begin = body.indexOf("color2='");
		color_end = body.indexOf("'>");
		if (color_begin + "color2='".length() < color_end) {
		    color = body.substring(color_begin + "color2='".length(),
			    color_end);
		} else {
		    color_begin = body.indexOf("color2=\"");
		    color_end = body.indexOf("\">");
		    if (color_begin + "color2=\"".length() < color_end) {
			color = body.substring(color_begin + "color2=\""
				.length(), color_end);
		    }
		}

	    } else {
		int color_begin = 0;
		int color_end = 0;
		color_begin = body.indexOf("color='");
		color_end = body.indexOf("'>");
		if (color_begin + "color='".length() < color_end) {
		    color = body.substring(color_begin + "color='".length(),
			    color_end);
		} else {
		    color_begin = body.indexOf("color=\"");
		    color_end = body.indexOf("\">");
		    if (color_begin + "color=\"".length() < color_end) {
			color = body.substring(color_begin + "color=\""
				.length(), color_end);
		    }
		}
	    }

	    if (!StringUtil.isEmpty(color)) {

		if (color.contains("303030") && !color.startsWith("#")) {
		    color = "#" + color;
		}

		if (color.equals("white")) {
		    color = "#303030";
		}

		try {
		    contentView.setTextColor(Color.parseColor(color));
		} catch (Exception ex) {
		    contentView.setTextColor(c.getResources().getColor(
			    getColorResId(color)));
		}
	    } else {
		contentView.setTextColor(Color.parseColor("#303030"));
	    }
	    contentView.setText("");
	    setHtmlText(contentView, body);

	} else {
	    contentView.setVisibility(View.GONE);
	}

	// The game icon and the type-4 game text follow the same rules as in bindTweet.
	TweetGame tweetGame = tweet.getTweetGame();
	gameText.setVisibility(View.GONE);
	if (tweetGame != null) {
	    contentView.setVisibility(View.GONE);
	    gameIcon.setVisibility(View.VISIBLE);
	    int iconResId = ChatMsgUtil.getGameIconRes("" + tweetGame.getType(), ""
		    + tweetGame.getValue());
	    if (iconResId != -1) {
		gameIcon.setImageResource(iconResId);
	    }

	} else {
	    gameIcon.setVisibility(View.GONE);
	}

	if (tweet.game != null && tweet.game.getType() == 4) {
            contentView.setVisibility(View.GONE);
            gameIcon.setVisibility(View.VISIBLE);
            gameIcon.setImageResource(R.drawable.icon_game_item);

            if (!StringUtil.isEmpty(tweet.getBody())) {
                gameText.setVisibility(View.VISIBLE);
                String bodyGame = tweet.getBody();

                String colorGame = "#303030";
                if (bodyGame.contains("color2='") || bodyGame.contains("color2=\"")) {
                    int color_begin = 0;
                    int color_end = 0;
                    color_begin = bodyGame.indexOf("color2='");
                    color_end = bodyGame.indexOf("'>");
                    if (color_begin + "color2='".length() < color_end) {
                        colorGame = bodyGame.substring(color_begin + "color2='".length(),
                            color_end);
                    } else {
                        color_begin = bodyGame.indexOf("color2=\"");
                        color_end = bodyGame.indexOf("\">");
                        if (color_begin + "color2=\"".length() < color_end) {
                            colorGame = bodyGame.substring(color_begin + "color2=\""
                                .length(), color_end);
                        }
                    }

                } else {
                    int color_begin = 0;
                    int color_end = 0;
                    color_begin = bodyGame.indexOf("color='");
                    color_end = bodyGame.indexOf("'>");
                    if (color_begin + "color='".length() < color_end) {
                        colorGame = bodyGame.substring(color_begin + "color='".length(),
                            color_end);
                    } else {
                        color_begin = bodyGame.indexOf("color=\"");
                        color_end = bodyGame.indexOf("\">");
                        if (color_begin + "color=\"".length() < color_end) {
                            colorGame = bodyGame.substring(color_begin + "color=\""
                                .length(), color_end);
                        }
                    }
                }

                if (!StringUtil.isEmpty(colorGame)) {
                    if (colorGame.contains("303030") && !colorGame.startsWith("#")) {
                        colorGame = "#" + colorGame;
                    }

                    if (colorGame.equals("white")) {
                        colorGame = "#303030";
                    }

                    try {
                        gameText.setTextColor(Color.parseColor(colorGame));
                    } catch (Exception ex) {
                        gameText.setTextColor(c.getResources().getColor(
                            getColorResId(colorGame)));
                    }
                } else {
                    gameText.setTextColor(Color.parseColor("#303030"));
                }

                gameText.setText("");
                setHtmlText(gameText, bodyGame);



            } else {
                gameText.setVisibility(View.GONE);
            }

        }

	// flowerCountView is hidden here, before the voice block decides whether to show it.
	flowerCountView.setVisibility(View.GONE);
	newIcon.setVisibility(View.GONE);
	if (tweet.getCharm() == 1) {
	    newIcon.setVisibility(View.VISIBLE);
	}

	if (!TextUtils.isEmpty(tweet.getOrgTitle())
		&& !TextUtils.isEmpty(tweet.getOrgLevel())) {

	    tagIcon.setBackgroundResource(R.drawable.guild_voice_icon);
	    tagIcon.setVisibility(View.VISIBLE);
	    contentView.setVisibility(View.GONE);
	    durationView.setText(ALTimeUtils.formatVoiceDuration(NumericUtils
		    .parseLongOrDefault(tweet.getOrgLevel(), 0)));
	    inviteLayout.setVisibility(View.VISIBLE);
	    App.bindTicket(inviteLayout, tweet.ticket);

	    inviteLayout.setTag(tweet);
	    // Only voice posts store the row index; for other posts position keeps its previous value.
	    this.position = positon;
	    voiceAnimation.stop();
	    playButton.setVisibility(View.VISIBLE);
	    voiceIcon.setBackgroundResource(R.drawable.xpopup_conference_icon);
	    voiceIcon.setVisibility(View.GONE);
	    voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();

	    flowerLayout.setTag(tweet);
	    flowerLayout.setVisibility(View.VISIBLE);
	    flowerCountView.setVisibility(View.VISIBLE);
	    flowerCountView.setText("");
	    if (tweet.getGuildName() == null) {
		flowerCountView.setText("0");
	    } else {
		flowerCountView.setText(tweet.getGuildName());
	    }

	    setPlayButtonBackground(R.drawable.guild_voice_nor);

	    // Only a selected post with the same orgTitle changes this row's voice state. Otherwise
	    // the view keeps the idle look it was just given.
	    if (PlazaFragment.selectedItem != null
		    && PlazaFragment.selectedTweet != null
		    && PlazaFragment.selectedTweet.getOrgTitle().equals(
			    this.tweet.getOrgTitle())) {
		PlazaFragment.selectedItem = this;
		if (PlazaFragment.isAudioPlaying()) {
		    if (animating) {
			voiceIcon.setVisibility(View.VISIBLE);
		    }
		    durationView.setText(PlazaFragment.currentTitle);
		    showVoiceIdle();
		} else if (PlazaFragment.isAudioPaused()) {
		    startVoicePlaying();
		} else if (PlazaFragment.isAudioLoading()) {
		    durationView.setText(PlazaFragment.currentTitle);
		    showVoiceReady();
		} else {
		    showVoiceDuration();
		}
	    }
	    // Unlike bindTweet's version, this tap does not change position.
	    inviteLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    PlazaSweetListItem.this.tweet = (Tweet) v.getTag();
		    PlazaSweetListItem.this.tweet.getTweetId();
		    requestRefresh(tweet.getOrgTitle());
		}
	    });


	    // The flower tap is routed by ownership, as in bindTweet.
	    if (tweet.getUsername().equals(App.currentUser.getJid())) {
		flowerLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			Tweet tweet = (Tweet) v.getTag();
			if (tweet != null) {
			    dispatchTweetMessage(tweet);
			}
		    }
		});
	    } else {
		flowerLayout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			sendFlower(v);
		    }

		});
	    }

	    sendLayout.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    broadcastTweet();
		}
	    });


	    // The send area and counts are filled the same way as in bindTweet.
	    sendLayout.setVisibility(View.VISIBLE);
	    sendIcon.setVisibility(View.VISIBLE);
	    countText.setVisibility(View.VISIBLE);
	    infoText.setText(tweet.getFlowerCount());
	    countText.setText(String.format(App.appContext.getString(R.string.flower_send_count_text), tweet.getGiftCount()));




	} else {
	    // The long-press choice for posts that are not voice posts matches bindTweet.
	    inviteLayout.setVisibility(View.GONE);
	    flowerLayout.setVisibility(View.GONE);
	    countText.setVisibility(View.GONE);
	    sendLayout.setVisibility(View.GONE);


	    if (tweet.getPopularity() == 4
		|| tweet.getPopularity() == 5) {
		if (App.currentUser.getOrgId() != null
		    && App.currentUser.getOrgId().equals(PlazaFragment.currentOrgId)
			&& LooveeService.instance.orgMember != null) {
		    if (LooveeService.instance.orgMember.getRole() == 1
			    || LooveeService.instance.orgMember.getRole() == 2) {
			setReportLongClick(contentView);
		    } else {
			setCopyLongClick(contentView);
		    }
		} else {
		    setCopyLongClick(contentView);
		}
	    } else {
		setCopyLongClick(contentView);
	    }
	}
    }

    /**
     * Parses body as HTML with the smiley getter, then rebuilds the text keeping only two kinds of
     * span. Each URLSpan is replaced by a MyURLSpan over the same range, and each ImageSpan is
     * kept. clearSpans drops every other span, so styling such as <b> or font colours does not
     * show, and the caller's text colour applies to all the text.
     */
    private void setHtmlText(TextView textView, String body) {

	textView.setText(Html.fromHtml(body, imageGetter, null));

	// LinkMovementMethod is what routes taps to the MyURLSpan ranges; without it the links do not
	// respond.
	textView.setMovementMethod(LinkMovementMethod.getInstance());
	CharSequence text = textView.getText();
	if (text instanceof Spannable) {
	    int end = text.length();
	    Spannable sp = (Spannable) textView.getText();
	    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
	    ImageSpan[] imgs = sp.getSpans(0, end, ImageSpan.class);
	    // The copy is made before clearSpans, so the span positions can still be read from sp, the
	    // original text.
	    SpannableStringBuilder style = new SpannableStringBuilder(text);
	    style.clearSpans();
	    for (URLSpan url : urls) {
		MyURLSpan myURLSpan = new MyURLSpan(PlazaSweetListItem.this,
			url.getURL());
		style.setSpan(myURLSpan, sp.getSpanStart(url),
			sp.getSpanEnd(url),
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	    for (ImageSpan img : imgs) {
		// SPAN_EXCLUSIVE_INCLUSIVE lets an image span extend over text inserted right after it.
		style.setSpan(img, sp.getSpanStart(img), sp.getSpanEnd(img),
			Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	    }
	    textView.setText(style);
	}
    }

    /**
     * Maps colour names that parseColor rejects to colour resources, ignoring case. For example,
     * Orange gives R.color.orange, and violte and purple both give purple. gray, white, empty or
     * unknown names keep the default content colour.
     */
    private int getColorResId(String color) {
	int resId = R.color.plaza_sweet_list_content;
	if (!StringUtil.isEmpty(color)) {
	    if (color.equalsIgnoreCase("red")) {
		resId = R.color.red;
	    } else if (color.equalsIgnoreCase("orange")) {
		resId = R.color.orange;
	    } else if (color.equalsIgnoreCase("green")) {
		resId = R.color.green;
	    } else if (color.equalsIgnoreCase("blue")) {
		resId = R.color.blue;
	    } else if (color.equalsIgnoreCase("violte")
		    || color.equalsIgnoreCase("purple")) {
		resId = R.color.purple;
	    } else if (color.equalsIgnoreCase("gray")) {

	    } else if (color.equalsIgnoreCase("white")) {

	    }
	}

	return resId;
    }

    /**
     * Synchronized on this row, like postRefresh, so both methods take the same lock.
     */
    private synchronized void requestRefresh(final String orgTitle) {
	postRefresh(true);
    }

    private void setPlayButtonBackground(int drawable) {
	playButton.setBackgroundResource(drawable);
    }

    /**
     * Posts its work to the UI thread through the Activity, so it may be called from any thread;
     * context must be an Activity or the cast throws ClassCastException. It acts only when nothing
     * is selected or the selected post has this row's orgTitle. With animating false, it just
     * shows the play icon.
     */
    public void showVoiceIdle() {
	((Activity) context).runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		if (PlazaFragment.selectedItem == null
			|| PlazaFragment.selectedTweet == null
			|| PlazaFragment.selectedTweet.getOrgTitle().equals(
				tweet.getOrgTitle())) {
		    voiceAnimation.stop();
		    if (animating) {
			voiceIcon
				.setBackgroundResource(R.drawable.voice_animation);
			voiceIcon.setVisibility(View.VISIBLE);
			voiceAnimation = (AnimationDrawable) voiceIcon
				.getBackground();
			voiceAnimation.start();
			playButton.setVisibility(View.GONE);
		    } else {
			setPlayButtonBackground(R.drawable.guild_voice_play);
		    }
		}
	    }
	});

    }

    public void showStatus(final String status) {
	// Only the row showing the selected tweet changes its text, and selectedTweet must not be
	// null. The id check runs on the caller's thread; only the text change is posted to the UI
	// thread.
	if (tweet.getTweetId() == PlazaFragment.selectedTweet.getTweetId()) {
	    ((Activity) context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    durationView.setText(status);
		}
	    });

	}
    }

    /**
     * This method and the three after it change views directly, unlike showVoiceIdle and
     * showStatus, so they must run on the UI thread. Each acts only on the selected tweet's row
     * and needs selectedTweet to be non-null.
     */
    public void startVoicePlaying() {
	if (tweet.getTweetId() == PlazaFragment.selectedTweet.getTweetId()) {
	    voiceIcon.setVisibility(View.VISIBLE);
	    voiceAnimation.start();
	    playButton.setVisibility(View.GONE);
	}

    }

    /**
     * Restores the idle look. It stops the animation, puts the static icon back, reads
     * voiceAnimation from that icon again, and shows the orgLevel duration next to the normal play
     * button.
     */
    public void showVoiceDuration() {
	if (tweet.getTweetId() == PlazaFragment.selectedTweet.getTweetId()) {
	    voiceAnimation.stop();
	    playButton.setVisibility(View.VISIBLE);
	    voiceIcon.setBackgroundResource(R.drawable.xpopup_conference_icon);
	    voiceIcon.setVisibility(View.GONE);
	    voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
	    durationView.setText(ALTimeUtils.formatVoiceDuration(NumericUtils
		    .parseLongOrDefault(tweet.getOrgLevel(), 0)));
	    setPlayButtonBackground(R.drawable.guild_voice_nor);
	}

    }

    /**
     * Does the same as showVoiceDuration except that the duration text is left as it is, for
     * example still showing a title or status.
     */
    public void resetVoiceIcon() {
	if (tweet.getTweetId() == PlazaFragment.selectedTweet.getTweetId()) {
	    voiceAnimation.stop();
	    playButton.setVisibility(View.VISIBLE);
	    voiceIcon.setBackgroundResource(R.drawable.xpopup_conference_icon);
	    voiceIcon.setVisibility(View.GONE);
	    voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
	    setPlayButtonBackground(R.drawable.guild_voice_nor);
	}

    }

    /**
     * Only the button image changes, to the stop icon; the animation and the text are untouched.
     */
    public void showVoiceReady() {
	if (tweet.getTweetId() == PlazaFragment.selectedTweet.getTweetId()) {
	    setPlayButtonBackground(R.drawable.guild_voice_stop);
	}

    }

    /**
     * Sends msgRefresh with this row as obj and arg1 set to 1 when flag is true; false sends
     * nothing.
     */
    private synchronized void postRefresh(boolean flag) {

	if (flag) {
	    Message msg = new Message();
	    msg.what = msgRefresh;
	    msg.obj = this;
	    if (flag) {
		msg.arg1 = 1;
	    } else {
		msg.arg1 = 0;
	    }
	    handler.dispatchMessage(msg);
	}
    }

    @Override
    public int hashCode() {
	// Rows bound to the same tweet hash alike, using the tweet id cast to int. A row with no tweet
	// uses the default identity hash.
	return tweet != null ? (int) (tweet.getTweetId()) : super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
	// this == obj must hold first, so equals is true only for the same instance; the later checks
	// then always pass.
	return this == obj && obj != null && getClass() == obj.getClass()
		&& this.hashCode() == obj.hashCode();
    }

    private MyURLSpan urlSpan;

    /**
     * A tappable link span that passes its href to InnerGotoManager together with the owning row's
     * handler and the fixed label "app". setHtmlText creates one for each link in the body.
     */
    class MyURLSpan extends ClickableSpan {
	public String url;

	final PlazaSweetListItem item;

	MyURLSpan(PlazaSweetListItem item, String url) {
	    this.item = item;
	    this.url = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
	    // The superclass call applies the link colour and underline. The colour is then forced to
	    // #009fe8, and the underline stays.
	    super.updateDrawState(ds);
	    ds.setColor(Color.parseColor("#009fe8"));
	}

	@Override
	public void onClick(View widget) {
	    if (!StringUtil.isEmpty(url)) {
		// Uses the activity ActivityManager currently tracks, not the context of the tapped
		// widget.
		BaseActivity context = ActivityManager.getInstance()
			.getCurrentActivity();
		InnerGotoManager.getInstance().process(context, this.item.handler, this.url,
			"app", false);
	    }
	}
    }

    /**
     * Sends message 24 with the poster's nick and jid. For text views it also adds the body
     * without markup; a header long press has no content extra. Returning false leaves the long
     * press unconsumed.
     */
    private View.OnLongClickListener reportLongClick = new View.OnLongClickListener() {
	@Override
	public boolean onLongClick(View v) {
	    String source = null;
	    if (v instanceof TextView) {
		source = ((TextView) v).getText().toString();
		source = tweet.getBody();
		source = plainBody();
	    }
	    Message msg = new Message();
	    msg.what = 24;
	    Intent intent = new Intent();
	    intent.putExtra("nick", tweet.getNick());
	    intent.putExtra("jid", tweet.getUsername());
	    if (source != null) {
		intent.putExtra("content", source);
	    }
	    msg.obj = intent;
	    handler.dispatchMessage(msg);

	    return false;
	}
    };

    private void setReportLongClick(View view) {
	view.setOnLongClickListener(reportLongClick);
    }

    /**
     * Sends message 25 with the plain body and the Tweet itself. It is attached only to
     * contentView, so the cast to TextView holds.
     */
    private View.OnLongClickListener copyLongClick = new View.OnLongClickListener() {
	@Override
	public boolean onLongClick(View v) {
	    String source = ((TextView) v).getText().toString();

	    Message msg = new Message();
	    String body = plainBody();
	    msg.what = 25;
	    Intent intent = new Intent();
	    intent.putExtra("content", body);
	    intent.putExtra("tweet", tweet);
	    msg.obj = intent;
	    handler.dispatchMessage(msg);
	    return false;
	}
    };

    /** The post's text without its markup (smileys, links), as copy and report take it. */
    private String plainBody() {
	return tweet.getBody() == null ? "" : Html.fromHtml(tweet.getBody()).toString();
    }

    private void setCopyLongClick(View view) {
	view.setOnLongClickListener(copyLongClick);
    }

    /**
     * Broadcasts Events.ACTION_PLAZA_SEND through the application context rather than the handler.
     * The string extras are msgid, orgid and receiver (the poster's username). orgid is whatever
     * PlazaFragment.currentOrgId holds at tap time and may be null.
     */
    final void broadcastTweet() {
	String tweetId = "" + tweet.getTweetId();
	String orgId = PlazaFragment.currentOrgId;
	String receiver = tweet.getUsername();

	Intent intent = new Intent(Events.ACTION_PLAZA_SEND);
	intent.putExtra("msgid", tweetId);
	intent.putExtra("orgid", orgId);
	intent.putExtra("receiver", receiver);
	App.appContext.sendBroadcast(intent);
    }

    /**
     * Adds one to the tweet's gift count and rewrites countText with the same format the bind
     * uses. An empty or non-numeric count restarts from 0: "4" becomes "5", and an empty count
     * becomes "1". The change is stored in the Tweet, so a later bind shows the new count.
     */
    public void incrementCommentCount() {
	String mCout = App.appContext.getString(R.string.flower_send_count_text);

	int giftCount = NumericUtils.parseIntOrDefault(tweet.getGiftCount(), 0);
	tweet.setGiftCount((giftCount + 1) + "");

	String count = String.format(mCout, tweet.getGiftCount());
	countText.setText(count);
    }
}
