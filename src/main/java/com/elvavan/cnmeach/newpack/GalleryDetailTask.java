package com.elvavan.cnmeach.newpack;

import com.elvavan.cnmeach.App;

import net.dalrira.FameEntry;

/**
 * Fills the gallery's details for its current entry: the nick and place, and the five avatars
 * from the current entry on (wrapping round the gallery; an empty slot shows nothing).
 */
class GalleryDetailTask implements Runnable {
	private final HallOfFameActivity activity;
	private final FameEntry entry;

	GalleryDetailTask(HallOfFameActivity activity, FameEntry entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void run() {
		activity.galleryScoreText.setText(entry.getNick());
		activity.galleryIndexText.setText((activity.currentIndex + 1) + "/" + activity.galleryItems.size());
		for (int i = 0; i < 5; i++) {
			FameEntry shown = (FameEntry) activity.galleryItems.get(activity.wrapIndex(activity.currentIndex + i));
			if (shown == null) {
				activity.getAvatarView(i).setImageBitmap(null);
			} else {
				activity.getAvatarView(i).load(App.getImageUrl(shown.getAvatar()), false, 0.0F, activity.TAG);
			}
		}
	}
}
