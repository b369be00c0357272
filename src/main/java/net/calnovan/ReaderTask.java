/*
 * Body of the thread started by OpenStreamUtil.connect. It fills in the owner's socket, streams
 * and XML reader and writer. It sends the handshake and the jid, then reads incoming stanzas until
 * the stream stops or fails. All streams and the socket are closed in finally, whatever the
 * outcome.
 */
package net.calnovan;

import com.elvavan.cnmeach.newpack.util.android.AndroidNetUtils;

import java.io.IOException;

class ReaderTask implements Runnable {
	final OpenStreamUtil owner;

	ReaderTask(OpenStreamUtil o) {
		owner = o;
	}

	@Override
	public void run() {
		try {
			// If socket creation fails, the error is printed. The next block then fails on the
			// missing or stale socket and ends in the catch.
			owner.socket = AndroidNetUtils.createSocket(owner.host, owner.port);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			owner.inputStream = owner.socket.getInputStream();
			owner.outputStream = owner.socket.getOutputStream();
			owner.xmlWriter = new XmlWriter(owner.outputStream);
			owner.xmlReader = new XmlReader(owner.inputStream);

			// The jid is sent only when the handshake write and flush succeeded, but readStream
			// runs either way.
			if (owner.xmlWriter != null && owner.openStream()) {
				owner.xmlWriter.send(owner.jid);
			}

			owner.readStream();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			owner.closeStreams();
			owner.closeSocket();
		}
	}
}
