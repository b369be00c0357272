/*
 * Lists users to pick from on the plaza, each row showing an avatar and a nickname. setUsers swaps
 * in a new list and refreshes. getView binds each row and attaches a PlazaSelectUserAdapter$1
 * listener, which reports the tapped User to the constructor's Handler as a message with what 0.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.User;

public class PlazaSelectUserAdapter extends ViewAdapter {

    private LayoutInflater inflater;
    private Context context = null;
    /**
     * Package-visible so PlazaSelectUserAdapter$1 can dispatch its message to it.
     */
    Handler handler;
    private ArrayList users = new ArrayList();

    public PlazaSelectUserAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Accepts null, which getCount treats as an empty list. The list is kept by reference, so
     * later changes by the caller show up on the next refresh.
     */
    public void setUsers(ArrayList users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlazaSelectUserAdapter$ViewHolder holder = null;
        if ((convertView == null)) {
            convertView = inflater.inflate(R.layout.plaza_select_user_item, null);
            holder = new PlazaSelectUserAdapter$ViewHolder(this);
            holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (PlazaSelectUserAdapter$ViewHolder) convertView.getTag();
        }

        final User user = (User) users.get(position);
        // The default avatar goes in first, so a recycled row does not keep another user's picture
        // when the new URL is empty.
        holder.avatar.setImageResource(R.drawable.avatar_default);
        String avatarUrl = App.getImageUrl(user.getAvatarUrl());
        if (!StringUtil.isEmpty(avatarUrl)) {
            holder.avatar.load(avatarUrl, false, 10, getTitle());
        }
        holder.name.setText(user.getNickname());
        // A new listener is bound on every call, so a recycled row reports the user it now shows
        // rather than the one it was inflated for.
        convertView.setOnClickListener(new PlazaSelectUserAdapter$1(this, user));
        return convertView;
    }
}
