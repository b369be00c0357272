/*
 * Shows two tabs of tasks: a menu of daily, guide and money tasks on the first tab, and a list of
 * up to five missions on the second, each filled from server replies. onCreate records a daily
 * visit timestamp, creates the HTTP manager and finds the views. Every onResume asks the manager
 * for four task URLs while the service is connected. Replies arrive through onTaskMenuLoaded and
 * onPagedListLoaded, which store the data in fields and post a numbered message to uiHandler; the
 * handler rebuilds the matching table with fillMenuList or fillMissionList. Row clicks map back to
 * the stored data and start detail or list screens, and onHookRelease detaches the callback and
 * drops pending messages.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltenor.view.tableview.ALTableView;
import com.caltenor.view.tableview.ALTaskListItem;
import com.caltenor.view.tableview.ViewItem;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.MissionListActivity;
import com.elvavan.cnmeach.newpack.activity.NewMissionDetailActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.XmissionActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyGameScrollView;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpManager;
import net.dalrira.MissionInfo;
import net.dalrira.TaskMenuInfo;
import net.dalrira.VersionConfig;
import net.calnovan.ALMissionManager;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

/**
 * Acts as its own click listener for the header and tab views, and as the BaseHttpInfoCallback
 * that receives HTTP results. The two roles meet in uiHandler, which carries the loaded results
 * onto the handler's looper before any table view is touched.
 */
public class NewTaskActivity extends TitleBarActivity implements View.OnClickListener, BaseHttpInfoCallback{

    /**
     * Header back button; onClick finishes the activity when this id arrives.
     */
    private ImageButton backButton;
    /**
     * Header action button. It is given this activity as listener, and onClick has no case for its
     * id, so its clicks go only through super.onClick.
     */
    private ImageButton actionButton;
    /**
     * Created in onInitData with this activity as callback and cleared in onHookRelease.
     * onLoadData calls fetch on it, so it has to exist before onResume runs.
     */
    private BaseHttpManager httpManager;
    
    /**
     * Row views built by fillMenuList; every rebuild assigns a fresh instance to each one whose
     * task is present.
     */
    private ALTaskListItem dailyItem;
    private ALTaskListItem guideItem;
    private ALTaskListItem moneyItem;
    /**
     * Tag passed to App.registerActivity in onCreate.
     */
    private final String logTag = "NewTaskActivity";

    /**
     * Row views for the second tab, one per mission index from 0 to 4. Only the first is rebuilt
     * on every fill; the others are rebuilt only when the list size reaches past their index.
     */
    private ALTaskListItem missionItemOne;
    private ALTaskListItem missionItemTwo;
    private ALTaskListItem missionItemThree;
    private ALTaskListItem missionItemFour;
    private ALTaskListItem missionItemFive;
    private ArrayList pendingList = new ArrayList();
    /**
     * Constants matched against missionList.size() in fillMissionList's switch; typeTwo to
     * typeFive are the sizes that add rows after the first.
     */
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    private final int typeSix = 6;
    
    /**
     * Containers for the two tabs; uiHandler messages 1 and 2 show one of them and hide the other.
     */
    MyGameScrollView firstScrollView;
    MyGameScrollView secondScrollView;
    
    /**
     * menuTable holds the task menu rows of the first tab and missionTable the mission rows of the
     * second. Each table is hidden when its load fails and shown again after a successful fill.
     */
    ALTableView menuTable;
    ALTableView missionTable;
    
    /**
     * Tab headers; a click on either sets selectedTab and posts the tab switch.
     */
    private TextView firstTabText;
    private TextView secondTabText;
    /**
     * The value doubles as the uiHandler message code that switchTab posts, so the tab numbers
     * have to stay 1 and 2 to match the handler cases.
     */
    private int selectedTab = 1; //默认选中的tab
    /**
     * Filled by onPagedListLoaded with clear and addAll, so the instance itself never changes. The
     * mission row click listener reads it when a row is tapped and therefore sees the latest
     * contents.
     */
    ArrayList missionList = new ArrayList();

    /**
     * Receives the new-message hint through DataUtils.showNewMessageHint when a matching XMPP
     * event arrives.
     */
    private ImageView hintImage;

    /**
     * Timestamp read from preferences in onCreate; 0 means that no visit time has been stored yet.
     */
    private long lastVisitTime;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The product is computed in int arithmetic, which holds
     * because it stays below the int limit; onCreate compares elapsed time against it.
     */
    private final long dayMillis = 24 * 60 * 60 * 1000;

    /**
     * Task entries from the last menu reply with error code 200. fillMenuList adds rows for
     * dailyTask, guideTask and moneyTask when they are non-null, and the menu click listener reads
     * guideTask and moneyTask at the moment a row is tapped.
     */
    TaskMenuInfo guideTask;
    private TaskMenuInfo dailyTask;
    private TaskMenuInfo extraTask;
    private TaskMenuInfo moneyTask;

    /**
     * Set in onCreate from the daily visit check and set to false when the money-wall click code
     * is handled.
     */
    boolean needsRefresh = true;

    /**
     * Parallel to the rows of menuTable. fillMenuList appends one Integer code per row in the
     * order the rows are added, and the click listener looks up the tapped row's index here.
     */
    ArrayList clickCodes = new ArrayList();
    /**
     * Row codes stored in clickCodes and switched on in the menu click listener; the values only
     * need to differ from each other.
     */
    private final int codeListMenu = 11;
    private final int codeGuideDetail = 12;

    /**
     * Codes for the money-wall and money-detail cases of the menu click listener.
     */
    private final int codeMoneyWall = 13;
    private final int codeMoneyDetail = 14;
    
    /**
     * Created with the no-argument constructor in a field initializer, so it binds to the looper
     * of the thread that constructs the activity and handles every message there. Messages 1 and 2
     * switch tabs, 3 and 5 fill the menu or mission table, and 4 and 6 hide it; all of 3 to 6 also
     * close the progress dialog.
     */
    private Handler uiHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Values 1 and 2 equal the tab numbers that switchTab sends; values 3 to 6 come from
            // the two load callbacks.
            switch (msg.what) {
            case 1: //selected first tab
                // Both tab backgrounds and both text colours are set each time, so the result does
                // not depend on which tab was shown before.
                setBackgroundResById(R.id.new_task_first_tab_text, R.drawable.task_first_tab_selected_bg);
                setBackgroundResById(R.id.new_task_second_tab_text, R.drawable.task_second_tab_bg);
                ((TextView)findViewById(R.id.new_task_first_tab_text)).setTextColor(ALColorUtils.getColor(NewTaskActivity.this, R.color.main_orange));
                ((TextView)findViewById(R.id.new_task_second_tab_text)).setTextColor(ALColorUtils.getColor(NewTaskActivity.this, R.color.white));
                showView(firstScrollView);
                goneView(secondScrollView);
                break;
            case 2: //selected second tab
                setBackgroundResById(R.id.new_task_second_tab_text, R.drawable.task_second_tab_selected_bg);
                setBackgroundResById(R.id.new_task_first_tab_text, R.drawable.task_first_tab_bg);
                ((TextView)findViewById(R.id.new_task_second_tab_text)).setTextColor(ALColorUtils.getColor(NewTaskActivity.this, R.color.main_orange));
                ((TextView)findViewById(R.id.new_task_first_tab_text)).setTextColor(ALColorUtils.getColor(NewTaskActivity.this, R.color.white));
                goneView(firstScrollView);
                showView(secondScrollView);
                break;
            case 3: //左边列表数据可获取
                // Any of messages 3 to 6 closes the single progress dialog opened in onLoadData.
                // The dialog therefore goes away with the first reply handled, even if other
                // fetches are still pending.
                hideProgressDialog();
                // fillMenuList runs before showView, so the table already holds its rows when it
                // becomes visible.
                fillMenuList();
                showView(menuTable);
                break;
            case 4: //左边列表数据获取失败
                hideProgressDialog();
                // On failure the menu table is hidden, but its rows and the task fields from an
                // earlier success are kept.
                goneView(menuTable);
                break;
            case 5: //右边列表数据可获取
                hideProgressDialog();
                // onPagedListLoaded posts 5 only for a non-empty list, and fillMissionList also
                // checks the size itself.
                fillMissionList();
                showView(missionTable);
                break;
            case 6: //右边列表数据获取失败
                hideProgressDialog();
                // The mission table is hidden while missionList keeps the entries of the last
                // non-empty reply.
                goneView(missionTable);
                break;
            default:
                break;
            }
        }
        
    };
    

	/**
	 * The order of steps matters: registration and layout come first, then the visit-time check,
	 * then onInitData creates the HTTP manager, and only then does initViews find the views used
	 * by uiHandler and the fill methods. Loading itself is left to onResume.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with App.removeActivity in onHookRelease.
        App.registerActivity(this, logTag);
        // The layout is set before any findViewById call in initViews can resolve the views.
        setContentLayout(R.layout.activity_new_task);

        // the visit time is stored again once a day
        lastVisitTime = App.preferences.getLong(getString(R.string.new_task_visit_time), 0);
        // First visit: the preference returns its default 0, so the current time is saved and a
        // refresh is requested.
        if(lastVisitTime == 0) {
            // commit writes the preference synchronously on this thread before onCreate continues.
            App.preferences.edit().putLong(getString(R.string.new_task_visit_time), System.currentTimeMillis()).commit();
            needsRefresh = true;
        }else {
            // Example: a time stored 30 hours ago gives 108,000,000 ms, which is at least
            // 86,400,000, so the time is overwritten and needsRefresh becomes true. A time stored
            // 10 hours ago gives 36,000,000, which keeps the old time and sets needsRefresh to
            // false. The stored timestamp therefore only moves forward once a full day has passed.
            if(System.currentTimeMillis() - lastVisitTime >= dayMillis) {
                App.preferences.edit().putLong(getString(R.string.new_task_visit_time), System.currentTimeMillis()).commit();
                needsRefresh = true;
            }else {
                needsRefresh = false;
            }
        }
        // onInitData has to come before onResume's onLoadData, which fetches through httpManager.
        onInitData();
        initViews();
    }

    /**
     * Every resume refetches all task data, including the first resume after onCreate and each
     * return from a detail or list screen started here.
     */
    @Override
    protected void onResume() {
        // The extra view is set before super.onResume, so it is already in place while the base
        // class resumes.
        setExtraView(this.findViewById(R.id.headerview_back));
        super.onResume();
        // Runs after super.onResume, so any base-class resume work is done before the fetches
        // start.
        onLoadData();
    }

    /**
     * Adds nothing beyond the base onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Looks up the header and tab views, wires their clicks to this activity and selects the
     * default tab. The tab switch is posted to uiHandler and runs after initViews returns, so the
     * closing lines set the tab text colours at once, before that message is handled.
     */
    private void initViews() {
        initTitleBar();
        // The same back button is passed to setExtraView here and again in every onResume.
        setExtraView(this.findViewById(R.id.headerview_back));
        backButton = (ImageButton)findViewById(R.id.headerview_back);
        backButton.setOnClickListener(this);
        backButton.setImageResource(R.drawable.new_btn_return_balck_selecter);
        setSlideConfig(SligConfig.NON);
        
        // hintImage is found here and used later by onXmppEvent; it needs no listener.
        hintImage = (ImageView)findViewById(R.id.headerview_hint);
        actionButton = (ImageButton)findViewById(R.id.headerview_action);
        actionButton.setOnClickListener(this);

        firstTabText = (TextView)findViewById(R.id.new_task_first_tab_text);
        firstTabText.setOnClickListener(this);
        secondTabText = (TextView)findViewById(R.id.new_task_second_tab_text);
        secondTabText.setOnClickListener(this);
        
        // Both scroll views have to be found before switchTab, because the posted message shows
        // one and hides the other.
        firstScrollView = (MyGameScrollView)findViewById(R.id.new_task_first_scrollview);
        secondScrollView = (MyGameScrollView)findViewById(R.id.new_task_second_scrollview);
        // selectedTab still holds its default 1 at this point, so the first tab is shown.
        switchTab(selectedTab);
        
        // The tables are found after the switch is posted; the handler's tab cases do not touch
        // them.
        menuTable = (ALTableView)findViewById(R.id.new_task_list);
        missionTable = (ALTableView)findViewById(R.id.new_task_mission_list);
        ((TextView)findViewById(R.id.new_task_first_tab_text)).setTextColor(ALColorUtils.getColor(NewTaskActivity.this, R.color.main_orange));
        ((TextView)findViewById(R.id.new_task_second_tab_text)).setTextColor(ALColorUtils.getColor(NewTaskActivity.this, R.color.white));
    }

    /**
     * Opens the detail screen for a type-5 mission reached from openMission. The mission code
     * "60000" is written onto the passed MissionInfo itself, which is the same object held in
     * missionList, and the intent carries isNormal false and isXmission true.
     */
    private void openDetail(MissionInfo info){
        Intent intent = new Intent(NewTaskActivity.this, NewMissionDetailActivity.class);
        info.setMissionCode("60000");
        intent.putExtra("info", info);
        intent.putExtra("isNormal", false);
        intent.putExtra("isXmission", true);
        startIntentAnim(intent);
    }
    
    /**
     * Returns the title of the last unlocked mission in list order, or null when the list is empty
     * or every entry is locked. Example: locked flags [false, false, true] return the second
     * title, and [true, true] return null, which openMission turns into the generic notice.
     */
    private String getLastPendingTitle(){
    	String title = null;
    	// The loop does not stop early, so a later unlocked entry overwrites the title found for
    	// an earlier one.
    	for(MissionInfo info : (ArrayList<MissionInfo>) missionList){
    		if(!info.isLocked()){
    			title = info.getTitle();
    		}
    	}
    	return title;
    }
    
    /**
     * Routes a tapped mission. A type-5 mission shows a locked notice, opens the detail screen
     * through openDetail when ALMissionManager.isMissionGot() is true, or else opens
     * XmissionActivity. Any other type, and a null info, either shows the locked notice or opens
     * MissionListActivity. Both paths that reach the end send position, info and isNormal.
     */
    private void openMission(MissionInfo info, boolean isNormal, int position){
    	Intent intent = null;
    	// The null check keeps getType from being called on null. A null info falls to the else
    	// branch, skips the lock test and opens MissionListActivity with a null "info" extra.
    	if(info != null && info.getType() == 5){
    		if(info != null && info.isLocked()){
    			// The locked notice names the last unlocked mission and then the tapped one:
    			// task_unfinish_notice2 is formatted with those two titles in that order.
    			// task_unfinish_notice1 is used instead when no mission is unlocked.
    			String title = getLastPendingTitle();
    			if(TextUtils.isEmpty(title)){
    				MyToastUtil.getInstance().showCenterToast(getString(R.string.task_unfinish_notice1));
    			}else{
    				String text = String.format(getString(R.string.task_unfinish_notice2),title,info.getTitle());
    				MyToastUtil.getInstance().showCenterToast(text);
    			}
    			// Returning here means a locked mission never opens a screen, whatever its type.
    			return;
    		}
    		// When isMissionGot() is true, openDetail starts its own activity and the method
    		// returns before the shared extras below, so position and isNormal are not sent on
    		// that path.
    		if(ALMissionManager.isMissionGot()){
    			openDetail(info);
    			return;
    		}else{
    			intent = new Intent(NewTaskActivity.this, XmissionActivity.class);
    		}
    	}else{
    		// The same locked handling as in the type-5 branch, applied to every other type.
    		if(info != null && info.isLocked()){
    			String title = getLastPendingTitle();
    			if(TextUtils.isEmpty(title)){
    				MyToastUtil.getInstance().showCenterToast(getString(R.string.task_unfinish_notice1));
    			}else{
    				String text = String.format(getString(R.string.task_unfinish_notice2),title,info.getTitle());
    				MyToastUtil.getInstance().showCenterToast(text);
    			}
    			return;
    		}
    		// Every non-type-5 mission that is not locked opens MissionListActivity with the
    		// extras added below.
    		intent =new Intent(NewTaskActivity.this, MissionListActivity.class);
    	}
    	// intent is always assigned when this line runs, because every path that would leave it
    	// null returns above.
    	intent.putExtra("position", position);
    	intent.putExtra("info", info);
    	intent.putExtra("isNormal", isNormal);
    	startIntentAnim(intent);
    }
    
    /**
     * Rebuilds the mission table from missionList. The first entry always gets a row, and the
     * switch on the list size adds rows for indexes 1 to size−1 when the size is 2 to 5; a size of
     * 1 or above 5 leaves only the first row. Each row writes one of three states into its Gold
     * text slot, tested in this order: locked, progress equal to total, then in progress.
     */
    final void fillMissionList(){
        // An empty list skips everything and leaves the previous rows and listener in place.
        if(missionList != null && missionList.size()>0){
        	missionTable.clear();
        	// The listener reads missionList when a row is tapped, so each row maps to whatever
        	// the list holds at that moment. Rows 0 to 4 pass their own entry with isNormal false
        	// and position 0, and any other row does nothing.
        	missionTable.setClickListener(new ALTableView.ALTableViewClickListener() {
				
				@Override
				public void onTableItemClick(int positon) {
					switch (positon) {
					case 0:
						openMission((MissionInfo)missionList.get(0),false,0);
						break;
					case 1:
						openMission((MissionInfo)missionList.get(1),false,0);
						break;
					case 2:
						openMission((MissionInfo)missionList.get(2),false,0);
						break;
					case 3:
						openMission((MissionInfo)missionList.get(3),false,0);
						break;
					case 4:
						openMission((MissionInfo)missionList.get(4),false,0);
						break;

					default:
						break;
					}
				}
			});
            // The list size selects the switch case below; for example, a size of 3 adds rows for
            // indexes 1 and 2, giving three rows in total.
            int type = missionList.size();
            missionTable.clear();
            // the first mission is always shown, the others depending on the list size
            missionTable.setItemLayout(R.layout.table_task_view_item);
            missionItemOne = new ALTaskListItem(this);
            ViewItem itemVOne = new ViewItem(missionItemOne);
            missionItemOne.setTitle("");
            missionItemOne.setTitle(((MissionInfo)missionList.get(0)).getTitle());
            // Every reward text slot and the reward image are hidden first. The state branch below
            // then writes the status into the Gold text and sets the Gold and Silver images.
            missionItemOne.setGoneNewImg(true);
            missionItemOne.setGoneJiangTxtGold(true);
            missionItemOne.setGoneJiangTxtSilver(true);
            missionItemOne.setGoneJiangTxtMeili(true);
            missionItemOne.setGoneJiangTxtExp(true);
            missionItemOne.setGoneJiangTxtXunzhang(true);
            missionItemOne.setGoneHaveJiangImg(true);
            missionItemOne.setTitleColor(Color.parseColor("#303030"));
            // Because isLocked is tested first, a locked entry shows task_progress_finished even
            // when its progress equals its total.
            if(((MissionInfo)missionList.get(0)).isLocked()){
            	missionItemOne.setGoneJiangImgSilver(true);
            	missionItemOne.setGoneJiangImgGold(false);
            	missionItemOne.setJiangTxtGold("");
            	missionItemOne.setJiangTxtGold(getString(R.string.task_progress_finished));
            	missionItemOne.setJiangTxtGoldColor(Color.parseColor("#787878"));
            }else if(((MissionInfo)missionList.get(0)).getProgress() == ((MissionInfo)missionList.get(0)).getTotal()){
            	missionItemOne.setGoneJiangImgSilver(true);
            	missionItemOne.setGoneJiangImgGold(false);
            	missionItemOne.setJiangTxtGold("");
            	missionItemOne.setJiangTxtGold(getString(R.string.new_mission_flag));
            	missionItemOne.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
            }else{
            	missionItemOne.setGoneJiangImgSilver(false);
            	missionItemOne.setGoneJiangImgGold(false);
            	missionItemOne.setJiangTxtGold("");
            	missionItemOne.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
            			((MissionInfo)missionList.get(0)).getProgress(),((MissionInfo)missionList.get(0)).getTotal()));
            	missionItemOne.setJiangTxtGoldColor(Color.parseColor("#787878"));
            	missionItemOne.setJiangTxtSilverColor(Color.parseColor("#787878"));
            }
            // Each row index has its own icon: index 0 uses xmisson_icon, 1 new_task_view_bg, 2
            // new_task_cm_pic, 3 new_task_metu_pic and 4 new_task_jnz_icon.
            missionItemOne.setDrawable(R.drawable.xmisson_icon);
            missionTable.addViewItem(itemVOne);
            // The cases do not fall through; each one repeats the rows for every lower index. A
            // change to one row's look has to be made in every case that builds that row.
            switch (type) {
            // Size 2: adds the row for index 1 only.
            case typeTwo:
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemTwo = new ALTaskListItem(this);
                ViewItem itemVTwoTwo = new ViewItem(missionItemTwo);
                missionItemTwo.setTitle("");
                missionItemTwo.setTitle(((MissionInfo)missionList.get(1)).getTitle());
                missionItemTwo.setGoneNewImg(true);
                missionItemTwo.setGoneJiangTxtGold(true);
                missionItemTwo.setGoneJiangTxtSilver(true);
                missionItemTwo.setGoneJiangTxtMeili(true);
                missionItemTwo.setGoneJiangTxtExp(true);
                missionItemTwo.setGoneJiangTxtXunzhang(true);
                missionItemTwo.setGoneHaveJiangImg(true);
                missionItemTwo.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(1)).isLocked()){
                	missionItemTwo.setGoneJiangImgSilver(true);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(1)).getProgress() == ((MissionInfo)missionList.get(1)).getTotal()){
                	missionItemTwo.setGoneJiangImgSilver(true);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemTwo.setGoneJiangImgSilver(false);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(1)).getProgress(),((MissionInfo)missionList.get(1)).getTotal()));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemTwo.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemTwo.setDrawable(R.drawable.new_task_view_bg);
                missionTable.addViewItem(itemVTwoTwo);
                break;
            // Size 3: adds the rows for indexes 1 and 2.
            case typeThree:
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemTwo = new ALTaskListItem(this);
                ViewItem itemVThreetTwo = new ViewItem(missionItemTwo);
                missionItemTwo.setTitle("");
                missionItemTwo.setTitle(((MissionInfo)missionList.get(1)).getTitle());
                missionItemTwo.setGoneNewImg(true);
                missionItemTwo.setGoneJiangTxtGold(true);
                missionItemTwo.setGoneJiangTxtSilver(true);
                missionItemTwo.setGoneJiangTxtMeili(true);
                missionItemTwo.setGoneJiangTxtExp(true);
                missionItemTwo.setGoneJiangTxtXunzhang(true);
                missionItemTwo.setGoneHaveJiangImg(true);
                missionItemTwo.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(1)).isLocked()){
                	missionItemTwo.setGoneJiangImgSilver(true);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(1)).getProgress() == ((MissionInfo)missionList.get(1)).getTotal()){
                	missionItemTwo.setGoneJiangImgSilver(true);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemTwo.setGoneJiangImgSilver(false);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(1)).getProgress(),((MissionInfo)missionList.get(1)).getTotal()));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemTwo.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemTwo.setDrawable(R.drawable.new_task_view_bg);
                missionTable.addViewItem(itemVThreetTwo);
                
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemThree = new ALTaskListItem(this);
                ViewItem itemVThreetThree = new ViewItem(missionItemThree);
                missionItemThree.setTitle("");
                missionItemThree.setTitle(((MissionInfo)missionList.get(2)).getTitle());
                missionItemThree.setGoneNewImg(true);
                missionItemThree.setGoneJiangTxtGold(true);
                missionItemThree.setGoneJiangTxtSilver(true);
                missionItemThree.setGoneJiangTxtMeili(true);
                missionItemThree.setGoneJiangTxtExp(true);
                missionItemThree.setGoneJiangTxtXunzhang(true);
                missionItemThree.setGoneHaveJiangImg(true);
                missionItemThree.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(2)).isLocked()){
                	missionItemThree.setGoneJiangImgSilver(true);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(2)).getProgress() == ((MissionInfo)missionList.get(2)).getTotal()){
                	missionItemThree.setGoneJiangImgSilver(true);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemThree.setGoneJiangImgSilver(false);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(2)).getProgress(),((MissionInfo)missionList.get(2)).getTotal()));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemThree.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemThree.setDrawable(R.drawable.new_task_cm_pic);
                missionTable.addViewItem(itemVThreetThree);
                break;
            // Size 4: adds the rows for indexes 1 to 3.
            case typeFour:
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemTwo = new ALTaskListItem(this);
                ViewItem itemVFourTwo = new ViewItem(missionItemTwo);
                missionItemTwo.setTitle("");
                missionItemTwo.setTitle(((MissionInfo)missionList.get(1)).getTitle());
                missionItemTwo.setGoneNewImg(true);
                missionItemTwo.setGoneJiangTxtGold(true);
                missionItemTwo.setGoneJiangTxtSilver(true);
                missionItemTwo.setGoneJiangTxtMeili(true);
                missionItemTwo.setGoneJiangTxtExp(true);
                missionItemTwo.setGoneJiangTxtXunzhang(true);
                missionItemTwo.setGoneHaveJiangImg(true);
                missionItemTwo.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(1)).isLocked()){
                	missionItemTwo.setGoneJiangImgSilver(true);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(1)).getProgress() == ((MissionInfo)missionList.get(1)).getTotal()){
                	missionItemTwo.setGoneJiangImgSilver(true);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemTwo.setGoneJiangImgSilver(false);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(1)).getProgress(),((MissionInfo)missionList.get(1)).getTotal()));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemTwo.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemTwo.setDrawable(R.drawable.new_task_view_bg);
                missionTable.addViewItem(itemVFourTwo);
                
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemThree = new ALTaskListItem(this);
                ViewItem itemVFourThree = new ViewItem(missionItemThree);
                missionItemThree.setTitle("");
                missionItemThree.setTitle(((MissionInfo)missionList.get(2)).getTitle());
                missionItemThree.setGoneNewImg(true);
                missionItemThree.setGoneJiangTxtGold(true);
                missionItemThree.setGoneJiangTxtSilver(true);
                missionItemThree.setGoneJiangTxtMeili(true);
                missionItemThree.setGoneJiangTxtExp(true);
                missionItemThree.setGoneJiangTxtXunzhang(true);
                missionItemThree.setGoneHaveJiangImg(true);
                missionItemThree.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(2)).isLocked()){
                	missionItemThree.setGoneJiangImgSilver(true);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(2)).getProgress() == ((MissionInfo)missionList.get(2)).getTotal()){
                	missionItemThree.setGoneJiangImgSilver(true);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemThree.setGoneJiangImgSilver(false);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(2)).getProgress(),((MissionInfo)missionList.get(2)).getTotal()));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemThree.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemThree.setDrawable(R.drawable.new_task_cm_pic);
                missionTable.addViewItem(itemVFourThree);
                
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemFour = new ALTaskListItem(this);
                ViewItem itemVFourFour = new ViewItem(missionItemFour);
                missionItemFour.setTitle("");
                missionItemFour.setTitle(((MissionInfo)missionList.get(3)).getTitle());
                missionItemFour.setGoneNewImg(true);
                missionItemFour.setGoneJiangTxtGold(true);
                missionItemFour.setGoneJiangTxtSilver(true);
                missionItemFour.setGoneJiangTxtMeili(true);
                missionItemFour.setGoneJiangTxtExp(true);
                missionItemFour.setGoneJiangTxtXunzhang(true);
                missionItemFour.setGoneHaveJiangImg(true);
                missionItemFour.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(3)).isLocked()){
                	missionItemFour.setGoneJiangImgSilver(true);
                	missionItemFour.setGoneJiangImgGold(false);
                	missionItemFour.setJiangTxtGold("");
                	missionItemFour.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemFour.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(3)).getProgress() == ((MissionInfo)missionList.get(3)).getTotal()){
                	missionItemFour.setGoneJiangImgSilver(true);
                	missionItemFour.setGoneJiangImgGold(false);
                	missionItemFour.setJiangTxtGold("");
                	missionItemFour.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemFour.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemFour.setGoneJiangImgSilver(false);
                	missionItemFour.setGoneJiangImgGold(false);
                	missionItemFour.setJiangTxtGold("");
                	missionItemFour.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(3)).getProgress(),((MissionInfo)missionList.get(3)).getTotal()));
                	missionItemFour.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemFour.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemFour.setDrawable(R.drawable.new_task_metu_pic);
                missionTable.addViewItem(itemVFourFour);
                break;
            // Size 5: adds the rows for indexes 1 to 4, the most this switch builds.
            case typeFive:
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemTwo = new ALTaskListItem(this);
                ViewItem itemVFiveTwo = new ViewItem(missionItemTwo);
                missionItemTwo.setTitle("");
                missionItemTwo.setTitle(((MissionInfo)missionList.get(1)).getTitle());
                missionItemTwo.setGoneNewImg(true);
                missionItemTwo.setGoneJiangTxtGold(true);
                missionItemTwo.setGoneJiangTxtSilver(true);
                missionItemTwo.setGoneJiangTxtMeili(true);
                missionItemTwo.setGoneJiangTxtExp(true);
                missionItemTwo.setGoneJiangTxtXunzhang(true);
                missionItemTwo.setGoneHaveJiangImg(true);
                missionItemTwo.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(1)).isLocked()){
                	missionItemTwo.setGoneJiangImgSilver(true);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(1)).getProgress() == ((MissionInfo)missionList.get(1)).getTotal()){
                	missionItemTwo.setGoneJiangImgSilver(true);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemTwo.setGoneJiangImgSilver(false);
                	missionItemTwo.setGoneJiangImgGold(false);
                	missionItemTwo.setJiangTxtGold("");
                	missionItemTwo.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(1)).getProgress(),((MissionInfo)missionList.get(1)).getTotal()));
                	missionItemTwo.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemTwo.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemTwo.setDrawable(R.drawable.new_task_view_bg);
                missionTable.addViewItem(itemVFiveTwo);

                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemThree = new ALTaskListItem(this);
                ViewItem itemVFiveThree = new ViewItem(missionItemThree);
                missionItemThree.setTitle("");
                missionItemThree.setTitle(((MissionInfo)missionList.get(2)).getTitle());
                missionItemThree.setGoneNewImg(true);
                missionItemThree.setGoneJiangTxtGold(true);
                missionItemThree.setGoneJiangTxtSilver(true);
                missionItemThree.setGoneJiangTxtMeili(true);
                missionItemThree.setGoneJiangTxtExp(true);
                missionItemThree.setGoneJiangTxtXunzhang(true);
                missionItemThree.setGoneHaveJiangImg(true);
                missionItemThree.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(2)).isLocked()){
                	missionItemThree.setGoneJiangImgSilver(true);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(2)).getProgress() == ((MissionInfo)missionList.get(2)).getTotal()){
                	missionItemThree.setGoneJiangImgSilver(true);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemThree.setGoneJiangImgSilver(false);
                	missionItemThree.setGoneJiangImgGold(false);
                	missionItemThree.setJiangTxtGold("");
                	missionItemThree.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(2)).getProgress(),((MissionInfo)missionList.get(2)).getTotal()));
                	missionItemThree.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemThree.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemThree.setDrawable(R.drawable.new_task_cm_pic);
                missionTable.addViewItem(itemVFiveThree);
                
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemFour = new ALTaskListItem(this);
                ViewItem itemVFiveFour = new ViewItem(missionItemFour);
                missionItemFour.setTitle("");
                missionItemFour.setTitle(((MissionInfo)missionList.get(3)).getTitle());
                missionItemFour.setGoneNewImg(true);
                missionItemFour.setGoneJiangTxtGold(true);
                missionItemFour.setGoneJiangTxtSilver(true);
                missionItemFour.setGoneJiangTxtMeili(true);
                missionItemFour.setGoneJiangTxtExp(true);
                missionItemFour.setGoneJiangTxtXunzhang(true);
                missionItemFour.setGoneHaveJiangImg(true);
                missionItemFour.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(3)).isLocked()){
                	missionItemFour.setGoneJiangImgSilver(true);
                	missionItemFour.setGoneJiangImgGold(false);
                	missionItemFour.setJiangTxtGold("");
                	missionItemFour.setJiangTxtGold(getString(R.string.task_progress_finished));
                	missionItemFour.setJiangTxtGoldColor(Color.parseColor("#787878"));
                }else if(((MissionInfo)missionList.get(3)).getProgress() == ((MissionInfo)missionList.get(3)).getTotal()){
                	missionItemFour.setGoneJiangImgSilver(true);
                	missionItemFour.setGoneJiangImgGold(false);
                	missionItemFour.setJiangTxtGold("");
                	missionItemFour.setJiangTxtGold(getString(R.string.new_mission_flag));
                	missionItemFour.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                }else{
                	missionItemFour.setGoneJiangImgSilver(false);
                	missionItemFour.setGoneJiangImgGold(false);
                	missionItemFour.setJiangTxtGold("");
                	missionItemFour.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(3)).getProgress(),((MissionInfo)missionList.get(3)).getTotal()));
                	missionItemFour.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemFour.setJiangTxtSilverColor(Color.parseColor("#787878"));
                }
                missionItemFour.setDrawable(R.drawable.new_task_metu_pic);
                missionTable.addViewItem(itemVFiveFour);
                
                missionTable.setItemLayout(R.layout.table_task_view_item);
                missionItemFive = new ALTaskListItem(this);
                ViewItem itemVFiveFive = new ViewItem(missionItemFive);
                missionItemFive.setTitle("");
                missionItemFive.setTitle(((MissionInfo)missionList.get(4)).getTitle());
                missionItemFive.setGoneNewImg(true);
                missionItemFive.setGoneJiangTxtGold(true);
                missionItemFive.setGoneJiangTxtSilver(true);
                missionItemFive.setGoneJiangTxtMeili(true);
                missionItemFive.setGoneJiangTxtExp(true);
                missionItemFive.setGoneJiangTxtXunzhang(true);
                missionItemFive.setGoneHaveJiangImg(true);
                missionItemFive.setTitleColor(Color.parseColor("#303030"));
                if(((MissionInfo)missionList.get(4)).isLocked()){
                	missionItemFive.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemFive.setGoneJiangImgSilver(true);
                	missionItemFive.setGoneJiangImgGold(false);
                	missionItemFive.setJiangTxtGold("");
                	missionItemFive.setJiangTxtGold(getString(R.string.task_progress_finished));
                }else if(((MissionInfo)missionList.get(4)).getProgress() == ((MissionInfo)missionList.get(4)).getTotal()){
                	missionItemFive.setJiangTxtGoldColor(Color.parseColor("#ff9c00"));
                	missionItemFive.setGoneJiangImgSilver(true);
                	missionItemFive.setGoneJiangImgGold(false);
                	missionItemFive.setJiangTxtGold("");
                	missionItemFive.setJiangTxtGold(getString(R.string.new_mission_flag));
                }else{
                	missionItemFive.setGoneJiangImgSilver(false);
                	missionItemFive.setGoneJiangImgGold(false);
                	missionItemFive.setJiangTxtGoldColor(Color.parseColor("#787878"));
                	missionItemFive.setJiangTxtSilverColor(Color.parseColor("#787878"));
                	missionItemFive.setJiangTxtGold("");
                	missionItemFive.setJiangTxtGold(String.format(getString(R.string.task_progress_doing), 
                			((MissionInfo)missionList.get(4)).getProgress(),((MissionInfo)missionList.get(4)).getTotal()));
                }
                missionItemFive.setDrawable(R.drawable.new_task_jnz_icon);
                missionTable.addViewItem(itemVFiveFive);
                break;
            // A size of 1, or any size above 5, arrives here with only the first row added.
            default:
                break;
            }
            // commit runs once, after every row for this size has been added.
            missionTable.commit();
        }
    }

    /**
     * Rebuilds the task menu from dailyTask, guideTask and moneyTask. A row is added for each
     * non-null task in that fixed order, and the row's click code is recorded in clickCodes at the
     * same time. Missing tasks are skipped, so row indexes shift: with dailyTask null and both
     * others present, row 0 is the guide row and clickCodes holds [12, 14].
     */
    final void fillMenuList() {
        // The table and clickCodes are cleared together so that their indexes stay aligned for the
        // click listener.
        menuTable.clear();
        clickCodes.clear();
        menuTable.setClickListener(new ALTableView.ALTableViewClickListener() {

            @Override
            public void onTableItemClick(int row) {
                /**
                 * handle click listener
                 */
                switch ((Integer)clickCodes.get(row)) {
                // The tapped row's code is looked up by index in clickCodes and unboxed for the
                // switch. codeListMenu opens MissionListActivity at position 0 as a normal list.
                case codeListMenu:
                    Intent typeIntent = new Intent(NewTaskActivity.this, MissionListActivity.class);
                    typeIntent.putExtra("position", 0);
                    typeIntent.putExtra("isNormal", true);
                    startIntentAnim(typeIntent);
                    break;
                // The guide detail gets a new MissionInfo whose name and title both come from
                // guideTask.getName(), with the task code as text for its mission code, and is
                // sent with isNormal false. guideTask is read at tap time, so a newer menu reply
                // changes what is opened.
                case codeGuideDetail:
                    Intent intent = new Intent(NewTaskActivity.this, NewMissionDetailActivity.class);
                    MissionInfo info = new MissionInfo();
                    info.setName(guideTask.getName());
                    info.setTitle(guideTask.getName());
                    info.setMissionCode(guideTask.getTaskCode() + "");
                    intent.putExtra("info", info);
                    intent.putExtra("isNormal", false);
                    startIntentAnim(intent);
                    break;
                // The money detail differs from the guide detail: its name and title come from
                // getTitle, its code is stored with setTaskCode rather than setMissionCode, and
                // isNormal is true.
                case codeMoneyDetail:
                    Intent moneyIntent = new Intent(NewTaskActivity.this, NewMissionDetailActivity.class);
                    MissionInfo moneyInfo = new MissionInfo();
                    moneyInfo.setName(moneyTask.getTitle());
                    moneyInfo.setTitle(moneyTask.getTitle());
                    moneyInfo.setTaskCode(moneyTask.getTaskCode() + "");
                    moneyIntent.putExtra("info", moneyInfo);
                    moneyIntent.putExtra("isNormal", true);
                    startIntentAnim(moneyIntent);
                    break;

                // Reports the VIEW_MONEY_WALL event through UmengUtils and clears needsRefresh; no
                // screen is started.
                case codeMoneyWall:
                    UmengUtils.onEvent(NewTaskActivity.this, "VIEW_MONEY_WALL", null, null);
                    needsRefresh = false;
                    break;
                default:
                    break;
                }
            }
        });

        // Daily row: its progress shows the done count over done plus remaining. For example, 3
        // done and 2 remaining format task_progress_doing with 3 and 5.
        if (dailyTask != null) {
            menuTable.setItemLayout(R.layout.table_task_view_item);
            dailyItem = new ALTaskListItem(this);
            ViewItem itemVThreetOne = new ViewItem(dailyItem);
            dailyItem.setTitle("");
            dailyItem.setTitle(dailyTask.getTitle());
            String progressText = String.format(getString(R.string.task_progress_doing), 
                    dailyTask.getDoneCount(),dailyTask.getDoneCount() + dailyTask.getRemainCount());
            dailyItem.setAlreadyTxt("");
            dailyItem.setAlreadyTxt(progressText);
            dailyItem.setTitleColor(Color.parseColor("#303030"));
            dailyItem.setAlreadyTxtColor(Color.parseColor("#787878"));
            dailyItem.setCenterMsgColor(Color.parseColor("#787878"));
            // The centre message is a fixed string for the daily row, while the guide row takes
            // its centre message from the task content.
            dailyItem.setCenterMsg(getString(R.string.task_introduction_default));
            dailyItem.setJiangTxtGoldColor(Color.parseColor("#787878"));
            dailyItem.setJiangTxtSilverColor(Color.parseColor("#787878"));
            dailyItem.setJiangTxtMeiliColor(Color.parseColor("#787878"));
            dailyItem.setJiangTxtExpColor(Color.parseColor("#787878"));
            dailyItem.setSubtitleColor(Color.parseColor("#787878"));
            // The Gold, Silver, Meili, Exp and Xunzhang slots get the same image set in all three
            // menu rows; only the numbers and visibility differ.
            dailyItem.setJiangImgGold(R.drawable.task_indicator_big_bg);
            dailyItem.setJiangImgSilver(R.drawable.task_first_indicator_big_select_bg);
            dailyItem.setJiangImgMeili(R.drawable.task_small_indicator_bg);
            dailyItem.setJiangImgExp(R.drawable.task_secondary_small_indicator_bg);
            dailyItem.setJiangImgXunzhang(R.drawable.task_icon_bg);
            dailyItem.setJiangTxtSilver("");
            dailyItem.setJiangTxtSilver(dailyTask.getSecondNumber() + "");
            dailyItem.setJiangTxtMeili("");
            dailyItem.setJiangTxtMeili(dailyTask.getThirdNumber() + "");
            dailyItem.setJiangTxtExp("");
            dailyItem.setJiangTxtExp(dailyTask.getFourthNumber() + "");
            dailyItem.setJiangTxtGold("");
            dailyItem.setJiangTxtGold(dailyTask.getFirstNumber() + "");
            // mini_title is set directly on the row's field rather than through a setter.
            dailyItem.mini_title.setText("");
            dailyItem.mini_title.setText(getString(R.string.task_extra_default_text));
            // App.taskDoubleReward is reset on every rebuild and set to true only by the daily
            // row, so it follows the latest daily data, and it stays false when dailyTask is null.
            App.taskDoubleReward = false;
            // Extra type 1 or any bonus count above 0 marks the daily row as doubled: the
            // double-gold image is set and the subtitle hidden. Types 2 and 3 show their subtitle
            // texts, and any other type leaves the subtitle unchanged.
            if (dailyTask.getExtraType() == 1 || dailyTask.getBonusCount() > 0) {
                dailyItem.setHaveJiangImg(R.drawable.task_double_gold_bg);
                dailyItem.setGoneSubtitle(true);
                dailyItem.setSubtitle("");
                App.taskDoubleReward = true;
            }else if(dailyTask.getExtraType() == 2) {
                dailyItem.setGoneSubtitle(false);
                dailyItem.setSubtitle(getString(R.string.task_small_extra_text));
            }else if(dailyTask.getExtraType() == 3) {
                dailyItem.setGoneSubtitle(false);
                dailyItem.setSubtitle(getString(R.string.task_no_extra_text));
            }
            
            // Each of the four reward numbers hides both its text and its image when it is 0. A
            // task with only a first number of 20, for example, shows only the Gold slot.
            if (dailyTask.getFirstNumber() == 0) {
            	dailyItem.setGoneJiangTxtGold(true);
            	dailyItem.setGoneJiangImgGold(true);
            } else {
            	dailyItem.setGoneJiangTxtGold(false);
            	dailyItem.setGoneJiangImgGold(false);
            }
            if (dailyTask.getSecondNumber() == 0) {
            	dailyItem.setGoneJiangTxtSilver(true);
            	dailyItem.setGoneJiangImgSilver(true);
            } else {
            	dailyItem.setGoneJiangTxtSilver(false);
            	dailyItem.setGoneJiangImgSilver(false);
            }
            if (dailyTask.getThirdNumber() == 0) {
            	dailyItem.setGoneJiangTxtMeili(true);
            	dailyItem.setGoneJiangImgMeili(true);
            } else {
            	dailyItem.setGoneJiangTxtMeili(false);
            	dailyItem.setGoneJiangImgMeili(false);
            }
            if (dailyTask.getFourthNumber() == 0) {
            	dailyItem.setGoneJiangTxtExp(true);
            	dailyItem.setGoneJiangImgExp(true);
            } else {
            	dailyItem.setGoneJiangTxtExp(false);
            	dailyItem.setGoneJiangImgExp(false);
            }
            // The Xunzhang slot is shown only for unlock state 1; every other value hides it.
            if(dailyTask.getUnlockState() == 1) {
            	dailyItem.setGoneJiangTxtXunzhang(false);
            	dailyItem.setGoneJiangImgXunzhang(false);
            }else {
            	dailyItem.setGoneJiangTxtXunzhang(true);
            	dailyItem.setGoneJiangImgXunzhang(true);
            }

            dailyItem.setDrawable(R.drawable.task_menu_normal_bg);
            // The code is added just before the row, so its index in clickCodes equals the row
            // index.
            clickCodes.add(codeListMenu);
            menuTable.addViewItem(itemVThreetOne);
        }
        // Guide row: the progress text and the centre message come straight from the task instead
        // of being formatted here.
        if (guideTask != null) {
            menuTable.setItemLayout(R.layout.table_task_view_item);
            guideItem = new ALTaskListItem(this);
            ViewItem itemVThreetTwo = new ViewItem(guideItem);
            guideItem.setTitle("");
            guideItem.setTitle(guideTask.getTitle());
            guideItem.setAlreadyTxt("");
            String progressText = guideTask.getProgressText();
            guideItem.setAlreadyTxt(progressText);
            String content = guideTask.getContent();
            guideItem.setCenterMsg(content);
            guideItem.setTitleColor(Color.parseColor("#303030"));
            guideItem.setAlreadyTxtColor(Color.parseColor("#787878"));
            guideItem.setCenterMsgColor(Color.parseColor("#65c607"));
            guideItem.setJiangTxtGoldColor(Color.parseColor("#787878"));
            guideItem.setJiangTxtSilverColor(Color.parseColor("#787878"));
            guideItem.setJiangTxtMeiliColor(Color.parseColor("#787878"));
            guideItem.setJiangTxtExpColor(Color.parseColor("#787878"));
            guideItem.setSubtitleColor(Color.parseColor("#787878"));
            guideItem.setJiangImgGold(R.drawable.task_indicator_big_bg);
            guideItem.setJiangImgSilver(R.drawable.task_first_indicator_big_select_bg);
            guideItem.setJiangImgMeili(R.drawable.task_small_indicator_bg);
            guideItem.setJiangImgExp(R.drawable.task_secondary_small_indicator_bg);
            guideItem.setJiangImgXunzhang(R.drawable.task_icon_bg);
            guideItem.setJiangTxtGold("");
            guideItem.setJiangTxtGold(guideTask.getFirstNumber() + "");
            guideItem.setJiangTxtSilver("");
            guideItem.setJiangTxtSilver(guideTask.getSecondNumber() + "");
            guideItem.setJiangTxtMeili("");
            guideItem.setJiangTxtMeili(guideTask.getThirdNumber() + "");
            guideItem.setJiangTxtExp("");
            guideItem.setJiangTxtExp(guideTask.getFourthNumber() + "");
            guideItem.mini_title.setText("");
            guideItem.mini_title.setText(getString(R.string.task_extra_default_text));
            // Unlike the daily row, extra type 1 shows task_double_text as the subtitle. The bonus
            // count is not checked, App.taskDoubleReward is left alone, and subtitle visibility is
            // not set.
            if (guideTask.getExtraType() == 1) {
                guideItem.setSubtitle(getString(R.string.task_double_text));
            }else if(guideTask.getExtraType() == 2) {
                guideItem.setSubtitle(getString(R.string.task_small_extra_text));
            }else if(guideTask.getExtraType() == 3) {
                guideItem.setSubtitle(getString(R.string.task_no_extra_text));
            }
            // The guide row's background is set before the visibility checks; the order does not
            // affect the other setters here.
            guideItem.setDrawable(R.drawable.task_menu_newbie_bg);

            if (guideTask.getFirstNumber() == 0) {
            	guideItem.setGoneJiangTxtGold(true);
            	guideItem.setGoneJiangImgGold(true);
            } else {
            	guideItem.setGoneJiangTxtGold(false);
            	guideItem.setGoneJiangImgGold(false);
            }
            if (guideTask.getSecondNumber() == 0) {
            	guideItem.setGoneJiangTxtSilver(true);
            	guideItem.setGoneJiangImgSilver(true);
            } else {
            	guideItem.setGoneJiangTxtSilver(false);
            	guideItem.setGoneJiangImgSilver(false);
            }
            if (guideTask.getThirdNumber() == 0) {
            	guideItem.setGoneJiangTxtMeili(true);
            	guideItem.setGoneJiangImgMeili(true);
            } else {
            	guideItem.setGoneJiangTxtMeili(false);
            	guideItem.setGoneJiangImgMeili(false);
            }
            if (guideTask.getFourthNumber() == 0) {
            	guideItem.setGoneJiangTxtExp(true);
            	guideItem.setGoneJiangImgExp(true);
            } else {
            	guideItem.setGoneJiangTxtExp(false);
            	guideItem.setGoneJiangImgExp(false);
            }
            if(guideTask.getUnlockState() == 1) {
            	guideItem.setGoneJiangTxtXunzhang(false);
            	guideItem.setGoneJiangImgXunzhang(false);
            }else {
            	guideItem.setGoneJiangTxtXunzhang(true);
            	guideItem.setGoneJiangImgXunzhang(true);
            }
            // Added second, so this code sits at index 0 or 1 depending on whether a daily row
            // exists.
            clickCodes.add(codeGuideDetail);
            menuTable.addViewItem(itemVThreetTwo);
        }
        
        // Money row: its progress is built like the daily row's, and its subtitle is handled like
        // the guide row's.
        if (moneyTask != null) {
            menuTable.setItemLayout(R.layout.table_task_view_item);
            moneyItem = new ALTaskListItem(this);
            ViewItem itemVThreetOne = new ViewItem(moneyItem);
            moneyItem.setTitle("");
            moneyItem.setTitle(moneyTask.getTitle());
            // For example, 0 done and 4 remaining format task_progress_doing with 0 and 4.
            String progressText = String.format(getString(R.string.task_progress_doing), 
                    moneyTask.getDoneCount(),moneyTask.getDoneCount() + moneyTask.getRemainCount());
            moneyItem.setAlreadyTxt("");
            moneyItem.setAlreadyTxt(progressText);
            moneyItem.setTitleColor(Color.parseColor("#303030"));
            moneyItem.setAlreadyTxtColor(Color.parseColor("#787878"));
            moneyItem.setCenterMsgColor(Color.parseColor("#65c607"));
            moneyItem.setJiangTxtGoldColor(Color.parseColor("#787878"));
            moneyItem.setJiangTxtSilverColor(Color.parseColor("#787878"));
            moneyItem.setJiangTxtMeiliColor(Color.parseColor("#787878"));
            moneyItem.setJiangTxtExpColor(Color.parseColor("#787878"));
            moneyItem.setSubtitleColor(Color.parseColor("#787878"));
            moneyItem.setJiangImgGold(R.drawable.task_indicator_big_bg);
            moneyItem.setJiangImgSilver(R.drawable.task_first_indicator_big_select_bg);
            moneyItem.setJiangImgMeili(R.drawable.task_small_indicator_bg);
            moneyItem.setJiangImgExp(R.drawable.task_secondary_small_indicator_bg);
            moneyItem.setJiangImgXunzhang(R.drawable.task_icon_bg);
            moneyItem.setJiangTxtGold("");
            moneyItem.setJiangTxtGold(moneyTask.getFirstNumber() + "");
            moneyItem.setJiangTxtSilver("");
            moneyItem.setJiangTxtSilver(moneyTask.getSecondNumber() + "");
            moneyItem.setJiangTxtMeili("");
            moneyItem.setJiangTxtMeili(moneyTask.getThirdNumber() + "");
            moneyItem.setJiangTxtExp("");
            moneyItem.setJiangTxtExp(moneyTask.getFourthNumber() + "");
            moneyItem.mini_title.setText("");
            moneyItem.mini_title.setText(getString(R.string.task_extra_default_text));
            if (moneyTask.getExtraType() == 1) {
                moneyItem.setSubtitle(getString(R.string.task_double_text));
            }else if(moneyTask.getExtraType() == 2) {
                moneyItem.setSubtitle(getString(R.string.task_small_extra_text));
            }else if(moneyTask.getExtraType() == 3) {
                moneyItem.setSubtitle(getString(R.string.task_no_extra_text));
            }
            moneyItem.setDrawable(R.drawable.task_money_task_bg);
            if (moneyTask.getFirstNumber() == 0) {
            	moneyItem.setGoneJiangTxtGold(true);
            	moneyItem.setGoneJiangImgGold(true);
            } else {
            	moneyItem.setGoneJiangTxtGold(false);
            	moneyItem.setGoneJiangImgGold(false);
            }
            if (moneyTask.getSecondNumber() == 0) {
            	moneyItem.setGoneJiangTxtSilver(true);
            	moneyItem.setGoneJiangImgSilver(true);
            } else {
            	moneyItem.setGoneJiangTxtSilver(false);
            	moneyItem.setGoneJiangImgSilver(false);
            }
            if (moneyTask.getThirdNumber() == 0) {
            	moneyItem.setGoneJiangTxtMeili(true);
            	moneyItem.setGoneJiangImgMeili(true);
            } else {
            	moneyItem.setGoneJiangTxtMeili(false);
            	moneyItem.setGoneJiangImgMeili(false);
            }
            if (moneyTask.getFourthNumber() == 0) {
            	moneyItem.setGoneJiangTxtExp(true);
            	moneyItem.setGoneJiangImgExp(true);
            } else {
            	moneyItem.setGoneJiangTxtExp(false);
            	moneyItem.setGoneJiangImgExp(false);
            }
            if(moneyTask.getUnlockState() == 1) {
            	moneyItem.setGoneJiangTxtXunzhang(false);
            	moneyItem.setGoneJiangImgXunzhang(false);
            }else {
            	moneyItem.setGoneJiangTxtXunzhang(true);
            	moneyItem.setGoneJiangImgXunzhang(true);
            }
            // Added last, matching this row's position at the end of the table.
            clickCodes.add(codeMoneyDetail);
            menuTable.addViewItem(itemVThreetOne);
        }
        // commit is reached even when all three tasks are null; message 3 then shows an empty
        // table.
        menuTable.commit();
    }

    /**
     * Posts the tab number as a message instead of switching directly, so the change runs on
     * uiHandler's looper after the current call returns.
     */
    private void switchTab(int selectedTab){
        uiHandler.sendEmptyMessage(selectedTab);
    }
    
	/**
	 * super.onClick runs first for every view. Then the back button finishes the activity and each
	 * tab header records and shows its tab; other ids, including the action button, stop after the
	 * super call.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
	    switch (v.getId()) {
        case R.id.headerview_back:
            finish();
            break;
        case R.id.new_task_first_tab_text:
            // selectedTab is updated before posting, so the field and the shown tab match once the
            // message is handled.
            selectedTab = 1;
            switchTab(selectedTab);
            break;
        case R.id.new_task_second_tab_text:
            selectedTab = 2;
            switchTab(selectedTab);
            break;
        default:
            break;
        }
	}

	/**
	 * Creates the HTTP manager with this activity as callback. onCreate calls this before any
	 * onResume, so onLoadData finds the manager set.
	 */
	@Override
	protected void onInitData() {
	    super.onInitData();
	    httpManager = new BaseHttpManager(this);
	}

	/**
	 * Issues four fetches at once behind one progress dialog, but only while
	 * App.isServiceConnected() is true. Otherwise nothing is requested, no dialog appears and the
	 * tables keep their previous content.
	 */
	@Override
	protected void onLoadData() {
	    super.onLoadData();
        if(App.isServiceConnected()) {
	        showProgressDialog();
	        httpManager.fetch(VersionConfig.TASK_MENU_URL);
	        httpManager.fetch(VersionConfig.TASK_LIST_URL);
	        // Two of the URLs are complete constants, and two are built from HTTP_BASE_URL plus a
	        // path.
	        httpManager.fetch(VersionConfig.HTTP_BASE_URL + "/task/main");
	        httpManager.fetch(VersionConfig.HTTP_BASE_URL + "/task/daily_list");
        }
	}


    /**
     * Receives the task menu. Only error code 200 stores the four entries and posts 3 to rebuild
     * the menu. Any other code posts 4, which hides the table and keeps the entries from the last
     * success; views are touched only through the handler.
     */
    @Override
    public void onTaskMenuLoaded(TaskMenuInfo daily, TaskMenuInfo guide,
            TaskMenuInfo extra, TaskMenuInfo money,int errorCode) {
        if(errorCode == 200) {
            this.guideTask = guide;
            this.dailyTask = daily;
            this.extraTask = extra;
            this.moneyTask = money;
            // On a 200 reply the daily entry is logged here; a reply without it logs "null".
            ALlog.info(String.valueOf(dailyTask));
            uiHandler.sendEmptyMessage(3);
        }else {
            uiHandler.sendEmptyMessage(4);
        }

    }

    /**
     * Receives the mission list. A non-empty list replaces the contents of missionList in place
     * and posts 5, while a null or empty list posts 6 and keeps the old contents. Success is
     * judged only by the list having entries; errorCode is passed to super but not tested here.
     */
    @Override
    public void onPagedListLoaded(ArrayList list, int total, int errorCode) {
        super.onPagedListLoaded(list, total, errorCode);
        if(list != null && list.size() > 0){
            missionList.clear();
            missionList.addAll(list);
            uiHandler.sendEmptyMessage(5);
        }else{
            uiHandler.sendEmptyMessage(6);
        }
    }
    
    /**
     * Results delivered here are dropped; the body is empty.
     */
    @Override
    public void onSecondaryListLoaded(ArrayList list, int errorCode) {

    }

    /**
     * Results delivered here are dropped; the body is empty.
     */
    @Override
    public void onThirdListLoaded(ArrayList list, int errorCode) {

    }

    /**
     * Tears down in this order: the manager's callback is set to null, the manager reference is
     * released, every message code the handler handles (1 to 6) is removed so that no queued
     * update runs afterwards, and the activity is unregistered from App.
     */
    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // The null check makes a second call harmless, because the first call has already set the
        // field to null.
        if(httpManager != null) {
            httpManager.setCallback(null);
            httpManager = null;
        }
        // Removing all six codes also drops a tab switch still queued from initViews or onClick.
        uiHandler.removeMessages(3);
        uiHandler.removeMessages(4);
        uiHandler.removeMessages(1);
        uiHandler.removeMessages(2);
        uiHandler.removeMessages(5);
        uiHandler.removeMessages(6);
        App.removeActivity(this);
    }

    /**
     * Passes every event to super, then shows the new-message hint on hintImage for
     * SHOW_NEW_MESSAGE_HINT; other event types get only the base handling.
     */
    @Override
    public void onXmppEvent(ALXmppEvent event) {
        super.onXmppEvent(event);
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.showNewMessageHint(this, hintImage);
        }
    }
    
}
