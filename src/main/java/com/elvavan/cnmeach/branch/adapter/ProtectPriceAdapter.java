/*
 * Lists protection price plans, each with a description, a duration in months, a price in yuan, an
 * optional label and a check box. The check box mirrors each PriceInfo's priceFree flag.
 * selectPrice uses that flag as the selection marker, leaving one plan chosen, and then redraws
 * the list.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;

import java.util.ArrayList;

import net.dalrira.PriceInfo;

public class ProtectPriceAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;
    private ArrayList items;

    public ProtectPriceAdapter(ArrayList items, BaseActivity activity) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        PriceInfo priceInfo = (PriceInfo) items.get(position);
        ProtectPriceViewHolder holder;
        if (null == convertView) {

            convertView = inflater.inflate(R.layout.pay_protect_price_item, null);
            // The holder binds the row's views once and travels with the row as its tag.
            holder = new ProtectPriceViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProtectPriceViewHolder) convertView.getTag();
        }

        holder.tvPriceDesc.setText(priceInfo.getPriceHint());
        // Divides the price value by 3600, 24 and 30. For example, 7776000 becomes 3, shown as
        // 3个月.
        holder.tvComboName.setText((priceInfo.getPriceValue() / 3600 / 24 / 30)+"个月");


        // A count of 0 leaves the price view as it was.
        if (priceInfo.getPriceCount() != 0) {
            holder.tvRmbYuan.setVisibility(View.VISIBLE);
            String priceValue = String.valueOf(priceInfo.getPriceCount()) + "元";
            SpannableString ss = new SpannableString(priceValue);
            // The span covers only the last character, the appended 元. For example, "30元" has
            // length 3 and gets the color from 2 to 3.
            int len = ss.length();
            ss.setSpan(new ForegroundColorSpan(activity.getResources()
                    .getColor(
                            R.color.boomtxt_text_color)), len - 1, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvRmbYuan.setText(ss);
        }


        // An empty or null label hides the hot tag.
        if(TextUtils.isEmpty(priceInfo.getPriceLabel())){
            holder.tvComboHot.setVisibility(View.GONE);
        }else{
            holder.tvComboHot.setVisibility(View.VISIBLE);
            holder.tvComboHot.setText(priceInfo.getPriceLabel());
        }

        holder.cbPayTypeSelect.setChecked(priceInfo.getPriceFree());

        return convertView;
    }

    /**
     * 选择支付方式
     * 如果某一个被选择确认，那么其他得选项为false
     *
     * @param position
     */
    public void selectPrice(int position) {
        // Every flag is cleared first, so the chosen entry always tests false and is set true. For
        // example, position 2 of four plans leaves only plan 2 selected. A position outside the
        // list throws from get.
        for (int i = 0; i < items.size(); i++) {
            ((PriceInfo) items.get(i)).setPriceFree(false);
        }
        if (((PriceInfo) items.get(position)).getPriceFree()) {
            ((PriceInfo) items.get(position)).setPriceFree(false);
        } else {
            ((PriceInfo) items.get(position)).setPriceFree(true);
        }
        notifyDataSetChanged();
    }
}
