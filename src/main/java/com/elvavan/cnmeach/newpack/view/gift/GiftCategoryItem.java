/*
 * Row view for one gift category. bind first calls reset to clear the row, then fills the name and
 * loads the icon from its URL, or shows a default drawable when the category has no icon.
 */
package com.elvavan.cnmeach.newpack.view.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.paopao.R;

import net.dalrira.GiftCategory;

public class GiftCategoryItem extends LinearLayout {
  public LayoutInflater inflater;
  private TextView nameView;
  private NetworkedCacheableImageView image;
  private String label = "";
  private final String bgColor = "#ffffff";
  private final String textColor = "#ffffff";
  private BaseActivity activity;

  public GiftCategoryItem(BaseActivity activity) {
    super(activity);
    this.activity = activity;
    this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.gift_category_item, this);
    findViews();
  }

  private void findViews() {
    nameView = (TextView) findViewById(R.id.tv_category_name);
    image = (NetworkedCacheableImageView) findViewById(R.id.iv_category_image);
  }

  /**
   * Clears the text and image so a reused row shows nothing from its previous category, and sets
   * the text colour from the constant.
   */
  public void reset() {
    nameView.setText("");
    nameView.setTextColor(Color.parseColor(textColor));
    image.setImageBitmap(null);
  }

  public void bind(GiftCategory categoryInfo) {
    reset();
    // A null category leaves the row in its cleared state.
    if (categoryInfo != null) {
      nameView.setText(categoryInfo.getName());
      image.setImageBitmap(null);
      if (categoryInfo.getIcon() != null) {
        // App.getImageUrl turns the category's icon value into the URL that the cacheable image
        // view loads.
        String url = App.getImageUrl(categoryInfo.getIcon());
        image.loadFullOptions(url, false, 0, "GiftCategoryActivity", false, false, true);
      } else {
        image.setImageResource(R.drawable.gift_category_default_icon);
      }
    }
  
  }
}
