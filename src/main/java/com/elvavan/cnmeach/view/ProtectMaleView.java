/*
 * Fills a guard-purchase header: the avatar and nickname of the user's parent user, a status text
 * chosen by the user's gender, the monthly price with a unit, and a button text built from the
 * yearly price. A click listener given to this view is attached to the icon and the button and not
 * to the view itself. Every constructor runs initViews, so the child fields exist before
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

public class ProtectMaleView extends RelativeLayout {

    private TextView nameText;
    private ImageView protectIcon;
    private NetworkedCacheableImageView avatarView;
    private TextView statusText;
    private TextView priceText;
    private Context context;
    private TextView protectButton;
    private View.OnClickListener clickListener;

    /**
     * The overriding method stores the listener and attaches it to the icon and the button, so the
     * root view itself gets no click listener from here.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
        bindClickListeners();
    }

    public ProtectMaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public ProtectMaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ProtectMaleView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // View.inflate with this view as root attaches the layout and returns this view, so
        // rootView.findViewById and findViewById look in the same tree.
        View rootView = View.inflate(context, R.layout.protect_male_head_item, this);
        priceText = (TextView) rootView.findViewById(R.id.protect_view_price);
        avatarView = (NetworkedCacheableImageView) rootView.findViewById(R.id.image);
        nameText = (TextView) rootView.findViewById(R.id.textsingle);
        protectIcon = (ImageView) findViewById(R.id.protect_view_icon);
        protectButton = (TextView) findViewById(R.id.protect_view_monthly_text);
        statusText = (TextView) findViewById(R.id.protect_view_status);
    }

    private void bindClickListeners() {
        protectIcon.setOnClickListener(clickListener);
        protectButton.setOnClickListener(clickListener);
    }

    /**
     * The avatar and nickname come from user.getParentUser(), while the male or female status
     * comes from user itself. A monthly price of 30 shows as "30" followed by the unit string.
     */
    public void bindData(User user, GuardPrice guardPrice) {
        loadAvatar(user.getParentUser());
        if (user.isMale()) {
            statusText.setText(context.getString(R.string.text_user_list_fragment_i_am_male));
        } else {
            statusText.setText(context.getString(R.string.text_user_list_fragment_i_am_female));
        }
        priceText.setText(guardPrice.getMonthlyPrice() + context.getString(R.string.text_user_list_fragment_meach));
        nameText.setText(user.getParentUser().getNick());
        // The yearly price is passed as the format argument of protect_male_button.
        protectButton.setText(context.getString(R.string.protect_male_button, Long.valueOf(guardPrice.getYearlyPrice())));

    }

    /**
     * 加载头像
     */
    private void loadAvatar(User user) {
        // The avatar URL is built by App.getImageUrl from the value of getOccupation().
        avatarView.load(App.getImageUrl(user.getOccupation()), false, 100.0F, null);
    }

}
