/*
 * One guard page gets its type from the arguments that newInstance stores. onCreate reads the type
 * and registers the fragment on the default EventBus. onCreateView builds the list, binds an
 * adapter to the shared users list and, when the service is connected, sends the guard-relation
 * query. onEventMainThread refills users from a successful reply, and onDestroy unregisters.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.GuardItemRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppDomainConfigure;
import net.dalrira.RelationData;
import net.dalrira.User;

/**
 * One page of the guard screen: type 1 lists the users the signed-in user guards, type 2 the
 * users who guard the signed-in user. It asks for the guard relations when made and shows its
 * half of the reply; a tapped row's user goes to the host, which must implement
 * OnListFragmentInteractionListener.
 */
public class GuardUserFragment extends Fragment {

	private static final String ARG_TYPE = "type";

	public interface OnListFragmentInteractionListener {
		void onListFragmentInteraction(User user);
	}

	/**
	 * Only 1 picks the relation list; any other value gets the protect list. Type 1 is also the
	 * value when no arguments were set.
	 */
	private int type = 1;
	private final ArrayList users = new ArrayList();
	private GuardItemRecyclerViewAdapter adapter;

	public static GuardUserFragment newInstance(int type) {
		GuardUserFragment fragment = new GuardUserFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getInt(ARG_TYPE, 1);
		}
		// Registering in onCreate and unregistering in onDestroy pairs the two calls over one
		// lifetime. EventBus refuses a second registration of the same object.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_guard_user, container, false);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The cast throws ClassCastException if the host activity does not implement the listener.
		// The adapter keeps the same users list object, so refilling that list and notifying is
		// enough to redraw.
		adapter = new GuardItemRecyclerViewAdapter(getActivity(), 1, users,
				(OnListFragmentInteractionListener) getActivity());
		list.setAdapter(adapter);
		// If the service is not connected, nothing is sent and the list stays empty. Nothing in
		// this fragment asks again later.
		if (App.isServiceConnected()) {
			String namespace = "jabber:iq:moblove:guard:relation";
			ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(new ArrayList(),
					XmppDomainConfigure.getInstance().getDomain(namespace), namespace));
		}
		return list;
	}

	public void onEventMainThread(ALXmppEvent event) {
		// A reply that arrives before onCreateView has made the adapter is dropped. Two guard
		// pages each send their own query, and each page fills from any successful reply it
		// receives.
		if (event.getType() == ALXmppEventType.GET_PROTECT_RELATION && event.getCode() == 0 && adapter != null) {
			RelationData relation = (RelationData) event.getData();
			users.clear();
			users.addAll(type == 1 ? relation.getRelationList() : relation.getProtectList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
