/*
 * Builds one list row by inflating a layout into a RelativeLayout, then offers setters that fill
 * its text and image views and show or hide them. Each constructor stores the context and then
 * calls initViews, which inflates the layout and caches every child view in a field. Every setter
 * works on those cached views, so none may be called before construction has finished. Most text
 * setters hide their view when the string is null or empty. The setGone setters first force
 * VISIBLE, so a row reused for other data is shown again when it is called with false.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.newpack.view.CommonViewManager;
import com.elvavan.paopao.R;

/**
 * The public view fields can be changed directly by callers, alongside the setters below; the
 * private ones are reachable only through the setters.
 */
public class ALTaskListItem extends RelativeLayout {
    private LayoutInflater inflater;
    private Context context;

    public ImageView image;
    public TextView mini_title;
    public TextView title;
    public TextView subtitle;
    public TextView itemCount;
    public ImageView chevron;
    private TextView centerMsg;
    private LinearLayout middleLayout;
    //任务完成奖励
    private TextView alreadyTxt; //完成
    private TextView noTxt;//未领取
    private ImageView jiangImgGold;
    private TextView jiangTxtGold;

    private ImageView jiangImgSilver;
    private TextView jiangTxtSilver;

    private ImageView jiangImgMeili;
    private TextView jiangTxtMeili;

    private ImageView jiangImgExp;
    private TextView jiangTxtExp;

    private ImageView jiangImgXunzhang;
    private TextView jiangTxtXunzhang;

    private ImageView haveJiangImg;
    private TextView newImg;
    private boolean compact = false;

    public ALTaskListItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * The constructor used when the row is inflated from XML; attrs go to the superclass only.
     */
    public ALTaskListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ALTaskListItem(Context context, boolean compact) {
        super(context);
        this.context = context;
        this.compact = compact;
        initViews();
    }

    private void initViews() {
        // The inflater comes from the context's system service, which is why the context must be
        // stored before initViews runs.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this row. Because of that,
        // findViewById below can find them, so every lookup must come after this call.
        inflater.inflate(R.layout.ct, this);

        // Each cast must match the view type in the layout, or the Java cast throws
        // ClassCastException while the row is being built.
        image = (ImageView) findViewById(R.id.image);
        mini_title = (TextView) findViewById(R.id.v5);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.v_);
        itemCount = (TextView) findViewById(R.id.vb);
        chevron = (ImageView) findViewById(R.id.va);
        centerMsg = (TextView) findViewById(R.id.lw);
        alreadyTxt = (TextView) findViewById(R.id.ve);
        noTxt = (TextView) findViewById(R.id.vf);

        jiangImgGold = (ImageView) findViewById(R.id.vg);
        jiangImgSilver = (ImageView) findViewById(R.id.vi);
        jiangImgMeili = (ImageView) findViewById(R.id.vk);
        jiangImgExp = (ImageView) findViewById(R.id.vm);
        jiangImgXunzhang = (ImageView) findViewById(R.id.vo);
        jiangTxtGold = (TextView) findViewById(R.id.vh);
        jiangTxtSilver = (TextView) findViewById(R.id.vj);
        jiangTxtMeili = (TextView) findViewById(R.id.vl);
        jiangTxtExp = (TextView) findViewById(R.id.vn);
        jiangTxtXunzhang = (TextView) findViewById(R.id.vp);
        haveJiangImg = (ImageView) findViewById(R.id.vq);
        middleLayout = (LinearLayout) findViewById(R.id.vd);
        newImg = (TextView) findViewById(R.id.vr);
    }

    /**
     * The setter first sets VISIBLE and then sets GONE only when asked, so its result never
     * depends on earlier calls. For example, true followed by false leaves the subtitle visible.
     * Every setGone method below follows the same pattern.
     */
    public void setGoneSubtitle(boolean isGone) {
        subtitle.setVisibility(View.VISIBLE);
        if (isGone) {
            subtitle.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangImgGold(boolean isGone) {
        jiangImgGold.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangImgGold.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangImgSilver(boolean isGone) {
        jiangImgSilver.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangImgSilver.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangImgMeili(boolean isGone) {
        jiangImgMeili.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangImgMeili.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangImgExp(boolean isGone) {
        jiangImgExp.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangImgExp.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangImgXunzhang(boolean isGone) {
        jiangImgXunzhang.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangImgXunzhang.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangTxtGold(boolean isGone) {
        jiangTxtGold.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangTxtGold.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangTxtSilver(boolean isGone) {
        jiangTxtSilver.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangTxtSilver.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangTxtMeili(boolean isGone) {
        jiangTxtMeili.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangTxtMeili.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangTxtExp(boolean isGone) {
        jiangTxtExp.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangTxtExp.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangTxtXunzhang(boolean isGone) {
        jiangTxtXunzhang.setVisibility(View.VISIBLE);
        if (isGone) {
            jiangTxtXunzhang.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE hides middleLayout but keeps its space in the layout, unlike GONE. No method in
     * this class sets it back to visible.
     */
    public void setInvisableMiddle() {

        middleLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * A null or empty message hides the view, and setText still runs, so old text is replaced. For
     * example, "" gives a GONE view with empty text, and "ok" gives a VISIBLE view showing ok. The
     * text setters below work the same way.
     */
    public void setAlreadyTxt(String alreadyTxtMsg) {
        alreadyTxt.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(alreadyTxtMsg)) {
            alreadyTxt.setVisibility(View.GONE);
        }
        alreadyTxt.setText(alreadyTxtMsg);
    }

    public void setSubtitle(String text) {
        subtitle.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            subtitle.setVisibility(View.GONE);
        }
        subtitle.setText(text);
    }

    public void setNoTxt(String text) {
        noTxt.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            noTxt.setVisibility(View.GONE);
        }
        noTxt.setText(text);
    }

    public void setJiangTxtGold(String text) {
        jiangTxtGold.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            jiangTxtGold.setVisibility(View.GONE);
        }
        jiangTxtGold.setText(text);
    }

    public void setJiangTxtSilver(String text) {
        jiangTxtSilver.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            jiangTxtSilver.setVisibility(View.GONE);
        }
        jiangTxtSilver.setText(text);
    }

    public void setJiangTxtMeili(String text) {
        jiangTxtMeili.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            jiangTxtMeili.setVisibility(View.GONE);
        }
        jiangTxtMeili.setText(text);

    }

    public void setJiangTxtExp(String text) {

        jiangTxtExp.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            jiangTxtExp.setVisibility(View.GONE);
        }
        jiangTxtExp.setText(text);

    }

    public void setJiangTxtXunzhang(String text) {
        jiangTxtXunzhang.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(text)) {
            jiangTxtXunzhang.setVisibility(View.GONE);
        }
        jiangTxtXunzhang.setText(text);
    }

    /**
     * setBackgroundResource stretches the drawable to the view's bounds; setChevronImg instead
     * uses setImageResource, which follows the ImageView's scale type.
     */
    public void setJiangImgGold(int resid) {
        jiangImgGold.setBackgroundResource(resid);
    }

    public void setJiangImgSilver(int resid) {
        jiangImgSilver.setBackgroundResource(resid);
    }

    public void setJiangImgMeili(int resid) {
        jiangImgMeili.setBackgroundResource(resid);
    }

    public void setJiangImgExp(int resid) {
        jiangImgExp.setBackgroundResource(resid);
    }

    public void setJiangImgXunzhang(int resid) {
        jiangImgXunzhang.setBackgroundResource(resid);
    }

    /**
     * Only the background is changed here; visibility is left to setGoneHaveJiangImg.
     */
    public void setHaveJiangImg(int resid) {
        haveJiangImg.setBackgroundResource(resid);
    }

    public void setGoneHaveJiangImg(boolean isGone) {
        haveJiangImg.setVisibility(View.VISIBLE);
        if (isGone) {
            haveJiangImg.setVisibility(View.GONE);
        }
    }

    public void setGoneNewImg(boolean isGone) {
        newImg.setVisibility(View.VISIBLE);
        if (isGone) {
            newImg.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the main image as a background, not as the ImageView source, so it fills the view's
     * bounds.
     */
    public void setDrawable(int resid) {
        image.setBackgroundResource(resid);
    }

    public void setChevronImg(int resid) {
        chevron.setImageResource(resid);
    }

    /**
     * Unlike the other text setters, this one leaves showing and hiding to CommonViewManager. The
     * text is set in both branches.
     */
    public void setCenterMsg(String str) {
        if (TextUtils.isEmpty(str)) {
            CommonViewManager.hide(centerMsg);
        } else {
            CommonViewManager.show(centerMsg);
        }
        centerMsg.setText(str);
    }

    public void setItemCount(int count) {
        // The ternary mixes a String and an int, so its result is an Object; prefixing "" turns it
        // into a String. Any count above 99 is capped: 150 shows "99+", while 42 shows "42".
        itemCount.setText("" + (count > 99 ? "99+" : count));

        // Zero and negative counts hide the badge, even though their text was already set above.
        if (count > 0) {
            itemCount.setVisibility(View.VISIBLE);
        } else {
            itemCount.setVisibility(View.GONE);
        }
    }

    /**
     * The String overload has no 99+ cap; any non-empty text is shown exactly as given.
     */
    public void setItemCount(String text) {
        itemCount.setText(text);

        if (!TextUtils.isEmpty(text)) {
            itemCount.setVisibility(View.VISIBLE);
        } else {
            itemCount.setVisibility(View.GONE);
        }
    }

    public void setItemCountBgRes(int res) {
        itemCount.setBackgroundResource(res);
    }

    public void setItemCountColor(int color) {
        itemCount.setTextColor(color);
    }

    /**
     * The order is the reverse of the other setters (GONE first, then VISIBLE when non-empty), but
     * the outcome is the same: empty or null hides the title.
     */
    public void setTitle(String value) {
        title.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(value)) {
            title.setVisibility(View.VISIBLE);
        }
        title.setText(value);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setSubtitleColor(int color) {
        subtitle.setTextColor(color);
    }

    public void setCenterMsgColor(int color) {
        centerMsg.setTextColor(color);
    }

    public void setAlreadyTxtColor(int color) {
        alreadyTxt.setTextColor(color);
    }

    public void setNoTxtColor(int color) {
        noTxt.setTextColor(color);
    }

    public void setJiangTxtGoldColor(int color) {
        jiangTxtGold.setTextColor(color);
    }

    public void setJiangTxtSilverColor(int color) {
        jiangTxtSilver.setTextColor(color);
    }

    public void setJiangTxtMeiliColor(int color) {
        jiangTxtMeili.setTextColor(color);
    }

    public void setJiangTxtExpColor(int color) {
        jiangTxtExp.setTextColor(color);
    }

    public void setJiangTxtXunzhangColor(int color) {
        jiangTxtXunzhang.setTextColor(color);
    }

}
