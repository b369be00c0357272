package com.elvavan.cnmeach.branch.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.fragment.BaseFragment;
import com.elvavan.cnmeach.branch.fragment.ChatFriendFragment;
import com.elvavan.cnmeach.branch.listener.LeftMenuEventListener;
import com.elvavan.cnmeach.newpack.activity.LeftMenuView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.dalrira.TaskAndMedalNewMsg;

/**
 * The main screen that sign-in and the launcher lead to: the tabs along the bottom (ranks,
 * messages and friends, plaza, look around, discover, more) over the tab's fragment, and the left
 * menu. Each tab's fragment is made the first time the tab is shown and then kept; the fragments
 * get every XMPP event this screen gets. Events that ask for a tab (GOTO_..._FRAGMENT, GOTO_PLAZA)
 * switch to it instead of closing the screen.
 */
public class MainActivity extends TitleBarActivity implements LeftMenuEventListener {

	public static final int TAB_MEACH = 0;
	public static final int TAB_MESSAGE = 1;
	public static final int TAB_PLAZA = 2;
	public static final int TAB_FAXIAN = 3;
	public static final int TAB_DISCOVER = 4;
	public static final int TAB_MORE = 5;

	/** The tab on show; the plaza checks it to know whether it is seen. */
	public static int currentTab;
	/** The latest task and medal notices, whose counts the more tab shows and clears. */
	public static TaskAndMedalNewMsg taskNewMsg;
	public static TaskAndMedalNewMsg taskMedalAwardMsg;

	/** Fragment class of each tab, by tab index. */
	static final String[] TAB_FRAGMENTS = {
			"com.elvavan.cnmeach.branch.fragment.MeachFragment",
			"com.elvavan.cnmeach.branch.fragment.ChatFriendFragment",
			"com.elvavan.cnmeach.branch.fragment.PlazaFragment",
			"com.elvavan.cnmeach.branch.fragment.FaxianFragment",
			"com.elvavan.cnmeach.branch.fragment.DiscoverFragment",
			"com.elvavan.cnmeach.branch.fragment.GengDuoFragment" };
	private static final int[] TAB_BUTTONS = { R.id.main_tab_meach, R.id.main_tab_message,
			R.id.main_tab_plaza, R.id.main_tab_faxian, R.id.main_tab_discover, R.id.main_tab_more };

	private final Fragment[] fragments = new Fragment[TAB_FRAGMENTS.length];
	private LeftMenuView leftMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTag = "MainActivity";
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "MainActivity");
		setContentLayout(R.layout.activity_main);
		setTitleBarVisible(false);
		setSlidEnabled(false);
		leftMenu = (LeftMenuView) findViewById(R.id.main_left_menu);
		leftMenu.setMenuEventListener(this);
		for (int id : TAB_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
			fragments[i] = getSupportFragmentManager().findFragmentByTag(TAB_FRAGMENTS[i]);
		}
		switchTab(getIntent().getIntExtra("tab", TAB_MEACH));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			if (v.getId() == TAB_BUTTONS[i]) {
				switchTab(i);
			}
		}
	}

	/** Shows the tab's fragment, making it on first use, and hides the others. */
	public void switchTab(int tab) {
		if (tab < 0 || tab >= TAB_FRAGMENTS.length) {
			return;
		}
		hideLeftMenu();
		currentTab = tab;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != tab && fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}
		if (fragments[tab] == null) {
			fragments[tab] = Fragment.instantiate(this, TAB_FRAGMENTS[tab]);
			transaction.add(R.id.main_fragment_container, fragments[tab], TAB_FRAGMENTS[tab]);
		} else {
			transaction.show(fragments[tab]);
		}
		transaction.commit();
		manager.executePendingTransactions();
		for (int i = 0; i < TAB_BUTTONS.length; i++) {
			findViewById(TAB_BUTTONS[i]).setSelected(i == tab);
		}
		if (fragments[tab] instanceof BaseFragment) {
			((BaseFragment) fragments[tab]).onShow();
		}
	}

	public Fragment getTabFragment(int tab) {
		return fragments[tab];
	}

	public boolean isLeftMenuShown() {
		return leftMenu.getVisibility() == View.VISIBLE;
	}

	public void showLeftMenu() {
		leftMenu.show();
	}

	public void hideLeftMenu() {
		if (isLeftMenuShown()) {
			leftMenu.dismiss();
		}
	}

	@Override
	public void onMenuItemSelected(int pos) {
		hideLeftMenu();
	}

	@Override
	public void onMenuDismissed() {
	}

	@Override
	public void onBackPressed() {
		if (isLeftMenuShown()) {
			hideLeftMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onXmppEvent(ALXmppEvent event) {
		super.onXmppEvent(event);
		if (event.getType() == ALXmppEventType.SHOW_NEI_PAGER) {
			hideLeftMenu();
		}
		// Only while no other screen covers this one: a screen above gets the same event, and a
		// fragment may change its list (the rank tabs take the top three out of it).
		for (Fragment fragment : fragments) {
			if (fragment instanceof BaseFragment && fragment.isAdded()
					&& ActivityManager.getInstance().getCurrentActivity() == this) {
				((BaseFragment) fragment).onXmppEvent(event);
			}
		}
	}

	@Override
	public void onTaskAndMedalNotice(ALXmppEvent event) {
		super.onTaskAndMedalNotice(event);
		if (event.getCode() == 0) {
			taskNewMsg = (TaskAndMedalNewMsg) event.getData();
			taskMedalAwardMsg = (TaskAndMedalNewMsg) event.getExtraData();
		}
	}

	/** The roster was stored again (FriendsDataProcesser): the friends page shows it. */
	@Override
	public void onXianghuRefresh() {
		if (fragments[TAB_MESSAGE] instanceof ChatFriendFragment) {
			((ChatFriendFragment) fragments[TAB_MESSAGE]).refreshContent();
		}
	}

	@Override
	public void onGotoMeachFragment(ALXmppEvent event) {
		switchTab(TAB_MEACH);
	}

	@Override
	public void onGotoMessageFragment(ALXmppEvent event) {
		switchTab(TAB_MESSAGE);
	}

	@Override
	public void onGotoFaxianFragment(ALXmppEvent event) {
		switchTab(TAB_FAXIAN);
	}

	@Override
	public void onGotoMyFragment(ALXmppEvent event) {
		switchTab(TAB_MORE);
	}

	/** The other screens close on these; the main screen switches instead. */
	@Override
	public void finishToPlaza() {
		switchTab(TAB_PLAZA);
	}

	@Override
	public void finishToLeft() {
		showLeftMenu();
	}

	@Override
	public void finishToCenter() {
		hideLeftMenu();
	}

	@Override
	public void finish() {
		App.removeActivity(this);
		super.finish();
	}
}
