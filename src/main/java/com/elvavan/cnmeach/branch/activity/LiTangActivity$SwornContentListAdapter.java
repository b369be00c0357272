/*
 * Adapter for the list inside each jie-yi page that always reports one row showing the group's
 * content text. Each JieyiGridViewAdapter bind builds a new one around that page's JieYiInfo.
 * getView inflates the row once, caches its views in a JieYiContentHolder tag, and rewrites both
 * texts on every call.
 */
package com.elvavan.cnmeach.branch.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;

import net.dalrira.JieYiInfo;

class LiTangActivity$SwornContentListAdapter extends ViewAdapter
{


    private JieYiInfo info;
    final LiTangActivity owner;

    /**
     * One row regardless of the JieYiInfo, so getView is only asked for position 0.
     */
    @Override
    public int getCount()
    {
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LiTangActivity$JieYiContentHolder holder = null;
        // The row is inflated without a parent only when the list has none to recycle; a recycled
        // row brings its holder back through the tag.
        if (view == null)
        {
            holder = new LiTangActivity$JieYiContentHolder(owner);
            view = App.layoutInflater.inflate(R.layout.li_tang_act_jie_yi_item_content_layout, null);
            holder.descView = (TextView) view
                    .findViewById(R.id.li_tang_jie_yi_act_rule_item_content);
            holder.titleView = (TextView) view
                    .findViewById(R.id.li_tang_jie_yi_act_rule_item_title);
            view.setTag(holder);
        }
        else
        {
            holder = (LiTangActivity$JieYiContentHolder) view.getTag();
        }

        holder.titleView.setText(info.title);
        holder.descView.setText(info.content);
        // The title text is written and then hidden on every bind, so only the content is visible
        // in this row.
        holder.titleView.setVisibility(View.GONE);
        return view;
    }

	/**
	 * info ends up as the caller's object, replacing the one created first; getView reads title
	 * and content from it, so it must not be null.
	 */
	public LiTangActivity$SwornContentListAdapter(LiTangActivity activity, JieYiInfo jieYiInfo) {

        super();

        info = new JieYiInfo();
        owner = activity;
        info = jieYiInfo;
    }
}
