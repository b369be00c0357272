/*
 * Discover tab: it inflates a layout of five entry buttons, registers the fragment itself as their
 * click listener, and maps each button id to the activity it opens. onCreateView calls bindViews
 * before returning the view, so the fields are set before any click can arrive. The game entry
 * differs from the rest: it opens a web view activity and passes a WebPageConfig holding a title
 * and page address. There is nothing to free, so releaseResources is empty.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.ActiveCenterActivity;
import com.elvavan.cnmeach.branch.activity.HotRankActivity;
import com.elvavan.cnmeach.branch.activity.NearbyPeopleActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;

import net.dalrira.WebPageConfig;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    private View rankButton;
    private View nearbyButton;
    private View datingButton;
    private View activeButton;
    private View gameButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so the fragment framework adds the
        // returned view to the container; this local variable shadows the inherited rootView
        // field.
        View rootView = inflater.inflate(R.layout.fragment_discover, null, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Each id must exist in fragment_discover, because findViewById returns null for a missing one
     * and the following setOnClickListener call would then throw.
     */
    private void bindViews(View rootView) {
        rankButton = rootView.findViewById(R.id.discover_rank);
        nearbyButton = rootView.findViewById(R.id.discover_nearby);
        datingButton = rootView.findViewById(R.id.discover_dating);
        activeButton = rootView.findViewById(R.id.discover_activity);
        gameButton = rootView.findViewById(R.id.discover_game);

        rankButton.setOnClickListener(this);
        nearbyButton.setOnClickListener(this);
        datingButton.setOnClickListener(this);
        activeButton.setOnClickListener(this);
        gameButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null for an id not handled by the switch, and the guard below then skips
        // startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.discover_rank:
                intent = new Intent(getActivity(), HotRankActivity.class);
                break;
            case R.id.discover_nearby:
                intent = new Intent(getActivity(), NearbyPeopleActivity.class);
                break;
            case R.id.discover_dating:
                intent = new Intent(getActivity(), NewFastDatingActivity2.class);
                break;
            case R.id.discover_activity:
                intent = new Intent(getActivity(), ActiveCenterActivity.class);
                break;
            case R.id.discover_game:
                // Unlike the other entries, this one needs extra data: the web view activity
                // receives a config object rather than a bare intent.
                intent = new Intent(getActivity(), WebViewActivity.class);
                WebPageConfig mWebpageConfig = new WebPageConfig();
                mWebpageConfig.setTitle(getString(R.string.titlebar_game_center));
                mWebpageConfig.setUrl("http://m.portal.example/client/game_list");
                // Stored under the "config" key, which the receiving activity must read; putExtra
                // accepts it only because WebPageConfig is Serializable or Parcelable.
                intent.putExtra("config", mWebpageConfig);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void releaseResources() {

    }

}
