/*
 * Base adapter that shows nothing: it reports zero items, gives null for items and views, and its
 * release, resume and pause hooks do nothing. Subclasses override the list methods and hooks, and
 * can share the image helpers, title and the fixed id and corner radius values held here.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavan.cnmeach.newpack.image.util.ImageParam;
import com.elvavan.cnmeach.util.ImageWorkerManager;

public class ViewAdapter extends BaseAdapter {

	public ImageWorkerManager imageWorkerManager;
	protected ImageParam imageParam;
	protected final long baseId = 0L;
	protected final float cornerRadius = 10f;
	private String title;
	protected boolean loadImages = true;
	
	public ViewAdapter() {
	
	}
	
	public void setImageWorkerManager(ImageWorkerManager imageWorkerManager){
		this.imageWorkerManager = imageWorkerManager;
	}
	
	public void setImageParam(ImageParam imageParam){
		this.imageParam = imageParam;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Empty here; subclasses override it to drop their data when the list is no longer needed.
	 */
	public void release() {
		
	}
	
	protected void onResume() {
		
	}
	
	protected void onPause() {
		
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		
	}
	
	

}
