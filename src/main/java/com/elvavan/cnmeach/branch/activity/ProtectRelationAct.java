/*
 * Shows the current user's two relation lists, each in its own list view and adapter, loaded from
 * one XMPP IQ request. onCreate builds the views and adapters around two lists that the activity
 * owns, then sends the request. The reply arrives through the onGetProtectRelation callback, which
 * refills those same lists, refreshes both adapters and the header, and swaps each list for a
 * gender-specific empty view when it has no entries. Tapping a row opens either another user's
 * profile or the current user's own profile.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.RelationAdapter;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.RelationData;
import net.dalrira.UserItem;
import net.calnovan.XmppDomainConfigure;
import net.calnovan.ALXmlCreator;
import net.calnovan.NetResponse;

public class ProtectRelationAct extends TitleBarActivity {

    private MyListView listFirst;
    private MyListView listSecond;
    private RelationAdapter adapterFirst;
    private RelationAdapter adapterSecond;
    /**
     * The adapters keep these exact list instances, so the lists are refilled in place rather than
     * reassigned; a new list would not be seen by its adapter.
     */
    private List itemsFirst;
    private List itemsSecond;
    private TextView emptyViewFirst;
    private TextView emptyViewSecond;
    private TextView headerTitle;
    private TextView headerCount;

    /**
     * The lists and the click listener are created here, before onCreate runs initViews, which
     * builds the adapters around these lists and attaches this listener.
     */
    public ProtectRelationAct() {
        itemsFirst = new ArrayList();
        itemsSecond = new ArrayList();
        itemClickListener = new RelationClickListener(this);
    }

    private void initViews() {
        App.registerActivity(this, "TitleBarActivity");
        setContentLayout(R.layout.bb_relation);
        setTitleText(R.string.bb_relation_title);
        setRightButtonVisible(false);
        headerTitle = (TextView) findViewById(R.id.pro_relation_header_title);
        headerCount = (TextView) findViewById(R.id.pro_relation_header_count);
        emptyViewFirst = (TextView) findViewById(R.id.bb_relation_empty_1);
        emptyViewSecond = (TextView) findViewById(R.id.bb_relation_empty_2);
        listFirst = (MyListView) findViewById(R.id.bb_relation_list);
        listSecond = (MyListView) findViewById(R.id.bb_relation_list_protect);
        adapterFirst = new RelationAdapter(this, itemsFirst);
        adapterSecond = new RelationAdapter(this, itemsSecond);
        adapterFirst.setOnItemClickListener(itemClickListener);
        adapterSecond.setOnItemClickListener(itemClickListener);
        listFirst.setAdapter(adapterFirst);
        listSecond.setAdapter(adapterSecond);
    }

    /**
     * Nothing is sent and no progress dialog is shown when the service is not connected. The reply
     * is not returned here; it comes back later through onGetProtectRelation. The same namespace
     * string is used both to look up the domain and as the query namespace.
     */
    private void loadRelations() {
        if (App.isServiceConnected()) {
            showProgressDialog();
            ArrayList list = new ArrayList();
            ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(list, XmppDomainConfigure.getInstance().getDomain("jabber:iq:moblove:guard:relation"), "jabber:iq:moblove:guard:relation"));
        }
    }

    /**
     * The progress dialog is hidden for every reply, but the lists change only when the code is 0;
     * any other code leaves the previous content on screen.
     */
    @Override
    public void onGetProtectRelation(net.calnovan.ALXmppEvent netresponse) {
        super.onGetProtectRelation(netresponse);
        hideProgressDialog();
        if (netresponse.getCode() == 0) {
            RelationData relationdata = (RelationData) netresponse.getData();
            // Clearing before addAll keeps a repeated reply from doubling the entries.
            itemsFirst.clear();
            itemsSecond.clear();
            itemsFirst.addAll(relationdata.getRelationList());
            itemsSecond.addAll(relationdata.getProtectList());
            adapterFirst.notifyDataSetChanged();
            adapterSecond.notifyDataSetChanged();
            // updateHeaders reads the size of itemsSecond, so it has to run after that list is
            // refilled.
            updateHeaders();
            // An empty list is hidden and its empty view shown instead, with an image and text
            // that depend on the current user's gender.
            if (itemsFirst.size() == 0) {
                emptyViewFirst.setVisibility(View.VISIBLE);
                listFirst.setVisibility(View.GONE);
                if (App.currentUser.isFemale()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.bb_relation_main_female);
                    // setCompoundDrawables does not size the drawable itself, so its bounds are
                    // set first from its minimum size; without this, the image would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyViewFirst.setCompoundDrawables(null, drawable, null, null);
                    emptyViewFirst.setText(getString(R.string.bb_relation_female_empty));
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.bb_relation_main_male);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyViewFirst.setCompoundDrawables(null, drawable, null, null);
                    emptyViewFirst.setText(getString(R.string.bb_relation_male_empty));
                }
            } else {
                emptyViewFirst.setVisibility(View.GONE);
                listFirst.setVisibility(View.VISIBLE);
            }
            // Same handling as the first list, but using the second set of drawables and strings.
            if (itemsSecond.size() == 0) {
                emptyViewSecond.setVisibility(View.VISIBLE);
                listSecond.setVisibility(View.GONE);
                if (App.currentUser.isFemale()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.bb_relation_sub_female);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyViewSecond.setCompoundDrawables(null, drawable, null, null);
                    emptyViewSecond.setText(getString(R.string.bb_relation_pro_female_empty));
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.bb_relation_sub_male);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    emptyViewSecond.setCompoundDrawables(null, drawable, null, null);
                    emptyViewSecond.setText(getString(R.string.bb_relation_pro_male_empty));
                }
            } else {
                emptyViewSecond.setVisibility(View.GONE);
                listSecond.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        loadRelations();
    }

    private View.OnClickListener itemClickListener;

    /**
     * The constructor argument is not used; as an inner class, the listener reaches openPersonInfo
     * through its enclosing activity.
     */
    private class RelationClickListener implements View.OnClickListener {
        public RelationClickListener(ProtectRelationAct protectRelationAct) {
        }

        public void onClick(View view) {
            // The adapters are expected to tag each clickable row with its UserItem under this
            // key; a view without that tag is ignored.
            if (view.getTag(R.id.bb_relation_key) != null) {
                openPersonInfo((UserItem) view.getTag(R.id.bb_relation_key));
            }
        }
    }

    /**
     * The item's JID is replaced with its bare form. This changes the object held in the list, and
     * it is done before the comparison so that the JIDs are compared in the same form. Another
     * user opens NewFriendInfo with the item passed as the "user" extra. The current user's own
     * entry opens NewPersonInfo with no extras.
     */
    private void openPersonInfo(UserItem useritem) {
        if (useritem != null) {
            useritem.setJid(App.getBareJid(useritem.getJid()));
            if (useritem != null && !App.currentUser.getJid().equals(useritem.getJid())) {
                Intent intent = new Intent(this, NewFriendInfo.class);
                intent.putExtra("user", useritem);
                startIntentAnim(intent);
            } else {
                startIntentAnim(new Intent(this, NewPersonInfo.class));
            }
        }
    }

    /**
     * The count shown in the header always comes from the second list. For example, three entries
     * there format the gender-specific count string with 3.
     */
    private void updateHeaders() {
        if (App.currentUser.isFemale()) {
            headerTitle.setText(getString(R.string.bb_wuhuren));
            headerCount.setText(getString(R.string.bb_pro_count_female, new Object[]{Integer.valueOf(itemsSecond.size())}));
        } else {
            headerTitle.setText(getString(R.string.bb_baoxiaomei));
            headerCount.setText(getString(R.string.bb_pro_count_male, new Object[]{Integer.valueOf(itemsSecond.size())}));
        }
    }
}
