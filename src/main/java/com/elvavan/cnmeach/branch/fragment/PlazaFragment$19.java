/*
 * Click listener that toggles voice playback for the selected item: a playing clip is paused, a
 * loading one is resumed, and otherwise playback starts fresh; with no selected item it does
 * nothing.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

class PlazaFragment$19 implements View.OnClickListener {

    final PlazaFragment fragment;

    PlazaFragment$19(PlazaFragment plazaFragment) {
        this.fragment = plazaFragment;
    }

    @Override
    public void onClick(View v) {
        if (PlazaFragment.selectedItem != null) {
            if (PlazaFragment.isAudioPlaying()) {
                this.fragment.setAudioPaused(true);
            } else if (PlazaFragment.isAudioLoading()) {
                this.fragment.resumeAudio();
            } else {
                // getOrgLevel is parsed as a long, falling back to 0 when it cannot be parsed, and
                // shown as the duration before getOrgTitle is passed to playAudioUrl as the audio
                // address.
                this.fragment.magicLabel.setText(ALTimeUtils.formatVoiceDuration(NumericUtils.parseLongOrDefault(PlazaFragment.selectedItem.tweet.getOrgLevel(), 0)));
                this.fragment.playAudioUrl(PlazaFragment.selectedItem.tweet.getOrgTitle());
            }
        }
    }
}
