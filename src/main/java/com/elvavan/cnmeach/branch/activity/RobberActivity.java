/*
 * Runs a rock, paper, scissors round against a robber over XMPP. The action button sends a start
 * request for the org id from the intent, and the reply delivered to onXmppRobberStat stores the
 * game and draws both dot rows. Tapping a hand sends a show request while both spinners cycle; a
 * code 0 reply to onXmppRobberStart is held in pendingGame, and two seconds later boardRunnable
 * lands the spinners on the real hands and redraws the rows through showBoard. When a round
 * reports the game over, resultRunnable hides the play panel one second later and fills the result
 * panel, and the next action click returns to idle. The state field decides what the action button
 * does, and every timed step is posted through uiHandler.
 */
package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.alutils.AlViewClickManager;
import com.elvavan.cnmeach.newpack.view.RunGigImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

import java.util.ArrayList;
import java.util.Random;

import net.dalrira.Photo;
import net.dalrira.RobberGame;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

public class RobberActivity extends BaseActivity
{
    private ImageView    actionImage;
    private TextView     statusText;
    private View         stateBackground;
    private TextView     titleText;
    private ImageView    avatarImage;
    private TextView     nameText;
    ImageView            choiceOne;
    ImageView            choiceTwo;
    ImageView            choiceThree;
    RunGigImageView      leftSpinner;
    RunGigImageView      rightSpinner;
    private RobberGame   game;
    private LinearLayout leftDots;
    private LinearLayout rightDots;
    ImageView fadingImage;
    private ImageView         playerImageC;
    private ImageView         playerImageD;
    private ImageView         playerImageA;
    private ImageView         playerImageB;
    ImageView                 activeImage;
    ImageView                 activeImageSecond;
    private View              waitPanel;
    private View              resultPanel;
    private ImageView         resultIcon;
    /**
     * Values for state. In idle the action button sends a start request, in waiting a game is in
     * play and the button does nothing, and in result the button returns to idle.
     */
    private final int         stateIdle               = 0;
    private final int         stateWaiting            = 1;
    private final int         stateResult             = 2;
    private int               state                   = stateIdle;
    private final int         handOne                 = 0;
    private final int         handTwo                 = 1;
    private final int         handThree               = 2;
    private int               pendingStage            = 0;
    /**
     * Org id read from the intent extra "orgid" in onInitData and sent as the orgid tag of every
     * start request.
     */
    private String            orgId                   = "";
    /**
     * Routes the three hand buttons to selectHand, the left title button to finish and the action
     * button to onActionClick; initView attaches it to those five ids.
     */
    private AlViewClickManager clickListener          = new AlViewClickManager(){
        @Override
        public void onViewClick(android.view.View view) {
            switch (view.getId()) {
            case R.id.robber_choice_one:
            case R.id.robber_choice_two:
            case R.id.robber_choice_three:
                selectHand(view.getId());
                break;
            case R.id.btnLeft:
                finish();
                break;
            case R.id.robber_action:
                onActionClick();
                break;
            default:
                break;
            }
        };
    };
    /**
     * Counts ticks of one shuffle; the third tick sets it back to 0, so the next startShuffle
     * starts a fresh cycle.
     */
    int                       spinTicks               = 0;
    private final int         tickDelayMs             = 200;
    /**
     * Drives the swap started by startShuffle. The first tick (200 ms) shows the second image, the
     * second (400 ms) only reposts, and the third (600 ms) hides both images and stops reposting.
     */
    Runnable                  spinTicker              = new Runnable(){
        @Override
        public void run() {
            spinTicks++;
            switch (spinTicks) {
            case 1:
                showView(activeImageSecond);
                uiHandler.postDelayed(spinTicker, tickDelayMs);
                break;
            case 2:
                uiHandler.postDelayed(spinTicker, tickDelayMs);
                break;
            case 3:
                spinTicks = 0;
                goneView(activeImage);
                goneView(activeImageSecond);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Delay before resultRunnable runs; scheduleResult waits twice this, 2000 ms, before
     * boardRunnable.
     */
    private final int         resultDelayMs           = 1000;
    /**
     * Round held between a reply and the runnables that draw it; scheduleResult sets it, and
     * showBoard sets it again when the game is over.
     */
    RobberGame                pendingGame             = null;
    /**
     * Runs when the delay after a show reply ends. It stops both spinners and lands each one on
     * the real hand. hand and robberHand are used as index plus one, so they must be 1 to 3.
     */
    private Runnable          boardRunnable           = new Runnable(){
                                                          @Override
                                                          public void run() {
                                                              rightSpinner.stopDrawing();
                                                              leftSpinner
                                                                      .stopDrawing();
                                                              rightSpinner
                                                                      .setImageResource(0);
                                                              leftSpinner
                                                                      .setImageResource(0);
                                                              rightSpinner
                                                                      .setImageResource(rightSpinFrames[pendingGame.hand - 1]);
                                                              leftSpinner
                                                                      .setImageResource(leftSpinFrames[pendingGame.robberHand - 1]);
                                                              // After the final round the choices stay disabled,
                                                              // so no further hand can be sent.
                                                              if (!pendingGame.over) {
                                                                  enableView(choiceOne);
                                                                  enableView(choiceTwo);
                                                                  enableView(choiceThree);
                                                              }
                                                              choiceOne
                                                                      .setSelected(false);
                                                              choiceTwo
                                                                      .setSelected(false);
                                                              choiceThree
                                                                      .setSelected(false);
                                                              showBoard(pendingGame);
                                                          }
                                                      };
    /**
     * Posted by showBoard one second after a finished round. resetState runs first, stopping and
     * hiding the spinners and the play panel, and only then is the result panel filled.
     */
    private Runnable          resultRunnable          = new Runnable(){
                                                          @Override
                                                          public void run() {
                                                              resetState();
                                                              showResult(pendingGame);
                                                          }
                                                      };
    /**
     * Right spinner frames, indexed by hand - 1: 1 scissors, 2 stone, 3 paper, the same codes
     * selectHand sends.
     */
    int[]                     rightSpinFrames         = {
            R.drawable.icon_scissors, R.drawable.icon_stone,
            R.drawable.icon_paper };
    /**
     * Indexed by robberHand - 1 in boardRunnable. generateHands also shuffles it for the left
     * spinner's cycling frames.
     */
    int[]                     leftSpinFrames          = {
            R.drawable.icon_head_scissors, R.drawable.icon_head_stone,
            R.drawable.icon_head_paper };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInitData runs before initView, so orgId is set before any click can send a start
        // request.
        onInitData();
        initView(null);
    }
    @Override
    protected void initView(View view) {
        super.initView(view);
        App.registerActivity(this, getClass().getSimpleName());
        setContentView(R.layout.al_robber);
        waitPanel = findViewById(R.id.robber_waiting_panel);
        resultPanel = findViewById(R.id.robber_result_panel);
        // The play panel, the fading image and the four player images start hidden; the start
        // reply and the animations show them.
        goneView(waitPanel);
        fadingImage = (ImageView) findViewById(R.id.robber_fading);
        goneView(fadingImage);
        playerImageB = (ImageView) findViewById(R.id.robber_player_b);
        playerImageA = (ImageView) findViewById(R.id.robber_player_a);
        playerImageD = (ImageView) findViewById(R.id.robber_player_d);
        playerImageC = (ImageView) findViewById(R.id.robber_player_c);
        goneView(playerImageB);
        goneView(playerImageA);
        goneView(playerImageD);
        goneView(playerImageC);
        resultIcon = (ImageView) findViewById(R.id.robber_result_icon);
        actionImage = (ImageView) findViewById(R.id.robber_action);
        statusText = (TextView) findViewById(R.id.robber_status);
        nameText = (TextView) findViewById(R.id.robber_themed_name);
        titleText = (TextView) findViewById(R.id.robber_themed_title);
        stateBackground = findViewById(R.id.robber_state_indicator);
        avatarImage = (ImageView) findViewById(R.id.profile_image);
        leftDots = (LinearLayout) findViewById(R.id.left_board);
        rightDots = (LinearLayout) findViewById(R.id.right_board);
        choiceOne = (ImageView) findViewById(R.id.robber_choice_one);
        choiceTwo = (ImageView) findViewById(R.id.robber_choice_two);
        choiceThree = (ImageView) findViewById(R.id.robber_choice_three);
        leftSpinner = (RunGigImageView) findViewById(R.id.robber_paper_spinner);
        rightSpinner = (RunGigImageView) findViewById(R.id.robber_rock_spinner);
        // All five clickable ids share one listener, which tells them apart by view id.
        setClickById(R.id.robber_choice_one, clickListener);
        setClickById(R.id.robber_choice_two, clickListener);
        setClickById(R.id.robber_choice_three, clickListener);
        setClickById(R.id.btnLeft, clickListener);
        setClickById(R.id.robber_action, clickListener);
        setSlidEnabled(false);
        // Fills the status line with the time and coin range before any game starts.
        updateRangeText();
    }
    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // Stops both spinners and drops a pending boardRunnable, so it cannot redraw them after
        // release.
        leftSpinner.stopDrawing();
        rightSpinner.stopDrawing();
        uiHandler.removeCallbacks(boardRunnable);
    }
    @Override
    protected void onInitData() {
        super.onInitData();
        orgId = getIntent().getStringExtra("orgid");
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Does nothing when offline and shows no message. The loading dialog shown here is dismissed
     * in onXmppRobberStat.
     */
    private void requestStart() {
        if (App.isNetworkAvailable()) {
            ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
            AlXmlTag orgTag = new AlXmlTag("orgid");
            orgTag.setText(orgId);
            tags.add(orgTag);
            String iqId = ALXmlCreator.buildSetIqXml(
                    tags,
                    XmppDomainConfigure.getInstance().getDomain(
                            "jabber:moblove:robber:start"),
                    "jabber:moblove:robber:start");
            ALXmlCreator.sendXml(iqId);
            showProgressDialog();
        }
    }
    /**
     * Sends the chosen hand code (1 scissors, 2 stone, 3 paper) with the game's pkId as a show
     * request. Offline, nothing is sent.
     */
    private void sendHand(int hand, String pkid) {
        if (App.isNetworkAvailable()) {
            ArrayList<AlXmlTag> tags = new ArrayList<AlXmlTag>();
            AlXmlTag pkidTag = new AlXmlTag("pkid");
            pkidTag.setText(pkid);
            tags.add(pkidTag);
            AlXmlTag handTag = new AlXmlTag("hand");
            // Appending "" turns the int code into its decimal text for the hand tag.
            handTag.setText(hand + "");
            tags.add(handTag);
            String iqId = ALXmlCreator.buildSetIqXml(tags,
                    XmppDomainConfigure.getInstance().getDomain(
                            "jabber:moblove:robber:show"),
                    "jabber:moblove:robber:show");
            ALXmlCreator.sendXml(iqId);
        }
    }
    /**
     * Builds the status line from the robber settings on App. Empty coin values fall back to 5 and
     * 10. A null time range list, or one with fewer than two entries, falls back to the two
     * default ranges; from a longer list only the first two entries are used.
     */
    private void updateRangeText() {
        String coinsOne = App.robberMinCoins, coinsTwo = App.robberMaxCoins;
        if (TextUtils.isEmpty(coinsOne)) {
            coinsOne = "5";
        }
        if (TextUtils.isEmpty(coinsTwo)) {
            coinsTwo = "10";
        }
        String themeNumOne, themeNumTwo;
        if (App.robberTimeRanges == null || App.robberTimeRanges.size() <= 1) {
            themeNumOne = "12~13点";
            themeNumTwo = "18~19点";
        } else {
            themeNumOne = (String) App.robberTimeRanges.get(0);
            themeNumTwo = (String) App.robberTimeRanges.get(1);
        }
        statusText.setText(getString(R.string.robber_range, themeNumOne,
                themeNumTwo, coinsOne, coinsTwo));
    }
    /**
     * Shows the current user's nickname and the first photo as avatar. With no photos, or a null
     * first photo, the URL passed to displayImage stays the empty string.
     */
    private void refreshProfile() {
        nameText.setText(App.currentUser.getNickname());
        String imageURL = "";
        if (App.currentUser.getPhotos().size() > 0)  {
            Photo defaultPhoto = (Photo) App.currentUser.getPhotos().get(0);
            if (null != defaultPhoto) {
                imageURL = App.getPhotoUrl(defaultPhoto.getFileId());
            }
        }
        App.displayImage(imageURL, avatarImage, App.defaultImageOptions);
    }
    /**
     * Maps the tapped button to a hand code and a right spinner frame: choice one sends 2 (stone),
     * choice two 1 (scissors) and choice three 3 (paper). All three buttons are then disabled
     * until boardRunnable or stopSpinners enables them, so no second hand goes out before the
     * reply is shown. Offline, the tap does nothing.
     */
    private void selectHand(int resId) {
        int hand = 1;
        if (App.isNetworkAvailable()) {
            int drawableId = -1;
            switch (resId) {
            case R.id.robber_choice_one:
                choiceOne.setSelected(true);
                choiceTwo.setSelected(false);
                choiceThree.setSelected(false);
                hand = 2;
                drawableId = R.drawable.icon_stone;
                break;
            case R.id.robber_choice_two:
                choiceOne.setSelected(false);
                choiceTwo.setSelected(true);
                choiceThree.setSelected(false);
                hand = 1;
                drawableId = R.drawable.icon_scissors;
                break;
            case R.id.robber_choice_three:
                choiceOne.setSelected(false);
                choiceTwo.setSelected(false);
                choiceThree.setSelected(true);
                hand = 3;
                drawableId = R.drawable.icon_paper;
                break;
            default:
                break;
            }
            disableView(choiceOne);
            disableView(choiceTwo);
            disableView(choiceThree);
            // The right spinner gets the chosen frame and the left gets 0, since the robber's hand
            // is only known once the reply arrives and boardRunnable sets it.
            startRightSpin(drawableId);
            // game.pkId comes from the game stored by onXmppRobberStat, so a start reply must have
            // arrived before a hand can be sent.
            sendHand(hand, game.pkId);
            startLeftSpin(0);
        }
    }
    private void disableView(View view) {
        view.setEnabled(false);
    }
    private void enableView(View view) {
        view.setEnabled(true);
    }
    final void onActionClick() {
        // Clicks in the waiting state fall to default and do nothing, so no second start request
        // is sent during a game.
        switch (state) {
        case stateIdle:
            requestStart();
            break;
        case stateResult:
            resetToWaiting();
            break;
        default:
            break;
        }
    }
    /**
     * Shows the fading image, then hides it again when the robber_fade animation ends.
     */
    private void playFadeAnimation() {
        Animation fade = AnimationUtils
                .loadAnimation(this, R.anim.robber_fade);
        fade.setAnimationListener(new AnimationEndListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                goneView(fadingImage);
            }
        });
        showView(fadingImage);
        fadingImage.startAnimation(fade);
    }
    /**
     * Picks the pair that swaps. showBoard passes true for result 1, which uses players A and B;
     * any other non-zero result uses C and D. The first image shows at once, and spinTicker starts
     * after 200 ms.
     */
    private void startShuffle(boolean upperPlayer) {
        if (upperPlayer) {
            activeImage = playerImageA;
            activeImageSecond = playerImageB;
        } else {
            activeImage = playerImageC;
            activeImageSecond = playerImageD;
        }
        showView(activeImage);
        uiHandler.postDelayed(spinTicker, tickDelayMs);
    }
    /**
     * Draws the board for a new game. The three choices are enabled, and the title and background
     * come from robberType. Both rows fill with on dots: mineMaxBlood on the left and
     * robberMaxBlood on the right, so 5 and 4 give five and four dots. Each row is cleared first,
     * so a repeat call does not add dots to the old ones.
     */
    private void updateBoard() {
        enableView(choiceOne);
        enableView(choiceTwo);
        enableView(choiceThree);
        int rank = R.drawable.robber_pattern_tn;
        int nameRes = R.string.robber_status_tn;
        if (game.robberType) {
            rank = R.drawable.robber_pattern_cd;
            nameRes = R.string.robber_status_cd;
        }
        titleText.setText(nameRes);
        stateBackground.setBackgroundResource(rank);
        int total = game.mineMaxBlood;
        int selected = game.robberMaxBlood;
        leftDots.removeAllViews();
        for (int i = 0; i < total; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.robber_dot_on);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Weight 1 on every dot spreads the dots evenly across the row.
            params.weight = 1;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            dot.setLayoutParams(params);
            leftDots.addView(dot);
        }
        rightDots.removeAllViews();
        for (int i = 0; i < selected; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.robber_dot_on);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            dot.setLayoutParams(params);
            rightDots.addView(dot);
        }
        playFadeAnimation();
    }
    /**
     * Keeps the round in pendingGame and lets the spinners run 2000 ms before boardRunnable
     * reveals it.
     */
    private void scheduleResult(RobberGame game) {
        pendingGame = game;
        uiHandler.postDelayed(boardRunnable, resultDelayMs * 2);
    }
    /**
     * Row lengths come from the start reply (game) and filled counts from this round. Example:
     * game.mineMaxBlood 5 and round.myBlood 3 give three on dots and two off dots on the left.
     */
    private void showBoard(RobberGame round) {
        // Result 0 plays no shuffle; 1 shuffles the upper pair and any other value the lower pair.
        if (round.result != 0) {
            boolean upper = round.result == 1;
            startShuffle(upper);
        }
        // A finished game enters the result state at once, and resultRunnable runs 1000 ms later,
        // so the last board stays visible for a second.
        if (round.over) {
            state = stateResult;
            pendingGame = round;
            uiHandler.postDelayed(resultRunnable, resultDelayMs);
        }
        int total = game.mineMaxBlood;
        int selected = game.robberMaxBlood;
        int red = round.myBlood;
        int yellow = round.robberBlood;
        leftDots.removeAllViews();
        for (int i = 0; i < total; i++) {
            ImageView dot = new ImageView(this);
            // Dots below the current count are on and the rest off; a count at or above the total
            // fills the whole row.
            if (i < red) {
                dot.setImageResource(R.drawable.robber_dot_on);
            } else {
                dot.setImageResource(R.drawable.robber_dot_off);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            dot.setLayoutParams(params);
            leftDots.addView(dot);
        }
        rightDots.removeAllViews();
        for (int i = 0; i < selected; i++) {
            ImageView dot = new ImageView(this);
            if (i < yellow) {
                dot.setImageResource(R.drawable.robber_dot_on);
            } else {
                dot.setImageResource(R.drawable.robber_dot_off);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            dot.setLayoutParams(params);
            rightDots.addView(dot);
        }
    }
    /**
     * Result 1 shows the yellow text, the winner number, both player names and both crowns; any
     * other value shows the red text. The action button becomes confirm, and since state is
     * already result, onActionClick sends it to resetToWaiting.
     */
    private void showResult(RobberGame game) {
        showView(resultPanel);
        int result = R.string.robber_result_red;
        int resIcon = R.drawable.robber_button_revert;
        if (game.result == 1) {
            result = R.string.robber_result_yellow;
            resIcon = R.drawable.robber_button_revert2;
            setTextById(R.id.robber_player_win_number, game.winNumber);
            setTextById(R.id.robber_player_a_name, game.playerAName);
            setTextById(R.id.robber_player_b_name, game.playerBName);
            showViewById(R.id.robber_bottom_player_crown);
            showViewById(R.id.robber_top_player_crown);
        }
        statusText.setText(result);
        resultIcon.setImageResource(resIcon);
        actionImage.setImageResource(R.drawable.robber_button_confirm);
    }
    /**
     * Returns to idle so the next action click sends a new start request. It restores the range
     * text and both icons and hides the crowns showResult may have shown. The result panel stays
     * visible until the next start reply reaches onXmppRobberStat.
     */
    private void resetToWaiting() {
        state = stateIdle;
        updateRangeText();
        resultIcon.setImageResource(R.drawable.robber_shun);
        actionImage.setImageResource(R.drawable.robber_button_teach);
        hideViewById(R.id.robber_bottom_player_crown);
        hideViewById(R.id.robber_top_player_crown);
    }
    final void resetState() {
        // Stops and hides both spinners, enables and clears the choices, then hides the play
        // panel.
        stopSpinners();
        goneView(waitPanel);
    }
    /**
     * Returns the three left frames in random order. The first is drawn directly; the second and
     * third are redrawn until they differ from those already picked. Example: first index 1 gives
     * head_stone, then draws repeat until head_scissors and head_paper are both placed. The three
     * drawable ids must be distinct, or the loop never ends.
     */
    private int[] generateHands() {
        Random random = new Random();
        int firstIndex = random.nextInt(3);
        int firstHand = leftSpinFrames[firstIndex];
        int secondHand = -1;
        int thirdHand = -1;
        boolean found = false;
        // Each pass fills at most one slot, and the loop exits on the pass after both slots hold a
        // value.
        while (!found) {
            int index = random.nextInt(3);
            if (secondHand == -1) {
                secondHand = leftSpinFrames[index];
                if (secondHand == firstHand) {
                    secondHand = -1;
                }
            } else if (thirdHand == -1) {
                thirdHand = leftSpinFrames[index];
                if (thirdHand == firstHand || thirdHand == secondHand) {
                    thirdHand = -1;
                }
            } else {
                found = true;
            }
        }
        return new int[] { firstHand, secondHand, thirdHand };
    }
    /**
     * Stops any running spin before configure, then gives the left spinner a new random frame
     * order from generateHands.
     */
    private void startLeftSpin(int rightHand) {
        leftSpinner.stopDrawing();
        leftSpinner.keepPlaying = true;
        leftSpinner.configure(6000, 200, generateHands(), rightHand);
        showView(leftSpinner);
        leftSpinner.resumeDrawing();
    }
    private void startRightSpin(int rightHand) {
        // Stops any running spin before configure; the right spinner always cycles the fixed
        // rightSpinFrames order.
        rightSpinner.stopDrawing();
        rightSpinner.keepPlaying = true;
        rightSpinner.configure(6000, 200, rightSpinFrames, rightHand);
        showView(rightSpinner);
        rightSpinner.resumeDrawing();
    }
    /**
     * Used on a failed reply and before the result is shown. Unlike boardRunnable, it also hides
     * both spinners.
     */
    private void stopSpinners() {
        rightSpinner.stopDrawing();
        leftSpinner.stopDrawing();
        goneView(rightSpinner);
        goneView(leftSpinner);
        enableView(choiceOne);
        enableView(choiceTwo);
        enableView(choiceThree);
        choiceOne.setSelected(false);
        choiceTwo.setSelected(false);
        choiceThree.setSelected(false);
    }
    @Override
    public void onXmppRobberStart(ALXmppEvent event) {
        super.onXmppRobberStart(event);
        int code = event.getCode();
        if (code == 0) {
            if (state == stateWaiting) {
                RobberGame game = (RobberGame) event.getData();
                pendingStage = stateResult;
                scheduleResult(game);
            }
        } else {
            stopSpinners();
            String cause = getString(R.string.error_misc);
            switch (code) {
            case 101:
                cause = getString(R.string.robber_error_no_coins);
                break;
            default:
                break;
            }
            alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
            alertDialogCreator.setMessage(cause);
            alertDialogCreator.setCancelable(false);
            alertDialogCreator.setSingleClickListener(new AlOnClickListener(){
                @Override
                public void onClick() {
                    finish();
                }
            });
            alertDialogCreator.show();
        }
    }
    @Override
    public void onXmppRobberStat(ALXmppEvent event) {
        super.onXmppRobberStat(event);
        hideProgressDialog();
        int code = event.getCode();
        if (code == 0) {
            game = (RobberGame) event.getData();
            if (game != null) {
                state = stateWaiting;
                updateBoard();
                showView(waitPanel);
                goneView(resultPanel);
                goneView(rightSpinner);
                goneView(leftSpinner);
                refreshProfile();
                showViewById(R.id.btnLeft);
            }
        } else {
            String cause = getString(R.string.error_misc);
            switch (code) {
            case 101:
            case 102:
                cause = getString(R.string.robber_error_no_coins);
                break;
            case 103:
                cause = getString(R.string.robber_error_range);
                break;
            case 104:
                cause = getString(R.string.robber_error_level);
                break;
            default:
                break;
            }
            alertDialogCreator = AlertDialogCreator.createOneButtonDialog(this, false);
            alertDialogCreator.setMessage(cause);
            alertDialogCreator.setCancelable(false);
            alertDialogCreator.setSingleClickListener(new AlOnClickListener(){
                @Override
                public void onClick() {
                    finish();
                }
            });
            alertDialogCreator.show();
        }
    }
    @Override
    public void onXmppConnectionEstablished() {
        super.onXmppConnectionEstablished();
    }
    @Override
    public void onXmppConnectionLost() {
        super.onXmppConnectionLost();
    }
}
