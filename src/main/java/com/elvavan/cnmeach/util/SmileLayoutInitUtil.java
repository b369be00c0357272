package com.elvavan.cnmeach.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.callback.SmileCallBack;

/**
 * The smiley picker: a row of tabs (the named smileys, the numbered ones) above a grid of the
 * chosen tab's smileys. A pick reports its index: a named smiley by its place in smileyCodes, a
 * numbered one n as smileyCodes.length + n, which the screens turn back into "{name}" or "{0n}".
 */
public class SmileLayoutInitUtil {

	/** The codes of the named smileys, as they stand in a message text. */
	public static final String[] smileyCodes = { "{smile}", "{laugh}", "{wink}", "{cry}", "{angry}", "{shy}",
			"{cool}", "{kiss}" };
	public static final int[] smileyIds = { R.drawable.smiley_smile, R.drawable.smiley_laugh,
			R.drawable.smiley_wink, R.drawable.smiley_cry, R.drawable.smiley_angry, R.drawable.smiley_shy,
			R.drawable.smiley_cool, R.drawable.smiley_kiss };
	/** The pictures of the numbered smileys "{00}", "{01}", ... */
	public static final int[] numberedSmileyIds = { R.drawable.smiley_00, R.drawable.smiley_01,
			R.drawable.smiley_02, R.drawable.smiley_03, R.drawable.smiley_04, R.drawable.smiley_05,
			R.drawable.smiley_06, R.drawable.smiley_07 };
	// The same lists under the names other screens read them by.
	public static final String[] smileKeys = smileyCodes;
	public static final String[] smileCodes = smileyCodes;
	public static final String[] smileyNames = smileyCodes;
	public static final String[] smileNames = smileyCodes;
	public static final int[] namedSmileIcons = smileyIds;
	public static final int[] numberedSmileIcons = numberedSmileyIds;

	/** Called with the picked index, as SmileCallBack's onSmileSelected is. */
	public interface OnHeadItemClickListener {
		void onClick(int index);
	}

	public final LinearLayout tabView;
	public final GridView pageView;
	// The two views under the names other screens add them by.
	public final LinearLayout headerLayout;
	public final LinearLayout indicatorView;
	public final GridView contentLayout;
	public final GridView pagerView;

	private SmileCallBack callBack;
	private OnHeadItemClickListener headListener;
	private int tab;

	/** The picture of a smiley code, or 0 when the text is no smiley. */
	public static int iconOf(String code) {
		for (int i = 0; i < smileyCodes.length; i++) {
			if (smileyCodes[i].equals(code)) {
				return smileyIds[i];
			}
		}
		if (code.length() == 4 && Character.isDigit(code.charAt(1)) && Character.isDigit(code.charAt(2))) {
			int n = Integer.parseInt(code.substring(1, 3));
			return n < numberedSmileyIds.length ? numberedSmileyIds[n] : 0;
		}
		return 0;
	}

	public SmileLayoutInitUtil() {
		Context context = App.appContext;
		tabView = new LinearLayout(context);
		tabView.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 2; i++) {
			final int index = i;
			Button button = new Button(context);
			button.setText(i == 0 ? R.string.smiley_tab_named : R.string.smiley_tab_numbered);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			tabView.addView(button);
		}
		pageView = new GridView(context);
		pageView.setNumColumns(8);
		pageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(tab == 0 ? position : smileyCodes.length + position);
			}
		});
		headerLayout = indicatorView = tabView;
		contentLayout = pagerView = pageView;
		showTab(0);
	}

	private void showTab(int index) {
		tab = index;
		final int[] icons = index == 0 ? smileyIds : numberedSmileyIds;
		pageView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return icons.length;
			}

			@Override
			public Object getItem(int position) {
				return icons[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
				view.setImageResource(icons[position]);
				return view;
			}
		});
	}

	/** Reports a pick; the screens insert smileys of type 2, the text smileys. */
	public void pick(int index) {
		if (callBack != null) {
			callBack.selectedSmile = 2;
			callBack.onSmileSelected(index);
		}
		if (headListener != null) {
			headListener.onClick(index);
		}
	}

	public void setOnItemClickListener(SmileCallBack callBack) {
		this.callBack = callBack;
	}

	public void setSmileCallBack(SmileCallBack callBack) {
		this.callBack = callBack;
	}

	public void setOnHeadItemClickListener(OnHeadItemClickListener listener) {
		this.headListener = listener;
	}
}
