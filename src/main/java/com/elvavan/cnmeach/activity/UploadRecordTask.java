/*
 * Off the main thread, reads the arrangement the activity holds, turns each part into one named
 * tag and sends them all as one set iq to the marriage domain. The task always returns null, so no
 * result comes back through it.
 */
package com.elvavan.cnmeach.activity;

import android.os.AsyncTask;

import java.util.ArrayList;

import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;
import net.dalrira.User;

/**
 * Submits the arrangement: date, time, the oath as text or as the uploaded voice's address, the
 * best man and bridesmaid, and the guests picked for invitations.
 */
class UploadRecordTask extends AsyncTask<String, Integer, String> {

	final WeddingCerArrangeActivity activity;
	final String voiceUrl;

	UploadRecordTask(WeddingCerArrangeActivity activity, String voiceUrl) {
		this.activity = activity;
		this.voiceUrl = voiceUrl;
	}

	@Override
	protected String doInBackground(String... params) {
		ArrayList tags = new ArrayList();
		tags.add(tag("marryid", activity.weddingCer.getMarryId()));
		tags.add(tag("date", activity.selectedDate));
		tags.add(tag("timeid", "" + activity.selectedTimeId));
		// A null voice address means no recording was uploaded, so the typed oath goes instead;
		// exactly one of the two oath tags is sent.
		if (voiceUrl == null) {
			tags.add(tag("sweartext", activity.oathText.getText().toString()));
		} else {
			tags.add(tag("swearvoice", voiceUrl));
		}
		if (activity.man != null)
			tags.add(tag("groomsman", activity.man.getJid()));
		if (activity.woman != null)
			tags.add(tag("bridesmaid", activity.woman.getJid()));
		if (activity.selectedItems != null) {
			// Each selected item must be a User, or the cast throws; a null list sends no guest
			// tags.
			for (Object item : activity.selectedItems) {
				tags.add(tag("guest", ((User) item).getJid()));
			}
		}
		ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, WeddingHallActivity.DOMAIN,
				"jabber:moblove:marriage:wedding:submit"));
		return null;
	}

	private static AlXmlTag tag(String name, String text) {
		AlXmlTag tag = new AlXmlTag(name);
		// A null value becomes an empty tag rather than being left out.
		tag.setText(text == null ? "" : text);
		return tag;
	}
}
