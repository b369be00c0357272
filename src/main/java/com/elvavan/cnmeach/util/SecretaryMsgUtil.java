/*
 * Renders a conversation as a vertical list of views inside a given ScrollView. The constructor
 * attaches one LinearLayout container, and showMessages rebuilds it from a whole list. addMessage
 * appends a single message unless its id was already rendered. Both paths go through
 * createMessageView, which records each message, decides whether to show a time label, and lays
 * out either a text bubble or a base64 picture, aligned by sender. A delayed scroll task then
 * brings the newest view into sight.
 */
package com.elvavan.cnmeach.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltenor.view.image.RoundedDrawable;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.ViewLargerPic;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.dalrira.Message;

public class SecretaryMsgUtil {

    ScrollView scrollView;
    LinearLayout container;
    BaseActivity activity = null;

    /**
     * messages holds the last list given to showMessages. displayedMessages gathers every message
     * that createMessageView has built, and addMessage checks it for duplicate ids.
     */
    private ArrayList messages =  new ArrayList<Message>();
    public ArrayList displayedMessages = new ArrayList<Message>();

    /**
     * The time of the last message whose time label was shown; it is not the time of the previous
     * message.
     */
    private Date lastTime;
    private boolean isSelfMessage = false;
    /**
     * A gap of 5 minutes (300000 ms) must pass before another time label is shown.
     */
    private long timeGapMillis = 1000 * 60 * 5;
    /**
     * Decoded picture bitmaps keyed by message id, so that rebuilding a picture view does not
     * decode the base64 content again.
     */
    private HashMap bitmapCache = new HashMap();

    private LayoutInflater inflater;

    /**
     * The container is created and attached to the scroll view only here. Every message view is
     * then added to it, never to the scroll view directly.
     */
    public SecretaryMsgUtil(BaseActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;

        container = createContainer();
        this.scrollView.addView(container);
        inflater = LayoutInflater.from(activity);
    }

    private LinearLayout createContainer() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setFocusable(true);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /**
     * Removes the views only; displayedMessages and lastTime keep their values, so addMessage
     * still skips ids that were shown before.
     */
    public void clearMessages(){
    	container.removeAllViews();
    }
    
    /**
     * Rebuilds the container from msges in order. A null list just leaves the container empty.
     * pagePosition -1 scrolls to the bottom afterwards, and any other value leaves the scroll
     * position unchanged.
     */
    public void showMessages(ArrayList msges, int pagePosition){
    	container.removeAllViews();
        if (msges == null){
            return;
        }

        // Resetting lastTime makes the first message of the new list always show its time.
        lastTime = null;
        this.messages = msges;
        for (int i = 0; i < messages.size(); i++) {
            Message m = (Message) msges.get(i);

            // Only the last message is checked for a link; every earlier one has its flag cleared.
            m.hasLink = false;
            if (i == msges.size() - 1) {
                if (StringUtils.containsLink(activity, m.getContent())) {
                    m.hasLink = true;
                }
            }
            if(i == pagePosition-1){
            	addMessageView(m);
            }else{
            	addMessageView(m);
            }
        }
        // The scroll is posted with a delay so that layout can run and the container's measured
        // height includes the new views.
        if(pagePosition == -1){
        	new Handler().postDelayed(scrollTask, 50);
        }
    }
    
    private void addMessageView(Message msg){
        View view = createMessageView(msg);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Appends msg only when no rendered message has the same id. msg.getId() must be non-null,
     * because it is the receiver of equals. A new view is followed by a scroll to the bottom.
     */
    public void addMessage(Message msg) {
        boolean existed = false;
        if (displayedMessages == null || displayedMessages.size() == 0) {

        } else {
            for (int i = 0; i < displayedMessages.size(); i++) {
                Message m = (Message) displayedMessages.get(i);
                if (msg.getId().equals(m.getId())) {
                    existed = true;
                    break;
                } else {
                    existed = false;
                }
            }
        }

        if (!existed) {
            // Unlike showMessages, a message appended here is always checked for a link.
            msg.hasLink = StringUtils.containsLink(activity, msg.getContent());
            View view = createMessageView(msg);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            new Handler().postDelayed(scrollTask, 50);
        }
    }

    /**
     * Scrolls to 100 px past the container's bottom edge relative to the viewport. With a
     * container of 2000 px and a scroll view of 1200 px, the offset is 900. It does nothing while
     * the content still fits, when the offset is 0 or less.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int offset = container.getMeasuredHeight()
                    - scrollView.getHeight() + 100;
            if (offset > 0)
                scrollView.smoothScrollTo(0, offset);
        }
    };

    /**
     * Returns null for null input. Otherwise it records the message in displayedMessages before
     * building anything, so the duplicate check in addMessage covers messages from showMessages
     * too.
     */
    public View createMessageView(Message message) {
        if (message == null) {
            return null;
        }
        this.displayedMessages.add(message);

        ViewHolder viewHolder = new ViewHolder();
        // inflateItemView also sets isSelfMessage, which the avatar and picture-sizing steps below
        // read, so it must run before them.
        View view = inflateItemView(message);

        viewHolder.avatar = (NetworkedCacheableImageView) view.findViewById(R.id.message_list_item_portrait);
        viewHolder.bubble = view.findViewById(R.id.message_list_item_bubble);
        viewHolder.contentText = (TextView) view.findViewById(R.id.user_message_list_item_content);
        viewHolder.timeLabel = (TextView) view.findViewById(R.id.message_list_item_datetime);
        viewHolder.pictureView = (ImageView) view.findViewById(R.id.chat_item_picture);

        // Show time
        boolean needShowTime = false;
        Date msgTime = message.getDate();

        // A label shows for the first message and whenever the gap from the last shown label
        // exceeds five minutes. With a label at 10:00:00, 10:04:00 is hidden and 10:06:00 is
        // shown, and lastTime moves to 10:06:00.
        if (lastTime == null) {
            lastTime = msgTime;
            needShowTime = true;
        } else {
            long last = lastTime.getTime();
            // A missing date counts as time 0, so such a message never passes the gap test and
            // never shows a label.
            long cur = msgTime != null ? msgTime.getTime() : 0;
            if (cur - last > timeGapMillis) {
                needShowTime = true;
                lastTime = msgTime;
            }

        }
        if (needShowTime) {
            viewHolder.timeLabel.setVisibility(View.VISIBLE);
            viewHolder.timeLabel.setText(DateUtils.formatSmartDate(lastTime));
        } else {
            viewHolder.timeLabel.setVisibility(View.GONE);
        }
        // Load avatar
        if (isSelfMessage) {
            viewHolder.avatar.load(App
                            .getImageUrl(App.currentUser.getAvatar()),
                    false, 100, this.getClass().getSimpleName());
        } else {
        	viewHolder.avatar.setImageResource(R.drawable.secretary_avatar);
        }

        LinearLayout.LayoutParams params;
        // Types 0 and 32 render as a text bubble and type 3 as a picture. Any other type hides the
        // bubble and text, leaving only the avatar and the optional time label.
        switch (message.getType()) {
            case 0:
            case 32:
                if (message.getFrom() != null
                        && message.getFrom().equals(App.currentUser.getUsername())) {
                    params = (LinearLayout.LayoutParams) viewHolder.bubble.getLayoutParams();
                    // The margin on the far side is one fifth of the screen width, 216 px on a
                    // 1080 px screen, and gravity pushes the bubble toward the sender's side.
                    params.leftMargin = App.screenWidth / 5;
                    params.gravity = Gravity.RIGHT;
                    viewHolder.avatar.setVisibility(View.VISIBLE);
                } else {
                    params = (LinearLayout.LayoutParams) viewHolder.bubble.getLayoutParams();
                    params.rightMargin = App.screenWidth / 5;
                    params.gravity = Gravity.LEFT;
                    viewHolder.avatar.setVisibility(View.VISIBLE);
                }
                viewHolder.bubble.setLayoutParams(params);
                viewHolder.bubble.setVisibility(View.VISIBLE);
                viewHolder.contentText.setVisibility(View.VISIBLE);
                // Content is parsed as HTML, so markup in the message text is rendered rather than
                // shown literally.
                viewHolder.contentText.setText(Html.fromHtml(message.getContent()));
                break;
            case 3:
                viewHolder.pictureView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams pictureParams;
                if (message.getFrom() != null
                        && message.getFrom().equals(App.currentUser.getUsername())) {
                    pictureParams = (FrameLayout.LayoutParams) viewHolder
                            .pictureView.getLayoutParams();
                    pictureParams.leftMargin = App.screenWidth / 5;
                    pictureParams.gravity = Gravity.RIGHT;
                    viewHolder.avatar.setVisibility(View.VISIBLE);
                } else {
                    pictureParams = (FrameLayout.LayoutParams) viewHolder
                            .pictureView.getLayoutParams();
                    pictureParams.rightMargin = App.screenWidth / 5;
                    pictureParams.gravity = Gravity.LEFT;
                    viewHolder.avatar.setVisibility(View.VISIBLE);
                }
                viewHolder.pictureView.setLayoutParams(pictureParams);

                (view.findViewById(R.id.chat_item_picture_wrapper))
                        .setVisibility(View.VISIBLE);

                Drawable drawable = null;
                // On a cache miss, non-empty content is decoded from base64 and cached only if a
                // drawable was made. Empty content, or a cached null, falls through to the loading
                // placeholder below.
                if (!bitmapCache.containsKey(message.getId())) {

                    Bitmap bitmap = null;
                    if (message.getContent() != null
                            && message.getContent().length() > 0) {


                        bitmap = BitmapUtil.base64ToBitmap(message
                                .getContent());
                        drawable = new RoundedDrawable(bitmap).setCornerRadius(8.0F);
                    }
                    if (drawable != null) {
                        bitmapCache.put(
                                message.getId(), bitmap);
                    }
                } else {
                    Bitmap b = (Bitmap) bitmapCache.get(message
                            .getId());
                    if (b != null) {
                        drawable = new RoundedDrawable(b).setCornerRadius(8.0F);
                    }
                }

                if (drawable != null) {
                    // The display size is the intrinsic size times density, halved. An intrinsic
                    // width of 300 at density 3.0 gives 450 px. These params replace the margin
                    // params set above.
                    int w = (int) (drawable.getIntrinsicWidth() * App.density / 2.0F);
                    int h = (int) (drawable.getIntrinsicHeight() * App.density / 2.0F);

                    if (isSelfMessage) {
                        viewHolder.pictureView.setLayoutParams(new FrameLayout.LayoutParams(
                                w, h, Gravity.RIGHT));
                    } else {
                        viewHolder.pictureView.setLayoutParams(new FrameLayout.LayoutParams(
                                w, h, Gravity.LEFT));
                    }
                    viewHolder.pictureView.setImageDrawable(drawable);
                    System.gc();
                } else {
                    viewHolder.pictureView.setImageResource(R.drawable.secretary_picture_loading);
                }
                // The message travels on the view's tag so the shared click listener can read it.
                viewHolder.pictureView.setTag(message);
                viewHolder.pictureView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message m = (Message) v.getTag();

                                // A click prefers the local picture path and passes the file id
                                // along with it. Without a path it opens the viewer by file id
                                // alone, and with neither it does nothing.
                                if (!StringUtil.isEmpty(m
                                        .getPicPath())) {
                                    Intent it = new Intent(
                                            activity,
                                            ViewLargerPic.class);
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    it.putExtra(
                                            "pic_path",
                                            m.getPicPath());
                                    it.putExtra(
                                            "fileid",
                                            m.getFileId());
                                    it.putExtra(
                                            "isIcon",
                                            false);
                                    activity
                                            .startIntentAnim(it);
                                } else if (m.getFileId() != null
                                        && m.getFileId().length() > 0)
                                    {
                                        Intent it = new Intent(
                                                activity,
                                                ViewLargerPic.class);
                                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        it.putExtra(
                                                "fileid",
                                                m.getFileId());
                                        it.putExtra(
                                                "isIcon",
                                                false);
                                        activity
                                                .startIntentAnim(it);

                                    }
                            }
                        });

                break;
            default:
            	
                viewHolder.bubble.setVisibility(View.GONE);
                viewHolder.contentText.setVisibility(View.GONE);
                break;
        }

        return view;
    }
    /**
     * A message from the current user inflates secretary_msg_item_other; all others use
     * secretary_msg_item_self. The branch also sets isSelfMessage for the rest of
     * createMessageView.
     */
    private View inflateItemView(Message msg){
        View view;
        if (msg.getFrom() != null
                && msg.getFrom().equals(App.currentUser.getUsername())) {
            view = inflater.inflate(R.layout.secretary_msg_item_other, null);
            isSelfMessage = true;
        } else {
            view = inflater.inflate(R.layout.secretary_msg_item_self, null);
            isSelfMessage = false;
        }
        return view;
    }
    class ViewHolder {

        public NetworkedCacheableImageView avatar;
        public View bubble;
        public TextView timeLabel;
        public TextView contentText;
        public ImageView pictureView;
    }

	/**
	 * Uses a longer 150 ms delay than the 50 ms after adding views, giving layout more time before
	 * the container height is read.
	 */
	public void scrollToBottom() {
		new Handler().postDelayed(scrollTask, 150);
		
	}
}
