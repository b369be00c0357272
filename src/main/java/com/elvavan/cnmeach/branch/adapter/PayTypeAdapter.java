/*
 * Lists the available payment types as rows with an icon, a name, a check box and a badge.
 * Selection is kept in each PayTypeInfo's payEnabled flag. selectPayType changes these flags in
 * the shared list and redraws, and getView reads them into each row's check box.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

import java.util.ArrayList;

import net.dalrira.PayTypeInfo;

public class PayTypeAdapter extends NewViewAdapter {

    /**
     * PayTypeInfo list shared with the caller, so the flags set here change the caller's objects
     * too.
     */
    private ArrayList payTypes;
    private LayoutInflater inflater;
    private Context context;

    public PayTypeAdapter(ArrayList payTypes, Context context) {
        this.payTypes = payTypes;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        ALlog.info("payTypeList length "+payTypes.size());
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 选择支付方式
     * 如果某一个被选择确认，那么其他得选项为false
     *
     * @param position
     */
    public void selectPayType(int position) {
        ALlog.info("second change" + position);
        // Every flag is cleared first, so the test below finds the chosen entry false and it ends
        // up enabled. For example, three types and position 1 leave only entry 1 true.
        for (int i = 0; i < payTypes.size(); i++) {
            ((PayTypeInfo) payTypes.get(i)).setPayEnabled(false);
        }
        if (((PayTypeInfo) payTypes.get(position)).getPayEnabled()) {
            ((PayTypeInfo) payTypes.get(position)).setPayEnabled(false);
        } else {
            ((PayTypeInfo) payTypes.get(position)).setPayEnabled(true);
        }
        // Redraws the list so each check box picks up the new flags.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTypeViewHolder holder;
        // A new row is inflated and its views are looked up once; reused rows fetch them from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_type_item, null);
            holder = new PayTypeViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            holder.badge = (TextView) convertView.findViewById(R.id.badge);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_pay_type_select);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeViewHolder) convertView.getTag();
        }
        if (null != holder.name && null != ((PayTypeInfo) payTypes.get(position)).getPayName())
            holder.name.setText(((PayTypeInfo) payTypes.get(position)).getPayName());
        // Only the first row shows the badge.
        holder.badge.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(((PayTypeInfo) payTypes.get(position)).getPayEnabled());
        // The pay code is used as the icon's drawable resource id.
        holder.icon.setImageResource(((PayTypeInfo) payTypes.get(position)).getPayCode());
        return convertView;
    }
    @Override
    public int getLayoutType() {
        return payTypes.size();
    }
}
