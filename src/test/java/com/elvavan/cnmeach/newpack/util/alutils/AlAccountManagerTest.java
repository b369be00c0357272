package com.elvavan.cnmeach.newpack.util.alutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlAccountManagerTest {

	@Test
	public void aSavedAccountValueStaysOffTheSharedStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlAccountManager.saveEncoded("account", "annann");
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".meach").exists());
		assertEquals("annann", AlAccountManager.readEncoded("account"));
	}
}
