/*
 * Fetches the mutual-follow list over the XMPP connection page by page and stores it through
 * App.database, reacting to replies in onEvent. requestSync sends a version check whose reply can
 * start requestRelations. Each page reply is appended to friends and synced, and the users that
 * syncUsers returns are requested again in bulk. The loading flag blocks overlapping fetches until
 * the last page, an error reply or resetLoading clears it.
 */
package com.elvavan.cnmeach.branch.listener;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.AccountManager;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;

public class FriendsDataProcesser {
	private int position;
	private final int pageSize = 19;
	private ArrayList friends = new ArrayList();
	private boolean loading = false;

	
	private static FriendsDataProcesser instance;
	
	public static FriendsDataProcesser getInstance() {
		if (instance == null) {
			instance = new FriendsDataProcesser();
		}
		return instance;
	}
	
	public void resetLoading(){
		loading = false;
	}

	public FriendsDataProcesser() {
		// Registering here makes onEvent receive the XMPP events posted on the default EventBus
		// from construction on.
		EventBus.getDefault().register(this);
	}

	/** 开始请求 */
	public synchronized void requestRelations() {
		// A call while a fetch runs returns before friends is cleared, so pages already in flight
		// keep appending to one list.
		if (loading) {
			ALlog.infoLog("正在请求");
			return;
		}
		if (!App.isServiceConnected() || LooveeService.connection == null) {
			return;
		}
		friends.clear();
		LooveeService.connection.requestMutualFollows(0,19);
		ALlog.infoLog("请求相互关注区间 " + position + " - " + (position + pageSize));
		loading = true ;
	}
	
	public void requestSync(){
		if (LooveeService.connection == null) {
			return;
		} else {
			String version = App.favoriteForMyVersion;
			int userid = App.database.getUserId();
			LooveeService.connection.checkFriends(version, userid);
		}
	}
	
	/** 继续请求 */
	public void requestRelationsFrom(int startPosition) {
		if (!App.isServiceConnected() || LooveeService.connection == null) {
			return;
		}
		// Next page offsets come from friends.size(): after 19 entries this asks for 19 to 38.
		LooveeService.connection.requestMutualFollows(startPosition,startPosition +pageSize);
		ALlog.infoLog("请求相互关注区间 " + startPosition + " - " + (startPosition + pageSize));
	}

	/** 请求用户信息 */
	public synchronized void sendUserList(ArrayList unnormalList) {
		if (LooveeService.connection == null) {
			return;
		} else {
			LooveeService.connection.requestMassUserInfo(unnormalList);
		}
	}

	public void onEvent(ALXmppEvent event) {
		switch(event.getType()){
		case XMPP_CHECK_MY_XIANGHU:
			onCheckXianghu(event);
			break;
		case XMPP_GET_MASS_USER_INFO:
			onMassUserInfo(event);
			break;
		case XMPP_CHECK_FRIENDS_RESULT:
			onCheckFriendsResult(event);
			break;
		default:
			break;
		}
	}

	private void onCheckFriendsResult(ALXmppEvent event) {
		if(event.getResultCode() == 0) {
			String version = event.getStringValue();
            int userid = event.getIntValue();
            // A changed user id also triggers a refetch. The new version is saved under
            // FAVORITE_FORMY_VERSION first, so later checks compare against it.
            if (!version.equals(App.favoriteForMyVersion) || userid != App.database.getUserId()) {
                // 和当前version不等，表示有外部数据变化，
            	App.favoriteForMyVersion = version;
                App.preferences.edit().putString("FAVORITE_FORMY_VERSION", App.favoriteForMyVersion).commit();
                requestRelations();
            }
		}
	}

	private void onMassUserInfo(ALXmppEvent event) {
		if (event.getResultCode() == 0) {
			ArrayList list = (ArrayList) event.getData();
			if (list != null && list.size() > 0) {
				App.database.syncUsers(list);
				ALlog.infoLog("得到批量用户数据");
			}
		}
	}

	private void onCheckXianghu(ALXmppEvent event) {
		if (event.getResultCode() == 0) {
			boolean result = event.getFlag();
			ArrayList list = (ArrayList) event.getData();
			String version = event.getStringValue();
			String xianghuList = event.getExtraString();
			if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(xianghuList)) {
				App.database.saveXianghu(version, xianghuList);
			}
			if (list != null && list.size() > 0) {
				friends.addAll(list);
				ArrayList unnormalList = App.database.syncUsers(list);
				if (unnormalList.size() > 0) {
					ALlog.infoLog("请求没有数据的东西");
					sendUserList(unnormalList);
				}
			}
			ALlog.infoLog("还有没有 " + result);
			// A true flag requests the next page, starting at the count received so far. A false
			// flag ends the fetch, records the check in AccountManager and posts
			// XMPP_UI_REFRESH_XIANGHU.
			if (result) {
				requestRelationsFrom(friends.size());
			} else {
				loading = false;
				ALlog.infoLog("通知界面請求數據");
				AccountManager.saveCheckUserFriends(true);
				EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.XMPP_UI_REFRESH_XIANGHU));
			}
		} else {
			// An error reply also clears loading, so a later requestRelations can start again.
			loading = false;
		}
	}
}
