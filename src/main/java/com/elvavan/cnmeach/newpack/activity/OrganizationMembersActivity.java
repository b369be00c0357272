/*
 * Requests a guild's members in the range start 0 to end 100 and lists them with buttons that
 * depend on this user's role. It sends appoint, relieve and kick requests through
 * OrganizationRequestReceiver. The list arrives in onOrgMemberLsit. Both role answers reload the
 * whole list. A removal's answer comes as an ACTION_MEMBER_UPDATE_RESULT broadcast and drops only
 * that member from the local list. members is the one list the adapter reads, and each change to
 * it is followed by notifyDataSetChanged.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.OrganizationRequestReceiver;
import net.dalrira.BroadcastActions;
import net.dalrira.OrganizationMember;

/**
 * The members of a guild (extra "id") with their roles: 1 chairman, 2 co-chairman, 3 member. The
 * chairman ("myorg" 1) can make a member co-chairman or relieve one, and remove members; a
 * co-chairman can remove members. Removed members are counted in removedMemberCount, which the
 * manager screen subtracts from the member count it shows.
 */
public class OrganizationMembersActivity extends TitleBarActivity {
	/**
	 * Static, so the count outlives this screen and grows with each removal seen here.
	 */
	public static int removedMemberCount;

	private final ArrayList members = new ArrayList();
	private BaseAdapter adapter;
	private String orgId;
	private int myRole;

	/**
	 * A "code" extra marks a refused removal. Otherwise the first member whose id equals the "jid"
	 * extra is removed and counted; a jid not in the list changes nothing, but the adapter is
	 * still refreshed.
	 */
	private final BroadcastReceiver removeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			if (intent.hasExtra("code")) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.org_insufficient_privilege));
				return;
			}
			String jid = intent.getStringExtra("jid");
			for (int i = 0; i < members.size(); i++) {
				if (((OrganizationMember) members.get(i)).getId().equals(jid)) {
					members.remove(i);
					removedMemberCount++;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "OrganizationMembersActivity");
		orgId = getIntent().getStringExtra("id");
		// A missing "myorg" extra defaults to 3. The role button needs myRole 1, and remove needs
		// myRole lower than the member's role.
		myRole = getIntent().getIntExtra("myorg", 3);
		setTitleText(R.string.org_members_title);
		setContentLayout(R.layout.org_list_screen);
		adapter = new MemberAdapter();
		((ListView) findViewById(R.id.org_list)).setAdapter(adapter);
		registerReceiver(removeReceiver, new IntentFilter(BroadcastActions.ACTION_MEMBER_UPDATE_RESULT));
		requestMembers();
	}

	private void requestMembers() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			OrganizationRequestReceiver.send(false, OrganizationRequestReceiver.MEMBERS,
					OrganizationRequestReceiver.tags("id", orgId, "start", "0", "end", "100"));
		}
	}

	@Override
	public void onOrgMemberLsit(ALXmppEvent event) {
		super.onOrgMemberLsit(event);
		hideProgressDialog();
		members.clear();
		if (event.getList() != null) {
			members.addAll((ArrayList) event.getList());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRenMingFuOrgBoss(ALXmppEvent event) {
		super.onRenMingFuOrgBoss(event);
		onRoleChanged(event);
	}

	@Override
	public void onXieRenFuOrgBoss(ALXmppEvent event) {
		super.onXieRenFuOrgBoss(event);
		onRoleChanged(event);
	}

	/**
	 * Both role answers share this path. A non-null text is a refusal and gets a toast, but the
	 * list is reloaded either way, so the roles shown match the server.
	 */
	private void onRoleChanged(ALXmppEvent event) {
		hideProgressDialog();
		if (event.getText() != null) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.org_insufficient_privilege));
		}
		requestMembers();
	}

	/**
	 * A co-chairman (role 2) is relieved; any other role is appointed. The answer comes back
	 * through onRoleChanged.
	 */
	final void changeRole(OrganizationMember member) {
		showProgressDialog();
		OrganizationRequestReceiver.send(true, member.getRole() == 2 ? OrganizationRequestReceiver.RELIEVE
				: OrganizationRequestReceiver.APPOINT, OrganizationRequestReceiver.tags("id", orgId, "jid",
				member.getId()));
	}

	final void remove(OrganizationMember member) {
		showProgressDialog();
		OrganizationRequestReceiver.send(true, OrganizationRequestReceiver.KICKOUT,
				OrganizationRequestReceiver.tags("id", orgId, "jid", member.getId()));
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(removeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/** One row a member: the nick and role, and the buttons this user may use on that member. */
	class MemberAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			return members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.org_member_item, parent, false);
			}
			// The role text is picked from R.array.org_roles by the role clamped to 0..3, so a
			// role of 5 shows entry 3 instead of throwing.
			final OrganizationMember member = (OrganizationMember) members.get(position);
			((TextView) convertView.findViewById(R.id.org_member_nick)).setText(member.getName());
			((TextView) convertView.findViewById(R.id.org_member_role)).setText(getResources()
					.getStringArray(R.array.org_roles)[Math.max(0, Math.min(3, member.getRole()))]);
			TextView roleButton = (TextView) convertView.findViewById(R.id.org_member_appoint);
			// Only the chairman sees this button, and only on rows with a role above 1, so never
			// on a chairman's row.
			roleButton.setVisibility(myRole == 1 && member.getRole() > 1 ? View.VISIBLE : View.GONE);
			roleButton.setText(member.getRole() == 2 ? R.string.org_member_relieve : R.string.org_member_appoint);
			// Listeners are set again on every bind because convertView is reused; the final
			// member they capture is the row's current one.
			roleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeRole(member);
				}
			});
			View removeButton = convertView.findViewById(R.id.org_member_remove);
			// Remove shows when this user has a role and its number is strictly lower than the
			// member's. For example, myRole 2 sees it on role-3 rows but not on role 1 or 2.
			removeButton.setVisibility(myRole > 0 && myRole < member.getRole() ? View.VISIBLE : View.GONE);
			removeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(member);
				}
			});
			return convertView;
		}
	}
}
