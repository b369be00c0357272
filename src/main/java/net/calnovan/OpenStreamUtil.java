/*
 * Runs one socket exchange per connect. connect stores the parameters and starts a ReaderTask
 * thread. That thread opens the socket, calls openStream to send the stream header and skip the
 * server's header, sends the jid, then calls readStream. readStream walks top-level elements and
 * passes each iq to readIq. readIq collects the attributes and namespace and, at the iq end tag,
 * dispatches the received buffer text to parseConfig with the listener. It then closes the socket,
 * ending the exchange. Connection fields are package-private because ReaderTask fills them in.
 */
package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.xmlpull.v1.XmlPullParser;

public class OpenStreamUtil {
	Socket socket;
	InputStream inputStream;
	OutputStream outputStream;
	XmlReader xmlReader;
	XmlWriter xmlWriter;
	String host;
	String port;
	String jid;
	private String deviceId;
	private String domain = "mk";
	private static OpenStreamUtil instance;
	private XmppEventListener2 listener = null;
	private Runnable readerTask = new ReaderTask(this);
	/**
	 * The character read just before the current one in readHeaderEnd.
	 */
	int lastChar = -1;
	private XmppParseConfigue parseConfig = new XmppParseConfigue();

	/**
	 * Creates the single instance lazily on first call.
	 */
	public static OpenStreamUtil getInstance() {
		if (instance == null) {
			instance = new OpenStreamUtil();
		}

		return instance;
	}

	public void connect(String host, String port, String jid, String deviceId,
			XmppEventListener2 listener) {
		// Releases any previous connection's streams and socket before the new thread opens its
		// own.
		closeStreams();
		closeSocket();

		this.deviceId = deviceId;
		this.host = host;
		this.port = port;
		this.jid = jid;
		this.listener = listener;
		new Thread(readerTask).start();
	}

	final void readStream() throws IOException {
		// Reading continues only while the next event is a start tag. Text, an end tag or the end
		// of input stops the loop and closes the reader.
		while (xmlReader.next() == XmlPullParser.START_TAG) {
			if (xmlReader.getName().equals("iq")) {
				readIq();
			} else {
				skipElement();
			}
		}
		xmlReader.close();
	}

	/**
	 * Each nested start tag recurses and consumes its own end tag, so the first END_TAG seen here
	 * belongs to the element being skipped.
	 */
	private void skipElement() throws IOException {
		while (true) {
			int eventType = xmlReader.next();

			if (eventType == XmlPullParser.END_TAG) {
				break;
			} else if (eventType == XmlPullParser.START_TAG) {
				skipElement();
			}
		}
	}

	private void readIq() throws IOException {
		String type = xmlReader.getAttribute("type");
		String id = xmlReader.getAttribute("id");

		String from = xmlReader.getAttribute("from");
		String to = xmlReader.getAttribute("to");
		IQ iq = new IQ(from, to, id);
		iq.setType(parseIqType(type));

		// Events without a name, such as text, are passed over. A later query or ping overwrites
		// the namespace from an earlier one.
		while (true) {
			xmlReader.next();
			String name = xmlReader.getName();
			if (name == null) {
				continue;
			}

			if (xmlReader.getEventType() == XmlPullParser.START_TAG
					&& name.equals("query")) {
				String namespace = xmlReader.getAttribute("xmlns");
				iq.setNamespace(namespace);
				continue;
			}

			if (xmlReader.getEventType() == XmlPullParser.START_TAG
					&& name.equals("ping")) {
				String namespace = xmlReader.getAttribute("xmlns");
				iq.setNamespace(namespace);
				continue;
			}

			if (xmlReader.getEventType() == XmlPullParser.END_TAG
					&& name.equals("iq")) {
				// The whole buffered receive text goes to the dispatcher along with the parsed IQ.
				parseConfig.dispatchSecondary(iq, xmlReader.buffer.toString(),
						listener);
				break;
			}
		}

		clearReceiveBuffer();
		// Closing the socket after one iq ends the exchange; ReaderTask's finally then releases
		// the streams.
		closeSocket();
	}

	final boolean openStream() {
		StringBuilder sb = new StringBuilder();
		String timestamp = System.currentTimeMillis() + "";
		sb.append("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' to='");
		sb.append(domain).append("'");
		sb.append(" timestamp='").append(timestamp).append("'");
		// The deviceid attribute is added only when a device id was given to connect.
		if (!StringUtil.isEmpty(deviceId)) {
			sb.append(" deviceid='").append(deviceId).append("'");
		}
		sb.append(" version='1.0'>");

		try {
			outputStream.write(sb.toString().getBytes());
			ALlog.infoLog("SEND: " + sb.toString());
		} catch (IOException e) {
			// A failed write returns false without printing. ReaderTask then skips sending the
			// jid.
			return false;
		}

		try {
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// The result of readHeaderEnd is ignored. Clearing afterwards keeps the server header text
		// out of the first iq's dispatched buffer.
		readHeaderEnd();
		clearReceiveBuffer();

		return true;
	}

	// reads until the server's stream header ends with a quote followed by '>'
	private boolean readHeaderEnd() {
		// Stops on a '>' directly after a single quote, as in "version='1.0'>". A '>' after any
		// other character does not stop the read. End of input or an IOException returns false.
		int val = -1;
		do {
			lastChar = val;
			try {
				val = xmlReader.read();
				if (val == -1) {
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} while (val == -1 || (val != '>' || lastChar != '\''));

		return true;
	}

	private void clearReceiveBuffer() {
		// Logs the received text, then empties the buffer so the next dispatch sees only newer
		// data.
		ALlog.infoLog("RECV: " + xmlReader.buffer.toString());
		if (xmlReader != null && xmlReader.buffer != null) {
			xmlReader.buffer.setLength(0);
		}
	}

	final void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	final void closeStreams() {
		try {
			if (inputStream != null)
				inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			if (outputStream != null)
				outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (xmlReader != null) {
			xmlReader.close();
		}
		if (xmlWriter != null) {
			xmlWriter.close();
		}

		// The reader and writer are nulled, but the stream fields and socket keep their old
		// references.
		xmlReader = null;
		xmlWriter = null;
	}

	/**
	 * Maps the four known type strings to IQType values; an empty or unknown type yields null.
	 */
	private IQType parseIqType(String val) {
		IQType type = null;

		if (!TextUtils.isEmpty(val)) {
			if (val.equals("error")) {
				type = IQType.ERROR;
			} else if (val.equals("set")) {
				type = IQType.SET;
			} else if (val.equals("get")) {
				type = IQType.GET;
			} else if (val.equals("result")) {
				type = IQType.RESULT;
			}
		}

		return type;
	}
}
