/*
 * Stand-in for the support library's RecyclerView (recyclerview-v7). The served RecyclerView needs
 * a support-v4 newer than the r7 this build uses, so this small replacement lays the adapter's rows
 * out one under another, with only the members the app calls.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

	private Adapter adapter;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setLayoutManager(LinearLayoutManager layout) {
		setOrientation(layout.orientation);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		adapter.host = this;
		rebind();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	@SuppressWarnings("unchecked")
	void rebind() {
		removeAllViews();
		for (int position = 0; position < adapter.getItemCount(); position++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			adapter.onBindViewHolder(holder, position);
			addView(holder.itemView);
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		RecyclerView host;

		public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (host != null) {
				host.rebind();
			}
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}
}
