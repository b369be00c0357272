/*
 * Builds a phrase picker from two sources. Saved terms are read from App.database every time the
 * activity starts, and server sentences are requested once by broadcast in onCreate when the
 * network is available. Because refreshTerms runs in onStart, returning from InputActivity after
 * adding or editing a term shows the change. Long-pressing a term opens a modify/delete dialog in
 * one of two styles, chosen by App.useNewDialogStyle. Finishing by back key, back view or a tapped
 * phrase unregisters the receiver; onDestroy tries again and catches the failure.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.AlwaysUseWordItem;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.MyApproachedTerms;

/**
 * Shows two lists. Terms are saved locally through App.database and can be deleted by long press.
 * Sentences arrive by broadcast. Tapping either kind returns its text in the "WORD" extra with
 * RESULT_OK.
 */
public class AlwaysUseWord extends TitleBarActivity{

	private final String pageName = "AlwaysUseWord";
	/**
	 * Holds MyApproachedTerms rows. loadTerms refills this same list in place, so click listeners
	 * that look up by index see the current contents.
	 */
	ArrayList terms = new ArrayList();
	/**
	 * Strings from the last ALWAYS_USE_WORD_RESULT broadcast, replaced wholesale by the "list"
	 * extra.
	 */
	ArrayList sentences = new ArrayList();
	private LinearLayout termsLayout;
	private LinearLayout sentencesLayout;
	private RelativeLayout addWordLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this,pageName);
		setContentLayout(R.layout.always_use_word_layout);
		initViews();
		setupReceiver();
		setSlideConfig(SligConfig.NON);
		setSlidEnabled(true);
	}
	
	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.view_back));
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		refreshTerms();
	}
	
	private void initViews(){
		setRightButtonVisible(false);
		setTitleText(R.string.always_use_word);
		this.termsLayout = (LinearLayout)findViewById(R.id.always_use_word_detail_list);
		this.sentencesLayout = (LinearLayout)findViewById(R.id.always_use_word_list);
		this.addWordLayout = (RelativeLayout)findViewById(R.id.always_use_word_add_layout);
		findViewById(R.id.view_back).setOnClickListener(clickListener);
		addWordLayout.setOnClickListener(clickListener);
		setExtraView(findViewById(R.id.view_back));
	}
	
	private OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.view_back:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.always_use_word_add_layout:
				// Records an analytics event, then opens the editor in add mode, which sends
				// editType 113 with no term data.
				UmengUtils.onEvent(AlwaysUseWord.this, "ADD_COMMON_SENTENCE", 
						new String[]{"动作"}, new String[]{"编辑"});
				Intent intent = new Intent(AlwaysUseWord.this, InputActivity.class);
				intent.putExtra("editType", 113);
				startIntentAnim(intent);
				break;
			default:
				break;
			}
		}
	};
	
	private void setupReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ALWAYS_USE_WORD_RESULT);
		registerReceiver(this.receiver, filter);
		
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent(Events.REQUEST_ALWAYS_USE_WORD);
			sendBroadcast(intent);
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Hidden before the action check, so any delivered broadcast ends the wait started in
			// setupReceiver.
			hideProgressDialog();
			if (action != null && action.equals(Events.ALWAYS_USE_WORD_RESULT)) {
				Log.d(pageName, "收到常用语数据");
				Bundle extras = intent.getExtras();
				if (sentences != null) sentences.clear();
				sentences = extras.getStringArrayList("list");
				refreshSentences();
			}
		}
		
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closes any open option dialog before the activity goes away.
			dismissDialogs();
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
	
	public void finish() {
		super.finish();
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	private void returnWord(String word){
		Intent intent = new Intent();
		intent.putExtra("WORD" , word);
		setResult(RESULT_OK , intent);
		finish();
	}
	
	/**
	 * Clears first, so reloading after a delete or edit leaves no stale entries.
	 */
	private void loadTerms(){
		
		this.terms.clear();
		ArrayList termsList = App.database.getApproachedTerms();
		if(termsList.size() > 0) this.terms.addAll(termsList);

	}
	
	/**
	 * The terms section appears only while sentences is non-null and at least one term exists.
	 * Otherwise the add row takes the standalone background and the list is hidden. When the
	 * section is shown, the add row takes the top background, so no term uses the first style: 3
	 * terms give 2, 2, 1, and one term gives just 1.
	 */
	final void refreshTerms(){
		loadTerms();
		if(sentences != null && terms.size() > 0){
			addWordLayout.setBackgroundResource(R.drawable.setting_item_b);
			termsLayout.removeAllViews();
			for(int i = 0; i < terms.size() - 1; i ++){
				this.addTermItem(2, i);
			}
			this.addTermItem(1, terms.size() - 1);
			termsLayout.setVisibility(View.VISIBLE);
		}else{
			addWordLayout.setBackgroundResource(R.drawable.setting_item_alone);
			termsLayout.removeAllViews();
			termsLayout.setVisibility(View.GONE);
		}
	}
	
	// style: -1 single item, 0 first item, 1 last item, otherwise a middle item
	private void addTermItem(int style , final int index){
		AlwaysUseWordItem view = new AlwaysUseWordItem(this);
		switch (style) {
		case 0:
			view.setBackgroundResource(R.drawable.setting_item_b);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.setting_item_b_1);
			break;
		case -1:
			view.setBackgroundResource(R.drawable.setting_item_alone);
			break;
		default:
			view.setBackgroundResource(R.drawable.setting_item_m);
			break;
		}
		view.textView.setText(((MyApproachedTerms) terms.get(index)).getContent());
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Looks up by index at tap time. refreshTerms rebuilds all rows after a delete, so
				// indices stay aligned with terms.
				returnWord(((MyApproachedTerms) terms.get(index)).getContent());
			}
		});
		view.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showTermOptions((MyApproachedTerms) terms.get(index));
				return true;
			}
		});
		termsLayout.addView(view);

	}
	
	// The first option opens the editor on the term's text; the second deletes the term
	private void showTermOptions(final MyApproachedTerms term){

		String[] rescues = null;
		rescues = new String[] { getString(R.string.dialog_modify),
				getString(R.string.dialog_delete)};
		final AlertDialogCreator dialogCreator;
		// The new-style dialog dismisses itself after any item. The old style calls dismissDialogs
		// inside each case, before opening the editor or after deleting.
		if(App.useNewDialogStyle){
			dialogCreator = AlertDialogCreator.createListItemDialog(AlwaysUseWord.this, false, rescues);
			dialogCreator.setItemClickListener(new AlItemOnClickListener() {
				
				@Override
				public void onItemClick(int index) {
					switch (index) {
					case 0:
						modifyTerm(term);
						break;
					case 1:
						// Deletes by id, then reloads from the database, so the row disappears at
						// once.
						App.database.deleteApproachedTerm(term.getId());
						refreshTerms();
						break;

					default:
						break;
					}
					
					dialogCreator.dismiss();
				}
			});
			dialogCreator.show();
		}else{
			alertDialogUtil = new AlertDialogUtil(this, true, false,
					"", rescues, false);
			alertDialogUtil.setItemsListener(new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						dismissDialogs();
						modifyTerm(term);
						break;
					case 1:
						App.database.deleteApproachedTerm(term.getId());
						dismissDialogs();
						refreshTerms();
						break;
					default:
						break;
					}
				}
			});
			alertDialogUtil.show();
		}
	}
	
	// The editor replaces the term with the edited text; the reload in onStart shows it
	private void modifyTerm(MyApproachedTerms term){
		// Unlike the add path, this also passes the current text and id to the editor.
		Intent intent = new Intent(AlwaysUseWord.this, InputActivity.class);
		intent.putExtra("editType", 113);
		intent.putExtra("customWords", term.getContent());
		intent.putExtra("termId", term.getId());
		startIntentAnim(intent);
	}
	
	/**
	 * An empty or null list leaves the existing rows untouched. With more than one sentence the
	 * styles run first, middle, last: 3 sentences give 0, 2, 1. A single sentence gets -1.
	 */
	final void refreshSentences(){
		if(sentences != null && sentences.size() >= 1){
			sentencesLayout.removeAllViews();
			if(sentences.size() > 1){
				this.addSentenceItem(0 , 0);
				for(int i = 1; i < sentences.size() - 1; i ++){
					this.addSentenceItem(2, i);
				}
				this.addSentenceItem(1, sentences.size() - 1);
				sentencesLayout.setVisibility(View.VISIBLE);
			}else{
				this.addSentenceItem(-1, 0);
			}
		}
	}
	
	private void addSentenceItem(int style , int position){
		AlwaysUseWordItem view = new AlwaysUseWordItem(this);
		switch (style) {
		case 0:
			view.setBackgroundResource(R.drawable.setting_item_b);
			break;
		case 1:
			view.setBackgroundResource(R.drawable.setting_item_b_1);
			break;
		case -1:
			view.setBackgroundResource(R.drawable.setting_item_alone);
			break;
		default:
			view.setBackgroundResource(R.drawable.setting_item_m);
			break;
		}
		view.textView.setText((String)sentences.get(position));
		view.setGravity(Gravity.CENTER);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same tap-time index lookup as the term rows; the text goes back through
				// returnWord.
				returnWord((String)sentences.get(position));
			}
		});
		sentencesLayout.addView(view);
	}

}
