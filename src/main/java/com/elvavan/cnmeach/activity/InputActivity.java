/*
 * Provides one text-entry screen reused for several edits, chosen by the integer "editType" extra.
 * The types are 111 nickname, 112 job status text, 113 common sentence, 114 friend request, 115
 * friend short name, and 116 and 117 organization name and description. Any other value edits the
 * text read by getLastLogin and announces it as a signature change. initViews loads the extras and
 * sets the title, hint, length limit and starting text for the type. submit then validates the
 * text and saves or broadcasts it for the same type. Both confirm controls call submit, and type
 * 114 also registers a receiver that closes the screen once the friend request succeeds.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.ALEditText2;

import net.dalrira.AccountManager;
import net.dalrira.EventBusConstant;
import net.dalrira.Events;
import net.dalrira.Job;
import net.dalrira.MyApproachedTerms;
import net.dalrira.Organization;
import net.dalrira.User;

public class InputActivity extends TitleBarActivity implements View.OnClickListener {

	/**
	 * Stays -1 when the extra is missing. That value falls into the final else branch of both
	 * initViews and submit.
	 */
	private int editType = -1;
	private String jobName = "";
	private Job job;
	private String customWords = "";
	private String jid = "";
	private User user;
	private Organization organization;

	private final String TAG = "InputActivity";

	private ALEditText2 editText;

	ImageButton confirmButton;
	private TextView titleView, descriptionView;
	private TextView confirmView;
	private String currentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setContentLayout(R.layout.input_layout);
		initTitleBar();
		initViews();
		// Must follow initViews, which loads editType. Until then editType is still -1 and no
		// receiver would be created.
		registerJidReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only created for editType 114. It is unregistered in finish or onDestroy, and a failure
	 * there is only printed.
	 */
	private BroadcastReceiver receiver = null;

	@Override
	public void finish() {
		// The receiver is released in both finish and onDestroy. Setting it to null stops the
		// second path from unregistering it again.
		if (receiver != null) {
			try {
				this.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiver = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			try {
				this.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiver = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Must run before any check of editType. initViews calls it before its branches, and
	 * registerJidReceiver depends on that having happened.
	 */
	private void loadIntentExtras(){
		editType = getIntent().getIntExtra("editType", -1);
		jobName = getIntent().getStringExtra("jobName");
		job = (Job) getIntent().getSerializableExtra("job");
		customWords = getIntent().getStringExtra("customWords");
		jid = getIntent().getStringExtra("jid");
		user = (User) getIntent().getSerializableExtra("user");
		organization = (Organization)getIntent().getSerializableExtra("mOrganization");
	}

	private void initViews() {
		confirmView = (TextView)findViewById(R.id.title_bar_btn_text);
		confirmView.setText(R.string.confirm);
		confirmView.setOnClickListener(this);
		confirmButton = (ImageButton) findViewById(R.id.input_submit_btn);
		confirmButton.setOnClickListener(this);
		View btnBack = findViewById(R.id.input_back_btn);
		btnBack.setOnClickListener(this);
		setExtraView(btnBack);
		titleView = (TextView) this.findViewById(R.id.edit_desc_title);
		descriptionView = (TextView) this
				.findViewById(R.id.edit_nick_name_first);
		editText = (ALEditText2) this.findViewById(R.id.edit_profile_input);
		loadIntentExtras();
		if (editType == 111) { // nickname
			titleView.setText(R.string.lbl_edit_nickname);
			descriptionView.setText(R.string.lbl_edit_nickname_tiltle);
			editText.setMaxLines(1);
			// A length filter also applies to text set in code, so a preset nickname longer than
			// 13 characters is cut to 13.
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(13) };
			editText.setFilters(filters);
			editText.setText(App.currentUser.getNick());
			editText.setSelection(editText.getText().length());
		} else if (editType == 112) { // job
			titleView.setText(getString(R.string.lbl_career) + jobName);
			descriptionView.setText(R.string.lbl_career_description);
			editText.setSingleLine();
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(13) };
			editText.setFilters(filters);
			// The saved status text appears only when the passed job equals the user's current job
			// and the text is not blank. Otherwise the field starts empty with a hint.
			if (job.equals(App.currentUser.getJob()) && !StringUtil.isBlank(App.currentUser.getStatusText())) {
				editText.setText(App.currentUser.getStatusText());
			} else {
				editText.setHint(R.string.none);
			}
		} else if (editType == 113) { // common words
			titleView.setText("");
			descriptionView.setText(R.string.custom_common_words_for_user);
			editText.setHint(R.string.common_words);
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(50) };
			editText.setFilters(filters);
			if (customWords != null && customWords.length() > 0) {
				editText.setText(customWords);
				editText.setSelection(editText.getText().length());
			}
		} else if (editType == 114) {
			// the friend request needs no view setup
		} else if (editType == 115) { // friend's short name
			titleView.setText(R.string.lbl_nd_edit_nickname);
			descriptionView.setText(R.string.add_friend_to_detail);
			editText.setMaxLines(1);
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(13) };
			editText.setFilters(filters);
			if (user != null) {
				String nick = user.getShortName();
				editText.setText(nick);
				editText.setSelection(editText.getText().length());
			}
		} else if (editType == 116) { // organization name
			titleView.setText(R.string.modify_organization_name);
			descriptionView.setText(R.string.limit_3_chinese_words);
			editText.setMaxLines(1);
			editText.setHint(getString(R.string.guild_name));
			// Allows at most 4 characters.
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(4) };
			editText.setFilters(filters);
			String orgName = organization.getName();
			if (!StringUtil.isEmpty(orgName)) {
				editText.setText(orgName);
				editText.setSelection(editText.getText().length());
			}
		} else if (editType == 117) { // organization description
			titleView.setText(R.string.modify_organization_description);
			descriptionView.setText(R.string.limit_200_chinese_words);
			editText.setMaxLines(30);
			editText.setLines(6);
			editText.setHint(getString(R.string.organization_description_hint));
			InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(200) };
			editText.setFilters(filters);
			String orgDesc = organization.getDescription();
			if (!StringUtil.isEmpty(orgDesc)) {
				editText.setText(orgDesc);
				editText.setSelection(editText.getText().length());
			}
		}else {
			descriptionView.setText(R.string.edit_signature_title);
			editText.setText(App.currentUser.getLastLogin());
			editText.setSelection(editText.getText().length());
		}
		// The confirm button starts with its disabled background when the starting text is empty,
		// and the watcher below keeps it in step. Only the background changes, and clicks still
		// reach submit.
		currentText = editText.getText().toString();
		if (TextUtils.isEmpty(currentText.toString())){
			confirmButton.setBackgroundResource(R.drawable.register_btn_bg_disable);
		}else{
			confirmButton.setBackgroundResource(R.drawable.register_btn_bg);
		}
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())){
					confirmButton.setBackgroundResource(R.drawable.register_btn_bg_disable);
				}else{
					confirmButton.setBackgroundResource(R.drawable.register_btn_bg);
				}
			}
		});
	}

	private void registerJidReceiver() {
		if (editType == 114) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Hides the progress dialog for any broadcast received, before the action is
					// checked.
					hideProgressDialog();
					if (intent != null
							&& intent.getAction().equals(Events.ACTION_FRIEND_OPERATE_RESULT)) {
						handleJidResult(intent);
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(Events.ACTION_FRIEND_OPERATE_RESULT);
			this.registerReceiver(receiver, filter);
		}
	}

	private boolean hasInput() {
		// Text made only of whitespace counts as empty. For example, "   " trims to length 0.
		return editText.getText().toString().trim().length() > 0;
	}

	private void submit() {
		if (editType == 111) {
			UmengUtils.onEvent(InputActivity.this,
					"EDIT_NICKNAME", new String[] { "动作" },
					new String[] { "提交" });
			if (hasInput()) {
				// The bundled bad-word list is checked first, then App.sensitiveWords. The first
				// match stops submission with a toast naming that word.
				String[] replaceStrArray = getResources().getStringArray(
						R.array.setting_bad_word);
				String submitNickname = editText.getText().toString().trim();
				for (String replaceStr : replaceStrArray) {
					if (submitNickname.contains(replaceStr)) {
						String promptMessage = String.format(
								getString(R.string.prompt_include_filter_word),
								replaceStr);
						MyToastUtil.getInstance().showCenterToast(promptMessage);
						return;
					}
				}
				// If iterating App.sensitiveWords throws, for example when it is null, the error is
				// printed and the nickname goes on to the remaining checks.
				try {
					for (String filterWord : App.sensitiveWords) {
						if (!TextUtils.isEmpty(filterWord)) {
							if (submitNickname.contains(filterWord)) {
								String promptMessage = String.format(
										getString(R.string.prompt_include_filter_word),
										filterWord);
								MyToastUtil.getInstance().showCenterToast(promptMessage);
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An apostrophe anywhere rejects the nickname. This check runs only after both
				// word lists have passed.
				if (submitNickname.indexOf("'") > -1) {
					String promptMessage = getString(R.string.no_special_symbols);
					MyToastUtil.getInstance().showCenterToast(promptMessage);
					return;
				}
				// The trimmed text is stored and announced both by broadcast and on the event bus.
				App.currentUser.setNick(editText.getText().toString()
						.trim());
				sendBroadcast(new Intent(Events.ACTION_NICKNAME_CHANGED));
				postBaseEvent(EventBusConstant.NICKNAME_CHANGED,
						editText.getText().toString().trim(), null);
				finish();
			} else {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.prompt_noempty_nick_name));
			}
		} else if (editType == 112) {
			UmengUtils.onEvent(InputActivity.this,
					"EDIT_JOB", new String[] { "动作" },
					new String[] { "提交" });
			if (!hasInput()) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.input_career_title));
			} else {
				// A job with a null or empty id leaves the user's job unchanged, but the status
				// text is still saved.
				if (job.getId() == null
						|| job.getId().equals("")) {
				} else {
					App.currentUser.setJob(job);
				}
				App.currentUser.setStatusText(editText.getText().toString()
						.trim());
				// Unlike the nickname and signature branches, this branch saves the user through
				// AccountManager before announcing the change.
				AccountManager.saveUser(App.currentUser);
				sendBroadcast(new Intent(Events.ACTION_JOB_CHANGED));
				postBaseEvent(EventBusConstant.JOB_CHANGED,
						editText.getText().toString().trim(), null);
				finish();
			}
		} else if (editType == 113) {
			if (!hasInput()) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.input_common_words));
			} else {
				UmengUtils.onEvent(InputActivity.this,
						"ADD_COMMON_SENTENCE", new String[] { "动作" },
						new String[] { "提交" });
				// Taken without trimming, unlike the other branches, so leading and trailing
				// spaces are kept, both in the duplicate check and in the saved sentence.
				String sentence = editText.getText().toString();
				// A sentence already stored is not saved again. The screen still closes. A term
				// opened for modifying (termId) gives way to its new text.
				if(!App.database.hasApproachedTerm(sentence)){
					if (getIntent().getStringExtra("termId") != null)
						App.database.deleteApproachedTerm(getIntent().getStringExtra("termId"));
					MyApproachedTerms myApproachedTerms = new MyApproachedTerms();
					myApproachedTerms.setTime(System.currentTimeMillis());
					myApproachedTerms.setContent(sentence);
					App.database.saveApproachedTerm(myApproachedTerms);
				}
				finish();
			}
		} else if (editType == 114) {
			// Nothing happens while the service is disconnected. Otherwise the receiver handles
			// the reply, hides the dialog, and closes the screen on success.
			if (App.isServiceConnected()) {
				showProgressDialog();
				String request = editText.getText().toString();
				// Empty text falls back to the field's hint as the request comment.
				if (TextUtils.isEmpty(request)) {
					request = editText.getHint().toString();
				}
				Intent intent = new Intent(Events.ACTION_FRIEND_OPERATE);
				intent.putExtra("operate", "request");
				intent.putExtra("jid", jid);
				intent.putExtra("comment", request);
				sendBroadcast(intent);
			}
		} else if(editType == 115){
			if (!hasInput()) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.input_ndEdit_nickname));
			} else {
				// The screen closes after any non-empty entry. When user is null or the service is
				// disconnected, nothing is sent.
				if(user != null){
					user.setShortName(editText.getText().toString().trim());
					if (App.isServiceConnected()) {
						showProgressDialog();
						Intent intent = new Intent(Events.ACTION_UPDATE_SHORT_NAME);
						intent.putExtra("user", user);
						sendBroadcast(intent);
						// Updates the shared FriendInfo.currentUser right after sending, without
						// waiting for a reply.
						if(FriendInfo.currentUser != null){
							FriendInfo.currentUser.setShortName(user.getShortName());
						}
					}
				}
				finish();
			}
		} else if(editType == 116) {
			String orgName = editText.getText().toString();
			if (App.isServiceConnected()) {
				showProgressDialog();
			}
		}else if(editType == 117) {
			// the organization description is not submitted here
		}else {
			UmengUtils.onEvent(InputActivity.this,
					"EDIT_SIGNATURE", new String[] { "动作" },
					new String[] { "提交" });
			// Stores the trimmed text through setLastLogin, then announces it as a signature
			// change by broadcast and on the event bus.
			App.currentUser.setLastLogin(editText.getText().toString()
					.trim());
			sendBroadcast(new Intent(Events.ACTION_SIGNATURE_CHANGED));
			postBaseEvent(EventBusConstant.SIGNATURE_CHANGED,
					editText.getText().toString().trim(), null);
			finish();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_back_btn:
			finish();
			break;
		case R.id.input_submit_btn:
			submit();
			// For type 112, an open EditProfession screen is also closed after submit returns,
			// even when submit rejected empty input.
			if (editType == 112) {
				if(EditProfession.instance != null){
					EditProfession.instance.finish();
				}
			}
			break;
		// The title-bar text behaves the same as the submit button.
		case R.id.title_bar_btn_text:
			submit();
			if (editType == 112) {
				if(EditProfession.instance != null){
					EditProfession.instance.finish();
				}
			}
			break;
		}
	}

	private void handleJidResult(Intent intent) {

		// Only a successful "request" result closes the screen. On failure the error code is
		// compared, and the screen stays open.
		if ("request".equals(intent.getStringExtra("operate"))) {
			if (intent.getBooleanExtra("success", false)) {
				finish();
			} else {
				String err = intent.getStringExtra("errorCode");
				if ("812".equals(err)) {
				} else if ("813".equals(err)) {
				} else if ("820".equals(err)) {
				} else if ("817".equals(err)) {
				}
			}
		}

	}

}
