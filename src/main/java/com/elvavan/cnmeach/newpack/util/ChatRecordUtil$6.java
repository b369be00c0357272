/*
 * A runnable that, once run, only posts itself again on messageHandler every 250 ms.
 */
package com.elvavan.cnmeach.newpack.util;

class ChatRecordUtil$6 implements Runnable {
	final ChatRecordUtil owner;

	ChatRecordUtil$6(ChatRecordUtil util) {
		owner = util;
	}

	@Override
	public void run() {
		owner.messageHandler.postDelayed(this, 250L);
	}
}
