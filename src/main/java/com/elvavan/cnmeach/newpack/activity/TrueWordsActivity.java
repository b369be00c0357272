/*
 * Lets the user write either a question to another user (isAsk true, target from the "user" extra)
 * or an answer to a posted item (isAsk false, from the "mTweetTruewords" and "id" extras). Sending
 * broadcasts an ask or answer object and starts a ProcessTask, which shows a progress dialog and
 * counts for about 30 seconds. A BroadcastReceiver, registered in onCreate and unregistered in
 * onDestroy, stops that wait when the send result arrives, then shows success or an error chosen
 * by result code and may close the screen. In ask mode, the random-question button broadcasts a
 * request whose reply comes back through onChooiceTrueWord and fills the input.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.Events;
import net.dalrira.TrueWordAsk;
import net.dalrira.TruwWordAnswer;
import net.dalrira.TweetTruewords;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

public class TrueWordsActivity extends BaseActivity implements
    android.view.View.OnClickListener {

    /**
     * isTop, group and org are forwarded unchanged in the send broadcast as "istop", "group" and
     * "org"; org is sent only when it is non-empty.
     */
    private boolean isTop = false;
    private String group = null;
    /**
     * Id of the item being answered; used only in answer mode.
     */
    private String targetId = null;
    /**
     * Chooses the mode. Ask mode needs the "user" extra and answer mode needs "mTweetTruewords";
     * without it, initViews throws on a null reference.
     */
    private boolean isAsk = false;
    private String org = null;
    private ImageButton backButton;
    ImageButton sendButton;
    EditText inputEdit;
    private TextView targetNameView;
    private TextView costView;
    private TextView randomQuestionView;
    private Button randomQuestionButton;
    private User targetUser;
    private TweetTruewords tweet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.true_word_activity);
        targetUser = (User) getIntent().getSerializableExtra("user");
        group = getIntent().getStringExtra("group");
        isTop = getIntent().getBooleanExtra("isTop", false);
        isAsk = getIntent().getBooleanExtra("isAsk", false);
        org = getIntent().getStringExtra("org");
        tweet = (TweetTruewords) getIntent().getSerializableExtra("mTweetTruewords");
        targetId = getIntent().getStringExtra("id");
        initViews();
        // Must stay paired with unregisterReceiver in onDestroy, which expects the receiver to be
        // registered.
        registerResultReceiver();
    }

    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.ACTION_TRUE_WORDS_SEND_RESULT);
        this.registerReceiver(resultReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(resultReceiver);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.title_bar_back);
        sendButton = (ImageButton) findViewById(R.id.title_bar_send);
        inputEdit = (EditText) findViewById(R.id.just_send_edit);
        targetNameView = (TextView) findViewById(R.id.target_name);
        costView = (TextView) findViewById(R.id.cost_jindou);
        randomQuestionView = (TextView) findViewById(R.id.text_random_question);
        randomQuestionButton = (Button) findViewById(R.id.button_random_question);
        // Ask mode shows the random-question button and hides the preset question and the cost
        // line.
        if (isAsk) {
            targetNameView.setText("@" + targetUser.getNick());
            randomQuestionView.setVisibility(View.GONE);
            costView.setVisibility(View.GONE);
            randomQuestionButton.setVisibility(View.VISIBLE);
            inputEdit.setHint(getString(R.string.truth_ask_hint));
        } else {
            // Answer mode shows the item's content in costView and a preset random question from
            // resources.
            targetNameView.setText("@" + tweet.getNick());
            randomQuestionView.setVisibility(View.VISIBLE);
            costView.setVisibility(View.VISIBLE);
            costView.setText(tweet.getContent());
            randomQuestionButton.setVisibility(View.GONE);
            inputEdit.setHint(getString(R.string.truth_question_hint));
            showRandomQuestion();
        }
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        randomQuestionButton.setOnClickListener(this);
        // Send starts disabled; the watcher below enables it once the input has text.
        sendButton.setEnabled(false);
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, spaces included, enables sending; clearing the field
                // disables it again.
                if (inputEdit.getText().toString().length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton
                            .setBackgroundResource(R.drawable.bg_title_right_btn_all);
                } else {
                    sendButton.setEnabled(false);
                    sendButton
                            .setBackgroundResource(R.drawable.btn_title_share_disable);
                }
            }
        });
    }

    private void showRandomQuestion() {
        String[] questions = getResources().getStringArray(R.array.truth_question);
        if (questions != null && questions.length > 0) {
            // Scales a random value in [0,1) by n-1 and rounds it, so the index always lies in
            // 0..n-1. For n=5 the range is [0,4); index 0 needs a product under 0.5 and index 4
            // one of 3.5 or more, so the ends are picked half as often as the middle entries.
            double index = (questions.length-1) * Math.random();
            int result = (int)Math.round(index);
            randomQuestionView.setText(questions[result]);
        }
    }

    /**
     * The wait for the current send; each send replaces it, and the result receiver stops it.
     */
    ProcessTask processTask;

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(Events.ACTION_TRUE_WORDS_SEND_RESULT)) {
                // Every send result re-enables the send button, whether it succeeded or failed.
                sendButton.setEnabled(true);
                if (intent.getBooleanExtra("isSuc", false)) {
                    String id = intent.getStringExtra("id");
                    String jindou = intent.getStringExtra("cost");
                    String ashindou = intent.getStringExtra("jindou");
                    // A success without an id only re-enables the button; the wait and the screen
                    // are left as they are.
                    if (id != null) {
                        if (processTask != null) {
                            processTask.cancelWait();
                        }
                        String costFormat = getString(R.string.existing_jindou);
                        if (!StringUtil.isEmpty(ashindou)) {
                            // the formatted cost text is built but not shown
                            if (jindou.equals("0")) {
                                String.format(costFormat, getString(R.string.free));
                            } else {
                                String.format(costFormat, String.format(
                                        getString(R.string.jindou_num_jindou), ashindou));
                            }
                        }
                        String success = getString(R.string.send_success);
                        MyToastUtil.getInstance().showCenterToast(success);
                        // On success the static PlazaSendActivity instance is closed too, if set,
                        // and then this screen.
                        if (PlazaSendActivity.instance != null) {
                            PlazaSendActivity.instance.finish();
                        }
                        finish();
                    }
                } else {
                    if (processTask != null) {
                        processTask.cancelWait();
                    }
                    String code = intent.getStringExtra("code");
                    // Codes 601 and 605, any unknown code and a missing code show a toast but keep
                    // the screen open for another try; codes 610, 611, 612, 615 and 602 also close
                    // the screen.
                    if (code != null) {
                        if (code.equals("601")) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.jindou_not_enough));
                        } else if (code.equals("605")) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.user_sex_not_match));
                        } else if (code.equals("610")) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.answer_send_fail));
                            finish();
                        } else if (code.equals("611")) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.not_select_send_aim));
                            finish();
                        } else if (code.equals("612")) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.answer_send_fail));
                            finish();
                        } else if (code.equals("615")) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.you_not_truth_sender));
                            finish();
                        } else if (code.equals("602")) {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.ask_forbidden));
                            finish();
                        } else {
                            MyToastUtil.getInstance().showCenterToast(getString(R.string.try_again));
                        }
                    } else {
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.try_again));
                    }
                }
            }
        }
    };

    /**
     * Shows a progress dialog while waiting up to about 30 seconds for the send result.
     */
    private class ProcessTask extends AsyncTask<String, String, String> {
        /**
         * Set to false only by the loop itself, once the count passes the limit.
         */
        public boolean running = true;
        private final int maxWaitSeconds = 30;
        private int elapsedSeconds = 0;

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Sleeps one second per pass and exits once elapsedSeconds exceeds 30, so an
            // uninterrupted wait lasts 31 ticks. An interrupted sleep does not count and the loop
            // goes on.
            while (running) {
                if (elapsedSeconds > maxWaitSeconds) {
                    running = false;
                    break;
                }
                try {
                    Thread.sleep(1000);
                    elapsedSeconds++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
            // The dialog is indeterminate and cancelable; its cancel listener does nothing, so
            // dismissing it does not stop the count.
            progressDialog = ProgressDialog.show(TrueWordsActivity.this,
                    getString(R.string.send_hint),
                    getString(R.string.bean_voice_checking), true, true);
            progressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            sendButton.setEnabled(true);
            // A dialog still showing when the wait ends means no result came in time: it is
            // cancelled and the cancel toast appears. If cancelWait or the user already closed it,
            // no toast is shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                Toast.makeText(TrueWordsActivity.this,
                        R.string.send_cancel_voice, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        public void cancelWait() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // 31 is just over maxWaitSeconds, so the background loop breaks at its next check,
            // within about a second.
            elapsedSeconds = 31;
        }
    };

    private void sendMessage() {
        UmengUtils.onEvent(this, "CLICK_SEND_TRUHT", null, null);

        Intent intent = new Intent();
        intent.setAction(Events.ACTION_SEND_TRUE_WORDS);
        TrueWordAsk trueWordAsk = null;
        TruwWordAnswer truwWordAnswer = null;
        // The same input text becomes the content of whichever object this mode builds.
        String inputQuestion = inputEdit.getText().toString();
        if (isAsk) {
            trueWordAsk = new TrueWordAsk();
            trueWordAsk.setContent(inputQuestion);
            // An ask targets the user's jid; an answer instead refers to targetId, taken from the
            // "id" extra.
            trueWordAsk.setTargetJid(targetUser.getJid());
        } else {
            truwWordAnswer = new TruwWordAnswer();
            truwWordAnswer.setContent(inputQuestion);
            truwWordAnswer.setTweetId(targetId);
        }

        intent.putExtra("istop", isTop);
        intent.putExtra("group", group);

        if (trueWordAsk != null)
            intent.putExtra("mTrueWordAsk", trueWordAsk);
        if (truwWordAnswer != null)
            intent.putExtra("mTruwWordAnswer", truwWordAnswer);

        if (!TextUtils.isEmpty(org)) {
            intent.putExtra("org", org);
        }
        sendBroadcast(intent);
        // Any earlier wait is stopped before a new one starts, so only the newest progress dialog
        // is shown.
        if (processTask != null) {
            processTask.cancelWait();
        }

        processTask = new ProcessTask();
        // The single empty parameter is not read by doInBackground.
        processTask.execute(new String[]{""});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back:
            UmengUtils.onEvent(this, "EXIT_PALAZA_BROCAST_PAGE", null, null);
            // The keyboard is hidden here before finishing; finish hides it again through
            // ALKeyBoardManager.
            hideKeyboard();
            finish();
            break;
        case R.id.title_bar_send:
            sendMessage();
            break;
        case R.id.button_random_question:
            UmengUtils.onEvent(this, "SELECT_RANDOM_QUESTION", null, null);
            // Stays disabled until onChooiceTrueWord re-enables it, so requests cannot pile up. If
            // no reply ever arrives, it stays disabled.
            randomQuestionButton.setEnabled(false);
            randomQuestionButton.setBackgroundResource(R.drawable.btn_random_question_disable);
            sendBroadcast(new Intent(Events.ACTION_GET_RANDOM_QUESTION));
            break;
        default:
            break;
        }
    }

    /**
     * hide keyboard
     */
    private void hideKeyboard() {
        App.inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    @Override
    public void onChooiceTrueWord(ALXmppEvent event) {
        super.onChooiceTrueWord(event);
        // The button is re-enabled on every reply, even one without a question.
        randomQuestionButton.setEnabled(true);
        randomQuestionButton.setBackgroundResource(R.drawable.btn_random_question_bg);
        String randomQuestion = (String) event.getData();
        // An empty reply leaves the input as it was; otherwise the text is replaced, which makes
        // the watcher enable send, and the cursor moves to its end.
        if (!StringUtil.isEmpty(randomQuestion)) {
            inputEdit.setText(randomQuestion);
            inputEdit.setSelection(randomQuestion.length());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard after super.finish, on every exit path through finish.
        ALKeyBoardManager.hideKeyboard(this);
    }
}
