/*
 * Shows a list of users as RecyclerView rows with nick, gender, VIP and auth icons, avatar and
 * expiry date, and passes a tapped row's User to the fragment's listener. onCreateViewHolder
 * inflates a row into a GuardItemViewHolder. onBindViewHolder fills it from the list and stores
 * the User on the holder for the click handler. getItemCount can cap the number of rows, using the
 * limit given to the constructor.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.fragment.GuardUserFragment;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.DateUtils;

import java.util.List;

import net.dalrira.User;

public class GuardItemRecyclerViewAdapter extends RecyclerView.Adapter<GuardItemViewHolder> {

    /**
     * Raw list whose elements are cast to User when bound; it is held by reference, so changes the
     * caller makes show up after a notify call.
     */
    private final List items;
    final GuardUserFragment.OnListFragmentInteractionListener listener;
    private int limit;
    private Context context;
    private ColorStateList defaultNickColors;

    public GuardItemRecyclerViewAdapter(Context context, int limit, List items, GuardUserFragment.OnListFragmentInteractionListener listener) {
        this.items = items;
        this.context = context;
        ALlog.info("GuardItemRecyclerViewAdapter  "+limit);
        // A limit of 1 is not stored, so the field stays 0 and getItemCount shows the whole list.
        // For example, limit 5 with 10 users shows 4 rows, while 1 or 0 shows all 10.
        if (limit !=1){
            this.limit = limit;
        }
        this.listener = listener;
    }

    @Override
    public GuardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guard_user, parent, false);
        GuardItemViewHolder holder = new GuardItemViewHolder(this, view);
        // Remembers the layout's own nick colors, taken from the first row created.
        if (defaultNickColors == null) {
            defaultNickColors = holder.tvNick.getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final GuardItemViewHolder holder, int position) {
        holder.user = (User) items.get(position);

        // Levels above 2 get the VIP color. Other rows get the saved colors back, because a reused
        // view may still carry the VIP tint.
        if (holder.user.getVipLevel() > 2) {
            holder.tvNick.setTextColor(context.getResources().getColor(R.color.vip_nick_color));
        } else if (defaultNickColors != null) {
            holder.tvNick.setTextColor(defaultNickColors);
        }
        holder.tvNick.setText(((User) items.get(position)).getNick());

        DataUtils.setGenderIcon(holder.user.getSex(), holder.ivSex);
        DataUtils.setVipIcon(holder.user.getVipLevel(), holder.ivVipLevel, true);
        holder.ivAvatar.load(holder.user.getAvatar(), false, 200, "guard-me");

        DataUtils.setAuthIcon(holder.user.getAuthStatus(), holder.ivAuth);
        // An expiry time that cannot be parsed becomes 0 before it is formatted.
        String timeStamp = DateUtils.formatDate(NumericUtils.parseLongOrDefault(holder.user.getExpireTime(), 0));
        holder.tvAge.setText("到期时间: " + timeStamp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads holder.user at tap time, which this bind has just set.
                if (null != listener) {
                    // Notify the listener that an item has been selected.
                    listener.onListFragmentInteraction(holder.user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // a limit other than 1 shows the first limit-1 items, counted here as the list is refilled in place
        return limit > 1 ? Math.min(items.size(), limit - 1) : items.size();
    }
}
