/*
 * Fills chat rows for a wedding hall from WeddingChatMsgInfo items: nick, role badge and an HTML
 * message whose colour, smileys and links are rebuilt by hand. The colour is read from the raw
 * markup before parsing and set on the whole view. Parsing then runs through the smiley image
 * getter, and applyHtml swaps each parsed link for a span that opens a user menu. Link taps parse
 * a user out of the link, skip the current user, and show a dialog that can select the user in the
 * hall or open their profile.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.WeddingHallActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;

import java.util.ArrayList;

import net.dalrira.User;
import net.dalrira.WeddingChatMsgInfo;

public class WeddingChatListAdapter extends ViewAdapter {

    private final String logTag = "WeddingChatListAdapter";

    /**
     * Cast to WeddingChatMsgInfo in getView; shared with the caller, which release empties.
     */
    private ArrayList messages;
    private Context context;

    /**
     * Latest option dialog; its item listener reads this field to dismiss it.
     */
    AlertDialogCreator dialog;

    public WeddingChatListAdapter(Context context, ArrayList messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = App.layoutInflater.inflate(R.layout.chat_listview_item_layout, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.wedding_chat_username);
            holder.messageView = (TextView) convertView.findViewById(R.id.wedding_chat_msg);
            holder.iconView = (ImageView) convertView.findViewById(R.id.chat_wedding_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        WeddingChatMsgInfo weddingChatMsgInfo = (WeddingChatMsgInfo) messages.get(position);

        String message = weddingChatMsgInfo.getMessage();
        if (!TextUtils.isEmpty(message)) {
            // Colour is taken only from non-system messages; everything else falls back to
            // "normal_color", which getColorResId maps to white.
            String colorCodeObj = null;
            if (!weddingChatMsgInfo.isSystemMessage()) {
                if (message.indexOf("color='") != -1 || message.indexOf("color=\"") != -1) {
                    int start = message.indexOf("color='");
                    int end = message.indexOf("'>");
                    // Seven is the length of "color='", so the substring starts right after the
                    // quote; for "<font color='#ae00ff'>hi" it yields "#ae00ff", which maps to
                    // green.
                    if (start != -1 && start + 7 < end) {
                        colorCodeObj = message.substring(start + 7, end);
                    } else {
                        // The single-quote form did not give a value, so the double-quote form is
                        // tried the same way.
                        start = message.indexOf("color=\"");
                        end = message.indexOf("\">");
                        if (start + 7 < end) {
                            colorCodeObj = message.substring(start + 7, end);
                        } else {
                            colorCodeObj = "normal_color";
                        }
                    }
                } else {
                    colorCodeObj = "normal_color";
                }
            } else {
                colorCodeObj = "normal_color";
            }
            // Set before parsing because applyHtml clears all spans, including any colour spans
            // from font tags, so this is the colour the message finally shows.
            holder.messageView.setTextColor(context.getResources().getColor(getColorResId(colorCodeObj)));
            holder.messageView.setText("");
            message = fixEntities(message);
            applyHtml(holder.messageView, message, weddingChatMsgInfo.isSystemMessage());
        } else {
            holder.messageView.setText("");
        }

        holder.nameView.setText("");
        holder.nameView.setText(weddingChatMsgInfo.getNick());

        // Hidden on every bind because rows are reused; only the roles below turn it back on.
        holder.iconView.setVisibility(View.GONE);

        if ("bridegroom".equals(weddingChatMsgInfo.getRole()) || "bride".equals(weddingChatMsgInfo.getRole())
                || "grooms".equals(weddingChatMsgInfo.getRole()) || "bridmaid".equals(weddingChatMsgInfo.getRole())) {
            // Each of the four roles checked above gets its own badge; any other role leaves the
            // icon hidden.
            int drawableId = -1;
            if ("bridegroom".equals(weddingChatMsgInfo.getRole())) {
                drawableId = R.drawable.jiehun_xinlang;
            } else if ("bride".equals(weddingChatMsgInfo.getRole())) {
                drawableId = R.drawable.jiehun_xinniang;
            } else if ("grooms".equals(weddingChatMsgInfo.getRole())) {
                drawableId = R.drawable.jiehun_gomsnan;
            } else if ("bridmaid".equals(weddingChatMsgInfo.getRole())) {
                drawableId = R.drawable.jiehun_morennv;
            }
            holder.iconView.setBackgroundResource(drawableId);
            holder.iconView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView messageView;
        ImageView iconView;
    }

    @Override
    public void release() {
        super.release();
        // Clearing empties the list the caller passed in as well, since the adapter holds the same
        // object.
        if (messages != null) {
            messages.clear();
            messages = null;
        }
    }

    private void applyHtml(TextView textView, String text, boolean isSystemMsg) {

        // Img tags go through imageGetter so smiley codes become drawables; links become URLSpans
        // that are replaced below.
        textView.setText(Html.fromHtml(text, imageGetter, null));

        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Only Spannable text is rebuilt; otherwise the text stays as parsed.
        CharSequence charSequence = textView.getText();
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable sp = (Spannable) textView.getText();

            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imgSpans = sp.getSpans(0, end, ImageSpan.class);
            // The copy keeps the characters but, after clearSpans, none of the parsed styling;
            // only the spans re-added below survive.
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            style.clearSpans();// should clear old spans
            // Each link keeps its range but gets a span whose tap opens the user menu, parsed
            // differently for system and user messages.
            for (URLSpan url : urls) {
                if (!isSystemMsg) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    SystemURLSpan systemURLSpan = new SystemURLSpan(url.getURL());
                    style.setSpan(systemURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Smiley images are copied back at their ranges, since clearSpans removed them too.
            for (ImageSpan imgSpan : imgSpans) {
                style.setSpan(imgSpan, sp.getSpanStart(imgSpan), sp.getSpanEnd(imgSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    private class MyURLSpan extends ClickableSpan {


        private String url;

        MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!StringUtil.isEmpty(url)) {
                BaseActivity activity = ActivityManager.getInstance().getCurrentActivity();
                if (url.startsWith("app://") && url.contains("app://vcard")) {
                    int jidStartVal = url.indexOf("=");
                    int jidEndVal = url.indexOf("@");
                    int nickStartVal = url.indexOf("usernick=");
                    int nickEndVal = url.lastIndexOf("&");
                    int genderStartVal = url.lastIndexOf("=");

                    if (jidStartVal < url.length()) {
                        String jid = url.substring(jidStartVal + 1, jidEndVal) + "@mk";
                        String gender = url.substring(genderStartVal + 1);
                        String nick = url.substring(nickStartVal + 9, nickEndVal);

                        User user = new User();
                        user.setJid(jid);
                        user.setGender(gender);
                        user.setNick(nick);

                        if (user != null) {
                            // A tap on the viewer's own link does nothing.
                            if (!user.getJid().equals(App.currentUser.getJid())) {
                                showOptionDialog(activity, user);
                            }
                        }
                    }
                }
            }
        }
    }

    private class SystemURLSpan extends ClickableSpan {

        private String url;

        SystemURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!StringUtil.isEmpty(url)) {
                BaseActivity activity = ActivityManager.getInstance().getCurrentActivity();
                if (url.startsWith("app://") && url.contains("app://vcard")) {
                    int jidStartVal = url.indexOf("=");
                    int jidEndVal = url.indexOf("&");
                    int nickStartVal = url.indexOf("usernick=");
                    int nickEndVal = url.lastIndexOf("&");
                    int genderStartVal = url.lastIndexOf("=");
                    // Without "&" the jid runs to the end and the link names no nick or gender.
                    if (jidEndVal == -1) {
                        jidEndVal = url.length();
                    }

                    if (jidStartVal < url.length()) {
                        String jid = url.substring(jidStartVal + 1, jidEndVal) + "@mk";
                        // With no "&" there is no nick or gender, so both stay null and the menu
                        // array falls to the non-"male" branch.
                        String gender = nickEndVal == -1 ? null : url.substring(genderStartVal + 1);
                        String nick = nickEndVal == -1 ? null : url.substring(nickStartVal + 9, nickEndVal);

                        User user = new User();
                        user.setJid(jid);
                        user.setGender(gender);
                        user.setNick(nick);

                        if (user != null) {
                            if (!user.getJid().equals(App.currentUser.getJid())) {
                                showOptionDialog(activity, user);
                            }
                        }
                    }
                }
            }
        }

    }

    // completes "&lt" / "&gt" entities that lack their semicolon
    private String fixEntities(String message) {
        if (message.contains("&lt")) {
            // The lookahead leaves existing "&lt;" untouched, so "&ltb&gt" becomes "&lt;b&gt;" and
            // Html parses it as text.
            message = message.replaceAll("&lt(?!;)", "&lt;");
        }

        if (message.contains("&gt")) {
            message = message.replaceAll("&gt(?!;)", "&gt;");
        }

        return message;
    }

    private int getColorResId(String colorCode) {

        int colorResId;

        // Only "#ae00ff" (any case) gives green; empty, "normal_color", "#7d80f1" and every other
        // code give white.
        if (StringUtil.isEmpty(colorCode)) {
            colorResId = R.color.colorWhite;
        } else if (colorCode.equalsIgnoreCase("#7d80f1")) {
            colorResId = R.color.colorWhite;
        } else if (colorCode.equalsIgnoreCase("#ae00ff")) {
            colorResId = R.color.colorGreen;
        } else {
            colorResId = R.color.colorWhite;
        }

        return colorResId;
    }

    private Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {

            // Empty sources and http image links get no drawable, so only local smileys are drawn.
            if (StringUtil.isEmpty(source) || source.contains("http://")) {
                return null;
            }

            int smileyResId;

            // An all-digit source indexes numberedSmileyIds directly; digits too long for an int
            // throw and are treated as unknown.
            if (source.matches("\\d*")) {
                int number;
                try {
                    number = Integer.parseInt(source);
                } catch (NumberFormatException e) {
                    return null;
                }
                // Out-of-range numbers give no drawable rather than an index error.
                if (number < 0 || number >= SmileLayoutInitUtil.numberedSmileyIds.length) {
                    return null;
                }
                smileyResId = SmileLayoutInitUtil.numberedSmileyIds[number];
            } else {
                // Other sources are wrapped in braces, so "smile" is looked up as "{smile}" in
                // smileyCodes, and the same index picks the resource from smileyIds.
                int index = StringUtils.indexOf(SmileLayoutInitUtil.smileyCodes, "{" + source + "}");
                if (index < 0 || index >= SmileLayoutInitUtil.smileyIds.length) {
                    return null;
                }
                smileyResId = SmileLayoutInitUtil.smileyIds[index];
            }

            // A zero resource id means no smiley is set for that slot.
            if (smileyResId != 0) {

                Drawable drawable = App.appContext.getResources().getDrawable(smileyResId);

                if (drawable != null) {
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    // Drawn at half its intrinsic size, so a 64 by 64 image takes 32 by 32 in the
                    // line.
                    drawable.setBounds(0, 0, intrinsicWidth / 2, intrinsicHeight / 2);
                    return drawable;
                }
            }
            return null;
        }
    };

    private void showOptionDialog(BaseActivity mContext, final User user) {
        // The gender picks which menu string array is shown; only the exact value "male" selects
        // the first one.
        dialog = AlertDialogCreator.createListItemDialog(mContext, false, "male".equals(user.getGender()) ? context.getResources().getStringArray(R.array.my_info_menu_array) : context.getResources().getStringArray(R.array.other_info_menu_array));
        dialog.setItemClickListener(new AlItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                // Item 0 selects the user in the wedding hall through its static instance, item 1
                // opens the profile; other positions only close the dialog.
                switch (position) {
                    case 0: {
                        WeddingHallActivity.instance.selectUser(user);
                        break;
                    }
                    case 1: {
                        openUserInfo(user, mContext);
                        break;
                    }
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void openUserInfo(User user, BaseActivity mContext) {
        if (user != null) {
            // The user travels as an intent extra to NewFriendInfo, started through the activity's
            // own animated start.
            Intent intent = new Intent(mContext, NewFriendInfo.class);
            intent.putExtra("user", user);
            mContext.startIntentAnim(intent);
        }
    }

}
