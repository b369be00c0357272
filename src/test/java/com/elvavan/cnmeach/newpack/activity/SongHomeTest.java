/*
 * bob publishes two voice posts over his own socket: one with a group and an orgid, 42 long, and
 * one without them, 3 long. alice then opens bob's song home, which lists only the first post as a
 * song, with its voice and duration, and shows bob's nickname.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.KgeHomeActivity;

import net.calnovan.StandinSession;
import net.dalrira.KgePersonalForSongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's song home lists the songs the user sang in a guild plaza. */
@RunWith(RobolectricTestRunner.class)
public class SongHomeTest {

	@Test
	public void aUsersSongHomeListsTheSongsSungInAGuildPlaza() throws Exception {
		StandinSession session = new StandinSession();
		// The PlazaPeer constructor adds bob's account and signs him in on his own socket.
		PlazaPeer bob = new PlazaPeer(session.server, "bob");
		try {
			session.server.addAccount("alice", "pw");
			// Both publish stanzas go out in one write; only the first carries group and orgid.
			bob.send("<iq type='set' id='s'><query xmlns='jabber:iq:plaza:publish'><voice>song.amr</voice><len>42</len>"
					+ "<group>1</group><orgid>7</orgid></query></iq>"
					+ "<iq type='set' id='t'><query xmlns='jabber:iq:plaza:publish'><voice>hello.amr</voice><len>3</len>"
					+ "</query></iq>");
			// Reading a tweet stanza back shows that the server has handled the publishing before
			// alice signs in.
			bob.next("jabber:iq:plaza:tweet");
			session.signIn("alice", "pw");

			Intent open = new Intent(App.appContext, KgeHomeActivity.class).putExtra("jid", "bob@mk");
			KgeHomeActivity home = Robolectric.buildActivity(KgeHomeActivity.class, open).setup().get();
			// The list has a header, so its adapter wraps the song adapter, and the count is taken
			// from the wrapped one.
			ListAdapter songs = ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.listview)).getAdapter())
					.getWrappedAdapter();
			// One song, not two: the post without a group and orgid is not listed.
			assertTrue(StandinSession.waitFor(() -> songs.getCount() == 1));
			KgePersonalForSongInfo song = (KgePersonalForSongInfo) songs.getItem(0);
			assertEquals("song.amr", song.getVoiceUrl());
			// The len of 42 comes back as the duration string "42".
			assertEquals("42", song.getDuration());
			assertEquals("bob", ((TextView) home.findViewById(R.id.nickname)).getText().toString());
		} finally {
			bob.close();
			session.close();
		}
	}
}
