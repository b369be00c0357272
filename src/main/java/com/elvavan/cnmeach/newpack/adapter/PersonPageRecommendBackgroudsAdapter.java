/*
 * Shows a grid of recommended profile-page backgrounds. Each cell has a preview image, an optional
 * badge, a selected marker and an action button whose look depends on price, ownership and whether
 * the item is the current selection. getView binds each cell and records its holder in viewHolders
 * under the background's file key. That lets setItemText, setItemBackground, setItemProgress and
 * hideItemProgress update a visible cell by key from outside, for example while a download runs.
 * Tapping the image applies a background that is not already selected and closes the activity.
 * Tapping the button either opens a purchase dialog or calls selectBackground, which may start a
 * download, stores the choice, broadcasts a change when logged in and redraws.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.alutils.downloader.AlDownLoadManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.Events;
import net.dalrira.PersonRecommendedBackground;

public class PersonPageRecommendBackgroudsAdapter extends ViewAdapter {
	/**
	 * List of PersonRecommendedBackground items; it stays null until setBackgrounds is called, and
	 * getCount then reports zero.
	 */
	private ArrayList backgrounds;
	/**
	 * Maps a file key to the holder last bound to that key, so cells can be updated by key;
	 * getView keeps each holder under at most one key.
	 */
	private HashMap viewHolders = new HashMap();
	BaseActivity activity;
	/**
	 * File key of the background in use; each item's file key is compared with it to choose the
	 * "using" state, and selectBackground replaces it.
	 */
	String selectedKey;
	/**
	 * Only stores the list; the caller must call notifyDataSetChanged for the grid to redraw.
	 */
	public void setBackgrounds(ArrayList backgrounds) {
		this.backgrounds = backgrounds;
	}
	
	public PersonPageRecommendBackgroudsAdapter(BaseActivity activity,String selectedKey){
		this.activity =activity;
		this.selectedKey =selectedKey;
	}
	
	@Override
	public int getCount() {
		return backgrounds != null ? backgrounds.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return backgrounds.get(i) ;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// The file key, the image URL of getFileId, identifies an item everywhere in this adapter;
		// imageKey is only the preview picture.
		PersonRecommendedBackground background = ((PersonRecommendedBackground)backgrounds.get(index));
		String imageKey = App.getImageUrl(background.getImageFileId());
		String fileKey =App.getImageUrl(background.getFileId());
		int price =background.getPrice();
		String fileName = App.getLocalFilePath(App.BACKGROUND_DIR,fileKey);
		// A non-empty local path under BACKGROUND_DIR means the background file is already on the
		// device.
		boolean fileExisted = (TextUtils.isEmpty(fileName)?false:true);
		boolean exclusive =background.isOwned();
		boolean selected =(selectedKey != null && fileKey != null && selectedKey.equals(fileKey));
		if (view == null) {
			view = App.layoutInflater.inflate(R.layout.new_grid_item_personpage_recommend_background,null);
			viewHolder = new ViewHolder();
			viewHolder.image =(NetworkedCacheableImageView)(view.findViewById(R.id.backgroundImage));
			viewHolder.loading =(ProgressBar)(view.findViewById(R.id.progress));
			viewHolder.badge =(ImageView)(view.findViewById(R.id.badge));
			viewHolder.selectedMark =(LinearLayout)(view.findViewById(R.id.selected_mark));
			viewHolder.actionButton =(FrameLayout)(view.findViewById(R.id.action_button));
			viewHolder.actionText =(TextView)(view.findViewById(R.id.action_text));
			viewHolder.progressBar =(ProgressBar)(view.findViewById(R.id.action_progress));
			
			view.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// The placeholder is set before loading so that a recycled cell does not show the previous
		// item's picture while the new one loads.
		viewHolder.image.setImageResource(R.drawable.chatroom_bg_imageview);
		viewHolder.image.load(imageKey,false,0.0f,getTitle());
		
		updateBadge(viewHolder.badge,background);
		updateSelectedVisibility(viewHolder.selectedMark,fileKey);
		updateActionButton(viewHolder.actionButton,viewHolder.actionText,price,fileExisted,exclusive,selected,fileKey);
		viewHolder.loading.setVisibility(View.GONE);

		// The item is stored as the view's tag, and selection is worked out again at click time,
		// because selectedKey may have changed since the cell was bound.
		viewHolder.image.setTag(background);
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PersonRecommendedBackground background = (PersonRecommendedBackground) (((NetworkedCacheableImageView)v).getTag());
				if(background != null){
					String fileKey = App.getImageUrl(background.getFileId());
					boolean selected =(selectedKey != null && fileKey != null && selectedKey.equals(fileKey));
					if(!selected){
						applyBackground(fileKey);
					}
				}
			}
		});
		
		viewHolder.actionButton.setTag(background);
		viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PersonRecommendedBackground background = (PersonRecommendedBackground) ((FrameLayout)v).getTag();
				if(background != null){
					String fileKey = App.getImageUrl(background.getFileId());
					boolean selected = (selectedKey != null && fileKey != null && selectedKey.equals(fileKey));
					String fileName = App.getLocalFilePath(App.BACKGROUND_DIR,fileKey);
					boolean fileExisted = (TextUtils.isEmpty(fileName)?false:true);
					boolean exclusive =background.isOwned();
					int price =background.getPrice();
					// An unowned item with a positive price opens the purchase dialog. Otherwise,
					// because && binds tighter than ||, the check reads (owned, not selected,
					// price > 0) or (price 0, not selected). So a free unselected item with price
					// 0 gets selected, and an owned item that is already selected with price 5
					// does nothing.
					if(!exclusive && price > 0){
						showPurchaseDialog(background);
						
					}else if(exclusive && !selected && price > 0 || price == 0 && !selected){
						selectBackground(fileKey,false);
					}
				}
			}
		});
		
		// Removing the holder from the map's values drops the entry for whatever key this recycled
		// holder served before, and put then files it under the new key.
		viewHolders.values().remove(viewHolder);
		viewHolders.put(fileKey, viewHolder);
		return view;
	}
	
	/**
	 * Each setItem method, and hideItemProgress, does nothing when no cell is currently bound to
	 * the key, for example when it has scrolled away.
	 */
	public void setItemText(String key,String text){
		ViewHolder viewHolder = (ViewHolder) viewHolders.get(key);
		if(viewHolder != null){
			viewHolder.actionText.setText(text);
		}
	}
	
	public void setItemBackground(String key,int backgroundRes){
		ViewHolder viewHolder = (ViewHolder) viewHolders.get(key);
		if(viewHolder != null){
			viewHolder.actionButton.setBackgroundResource(backgroundRes);
		}
	}
	
	/**
	 * Makes the cell's action progress bar visible before setting its value; hideItemProgress
	 * hides it again.
	 */
	public void setItemProgress(String key,int progress){
		ViewHolder viewHolder = (ViewHolder) viewHolders.get(key);
		if(viewHolder != null){
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setProgress(progress);
		}
	}
	
	public void hideItemProgress(String key){
		ViewHolder viewHolder = (ViewHolder) viewHolders.get(key);
		if(viewHolder != null){
			viewHolder.progressBar.setVisibility(View.GONE);
		}
	}
	
	public void release2(){
		if(viewHolders!=null){
			viewHolders.clear();
			viewHolders = null;
		}
	}

	private void updateBadge(ImageView badge, PersonRecommendedBackground background) {
		if(background.hasBadge()){
			badge.setVisibility(View.VISIBLE);
		}else{
			badge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The mark is hidden for the selected item and shown for every other item; a null key on
	 * either side counts as not selected.
	 */
	private void updateSelectedVisibility(LinearLayout selectedMark, String fileKey) {
		if(selectedKey != null && fileKey != null && selectedKey.equals(fileKey)){
			selectedMark.setVisibility(View.GONE);
		}else{
			selectedMark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Free or owned items show "using" on a grey background when selected and "select" on blue
	 * otherwise. Unowned items with a positive price always show "buy" on orange.
	 */
	private void updateActionButton(FrameLayout actionButton,TextView actionText, int price,boolean fileExisted, boolean exclusive,boolean selected,String fileKey) {
		if(price <= 0){
			if(selected){
				actionButton.setBackgroundResource(R.drawable.p2p_chat_list_item_bg);
				actionText.setText(R.string.select_using);
			}else{
				actionButton.setBackgroundResource(R.drawable.blue_grid_item_bg);
				actionText.setText(R.string.bt_select);
			}
		}else if(exclusive){
			if(selected){
				actionButton.setBackgroundResource(R.drawable.p2p_chat_list_item_bg);
				actionText.setText(R.string.select_using);
			}else{
				actionButton.setBackgroundResource(R.drawable.blue_grid_item_bg);
				actionText.setText(R.string.bt_select);
			}
		}else{
			actionButton.setBackgroundResource(R.drawable.orange_grid_item_bg);
			actionText.setText(activity.getResources().getString(R.string.bt_buy));
		}
	}

	/**
	 * Shows the background on the current user and closes the activity, so no further cell updates
	 * are seen.
	 */
	final void applyBackground(String fileKey) {
		App.currentUser.showBackground(fileKey);
		activity.finish();
	}
	
	/**
	 * Optional share text; it is used as the share content only when it is non-empty.
	 */
	public String shareText;

	/**
	 * Builds a two-button dialog that cannot be cancelled; the second button opens the share menu
	 * for this activity.
	 */
	private void showPurchaseDialog(PersonRecommendedBackground background) {
		AlertDialogCreator mCreator = AlertDialogCreator.createTwoButtonDialog(activity, false);
		String price = String.valueOf(background.getPrice());
		// these results are not used
		String.format(activity.getResources().getString(R.string.purchase_person_page_bg_desc), price);
		String.valueOf(background.getName());
		mCreator.setMessage(App.appContext.getString(2131165383));
		mCreator.setTitle(App.appContext.getString(R.string.purchase_bg_title));
		mCreator.setPositiveText(App.appContext.getString(R.string.purchase));
		mCreator.setNegativeText(App.appContext.getString(R.string.present_label));
		mCreator.setSecondClickListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				shareBackground(activity);
			}

		});

		mCreator.show();
	}

	/**
	 * Offers the activity's share menu items with a content type of 13 and, when set, shareText as
	 * the body.
	 */
	private void shareBackground(BaseActivity activity) {
		ArrayList types = WeiboShareUtil.getShareMenuItems(activity);

		ShareContentParam contentParam = new ShareContentParam();
		contentParam.type = 13;
		if(!TextUtils.isEmpty(shareText))
			contentParam.content = shareText;

		activity.showShareDialog(types, contentParam,true,true,null,activity.getString(R.string.share_to_other_account));
	}

	

	/**
	 * A download starts only when the key is non-empty, no local file exists and
	 * AlDownLoadManager.addTask returns true; the cell then shows the "downloading" text on a grey
	 * background. Whether or not a download starts, the choice is stored and the grid redraws. The
	 * activity closes unless oberserve is true.
	 */
	public void selectBackground(final String fileKey,final boolean oberserve) {
		// start downloading when the background file is not cached yet
		if(fileKey != null && !TextUtils.isEmpty(fileKey) && TextUtils.isEmpty(App.getLocalFilePath(App.BACKGROUND_DIR,fileKey)) && AlDownLoadManager.getInstance().addTask(fileKey)){
			activity.downloadBackground(fileKey);
			setItemText(fileKey,activity.getString(R.string.select_downloading));
			setItemBackground(fileKey,R.drawable.p2p_chat_list_item_bg);
		}

		// The user's background is recorded even while its file is still downloading.
		App.currentUser.setBackground(fileKey);
		if (App.isLoggedIn()) {
			Intent intent = new Intent(Events.CHANGE_PERSON_PAGE_BG);
			activity.sendBroadcast(intent);
		}

		// selectedKey is updated before notifyDataSetChanged so that redrawn cells show the new
		// selection.
		this.selectedKey =fileKey;
		notifyDataSetChanged();
		
		if(!oberserve)
			activity.finish();

	}

	
	/**
	 * Caches a cell's child views, found once when the cell is inflated and reused when the view
	 * is recycled.
	 */
	static class ViewHolder {
		public NetworkedCacheableImageView image;
		public ProgressBar loading;
		public ImageView badge;
		public LinearLayout selectedMark;
		public FrameLayout actionButton;
		public TextView actionText;
		public ProgressBar progressBar;
	}

}
