package com.elvavan.cnmeach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elvavan.cnmeach.activity.AccountSession;
import com.elvavan.cnmeach.activity.PageLogin;
import com.elvavan.cnmeach.activity.WelcomeActivity;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch alone: the launcher, the phone
 * sign-in, the account sign-in and each tab of the main screen. On each screen no shown control or
 * text is 0 px, off the screen or covered, and each touch reaches its control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	@Test
	public void aNewUserSignsInAndOpensEachTabByTouch() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "pw");
			Activity welcome = usable(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Activity phone = usable(AccountSession.next(welcome, NewPageLonin.class));

			ScreenCheck.touch(phone.findViewById(R.id.tv_account_login));
			PageLogin login = usable(AccountSession.next(phone, PageLogin.class));
			((EditText) login.findViewById(R.id.et_account)).setText("ann");
			((EditText) login.findViewById(R.id.et_pwd)).setText("pw");
			ScreenCheck.touch(login.findViewById(R.id.btn_login));
			AccountSession.waitFor(login::isFinishing);
			MainActivity main = usable(AccountSession.next(login, MainActivity.class));

			int[] tabs = { R.id.main_tab_meach, R.id.main_tab_message, R.id.main_tab_plaza,
					R.id.main_tab_faxian, R.id.main_tab_discover, R.id.main_tab_more };
			for (int tab = tabs.length - 1; tab >= 0; tab--) {
				ScreenCheck.touch(main.findViewById(tabs[tab]));
				assertEquals(tab, MainActivity.currentTab);
				usable(main);
			}
		}
	}

	private static <T extends Activity> T usable(T screen) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		assertEquals(screen.getClass().getSimpleName(), Collections.emptyList(), ScreenCheck.faults(root));
		return screen;
	}
}
