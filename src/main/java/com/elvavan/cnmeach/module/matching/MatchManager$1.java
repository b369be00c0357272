/*
 * Runnable that builds a local Message from waiter.mk with type 9 and subtype randomvisit. It
 * broadcasts that Message in an ACTION_RECEIVE_MESSAGE Intent under the extra "msg".
 */
package com.elvavan.cnmeach.module.matching;

import android.content.Intent;

import com.elvavan.cnmeach.App;

import net.dalrira.Events;
import net.dalrira.Message;

class MatchManager$1 implements Runnable {
	
	final MatchManager owner;
	
	MatchManager$1(MatchManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.setFrom("waiter.mk");
		message.setType(9);
		message.setSubType("randomvisit");
		
		Intent intent = new Intent(Events.ACTION_RECEIVE_MESSAGE);
		intent.putExtra("msg", message);

		App.appContext.sendBroadcast(intent);
	}
}
