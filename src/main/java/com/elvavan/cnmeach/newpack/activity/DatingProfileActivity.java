/*
 * Runs a two-step form for the user's dating profile, filled with values picked from fixed
 * resource lists rather than typed. On create it registers a broadcast receiver, then either shows
 * the cached profile from DatingMatches or broadcasts a request and waits for the reply broadcast.
 * The screen starts in view mode with the first five fields; confirming copies them into the
 * shared profile and switches to edit mode with the other five; confirming again copies those and
 * broadcasts a save request. The save reply broadcast either caches the profile and finishes with
 * RESULT_OK, or shows an error toast and stays open.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.datingmatches.business.DatingMatches;
import com.elvavan.cnmeach.datingmatches.pojo.DatingProfile;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.DatingProfileDialogItemAdapter;
import com.elvavan.cnmeach.newpack.view.DatingProfileSelectDialog;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import java.util.ArrayList;

/**
 * Works in two modes, and the right title button's meaning depends on the mode. Each picker dialog
 * writes straight into a field, and a Handler message then re-checks whether the current section
 * is complete.
 */
public class DatingProfileActivity extends TitleBarActivity {
    private ImageButton saveButton;
    private View viewPanel;
    private View editPanel;
    private TextView titleLabel;
    private TextView subtitleLabel;
    TextView nameInput, heightInput, ageInput, weightInput, incomeInput;
    private TextView fieldLabelOne, fieldLabelTwo, fieldLabelFour;
    private TextView fieldLabelThree, fieldLabelFive;
    TextView extraInputOne, extraInputTwo, extraInputFour;
    TextView extraInputThree, extraInputFive;

    private final String logTag = "DatingProfileActivity";

    /**
     * Values for mode. handleBack, handleConfirm, setMode and the picker's confirm button all
     * switch on them.
     */
    private final int MODE_VIEW = 1;
    private final int MODE_EDIT = 2;
    /**
     * Starts in view mode, so the first section is the one shown on open.
     */
    int mode = MODE_VIEW;

    /**
     * Working copy that collectFirstSection and collectSecondSection fill and saveProfile sends.
     * It stays null until showProfile runs, and showProfile swaps in an empty DatingProfile when
     * the loaded one is null.
     */
    DatingProfile profile = null;
    /** Set once the profile has arrived or was found cached; the pickers wait for it. */
    boolean dataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);

        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentLayout(R.layout.dating_profile);
        setSlideConfig(SligConfig.NON);
        initViews();
        // Registered before loadProfile so that a reply to the request broadcast cannot arrive
        // before anything is listening for it.
        registerProfileReceiver();
        loadProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Shared cleanup runs before super.onDestroy, while the receiver is still registered and
        // the context still usable.
        onHookRelease();
        super.onDestroy();
    }

    @Override
    public void onHookRelease() {
        super.onHookRelease();
        // The analytics event and the unregister share one try, so an exception from either, such
        // as unregistering a receiver that is not registered, is printed instead of crashing
        // teardown.
        try {
            UmengUtils.onEvent(this,
                         "APPOINTMENT_DATA_VIEW_OPEN_COUNT", null,
                         null);
            unregisterReceiver(profileReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same mode logic as the title button: in edit mode it returns to
        // the first section instead of closing the screen.
        handleBack();
    }

    private void initViews() {
        setTitleText(R.string.id287);
        setLeftButtonImage(R.drawable.round_btn_cancel);
        setLeftButtonListener(clickListener);
        saveButton = (ImageButton) findViewById(R.id.top_right_btn);
        setRightButtonListener(clickListener);

        viewPanel = findViewById(R.id.profile_first_section_view_panel);
        editPanel = findViewById(R.id.profile_first_section_edit_panel);

        titleLabel = (TextView)findViewById(R.id.title);
        subtitleLabel = (TextView)findViewById(R.id.subtitle);

        nameInput = (TextView) findViewById(R.id.profile_first_section_name_input);
        heightInput = (TextView) findViewById(R.id.profile_first_section_height_input);
        weightInput = (TextView) findViewById(R.id.profile_first_section_body_weight_input);
        ageInput = (TextView) findViewById(R.id.profile_first_section_age_input);
        incomeInput = (TextView) findViewById(R.id.profile_first_section_monthly_income_input);

        fieldLabelOne = (TextView) findViewById(R.id.profile_first_section_field_label_one);
        fieldLabelTwo = (TextView) findViewById(R.id.profile_first_section_field_label_two);
        fieldLabelThree = (TextView) findViewById(R.id.profile_first_section_field_label_three);
        fieldLabelFour = (TextView) findViewById(R.id.profile_first_section_field_label_four);
        fieldLabelFive = (TextView) findViewById(R.id.profile_first_section_field_label_five);

        extraInputOne = (TextView) findViewById(R.id.profile_first_section_extra_input_one);
        extraInputTwo = (TextView) findViewById(R.id.profile_first_section_extra_input_two);
        extraInputThree = (TextView) findViewById(R.id.profile_first_section_extra_input_three);
        extraInputFour = (TextView) findViewById(R.id.profile_first_section_extra_input_four);
        extraInputFive = (TextView) findViewById(R.id.profile_first_section_extra_input_five);

        // The user's gender decides which titles, labels and hints the two sections show. The
        // values stored in each field do not depend on it.
        if(App.currentUser.isMale()){
            titleLabel.setText(R.string.ui_ep_personal_info);
            subtitleLabel.setText(R.string.ui_ep_dating_tip);
            nameInput.setHint(R.string.ui_ep_personal_name);
            heightInput.setHint(R.string.ui_ep_personal_educational_background );
            weightInput.setHint(R.string.ui_ep_personal_position);
            ageInput.setHint(R.string.ui_ep_personal_monthly_income);
            incomeInput.setHint(R.string.ui_ep_personal_marriage);
            fieldLabelOne.setText(R.string.ui_ep_personal_info_one);
            fieldLabelTwo.setText(R.string.ui_ep_personal_info_two);
            fieldLabelThree.setText(R.string.ui_ep_personal_info_three);
            fieldLabelFour.setText(R.string.ui_ep_personal_info_four);
            fieldLabelFive.setText(R.string.ui_ep_personal_info_five);
            extraInputOne.setHint(R.string.ui_ep_personal_info_one_hint);
            extraInputTwo.setHint(R.string.ui_ep_personal_info_two_hint);
            extraInputThree.setHint(R.string.ui_ep_personal_info_three_hint);
            extraInputFour.setHint(R.string.ui_ep_personal_info_four_hint);
            extraInputFive.setHint(R.string.ui_ep_personal_info_five_hint);
        }else{
            titleLabel.setText(R.string.ui_dating_profile_title);
            subtitleLabel.setText(R.string.id286);
            nameInput.setHint(R.string.ui_ep_personal_name);
            heightInput.setHint(R.string.ui_ep_personal_info_two_hint);
            weightInput.setHint(R.string.ui_ep_personal_info_three_hint);
            ageInput.setHint(R.string.ui_ep_personal_info_four_hint);
            incomeInput.setHint(R.string.ui_ep_personal_info_five_hint);
            fieldLabelOne.setText(R.string.id292);
            fieldLabelTwo.setText(R.string.id289);
            fieldLabelThree.setText(R.string.id293);
            fieldLabelFour.setText(R.string.id290);
            fieldLabelFive.setText(R.string.id291);
            extraInputOne.setHint(R.string.dating_profile_extra_hint);
            extraInputTwo.setHint(R.string.ui_ep_personal_educational_background);
            extraInputThree.setHint(R.string.ui_ep_personal_position);
            extraInputFour.setHint(R.string.ui_ep_personal_monthly_income);
            extraInputFive.setHint(R.string.ui_ep_personal_marriage);
        }

        // All ten inputs share the single clickListener, which routes by view id to the matching
        // picker.
        nameInput.setOnClickListener(clickListener);
        heightInput.setOnClickListener(clickListener);
        weightInput.setOnClickListener(clickListener);
        ageInput.setOnClickListener(clickListener);
        incomeInput.setOnClickListener(clickListener);

        extraInputOne.setOnClickListener(clickListener);
        extraInputTwo.setOnClickListener(clickListener);
        extraInputThree.setOnClickListener(clickListener);
        extraInputFour.setOnClickListener(clickListener);
        extraInputFive.setOnClickListener(clickListener);

        // Sets the initial button state from whatever text the fields hold at this point, before
        // any profile data has arrived.
        refreshFirstSection();
    }

    /**
     * Enables the right button only when all five first-section fields are non-empty, and shows an
     * active or pending image to match. For example, with four fields filled and the fifth empty,
     * the button is disabled and shows the pending image.
     */
    final void refreshFirstSection() {
        // Clears the image and background first, so the state set below replaces the previous one
        // completely.
        setRightButtonImage(0);
        saveButton.setBackgroundResource(0);

        String name = nameInput.getText().toString();
        String height = heightInput.getText().toString();
        String weight = weightInput.getText().toString();
        String age = ageInput.getText().toString();
        String income = incomeInput.getText().toString();

        saveButton.setBackgroundResource(R.drawable.status_btn_back);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(height)
            && !TextUtils.isEmpty(weight) && !TextUtils.isEmpty(age)
            && !TextUtils.isEmpty(income)) {
            saveButton.setEnabled(true);
            setRightButtonImage(R.drawable.profile_mode_active);
        } else {
            saveButton.setEnabled(false);
            setRightButtonImage(R.drawable.profile_mode_pending);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.top_title_image_view:
            case R.id.top_back_btn:
                handleBack();
                break;

            case R.id.top_right_btn:
                handleConfirm();
                break;

            // Every picker case is gated on dataLoaded, so taps before the profile is known do
            // nothing. First-section fields pass the user's gender flag, and extra fields pass its
            // inverse, which makes the two- and three- pickers load the opposite gender's lists.
            case R.id.profile_first_section_name_input:
                if(dataLoaded){
                    showPickerOne(App.currentUser.isMale(), nameInput);
                }
                break;

            case R.id.profile_first_section_height_input:
                if(dataLoaded){
                    showPickerTwo(App.currentUser.isMale(), heightInput);
                }
                break;

            case R.id.profile_first_section_body_weight_input:
                if(dataLoaded){
                    showPickerThree(App.currentUser.isMale(), weightInput);
                }
                break;

            case R.id.profile_first_section_age_input:
                if(dataLoaded){
                    showPickerFour(App.currentUser.isMale(), ageInput);
                }
                break;

            case R.id.profile_first_section_monthly_income_input:
                if(dataLoaded){
                    showPickerFive(App.currentUser.isMale(), incomeInput);
                }
                break;

            case R.id.profile_first_section_extra_input_one:
                if(dataLoaded){
                    showPickerOne(!App.currentUser.isMale(), extraInputOne);
                }
                break;
            case R.id.profile_first_section_extra_input_two:
                if(dataLoaded){
                    showPickerTwo(!App.currentUser.isMale(), extraInputTwo);
                }
                break;
            case R.id.profile_first_section_extra_input_three:
                if(dataLoaded){
                    showPickerThree(!App.currentUser.isMale(), extraInputThree);
                }
                break;
            case R.id.profile_first_section_extra_input_four:
                if(dataLoaded){
                    showPickerFour(!App.currentUser.isMale(), extraInputFour);
                }
                break;
            case R.id.profile_first_section_extra_input_five:
                if(dataLoaded){
                    showPickerFive(!App.currentUser.isMale(), extraInputFive);
                }
                break;
            default:
                break;

            }
        }
    };

    /*
     * profile data
     */

    private BroadcastReceiver profileReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                // Reply to the load request: data is marked ready before it is shown, so pickers
                // work as soon as the fields fill.
                if (action.equals("loovee_molove_cn_notify_ui_get_dating_profile")) {
                    dataLoaded = true;
                    hideProgressDialog();
                    // Reads the profile from the DatingMatches singleton, not from the intent.
                    // This local shadows the field only inside this branch.
                    DatingProfile profile = DatingMatches.getInstance().getProfile();
                    showProfile(profile);
                } else if (action.equals("loovee_molove_cn_notify_ui_save_dating_profile")) {
                    hideProgressDialog();
                    // A missing "success" extra counts as failure.
                    if (intent.getBooleanExtra("success", false)) {
                        // Caches the field profile, which both collect methods have already
                        // filled, so the next loadProfile shows it without sending a request.
                        DatingMatches.getInstance().setProfile(profile);
                        MyToastUtil.getInstance().showCenterToast(getString(R.string.id125));
                        DatingProfileActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        MyToastUtil.getInstance().showCenterToast(
                            getString(R.string.id124));
                    }
                }
            }
        }
    };

    private void registerProfileReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("loovee_molove_cn_notify_ui_get_dating_profile");
        filter.addAction("loovee_molove_cn_notify_ui_save_dating_profile");
        registerReceiver(profileReceiver, filter);
    }

    private void loadProfile() {
        // Three outcomes: the cache is empty and the service is connected, so a request is sent
        // and the receiver finishes the load; the cache is empty and the service is not connected,
        // so nothing happens and dataLoaded stays false, leaving pickers and confirm inert; or the
        // cache has data, which is shown at once.
        if (DatingMatches.getInstance().isEmpty()) {
            if(App.isServiceConnected()){
                sendBroadcast(new Intent("loovee_molove_cn_action_request_dating_profile"));
                showProgressDialog();
            }
        } else {
            hideProgressDialog();
            showProfile(DatingMatches.getInstance().getProfile());
            dataLoaded = true;
        }
    }

    /**
     * Makes the given profile the working copy and copies its ten values into the ten fields in a
     * fixed order. collectFirstSection and collectSecondSection read them back in the same order,
     * so both sides must change together. A null profile leaves the fields untouched but still
     * gives profile a non-null value.
     */
    private void showProfile(DatingProfile p) {
        if (p == null) {
            profile = new DatingProfile();
            return;
        }

        // update UI
        profile = p;

        nameInput.setText(p.getUserId());
        heightInput.setText(p.getNickname());
        weightInput.setText(p.getAge());
        ageInput.setText(p.getHeight());
        incomeInput.setText(p.getEducation());

        extraInputOne.setText(p.getOccupation());
        extraInputTwo.setText(p.getCity());
        extraInputThree.setText(p.getProvince());
        extraInputFour.setText(p.getMarriage());
        extraInputFive.setText(p.getPhotoUrl());

        // Rechecks the first-section button, since the fields may now be complete.
        refreshFirstSection();
    }

    /*
     * control
     */
    final void handleBack() {
        // In view mode back cancels the screen. In edit mode it only returns to the first section,
        // and the values already collected into profile stay there.
        switch (mode) {
        case MODE_VIEW:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case MODE_EDIT:
            setMode(MODE_VIEW);
            break;
        }
    }

    /**
     * Does nothing until the profile is loaded, which also guarantees profile is non-null for the
     * collect methods.
     */
    final void handleConfirm() {
        if (!dataLoaded)
            return;

        switch (mode) {
        case MODE_VIEW:
            // Fields are copied into profile before the mode changes, so the first section's
            // values survive while the edit panel is shown.
            collectFirstSection();
            setMode(MODE_EDIT);
            break;
        case MODE_EDIT:
            collectSecondSection();
            saveProfile();
            break;
        }
    }

    /**
     * Swaps which panel is visible. It posts a message instead of refreshing directly, so the
     * matching section check runs after the mode switch, on a later pass of the main looper.
     */
    private void setMode(int newMode) {
        mode = newMode;

        switch (mode) {
        case MODE_VIEW:
            viewPanel.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
            setLeftButtonImage(R.drawable.round_btn_cancel);
            uiHandler.sendEmptyMessage(1);
            break;
        case MODE_EDIT:
            viewPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            setLeftButtonImage(R.drawable.round_btn_cancel);
            uiHandler.sendEmptyMessage(2);
            break;
        }
    }

    private void collectFirstSection() {
        profile.setUserId(nameInput.getText().toString());
        profile.setNickname(heightInput.getText().toString());
        profile.setAge(weightInput.getText().toString());
        profile.setHeight(ageInput.getText().toString());
        profile.setEducation(incomeInput.getText().toString());
    }

    private void collectSecondSection() {
        profile.setOccupation(extraInputOne.getText().toString());
        profile.setCity(extraInputTwo.getText().toString());
        profile.setProvince(extraInputThree.getText().toString());
        profile.setMarriage(extraInputFour.getText().toString());
        profile.setPhotoUrl(extraInputFive.getText().toString());
    }

    /**
     * Returns silently when there is nothing to send or no service; in that case no progress
     * dialog appears, so none is left waiting for a reply.
     */
    private void saveProfile() {
        if (profile == null || !App.isServiceConnected())
            return;

        showProgressDialog();
        Intent it = new Intent("loovee_molove_cn_action_request_save_dating_profile");
        // putExtra accepts a DatingProfile only as a Serializable or Parcelable, so the receiving
        // side gets its own deserialized object.
        it.putExtra("profile", profile);
        sendBroadcast(it);
    }

    /*
     * pickers
     */

    private void showPickerOne(boolean ism, TextView valueTextView) {
        // Same pattern for each picker: load a string array, copy it into an ArrayList, and open
        // the shared grid dialog with a title.
        String[] contents = null;

        contents = getResources().getStringArray(R.array.dating_profile_age_array);

        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < contents.length; i++) {
            list.add(contents[i]);
        }

        showSelectDialog(valueTextView, getString(R.string.id299), list);

    }

    private void showPickerTwo(boolean ism, TextView valueTextView) {
        String[] contents = null;

        // The flag picks the female list when true and the male list otherwise.
        if (ism) {
            contents = getResources().getStringArray(R.array.dating_profile_female_height_array);
        } else {
            contents = getResources().getStringArray(R.array.dating_profile_male_height_array);
        }

        ArrayList<String> list = new ArrayList<String>();
        for (String c : contents) {
            list.add(c);
        }

        showSelectDialog(valueTextView, getString(R.string.id296), list);
    }

    private void showPickerThree(boolean ism, TextView valueTextView) {
        String[] contents = null;

        if (ism) {
            contents = getResources().getStringArray(R.array.dating_profile_female_body_weight_array);
        } else {
            contents = getResources().getStringArray(R.array.dating_profile_male_body_weight_array);
        }

        ArrayList<String> list = new ArrayList<String>();
        for (String c : contents) {
            list.add(c);
        }

        showSelectDialog(valueTextView, getString(R.string.id300), list);

    }

    private void showPickerFour(boolean ism, TextView valueTextView) {
        String[] contents = null;

        contents = getResources().getStringArray(R.array.dating_profile_monthly_income_array);

        ArrayList<String> list = new ArrayList<String>();
        for (String c : contents) {
            list.add(c);
        }

        showSelectDialog(valueTextView, getString(R.string.id297), list);

    }

    private void showPickerFive(boolean ism, TextView valueTextView) {
        String[] contents = null;

        contents = getResources().getStringArray(R.array.dating_profile_marriage_list_array);

        ArrayList<String> list = new ArrayList<String>();
        for (String c : contents) {
            list.add(c);
        }

        showSelectDialog(valueTextView, getString(R.string.id298), list);
    }

    /*
     * Shows a grid dialog for picking one of the contents into editText.
     *
     * @param editText the input edittext instance
     * @param dialogTitle the title of this select dialog
     *
     */
    private void showSelectDialog(final TextView editText,
            String dialogTitle, final ArrayList<String> contents) {

        // While App.isDialogShowing is set, the tap is ignored and the field keeps its value.
        if ( App.isDialogShowing) {
            return;
        }

        // Inflated with a null parent because the dialog wrapper, not this activity's layout,
        // hosts the view.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dating_profile_dialog_layout, null);
        TextView titleTextView = (TextView) dialogLayout.findViewById(R.id.dating_profile_dialog_title_label);
        Button cancelButton = (Button) dialogLayout.findViewById(R.id.dating_profile_dialog_cancel_button);
        Button confirmButton = (Button) dialogLayout.findViewById(R.id.dating_profile_dialog_confirm_button);
        final GridView gridView = (GridView) dialogLayout.findViewById(R.id.dating_profile_dialog_content_view);

        titleTextView.setText(dialogTitle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialogUtil != null) {
                    alertDialogUtil.dismissDialog();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's current selection, which is the preselected default unless
                // the user tapped another cell. The chosen string replaces the field's text as is.
                int whichItem = ((DatingProfileDialogItemAdapter) gridView.getAdapter()).getSelectedPosition();
                String value = contents.get(whichItem);
                editText.setText(value);

                // Posts the refresh for whichever section is currently showing, because a picked
                // value may complete it.
                switch (mode) {
                case MODE_VIEW:
                    uiHandler.sendEmptyMessage(1);
                    break;

                case MODE_EDIT:
                    uiHandler.sendEmptyMessage(2);
                    break;
                }

                if (alertDialogUtil != null) {
                    alertDialogUtil.dismissDialog();
                }

            }
        });

        // Preselects the entry that matches the field's current text; with no match, including an
        // empty field, the first entry is chosen. For example, with contents [a, b, c] and text b,
        // defaultIndex becomes 1.
        int defaultIndex = 0;
        for(int i=0;i<contents.size();i++){
            if(contents.get(i).equals(editText.getText().toString())){
                defaultIndex = i;
                break;
            }
        }

        DatingProfileDialogItemAdapter adapter = new DatingProfileDialogItemAdapter(contents);
        gridView.setAdapter(adapter);
        // The selection is set after the adapter is attached, on the same adapter object that
        // confirm reads back.
        adapter.setSelectedPosition(defaultIndex);

        // Tapping a cell only moves the selection; the field changes only when confirm is pressed.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((DatingProfileDialogItemAdapter)parent.getAdapter()).setSelectedPosition(position);
            }
        });

        // Kept in alertDialogUtil so both buttons can close it. Each call replaces the reference
        // with the newest dialog.
        alertDialogUtil = new DatingProfileSelectDialog(this, dialogLayout);
        alertDialogUtil.show();
    }

    /*
     * ui refresh
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 rechecks the first section and message 2 the second, matching the mode
            // values that setMode and the picker send.
            switch (msg.what) {
            case 1:
                refreshFirstSection();
                break;
            case 2:
                refreshSecondSection();
                break;
            }
        }
    };

    /**
     * Mirrors refreshFirstSection for the five extra fields, using done and last-pending images so
     * the button shows that this confirm saves. For example, with all five filled it is enabled
     * with the done image.
     */
    final void refreshSecondSection() {
        setRightButtonImage(0);
        saveButton.setBackgroundResource(0);

        String one = extraInputOne.getText().toString();
        String two = extraInputTwo.getText().toString();
        String three = extraInputThree.getText().toString();
        String four = extraInputFour.getText().toString();
        String five = extraInputFive.getText().toString();

        saveButton.setBackgroundResource(R.drawable.status_btn_back);
        if (!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two)
            && !TextUtils.isEmpty(three) && !TextUtils.isEmpty(four)
            && !TextUtils.isEmpty(five)) {
            saveButton.setEnabled(true);
            setRightButtonImage(R.drawable.profile_mode_done);
        } else {
            saveButton.setEnabled(false);
            setRightButtonImage(R.drawable.profile_mode_pending_last);
        }
    }
}
