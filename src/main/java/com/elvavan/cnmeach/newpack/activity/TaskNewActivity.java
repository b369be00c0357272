/*
 * Shows the user's tasks on three swipeable list pages (normal, grow, special), with a ViewPager
 * and a three-tab title bar kept in step through each other's listeners. Each onResume calls
 * onLoadData, which broadcasts a request for the task list. The reply arrives in onGetNewTaskList,
 * which sorts the tasks by total in ascending order and splits them by type into the three lists
 * behind the page adapters. Adapter callbacks drive the rest: onTaskStart remembers the task by id
 * and broadcasts a reward request, onGetNewTask later looks that task up to show its reward, and
 * onTaskClaim hands a task to a lazily created TaskManager.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.RankAdapter;
import com.elvavan.cnmeach.adapter.TaskNewAdapter;
import com.elvavan.cnmeach.adapter.TaskNewAdapter.IGetUserNewTask;
import com.elvavan.cnmeach.branch.view.ThreeRadioTitleBar;
import com.elvavan.cnmeach.branch.view.ThreeRadioTitleBar.RadioTitleTabChangeListener;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.MyViewUtil;
import com.elvavan.cnmeach.newpack.util.TaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import net.dalrira.Events;
import net.dalrira.NewUserTask;
import net.calnovan.ALXmppEvent;

public class TaskNewActivity extends TitleBarActivity implements
        OnPageChangeListener, IGetUserNewTask,
        RadioTitleTabChangeListener {
    private ViewPager viewPager;
    private ThreeRadioTitleBar tabBar;

    /**
     * Used as the ViewPager adapter over the three inflated pages in pageViews.
     */
    private RankAdapter pagerAdapter;

    /**
     * Each adapter is built over one of the three type lists; onGetNewTaskList refills those lists
     * in place with clear and add, then notifies the adapters.
     */
    private TaskNewAdapter normalTaskAdapter;
    private TaskNewAdapter growTaskAdapter;
    private TaskNewAdapter specialTaskAdapter;

    private ListView normalListView;
    private ListView growListView;
    private ListView specialListView;

    /**
     * Page order is 0 normal, 1 grow, 2 special. It has to match the tab title order set in
     * initView.
     */
    private ArrayList pageViews;
    /**
     * Replaced by the reply's list on each onGetNewTaskList, or by a new empty list when the reply
     * carries none.
     */
    private ArrayList allTasks;

    private ArrayList normalTasks;
    private ArrayList growTasks;
    private ArrayList specialTasks;

    /**
     * Raw map from task id to task; filled in onTaskStart, read in onGetNewTask, and not cleared
     * anywhere in this class.
     */
    private HashMap tasksById = new HashMap();

    /**
     * Only the first refresh shows the progress dialog; later refreshes, such as those on each
     * resume, run without it.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSlideConfig(SligConfig.NON);
        setSlidEnabled(false);
        onInitData();
        // This must run before initView, which attaches these adapters and adds pages to
        // pageViews.
        initAdapters();
        initView((View) null);
    };

    private void initAdapters() {
        pageViews = new ArrayList();
        allTasks = new ArrayList();

        normalTasks = new ArrayList();
        growTasks = new ArrayList();
        specialTasks = new ArrayList();

        normalTaskAdapter = new TaskNewAdapter(this, normalTasks);
        growTaskAdapter = new TaskNewAdapter(this, growTasks);
        specialTaskAdapter = new TaskNewAdapter(this, specialTasks);

        normalTaskAdapter.setTaskListener(this);
        growTaskAdapter.setTaskListener(this);
        specialTaskAdapter.setTaskListener(this);
    }

    protected void initView(View parent) {
        super.initView(parent);

        App.registerActivity(this, getClass().getSimpleName());

        setContentLayout(R.layout.activity_task_tabbar);

        // The activity's own title bar is hidden; the ThreeRadioTitleBar in the layout supplies
        // the tabs and the back button.
        setTitleBarVisible(false);

        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        tabBar = (ThreeRadioTitleBar) findViewById(R.id.ring_tab_title_bar);

        // Paired with the tab listener below so that swiping selects the tab and tapping a tab
        // moves the pager.
        viewPager.setOnPageChangeListener(this);
        tabBar.setOnTabChangeListener(this);
        // onClick finishes the activity when the clicked view has the id R.id.title_bar_back.
        tabBar.backButton.setOnClickListener(this);
        tabBar.setTabTitles(getString(R.string.text_task_normal),
                getString(R.string.plaza_grow_task), getString(R.string.special_task));
        // one list page per task type: normal, grow, special
        for (int i = 0; i < 3; i++) {
            // Each pass inflates a separate page, so each lookup of R.id.listview returns a
            // different ListView.
            View view = LayoutInflater.from(this).inflate(
                    R.layout.activity_task_listview, null);
            if (i == 0) {
                normalListView = (ListView) view.findViewById(R.id.listview);
            } else if (i == 1) {
                growListView = (ListView) view.findViewById(R.id.listview);
            } else if (i == 2) {
                specialListView = (ListView) view.findViewById(R.id.listview);
            }
            pageViews.add(view);
        }

        // The list views are only assigned inside the loop above, so the adapters can be attached
        // only after it.
        normalListView.setAdapter(normalTaskAdapter);
        growListView.setAdapter(growTaskAdapter);
        specialListView.setAdapter(specialTaskAdapter);

        pagerAdapter = new RankAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    protected void onInitData() {
        super.onInitData();
    };

    protected void onRefreshUi() {
        super.onRefreshUi();
    };

    protected void onLoadData() {
        super.onLoadData();
        // Not called from onCreate; the first load comes from onResume, which follows onCreate.
        refreshTasks();
    };

    public void finish() {
        super.finish();

    };

    protected void onStart() {
        super.onStart();
    };

    protected void onResume() {
        super.onResume();
        // Requests a fresh task list every time the screen comes back to the foreground.
        onLoadData();
    };

    protected void onDestroy() {
        super.onDestroy();
    };

    protected void onStop() {
        super.onStop();
    };

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        tabBar.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onTabChanged(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_bar_back: {
            finish();
        }
            break;
        default:
            break;
        }
    }

    private void refreshTasks() {
        if (firstLoad) {
            // The dialog is dismissed in onGetNewTaskList; the flag is cleared here so that only
            // the first request shows it.
            showProgressDialog();
            firstLoad = false;
        }
        // The reply arrives asynchronously in onGetNewTaskList, which dismisses the loading
        // indicator.
        sendBroadcast(new Intent(Events.ACTION_GET_NEW_USER_TASKS));
    }

    @Override
    public void onGetNewTaskList(ALXmppEvent event) {
        super.onGetNewTaskList(event);
        hideProgressDialog();
        // Clears the old list object before the field is reassigned; a null reply becomes an empty
        // list.
        allTasks.clear();
        ArrayList data = (ArrayList) event.getData();
        allTasks = data != null ? data : new ArrayList();
        // Sorts ascending by getTaskTotal before splitting, so each page keeps that order.
        sortTasks(allTasks);
        // An empty reply leaves the three lists and adapters as they were, so the previous tasks
        // stay on screen.
        if (allTasks != null && allTasks.size() > 0) {
            normalTasks.clear();
            growTasks.clear();
            specialTasks.clear();
            // Maps type 2 to normal, 3 to grow and 1 to special; other types are dropped. Example:
            // totals 5 (type 2), 1 (type 3), 3 (type 2) sort to 1, 3, 5, giving normal [3, 5] and
            // grow [1].
            for (NewUserTask temp : (ArrayList<NewUserTask>) allTasks) {
                if (temp.getType() == 2) {
                    normalTasks.add(temp);
                } else if (temp.getType() == 3) {
                    growTasks.add(temp);
                } else if (temp.getType() == 1) {
                    specialTasks.add(temp);
                }
            }

            // Logs the three counts at error level.
            ALlog.error("test task normal=" + normalTasks.size());
            ALlog.error("test task grow=" + growTasks.size());
            ALlog.error("test task special=" + specialTasks.size());
            normalTaskAdapter.notifyDataSetChanged();
            growTaskAdapter.notifyDataSetChanged();
            specialTaskAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetNewTask(ALXmppEvent event) {
        super.onGetNewTask(event);
        // Reloads the list, then looks up the task remembered by onTaskStart; a task id never seen
        // there yields null, which is passed on to showNewUserTaskReward unchanged.
        refreshTasks();
        String taskId = event.getStringData();
        NewUserTask task = (NewUserTask) tasksById.get(taskId);
        MyViewUtil.showNewUserTaskReward(this, task);
    }

    public void onHookAfterShare() {
        super.onHookAfterShare();
        dismissDialogs();
        sendShareDone("18");
    }

    @Override
    public void onTaskStart(NewUserTask task) {
        // Stored under the same id that goes into the broadcast, so that onGetNewTask can map the
        // reply back to this task.
        tasksById.put(task.getTaskId(), task);
        Intent intent = new Intent(Events.ACTION_GET_TASK_REWARD);
        intent.putExtra("task_id", task.getTaskId());
        sendBroadcast(intent);
    }

    TaskManager taskManager;

    @Override
    public void onTaskClaim(NewUserTask task) {
        // Created on the first claim and reused for every later one.
        if (taskManager == null) {
            taskManager = new TaskManager(this);
        }
        taskManager.dispatchTask(task);
    }

    public void sortTasks(ArrayList arrayList) {
        Collections.sort(arrayList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareTasks((NewUserTask) lhs, (NewUserTask) rhs);
            }
        });
    }

    private int compareTasks(NewUserTask left, NewUserTask right) {
        // Returns 1, -1 or 0 from explicit comparisons of getTaskTotal, so the sort is ascending.
        // Example: totals 10 and 3 give 1, placing the 3 first.
        return left.getTaskTotal() > right.getTaskTotal() ? 1 : (left
                .getTaskTotal() < right.getTaskTotal() ? -1 : 0);
    }

}
