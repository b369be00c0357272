/*
 * Lays out and plays one entry animation, taken from the downloaded AnimViewConfig, on a fixed 750
 * by 1134 canvas scaled to cover the screen. The constructors fill the same fields from a tweet,
 * from explicit values, from a user and car, or from a props name alone. onFinishInflate then
 * looks up the config entry, builds child views from its parts and, when useAnimation is set,
 * starts the timed sequence. Helper runnables and listeners in this package read the
 * package-private fields to show text and avatars, stop the music player and report completion
 * through OnRenderFinishListener.
 */
package com.elvavan.cnmeach.module.netanimviewrender;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.anim.ScreenScaleAnimation;
import com.elvavan.cnmeach.common.util.animation.AnimationUtils;
import com.elvavan.cnmeach.common.util.PlaybackGate;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.daimajia.androidanimations.library.b_2;
import com.loovee.lib.media.MediaManager;
import com.loovee.lib.media.player.IMusicPlayerEngine;

import net.dalrira.Car;

public class RenderView extends RelativeLayout {
    /**
     * Design size in which every part position is given; onMeasure forces it, and onFinishInflate
     * scales it to the screen.
     */
    public static final int MEASURED_WIDTH = 750;
    public static final int MEASURED_HEIGHT = 1134;
    private ImageView bigFlyView;
    private ImageView smallFlyView;
    /**
     * Created only by a sound part outside preview and null otherwise, which is why every stop
     * call checks for null first.
     */
    IMusicPlayerEngine musicPlayer;
    ImageView otherImage;
    AnimViewConfig.List config;
    OnRenderFinishListener finishListener;
    boolean fromTweet;
    TextView infoText;
    int offsetX;
    int offsetY;
    /**
     * Stays 0 until onFinishInflate finds a config; after that it holds the larger of the two
     * screen-to-design ratios.
     */
    float scale = 0.0f;
    NetworkedCacheableImageView myselfAvatar;
    int screenWidth;
    int screenHeight;
    /**
     * Last view built by layoutParts; the pivot, rotation and addView steps for each part act on
     * it.
     */
    View currentView = null;
    private String aniId;
    private String propsName;
    private String petFileId;
    private String avatarUrl;
    private String otherAvatarUrl;
    private String carNum;
    private boolean useAnimation;
    private boolean isSolo;
    private boolean hasCopilot;
    private String userLink;
    private String copilotLink;
    private String carNumType;
    private boolean isPreview;
    private boolean showOnly;
    private String petId;
    private OnClickListener clickListener;

    /**
     * Turns null into "" so that later replaceAll and equals calls always get a string.
     */
    private String emptyIfNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Fills the fields from a tweet for animated playback; a null tweet leaves every field at its
     * default, so aniId and propsName stay null.
     */
    public RenderView(Context context, Tweet tweet, OnRenderFinishListener finishListener) {
        super(context);
        if (tweet != null) {
            // Concatenating with "" gives "null" for a null animate value, so aniId is never empty
            // here.
            aniId = emptyIfNull("" + tweet.getAnimate());
            propsName = "";
            petFileId = emptyIfNull(tweet.getPet_fileid());
            avatarUrl = emptyIfNull(tweet.getAvatar());
            otherAvatarUrl = emptyIfNull(tweet.getOtherAvatar());
            carNum = emptyIfNull(tweet.getCarnum());
            screenWidth = App.screenWidth;
            screenHeight = App.screenHeight;
            this.finishListener = finishListener;
            useAnimation = true;
            fromTweet = true;
            // Example: isCopitop "false" gives isSolo false and hasCopilot true, "true" gives both
            // false, and null or empty gives both true.
            isSolo = TextUtils.isEmpty(tweet.isCopitop);
            hasCopilot = TextUtils.isEmpty(tweet.isCopitop) || !tweet.isCopitop.equals("true");
            userLink = emptyIfNull(tweet.getNick());
            copilotLink = emptyIfNull(tweet.getOtherNick());
            carNumType = emptyIfNull(tweet.getCarnum_type());
            isPreview = false;
            showOnly = false;
            petId = emptyIfNull(tweet.getUser_petid());
        }
    }

    /**
     * Takes every setting exactly as given, with no null handling; fromTweet and clickListener
     * keep their defaults.
     */
    public RenderView(Context context, String aniId, String propsName, String petFileId, String avatarUrl, String otherAvatarUrl, String carNum, int screenWidth, int screenHeight, OnRenderFinishListener finishListener, boolean useAnimation, boolean isSolo, boolean hasCopilot, String userLink, String copilotLink, String carNumType, boolean isPreview, boolean showOnly, String petId) {
        super(context);
        this.aniId = aniId;
        this.propsName = propsName;
        this.petFileId = petFileId;
        this.avatarUrl = avatarUrl;
        this.otherAvatarUrl = otherAvatarUrl;
        this.carNum = carNum;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.finishListener = finishListener;
        this.useAnimation = useAnimation;
        this.isSolo = isSolo;
        this.hasCopilot = hasCopilot;
        this.userLink = userLink;
        this.copilotLink = copilotLink;
        this.carNumType = carNumType;
        this.isPreview = isPreview;
        this.showOnly = showOnly;
        this.petId = petId;
    }

    /**
     * Builds a still preview: useAnimation is off, isPreview drops the text, pet and sound parts,
     * showOnly picks entries with path "1", and the frame-animated image parts get the click
     * listener. A null car leaves every field at its default.
     */
    public RenderView(Context context, User user, Car car, int screenWidth, int screenHeight, OnRenderFinishListener finishListener, OnClickListener clickListener) {
        super(context);
        if (car != null) {
            aniId = "";
            propsName = emptyIfNull(car.getcName());
            petFileId = "";
            avatarUrl = emptyIfNull(user.getSmall_avatar());
            otherAvatarUrl = "";
            carNum = emptyIfNull(car.getCarnum());
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.fromTweet = false;
            this.finishListener = finishListener;
            this.useAnimation = false;
            // Solo only for the car name "CAR_DANCHE"; hasCopilot follows the same rule as in the
            // tweet constructor.
            this.isSolo = car.getcName().equals("CAR_DANCHE");
            this.hasCopilot = TextUtils.isEmpty(car.getIs_copilot()) || !car.getIs_copilot().equals("true");
            this.userLink = emptyIfNull(car.getNick());
            this.copilotLink = emptyIfNull(car.getVicenick());
            this.carNumType = emptyIfNull(car.getCarnum_type());
            this.isPreview = true;
            this.showOnly = true;
            this.petId = "";
            this.clickListener = clickListener;
        }
    }

    /**
     * Preview for a props name alone. With no avatars, car number or pet id, the myself,
     * otherhead, license and pet parts are all skipped. An empty name leaves every field at its
     * default, so no config is found.
     */
    public RenderView(Context context, String propsName, int screenWidth, int screenHeight, boolean showOnly, OnRenderFinishListener finishListener, OnClickListener clickListener) {
        super(context);
        if (!TextUtils.isEmpty(propsName)) {
            fromTweet = false;
            aniId = "";
            this.propsName = emptyIfNull(propsName);
            petFileId = "";
            avatarUrl = "";
            otherAvatarUrl = "";
            carNum = "";
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.finishListener = finishListener;
            this.useAnimation = false;
            this.isSolo = false;
            this.hasCopilot = false;
            this.userLink = "";
            this.copilotLink = "";
            this.carNumType = "";
            this.isPreview = true;
            this.showOnly = showOnly;
            this.petId = "";
            this.clickListener = clickListener;
        }
    }

    /**
     * The parent's measurement runs first and is then replaced by the design size, so children are
     * always placed on a 750 by 1134 canvas.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MEASURED_WIDTH, MEASURED_HEIGHT);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A props name takes priority, and the animation id is used only when propsName is null or
        // empty.
        if (TextUtils.isEmpty(propsName)) {
            config = findConfigById(aniId);
        } else {
            config = findConfigByProps(propsName);
        }
        // With no matching entry, any player is stopped and finish is reported right away, leaving
        // the view empty and unscaled.
        if (config == null) {
            try {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (finishListener != null) {
                finishListener.onRenderFinished();
            }
            return;
        }
        layoutParts(config);
        // Example: a 1080 by 1920 screen gives max(1.44, 1.693) = 1.693, so the canvas fills the
        // height and its scaled width of about 1270 overflows the screen.
        scale = Math.max(((float) screenWidth) / 750.0f, ((float) screenHeight) / 1134.0f);
        // Only the tweet constructor, or the explicit one with useAnimation true, starts the
        // sequence; previews move only through their frame animations.
        if (useAnimation) {
            b_2.a(new ScreenScaleAnimation(screenWidth, screenHeight)).a(1L).a(this);
            playAnimation(config);
        }
        // scale the fixed-size layout around its center
        com.nineoldandroids.view.a.b(this, ((float) getMeasuredWidth()) / 2.0f);
        com.nineoldandroids.view.a.c(this, ((float) getMeasuredHeight()) / 2.0f);
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Type "1" passes a ScreenScaleAnimation, 800L and a FirstAnimListener through the b_2 chain
     * and returns. Every other type runs the fly sequence here: the own avatar is hidden, the
     * small fly starts, the avatar is revealed after 300 ms, the big fly gets its animation, and
     * the render ends after 2000 ms.
     */
    private void playAnimation(AnimViewConfig.List config) {
        if (config.ani_type_id.equals("1")) {
            b_2.a(new ScreenScaleAnimation(screenWidth, screenHeight)).a(800L).a(new FirstAnimListener(this)).a(this);
            return;
        }
        try {
            // myselfAvatar is null when the myself part was skipped; the resulting exception is
            // only logged, so the fly sequence still starts.
            this.myselfAvatar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AnimationUtils.startAnimation(this.smallFlyView, AnimationUtils.createSmallFlyAnimation());
            postDelayed(new ShowAvatarRunnable(this), 300);
            this.bigFlyView.setAnimation(AnimationUtils.createBigFlyAnimation());
            postDelayed(new StopPlayerRunnable(this), 2000);
        } catch (Exception e) {
            try {
                if (this.musicPlayer != null) {
                    this.musicPlayer.stop();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (this.finishListener != null) {
                this.finishListener.onRenderFinished();
            }
            e.printStackTrace();
        }
    }

    /**
     * Builds one child per config part, in order. Every branch either sets currentView or uses
     * continue, so a view from an earlier part is never added again. Positions are in design
     * pixels, and y is raised by App.dipToPx(50).
     */
    private void layoutParts(AnimViewConfig.List config) {
        currentView = null;
        offsetX = 0;
        offsetY = 0;
        for (AnimViewConfig.List.Part part : config.part) {
            // -2 is wrap content for both sides; later branches may overwrite width and height.
            LayoutParams lp = new LayoutParams(-2, -2);
            if (!TextUtils.isEmpty(part.x)) {
                // When present, x and y must be decimal integers; a bad value throws
                // NumberFormatException out of onFinishInflate, because only the rotation parse is
                // caught.
                lp.leftMargin = Integer.parseInt(part.x);
            }
            if (!TextUtils.isEmpty(part.y)) {
                // Example: y "300" with dipToPx(50) returning 150 gives a top margin of 150.
                lp.topMargin = Integer.parseInt(part.y) - App.dipToPx(50.0f);
            }
            if (part.part.equals("text")) {
                if (isPreview) {
                    continue;
                }
                // The text part ignores its own x and uses a fixed band 450 wide starting at 150,
                // which leaves 150 on each side of the 750 canvas.
                lp.leftMargin = 150;
                lp.width = 450;
                currentView = infoText = new TextView(getContext());
                infoText.setTextSize(10.0f);
                infoText.setTextColor(Color.parseColor("#ff7573"));
                // Template choice: a solo render uses text3, one with hasCopilot uses text1, and
                // any other uses text2. Each template has {$user_link}, {$copilot_link} and
                // {$license} replaced with userLink, copilotLink and carNum.
                if (isSolo) {
                    infoText.setText(config.text3.replaceAll("\\{\\$user_link\\}", userLink).replaceAll("\\{\\$copilot_link\\}", copilotLink).replaceAll("\\{\\$license\\}", carNum));
                } else if (hasCopilot) {
                    infoText.setText(config.text1.replaceAll("\\{\\$user_link\\}", userLink).replaceAll("\\{\\$copilot_link\\}", copilotLink).replaceAll("\\{\\$license\\}", carNum));
                } else {
                    infoText.setText(config.text2.replaceAll("\\{\\$user_link\\}", userLink).replaceAll("\\{\\$copilot_link\\}", copilotLink).replaceAll("\\{\\$license\\}", carNum));
                }
                // Starts hidden; TextGravityRunnable changes its gravity at 200 ms and
                // ShowTextRunnable shows it at 1500 ms.
                infoText.setVisibility(View.INVISIBLE);
                infoText.postDelayed(new ShowTextRunnable(this), 1500);
                infoText.postDelayed(new TextGravityRunnable(this), 200);
            } else if (part.part.equals("pet")) {
                // A pet is drawn only outside preview, and only when petId is set and equals this
                // part's val and a pet file id exists.
                if (isPreview || TextUtils.isEmpty(petId) || !petId.equals(part.val) || TextUtils.isEmpty(petFileId)) {
                    continue;
                }
                NetworkedCacheableImageView petImageView = new NetworkedCacheableImageView(getContext());
                currentView = petImageView;
                // Fixed 100 by 100 in design pixels, which the view's scale later enlarges along
                // with everything else.
                lp.height = 100;
                lp.width = 100;
                petImageView.loadCachedImage(petFileId, true);
            } else if (part.part.equals("other")) {
                // currentView already points at the new ImageView before anything here can throw,
                // so after a logged failure the view is still added, possibly without its frames.
                try {
                    ImageView imageView = new ImageView(getContext());
                    otherImage = imageView;
                    currentView = imageView;
                    // filename is a comma-separated frame list, and each frame lasts 200 ms in a
                    // repeating loop; for example "a.png,b.png" cycles every 400 ms.
                    String[] namesSplit = part.filename.split(",");
                    AnimationDrawable anim = new AnimationDrawable();
                    anim.setOneShot(false);
                    for (String fn : namesSplit) {
                        anim.addFrame(loadDrawable(fn), 200);
                    }
                    otherImage.setBackground(anim);
                    ((AnimationDrawable) otherImage.getBackground()).start();
                    if (clickListener != null) {
                        otherImage.setOnClickListener(clickListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (part.part.equals("license")) {
                // Skipped when there is no car number. Otherwise filename must hold two images:
                // the first is used when carNumType is "1" and the second for any other type.
                if (TextUtils.isEmpty(carNum)) {
                    continue;
                }
                TextView license = new TextView(getContext());
                currentView = license;
                license.setGravity(17);
                String[] namesSplit = part.filename.split(",");
                if (carNumType.equals("1")) {
                    license.setBackground(loadDrawable(namesSplit[0]));
                } else {
                    license.setBackground(loadDrawable(namesSplit[1]));
                }
                license.setTextSize(6.0f);
                license.setText(carNum);
            } else if (part.part.equals("myself")) {
                if (TextUtils.isEmpty(avatarUrl)) {
                    continue;
                }
                // Kept in a field so that playAnimation and ShowAvatarRunnable can hide and reveal
                // it; type "1" uses 70 by 70, and every other type uses 130 by 130.
                myselfAvatar = new NetworkedCacheableImageView(getContext());
                currentView = myselfAvatar;
                if (!config.ani_type_id.equals("1")) {
                    lp.height = 130;
                    lp.width = 130;
                } else {
                    lp.height = 70;
                    lp.width = 70;
                }
                myselfAvatar.loadImage(avatarUrl);
            } else if (part.part.equals("otherhead")) {
                if (TextUtils.isEmpty(otherAvatarUrl)) {
                    continue;
                }
                // Sized like the own avatar but not kept in a field, so no runnable touches it
                // later.
                NetworkedCacheableImageView otherHead = new NetworkedCacheableImageView(getContext());
                currentView = otherHead;
                if (!config.ani_type_id.equals("1")) {
                    lp.height = 130;
                    lp.width = 130;
                } else {
                    lp.height = 70;
                    lp.width = 70;
                }
                otherHead.loadImage(otherAvatarUrl);
            } else if (part.part.equals("smallfly")) {
                // Kept in smallFlyView for playAnimation; its frames are built the same way as for
                // the other part.
                ImageView imageView2 = new ImageView(getContext());
                smallFlyView = imageView2;
                currentView = imageView2;
                String[] namesSplit = part.filename.split(",");
                AnimationDrawable anim = new AnimationDrawable();
                anim.setOneShot(false);
                for (String fn : namesSplit) {
                    anim.addFrame(loadDrawable(fn), 200);
                }
                smallFlyView.setBackground(anim);
                ((AnimationDrawable) smallFlyView.getBackground()).start();
                if (clickListener != null) {
                    smallFlyView.setOnClickListener(clickListener);
                }
            } else if (part.part.equals("bigfly")) {
                // Kept in bigFlyView, which playAnimation gives the big fly animation.
                ImageView imageView3 = new ImageView(getContext());
                bigFlyView = imageView3;
                currentView = imageView3;
                String[] namesSplit = part.filename.split(",");
                AnimationDrawable anim = new AnimationDrawable();
                anim.setOneShot(false);
                for (String fn : namesSplit) {
                    anim.addFrame(loadDrawable(fn), 200);
                }
                bigFlyView.setBackground(anim);
                ((AnimationDrawable) bigFlyView.getBackground()).start();
                if (clickListener != null) {
                    bigFlyView.setOnClickListener(clickListener);
                }
            } else if (part.part.equals("sound")) {
                // Previews get no player at all. Otherwise a player is created even when
                // PlaybackGate blocks sound, so later stop calls still find one.
                if (!isPreview) {
                    musicPlayer = MediaManager.createMusicPlayer(getContext(), new RenderViewMusicCallback(this));
                    if (PlaybackGate.isSoundEnabled()) {
                        musicPlayer.play(buildFilePath(part.filename));
                    }
                }
                // sound parts add no view
                continue;
            }
            try {
                // Pivot at the top-left corner, so a rotation turns the part around the x,y point
                // where it is placed.
                currentView.setPivotX(0.0f);
                currentView.setPivotY(0.0f);
                // A non-numeric deg only skips the rotation, but a null deg makes Float.parseFloat
                // throw NullPointerException, which this catch does not cover.
                currentView.setRotation(Float.parseFloat(part.deg));
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
            addView(currentView, lp);
        }
    }

    private Drawable loadDrawable(String nameValuePair) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // that null bitmap goes into the drawable.
        return new BitmapDrawable(getResources(), BitmapFactory.decodeFile(buildFilePath(nameValuePair)));
    }

    @NonNull
    private String buildFilePath(String nameValuePair) {
        // config must already be set. Example: ani_id "12" and name "f1.png" give <external
        // storage>/.downanimview/12/f1.png, the folder ZipDownloadListener extracts into.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.downanimview/" + config.ani_id + "/" + nameValuePair;
    }

    // entries with path "1" are only taken when showOnly is set, all others only when it is not
    private AnimViewConfig.List findConfigById(String aniId) {
        try {
            // The first match wins. Example: with showOnly false, an entry with path "1" is passed
            // over and a later entry with the same id and another path is returned.
            for (AnimViewConfig.List list : AnimViewConfig.getAnimViewConfigInstance().list) {
                if (list.ani_id.equals(aniId)) {
                    if (list.path.equals("1")) {
                        if (showOnly) {
                            return list;
                        }
                    } else if (!showOnly) {
                        return list;
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan, such as a null ani_id or path, stops any player,
            // reports finished and falls through to return null.
            try {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
            } catch (Exception e1) {
                e.printStackTrace();
            }
            if (finishListener != null) {
                finishListener.onRenderFinished();
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same search and failure handling as findConfigById, keyed on props_name instead of ani_id.
     */
    private AnimViewConfig.List findConfigByProps(String propsName) {
        try {
            for (AnimViewConfig.List list : AnimViewConfig.getAnimViewConfigInstance().list) {
                if (list.props_name.equals(propsName)) {
                    if (list.path.equals("1")) {
                        if (showOnly) {
                            return list;
                        }
                    } else if (!showOnly) {
                        return list;
                    }
                }
            }
        } catch (Exception e) {
            try {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
            } catch (Exception e1) {
                e.printStackTrace();
            }
            if (finishListener != null) {
                finishListener.onRenderFinished();
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called when a render ends or cannot start: from onFinishInflate with no config, from a
     * failed fly start, from StopPlayerRunnable and from AnimFinishListener.
     */
    public interface OnRenderFinishListener {
        void onRenderFinished();
    }
}
