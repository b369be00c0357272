/*
 * Lets the user write a short greeting for the wedding whose id arrives in the "marryId" extra,
 * and sends it by broadcast. onCreate binds the views and click handlers, then broadcasts a
 * wedding-info request under a progress dialog when the service is connected. A text watcher keeps
 * the send button, clear icon and remaining-character count in step with the input, and rolls back
 * any edit that goes past maxTextLength. Results come back through the two overridden event
 * callbacks, which hide the dialog and show the outcome.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.ALEditText;

import net.dalrira.Events;
import net.dalrira.MarryProps;
import net.calnovan.ALXmppEvent;

public class EditWeddingGreetingActivity extends BaseActivity implements View.OnClickListener{

	private ALEditText contentEdit;
	private ImageButton sendButton;
	private TextView countText;
	private ImageView clearIcon;
	
	private String weddingId;
	/**
	 * Snapshot of the field's text taken just before each edit, used to roll back an edit that
	 * exceeds the limit.
	 */
	private CharSequence previousText;
	
	int maxTextLength = 20;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this,"EditWeddingGreetingActivity");
		setContentLayout(R.layout.edit_wedding_greeting);
		weddingId = getIntent().getStringExtra("marryId");
		bindViews();
		onBindListeners();
		requestWeddingInfo();
	};
	
	private void bindViews() {
		sendButton = (ImageButton) findViewById(R.id.right_button);
		contentEdit = (ALEditText) findViewById(R.id.content_edit);
		countText = (TextView) findViewById(R.id.count_text);
		clearIcon = (ImageView) findViewById(R.id.clear_icon);
		// Starts disabled; the text watcher enables it once the input holds a non-blank character.
		sendButton.setEnabled(false);
		bindTextListeners();
	}
	
	private void requestWeddingInfo() {
		// With no connection or no wedding id, nothing is sent and no progress dialog appears.
		if(App.isServiceConnected() && !StringUtil.isEmpty(weddingId)){
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_REQUEST_WEDDING_INFO);
			intent.putExtra("marryId", weddingId);
			sendBroadcast(intent);
		}
	}
	
	private void bindTextListeners() {
		contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText = s.toString();	
				ALlog.info("xxxxxxx "+ previousText);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = contentEdit.getText().toString();
				int length = textLength(content);
				if (length > 0) {
					clearIcon.setVisibility(View.VISIBLE);
					sendButton.setEnabled(true);
					sendButton.setBackgroundResource(R.drawable.orange_button_bg);
					if(length <= maxTextLength){
						// With the limit of 20, a 15-character input shows 5 remaining.
						countText.setText("" + (maxTextLength - length));
					}else{
						// Over the limit: restore the text as it was before this change
						countText.setText("0");
						// Setting the text runs the watcher again on the restored text. Pasting 25
						// characters into an empty field restores the empty text, and the second
						// pass takes the empty branch.
						contentEdit.setText(App.smileyParser.parse(previousText));
						contentEdit.setSelection(contentEdit.getText().toString().length());
						String message = String.format(getString(R.string.wedding_str_10000), maxTextLength + "");
						Toast.makeText(EditWeddingGreetingActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} else {
					clearIcon.setVisibility(View.GONE);
					sendButton.setEnabled(false);
					sendButton.setBackgroundResource(R.drawable.orange_button_gray_bg);
					countText.setText(maxTextLength + "");
				}
			}
		});
		contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Reports Enter key events as handled; every other editor action returns false.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
	}
	
	/**
	 * Whitespace-only input counts as 0, while non-blank input counts its full length including
	 * surrounding spaces, so " ab " gives 4.
	 */
	private int textLength(String content) {
		return content.trim().length() == 0 ? 0 : content.length();
	}
	
	@Override
	protected void onBindListeners() {
		super.onBindListeners();
		setClickById(R.id.cancel_button, this);
		setClickById(R.id.right_button, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			finish();
			break;
		case R.id.right_button:
			if(!StringUtil.isEmpty(weddingId))
				sendGreeting(contentEdit.getText().toString(), weddingId);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The content is sent as typed, without trimming; when the service is disconnected the click
	 * does nothing.
	 */
	private void sendGreeting(String content, String weddingId) {
		if(App.isServiceConnected()){
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_SEND_WEDDING_GREETING);
			intent.putExtra("marryId", weddingId);
			intent.putExtra("content", content);
			sendBroadcast(intent);
		}
	}
	
	@Override
	public void onRefreshUi() {
		super.onRefreshUi();
	}
	
	@Override
	public void onXmppMarriageHeci(ALXmppEvent event) {
		super.onXmppMarriageHeci(event);
		int eventCode = event.getResultCode();
		// The dialog is hidden for every result code. Only 0 closes the screen, and codes other
		// than 0, 101, 102 and 999 show nothing.
		hideProgressDialog();
		switch (eventCode) {
		case 0:
			// Type 0 picks the wedding string; any other type picks marry_games.
			MarryProps props = (MarryProps) event.getData();
			MyToastUtil.getInstance().showCenterToast(
					String.format(getString(R.string.mars_message_101),
							props.getName(),props.getType() == 0? getString(R.string.wedding):getString(R.string.marry_games)));
			finish();
			break;
		case 101:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.dialog_notice_title));
			break;
		case 102:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.wedding_greeting_forbidden));
			break;
		case 999:
			MyToastUtil.getInstance().showCenterToast(getString(R.string.in_debt));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onXmppWeddingGreetPrice(ALXmppEvent event) {
		super.onXmppWeddingGreetPrice(event);
		hideProgressDialog();
		// Only a 0 result reveals string_holder; on other codes it stays as the layout leaves it.
		if (event.getResultCode() == 0) {
			MarryProps props = (MarryProps) event.getData();
			showViewById(R.id.string_holder);
			setTextById(R.id.string_holder, String.format(
					getString(R.string.wedding_str_10001), props.getName(),props.getType() == 0? getString(R.string.wedding):getString(R.string.marry_games)));
		}
	}

}
