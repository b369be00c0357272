/*
 * Pages through a list of Photo items, each page an ImageDetailFragment made from the photo's
 * large-picture URL and the owning ViewLargerPic. The owner swaps the list with setPhotoList and
 * then notifies the pager.
 */
package com.elvavan.cnmeach.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.activity.ImageDetailFragment;

import java.util.ArrayList;

import net.dalrira.Photo;

/**
 * The pages of ViewLargerPic: one zoomable page per photo, showing its large picture. A new list
 * rebuilds every page.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
	private final ViewLargerPic activity;
	private ArrayList photoList;

	public ImagePagerAdapter(ViewLargerPic activity, FragmentManager fm, ArrayList photoList) {
		super(fm);
		this.activity = activity;
		this.photoList = photoList;
	}

	/**
	 * Only replaces the reference; the pager redraws after the caller runs notifyDataSetChanged.
	 */
	public void setPhotoList(ArrayList photoList) {
		this.photoList = photoList;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages instead of throwing.
		return photoList == null ? 0 : photoList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return ImageDetailFragment.newInstance(App.getPhotoUrl(((Photo) photoList.get(position)).getLargePic()), activity);
	}

	@Override
	public int getItemPosition(Object object) {
		// Without POSITION_NONE, fragments already made would stay at their index and a swapped
		// list would keep showing the old pictures.
		return POSITION_NONE;
	}
}
