/*
 * Shows one page of chat face pictures. The constructor copies a page-sized slice of the full face
 * list, and getView loads each face's image into a recycled cell. Cells keep their image view in a
 * ViewHolder stored as the view tag.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.ChatFace;

public class ChatFaceAdapter extends ViewAdapter {

	private Context context;
	private ArrayList faces;
	/** The screen whose image cache holds the face pictures. */
	private String tag;
	public int pageSize = 6;

	private PackageManager packageManager;

	private boolean isSmallScreen = false;

	public ChatFaceAdapter(Context context, ArrayList items, int page,
			int pageSize) {
		this.context = context;
		packageManager = this.context.getPackageManager();
		this.pageSize = pageSize;

		faces = new ArrayList();

		// Slice bounds: page 1 with pageSize 8 copies items 8 to 15, and copies fewer if the list
		// is shorter.
		int init = pageSize * page;
		int end = init + this.pageSize;

		for (int i = init; i < items.size() && i < end; i++) {
			faces.add(items.get(i));
		}
		if (App.screenWidth < 480) {
			isSmallScreen = true;
		}
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int i) {
		return faces.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View v = view;
		ChatFace tempItem = (ChatFace) getItem(i);
		ViewHolder holder;
		if (view == null) {
			v = App.layoutInflater.inflate(R.layout.activity_chat_face_item, null);
			holder = new ViewHolder();
			holder.imageView = (NetworkedCacheableImageView) v
					.findViewById(R.id.face_icon);
			// On screens narrower than 480 px the face image is fixed at 72x72 dp and centred.
			// This runs only at inflation, so the size stays with the recycled cell.
			if (isSmallScreen) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						App.dipToPx(context, 72), App.dipToPx(context, 72));
				params.gravity = Gravity.CENTER;
				holder.imageView.setLayoutParams(params);
			}
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// When a face has an empty URL nothing is loaded, and the image view is left as it was.
		if (!StringUtil.isEmpty(tempItem.getUrl())) {
			String imageUrl = App.getImageUrl(tempItem.getUrl());
			holder.imageView.loadWithRetryFlag(imageUrl, false, 0.0f,
					getTitle(), false,true);
		}
		return v;
	}

	class ViewHolder {
		NetworkedCacheableImageView imageView;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
