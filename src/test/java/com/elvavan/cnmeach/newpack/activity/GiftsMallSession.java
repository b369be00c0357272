package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.function.BooleanSupplier;

import net.calnovan.StandinSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GiftsMall;

/**
 * The app signed in as "annann" against the stand-in, with "bobbob" as the other user, once the
 * gift catalogue and the props mall have come in after sign-in. close() stops the server.
 */
public final class GiftsMallSession implements AutoCloseable {
	public final StandinSession session;
	public final GiftsMall mall;

	public GiftsMallSession(int gold, int points) throws Exception {
		App.isDialogShowing = false; // a dialog left up by an earlier test of this JVM is gone in a new process
		session = new StandinSession();
		session.server.addAccount("annann", "secret1");
		session.server.addAccount("bobbob", "secret2");
		mall = GiftsMall.of(session.server);
		mall.wallet("annann").gold = gold;
		mall.wallet("annann").points = points;
		session.signIn("annann", "secret1");
		waitFor(() -> !App.database.getGiftCategories().isEmpty() && !App.database.getPropsMallList().isEmpty());
	}

	public static void waitFor(BooleanSupplier condition) {
		assertTrue("timed out", StandinSession.waitFor(condition));
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(App.appContext, screen)).setup().get();
	}

	/** Presses the confirm button of the dialog on screen. */
	public static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm_btn).performClick();
	}

	/** The text of the latest toast, also of one that shows its text in a view of its own. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		View message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message);
		return message instanceof TextView ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	@Override
	public void close() throws Exception {
		session.close();
	}
}
