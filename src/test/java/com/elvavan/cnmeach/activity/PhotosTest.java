/*
 * Checks the photo album, from picking a file to showing photos, against the session's server and
 * its Profiles store. The pick helper plays the gallery: it presses the add button, chooses the
 * second dialog item and returns the file's URI as the picker's result, so each test goes through
 * the app's own upload path. Uploaded photos then show in the server's album and in
 * App.currentUser, and the album grid opens ViewLargerPic by index. Image loading is checked
 * through the image loader's memory cache, whose keys start with the media URL and the file id.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.PersonalInfoActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import net.calnovan.StandinSession;
import net.dalrira.Photo;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	@Test
	public void aPickedPhotoIsKeptInTheAlbumAndOpensLarger() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			// A short file in the app's image cache is enough for the pick, because the upload
			// here does not need a complete image.
			File picked = new File(App.imageCacheDir, "picked.png");
			FileOutputStream out = new FileOutputStream(picked);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
			out.close();

			PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfo.class).setup().get();
			pick(profile, picked);
			Profiles profiles = Profiles.of(session.server);
			// Both the server's album and the signed-in user's photo list are polled, because the
			// upload and the refresh of currentUser happen off the test thread.
			assertTrue(StandinSession.waitFor(() -> profiles.albumOf("ann").size() == 1));
			assertTrue(StandinSession.waitFor(() -> App.currentUser.getPhotos().size() == 1));

			profile.findViewById(R.id.my_photo).performClick();
			// The click only records the started intent, so the album screen is built from that
			// intent by hand.
			PhotoActivity album = Robolectric
					.buildActivity(PhotoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
			GridView grid = (GridView) album.findViewById(R.id.photo_grid);
			assertEquals(1, grid.getAdapter().getCount());
			// Clicking the first tile starts ViewLargerPic with that tile's position as the index
			// extra, 0 here.
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			Intent larger = shadowOf(album).getNextStartedActivity();
			assertEquals(ViewLargerPic.class.getName(), larger.getComponent().getClassName());
			assertEquals(0, larger.getIntExtra("index", -1));
		} finally {
			session.close();
		}
	}

	@Test
	public void anEmptyFileOrOneThatIsNoImageIsNotSent() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			File empty = new File(App.imageCacheDir, "empty.png");
			// A zero-length file and a text file are picked in turn, and each is refused with its
			// own toast.
			empty.createNewFile();
			File notes = new File(App.imageCacheDir, "notes.txt");
			FileOutputStream out = new FileOutputStream(notes);
			out.write("not a picture".getBytes());
			out.close();

			PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfo.class).setup().get();
			pick(profile, empty);
			assertEquals(profile.getString(R.string.this_file_is_empty), ShadowToast.getTextOfLatestToast());
			pick(profile, notes);
			assertEquals(profile.getString(R.string.please_select_jpg_or_png_image_file), ShadowToast.getTextOfLatestToast());
		} finally {
			session.close();
		}
	}

	@Test
	public void anotherUsersPhotoPastTheLevelCapIsCoveredByTheVipPrompt() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			User bob = new User("bob@mk");
			bob.setNick("Bob");
			ArrayList photos = new ArrayList();
			// Twenty-one photos put one past the cap of 20 that holds below VIP, so position 20 is
			// the first covered photo.
			for (int i = 0; i < 21; i++) {
				Photo photo = new Photo();
				photo.setSmallPic("bob_photo" + i);
				photo.setLargePic("bob_photo" + i);
				photos.add(photo);
			}
			bob.setPhotos(photos);

			// Below VIP the cap is 20 photos: the 21st opens under the prompt to become VIP.
			PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class,
					new Intent().putExtra("isMyIcon", false).putExtra("user", bob)).setup().get();
			GridView grid = (GridView) album.findViewById(R.id.photo_grid);
			grid.performItemClick(grid.getAdapter().getView(20, null, grid), 20, 20);
			ViewLargerPic larger = Robolectric
					.buildActivity(ViewLargerPic.class, shadowOf(album).getNextStartedActivity()).setup().get();
			// The blur layer shows, and the prompt is formatted with the cap 20 and the level text
			// VIP1.
			assertEquals(View.VISIBLE, larger.findViewById(R.id.blur_layer).getVisibility());
			assertEquals(larger.getString(R.string.photo_limit_vip_info, 20, "VIP1"),
					((TextView) larger.findViewById(R.id.vip_text)).getText().toString());
		} finally {
			session.close();
		}
	}

	@Test
	public void albumPhotosAreLoadedFromTheMediaServer() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A real 8×8 PNG is encoded so that the image loader can decode what the media server
			// returns.
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
			Profiles profiles = Profiles.of(session.server);
			// bob's album lists one file id, and the media map serves that id's bytes.
			profiles.albumOf("bob").add("bob_album_photo");
			profiles.media.put("bob_album_photo", png.toByteArray());
			profiles.vcardOf("bob").put("birthday", "1990-05-20");
			session.signIn("ann", "secret1");
			File picked = new File(App.imageCacheDir, "album.png");
			FileOutputStream out = new FileOutputStream(picked);
			out.write(png.toByteArray());
			out.close();

			PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfo.class).setup().get();
			pick(profile, picked);
			assertTrue(StandinSession.waitFor(() -> App.currentUser.getPhotos().size() == 1));
			profile.findViewById(R.id.my_photo).performClick();
			PhotoActivity album = Robolectric
					.buildActivity(PhotoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
			GridView grid = (GridView) album.findViewById(R.id.photo_grid);
			// Asking the adapter for the first tile's view starts the loading of its image.
			grid.getAdapter().getView(0, null, grid);
			// The id the server gave the upload is read back so the cache can be searched for it.
			String uploaded = profiles.albumOf("ann").get(0);
			assertTrue(StandinSession.waitFor(() -> shown(uploaded)));

			// Opening bob's profile page loads his album, and his photo must come through the
			// media server too.
			Robolectric.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup();
			assertTrue(StandinSession.waitFor(() -> shown("bob_album_photo")));
		} finally {
			session.close();
		}
	}

	/** Whether the image loader holds the photo, which it keeps only once the media server answered it. */
	private static boolean shown(String fileId) {
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			// The underscore after the id keeps one id from matching a longer one: bob_photo1 does
			// not match a key for bob_photo10.
			if (key.startsWith(NetworkedCacheableImageView.buildUrl(false) + fileId + "_")) {
				return true;
			}
		}
		return false;
	}

	/** The profile editor's add button offers the camera and the gallery; the gallery answers with the file. */
	private static void pick(PersonalInfoActivity profile, File file) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		profile.findViewById(R.id.add_photo).performClick();
		// Item 1 of the dialog is the gallery and item 0 is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The picker's intent is answered with RESULT_OK and the file's URI, in the form a gallery
		// returns.
		shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void profilePagesLoadTheAlbumTheyAskFor() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.server.addAccount("bob", "secret2");
			Profiles.of(session.server).albumOf("ann").add("ann_photo");
			Profiles.of(session.server).albumOf("bob").add("bob_photo");
			session.signIn("ann", "secret1");

			Robolectric.buildActivity(NewPersonInfo.class).setup();
			// Opening the user's own info page loads the signed-in user's album, and isAlbumLoaded
			// turns true once the server's answer arrives.
			assertTrue(StandinSession.waitFor(() -> App.currentUser.isAlbumLoaded()));
			NewFriendInfo page = Robolectric
					.buildActivity(NewFriendInfo.class, new Intent().putExtra("user", new User("bob@mk"))).setup().get();
			// The friend page loads the album of the user named in its intent, which holds one
			// photo on the server.
			assertTrue(StandinSession.waitFor(() -> page.user.isAlbumLoaded()));
			assertEquals(1, page.user.getPhotos().size());
		} finally {
			session.close();
		}
	}
}
