/*
 * Lists ConsumePackage offers as grouped rows whose background and button style depend on whether
 * the row is alone, first, last or in between. Each row's text is built from the package amount,
 * days and label. Its action button posts a what=1 Message, taken from the handler's own pool,
 * carrying that package to the supplied Handler. Rows are inflated through App.layoutInflater and
 * reused through the holderView tag.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.ConsumePackage;

public class SettingSubnoticeAdapter extends BaseAdapter {

	private Context context;
	Handler handler;
	private ArrayList packages;
	/**
	 * Overwritten by every getView call, so it holds the last bound position, not a selection.
	 */
	private int position;
	private Resources resources;

	public SettingSubnoticeAdapter(Context context, ArrayList packages,
			Handler handler) {
		super();
		this.context = context;
		this.packages = packages;
		this.handler = handler;
		resources = this.context.getResources();
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of indexing it; getView skips binding when the
		// item is null.
		return packages.size() > 0 ? packages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;

		final holderView holder;
		if (convertView == null) {
			convertView = App.layoutInflater.inflate(
					R.layout.list_item_setting_subnotice_pkg, null);
			holder = new holderView();
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.container);
			holder.leftText = (TextView) convertView
					.findViewById(R.id.left_text);
			holder.descText = (TextView) convertView
					.findViewById(R.id.desc_text);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.action_button);
			convertView.setTag(holder);
		} else {
			holder = (holderView) convertView.getTag();
		}
		final ConsumePackage item = (ConsumePackage) getItem(position);

		if (item != null) {
			// A single item gets the fully rounded background, the first row the top one, the last
			// row the bottom one and middle rows the plain one. First and single rows use the gray
			// button; last and middle rows use the blue one.
			if (getCount() - 1 == 0) {
				holder.container
						.setBackgroundResource(R.drawable.settings_notice_full);
				holder.actionButton
						.setBackgroundResource(R.drawable.settings_gray_button);
			} else if (position == 0) {
				holder.container
						.setBackgroundResource(R.drawable.settings_notice_top);
				holder.actionButton
						.setBackgroundResource(R.drawable.settings_gray_button);
			} else if (position == getCount() - 1) {
				holder.container
						.setBackgroundResource(R.drawable.settings_notice_bottom);
				holder.actionButton
						.setBackgroundResource(R.drawable.settings_blue_btn_bg);
			} else {
				holder.container
						.setBackgroundResource(R.drawable.settings_notice_bg);
				holder.actionButton
						.setBackgroundResource(R.drawable.settings_blue_btn_bg);
			}

			// Default description: amount, charm unit, separator, days and day unit; it stays in
			// place when the label is non-empty.
			holder.descText.setText(item.getAmount()
					+ resources.getString(R.string.app_charm_value)
					+ resources.getString(R.string.seven_ecx_pkg_dot) + item.getDays()
					+ resources.getString(R.string.seven_ecx_pkg_days));

			// getLabel must be non-null. A label containing '%' is split after the first '%':
			// "80%Buy" shows "80%" in leftText and "Buy" on the button. Without '%', the whole
			// label goes on the button and leftText is hidden.
			if (item.getLabel().length() > 0) {
				if (item.getLabel().contains("%")) {
					holder.leftText.setText(item.getLabel().substring(0,
							item.getLabel().indexOf("%") + 1));
					holder.leftText.setVisibility(View.VISIBLE);
				} else {
					holder.leftText.setVisibility(View.GONE);
				}

				if (item.getLabel().contains("%")) {
					holder.actionButton.setText(item.getLabel().substring(
							item.getLabel().indexOf("%") + 1));
				} else {
					holder.actionButton.setText(item.getLabel());
				}
				holder.descText.setVisibility(View.VISIBLE);
			} else {
				// With an empty label, the description becomes "amount unit/days dayunit" and the
				// button shows an approximate per-day rate by integer division, e.g. amount "100"
				// over days "7" gives 14. Both values must parse as integers and days must be
				// non-zero, or this throws.
				holder.leftText.setVisibility(View.GONE);
				holder.descText.setText(item.getAmount()
						+ resources.getString(R.string.app_charm_value) + "/"
						+ item.getDays() + resources.getString(R.string.consume_time_day));
				String perDay = ""
						+ (Integer.parseInt(item.getAmount()) / Integer.parseInt(item
								.getDays()));
				holder.actionButton.setText(resources.getString(R.string.approx_symbol) + perDay
						+ resources.getString(R.string.app_charm_value) + "/"
						+ resources.getString(R.string.consume_time_day));
			}

			// A fresh listener is set on each bind, so a click sends the package currently bound
			// to this row.
			holder.actionButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message = handler.obtainMessage();
					message.obj = item;
					message.what = 1;
					handler.sendMessage(message);
				}
			});
		}

		return convertView;
	}

	/**
	 * Per-row view cache stored in the row's tag.
	 */
	class holderView {
		LinearLayout container;
		TextView leftText;
		TextView descText;
		Button actionButton;
	}
}
