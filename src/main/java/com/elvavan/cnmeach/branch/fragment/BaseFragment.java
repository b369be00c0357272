/*
 * Shared base for the app's fragments: it holds a root view and the two host activity references,
 * offers show/hide helpers that ignore null views, and supplies empty hooks (onShow,
 * onSubIconClick, onXmppEvent, onRefresh) for subclasses to override. onDestroy calls super and
 * then the abstract releaseResources, so each concrete subclass must say what it frees.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.view.PullToRefreshBase;

import net.calnovan.ALXmppEvent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    protected View rootView;
    public TitleBarActivity titleBarActivity;
    public MainActivity mainActivity;

    protected Handler handler = new Handler();

    /**
     * Searches only inside rootView, so it works only after a subclass has stored its inflated
     * layout in that field.
     */
    public View findChildView(int resId) {
        return rootView.findViewById(resId);
    }

    public void forwardIntent(Intent intent) {
        // Needs titleBarActivity to be assigned before the call.
        titleBarActivity.startIntentAnim(intent);
    }

    protected void showView(View view) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    public void onShow() {

    }

    public void onSubIconClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    public void onXmppEvent(ALXmppEvent event) {

    }

    public abstract void releaseResources();

    @Override
    public void onRefresh() {

    }

    /**
     * The left button of a tab's title bar: it opens the main screen's left menu.
     */
    public void onRefreshClick() {
        // The null check means fragments with no MainActivity reference ignore this click.
        if (mainActivity != null) {
            mainActivity.showLeftMenu();
        }
    }

}
