/*
 * Builds one recharge offer row by inflating a layout into a RelativeLayout and caching its views.
 * Callers then fill in the gold, price and precent texts and attach the purchase click to the
 * price button.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.paopao.R;

public class AlipayRechrageItem extends RelativeLayout {
    private LayoutInflater inflater;
    private Context context;

    public TextView gold;
    public AutoBgButton price;
    public TextView precent;
    public View precent_icon;
    public View center;

    public AlipayRechrageItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the children to this row, so the findViewById
        // calls that follow can find them.
        inflater.inflate(R.layout.bd, this);

        gold = (TextView) findViewById(R.id.p8);
        price = (AutoBgButton) findViewById(R.id.p_);
        precent = (TextView) findViewById(R.id.p9);
        center = findViewById(R.id.bu);
        precent_icon = findViewById(R.id.pa);
    }

    public void setGold(String goldstr) {
        gold.setText(goldstr);
    }

    public void setPrice(String pricestr) {
        price.setText(pricestr);
    }

    public void setPrecent(String precentstr) {
        precent.setText(precentstr);
    }

    /**
     * The tag is stored on the price button. The listener set by setBuyClickListener receives that
     * button as its view, so it can read the tag back with getTag().
     */
    public void setBuyClickTag(Object obj) {
        price.setTag(obj);
    }

    public void setBuyClickListener(View.OnClickListener listener) {
        price.setOnClickListener(listener);
    }

}
