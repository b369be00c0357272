package com.elvavan.cnmeach.newpack.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.listener.LeftMenuEventListener;

/**
 * The main screen's left menu: the signed-in user's name over the screens it leads to (hall of
 * fame, guild, medals, wallet, fast dating, temple, settings). Choosing one opens that screen and
 * tells the listener; those screens post SHOW_NEI_PAGER when they close, which brings the main
 * screen's tabs back.
 */
public class LeftMenuView extends LinearLayout implements AdapterView.OnItemClickListener {

	/** Position of the item chosen last; 0 again after logout. */
	public static int menuState;
	/** Whether the header shows the current user; cleared to have it filled again. */
	public static boolean dataLoaded;

	/** The screen of each item, in the order of the left_menu_items array. */
	static final String[] SCREENS = {
			"com.elvavan.cnmeach.newpack.HallOfFameActivity",
			"com.elvavan.cnmeach.newpack.activity.OrganizationActivity",
			"com.elvavan.cnmeach.newpack.activity.MedalActivity",
			"com.elvavan.cnmeach.activity.MyWallet",
			"com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2",
			"com.elvavan.cnmeach.branch.activity.LiTangActivity",
			"com.elvavan.cnmeach.activity.SystemSettingActivity" };

	private final TextView nameText;
	private final ListView menuList;
	private LeftMenuEventListener listener;

	public LeftMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.left_menu_view, this, true);
		nameText = (TextView) findViewById(R.id.left_menu_name);
		menuList = (ListView) findViewById(R.id.left_menu_list);
		menuList.setAdapter(new ArrayAdapter<String>(context, R.layout.left_menu_item, R.id.left_menu_item_text,
				getResources().getStringArray(R.array.left_menu_items)));
		menuList.setOnItemClickListener(this);
		setVisibility(GONE);
	}

	public void setMenuEventListener(LeftMenuEventListener listener) {
		this.listener = listener;
	}

	public ListView getMenuList() {
		return menuList;
	}

	public void show() {
		if (!dataLoaded && App.currentUser != null) {
			nameText.setText(App.currentUser.getNick());
			dataLoaded = true;
		}
		setVisibility(VISIBLE);
	}

	public void dismiss() {
		setVisibility(GONE);
		if (listener != null) {
			listener.onMenuDismissed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		menuState = position;
		getContext().startActivity(new Intent().setClassName(getContext(), SCREENS[position]).putExtra("user", App.currentUser));
		if (listener != null) {
			listener.onMenuItemSelected(position);
		}
	}
}
