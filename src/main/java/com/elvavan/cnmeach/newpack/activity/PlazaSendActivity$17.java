/*
 * Click handler for the voice button. When the activity has no audioTask, it builds a recording
 * config with a record name, a price label and the activity as callback. It then opens
 * NewPlazaAudioRecordActivity with the group id, the target user and that label, and sets
 * recordingStarted. In every case it then clears open panels, updates the input state and empties
 * the text field.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.newpack.util.audio.record.ALAudioRecordConfig;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import net.calnovan.LooveeService;

class PlazaSendActivity$17 implements View.OnClickListener {
    final PlazaSendActivity activity;

    PlazaSendActivity$17(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.audioTask == null) {
            ALAudioRecordConfig config = new ALAudioRecordConfig();
            config.setPath(this.activity
                    .getString(R.string.plaza_voice_record_name));
            String format = this.activity.getString(R.string.plaza_voice_price);
            // An empty groupId selects the plaza special price; any other value selects the group
            // price config.
            if (StringUtil.isEmpty(this.activity.groupId)) {
                format = String.format(format,
                        LooveeService.instance.plazaPriceConfig.getSpecialPrice());
            } else {
                format = String.format(format,
                        LooveeService.instance.groupPriceConfig.getSpecialPrice());
            }
            // The same formatted label serves as the config name and as the "price" extra below.
            config.setName(format);
            // The activity itself receives the recorder's callbacks.
            config.setCallback(this.activity);
            Intent intent = new Intent(this.activity,
                    NewPlazaAudioRecordActivity.class);
            intent.putExtra("group",
                    this.activity.groupId);
            intent.putExtra("org",
                    this.activity.targetUser);
            intent.putExtra("price", format);
            this.activity.openRecorder(intent);
            this.activity.recordingStarted = true;
        }
        this.activity.clearPanels();
        this.activity.updateInputState();
        this.activity.inputEdit.setText("");
    }
}
