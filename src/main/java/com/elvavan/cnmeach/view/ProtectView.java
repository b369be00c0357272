/*
 * Fills a guard-purchase header much like the single-button variant, but with three option texts:
 * monthly, yearly and guard days, each formatted from GuardPrice values. The avatar and nickname
 * come from the user's parent user, and the status text depends on the user's gender. A listener
 * passed to setOnClickListener is attached to the icon and the three option texts, not to the view
 * itself. Every constructor runs initViews first, so the child fields exist before
 * setOnClickListener or bindData is called.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.GuardPrice;
import net.dalrira.User;

public class ProtectView extends RelativeLayout {

    private TextView nameText;
    private ImageView protectIcon;
    private NetworkedCacheableImageView avatarView;
    private TextView statusText;
    private TextView priceText;
    private Context context;
    private TextView monthlyView;
    private TextView yearlyView;
    private TextView guardDaysView;
    private View.OnClickListener clickListener;

    /**
     * The overriding method stores the listener and attaches it to four children, so the view
     * itself gets no click listener from here.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
        bindClickListeners();
    }

    public ProtectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public ProtectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ProtectView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root returns this view, so finding views through rootView or
        // directly gives the same result.
        View rootView = View.inflate(context, R.layout.protect_head_item, this);
        priceText = (TextView) rootView.findViewById(R.id.protect_view_price);
        avatarView = (NetworkedCacheableImageView) rootView.findViewById(R.id.image);
        nameText = (TextView) rootView.findViewById(R.id.textsingle);
        protectIcon = (ImageView) findViewById(R.id.protect_view_icon);
        monthlyView = (TextView) findViewById(R.id.protect_view_monthly_text);
        yearlyView = (TextView) findViewById(R.id.protect_view_yearly_text);
        guardDaysView = (TextView) findViewById(R.id.protect_view_days_text);
        statusText = (TextView) findViewById(R.id.protect_view_status);
    }

    private void bindClickListeners() {
        protectIcon.setOnClickListener(clickListener);
        monthlyView.setOnClickListener(clickListener);
        yearlyView.setOnClickListener(clickListener);
        guardDaysView.setOnClickListener(clickListener);
    }

    /**
     * Each option text gets a value derived from GuardPrice and passed as the format argument of
     * its string resource.
     */
    public void bindData(User user, GuardPrice guardPrice) {
        loadAvatar(user.getParentUser());
        if (user.isMale()) {
            statusText.setText(context.getString(R.string.text_user_list_fragment_i_am_male));
        } else {
            statusText.setText(context.getString(R.string.text_user_list_fragment_i_am_female));
        }
        // A monthly price of 30 is shown as "30" followed by the unit string.
        priceText.setText(guardPrice.getMonthlyPrice() + context.getString(R.string.text_user_list_fragment_meach));
        nameText.setText(user.getParentUser().getNick());
        // The monthly option shows the sum of the monthly and yearly prices; 30 and 300 give 330.
        monthlyView.setText(context.getString(R.string.protect_view_monthly, Long.valueOf(guardPrice.getMonthlyPrice() + guardPrice.getYearlyPrice())));
        // The yearly option shows the monthly price times getYearlyDiscount(); 30 times 10 gives
        // 300.
        yearlyView.setText(context.getString(R.string.protect_view_yearly, Long.valueOf(guardPrice.getMonthlyPrice() * guardPrice.getYearlyDiscount())));
        // The days option shows the monthly price times getGuardDays(); 30 times 7 gives 210.
        guardDaysView.setText(context.getString(R.string.protect_view_days, Long.valueOf(guardPrice.getMonthlyPrice() * guardPrice.getGuardDays())));

    }

    /**
     * 加载头像
     */
    private void loadAvatar(User user) {
        // The avatar URL is built by App.getImageUrl from the value of getOccupation().
        avatarView.load(App.getImageUrl(user.getOccupation()), false, 100.0F, null);
    }

}
