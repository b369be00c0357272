package com.elvavan.cnmeach.newpack.activity;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;

import standin.server.StandinServer;
import standin.server.Xml;

/** Test helper: another user of the stand-in, signed in on a socket of its own. */
public final class PlazaPeer {
	private final Socket socket;
	private final Writer out;
	private final Xml.StreamReader in;

	public PlazaPeer(StandinServer server, String name) throws Exception {
		server.addAccount(name, "pw");
		socket = new Socket("127.0.0.1", server.getPort());
		socket.setSoTimeout(10000);
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		in = new Xml.StreamReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		send("<stream:stream to='mk'><iq type='set' id='auth'><query xmlns='jabber:iq:auth'><username>" + name
				+ "</username><password>pw</password></query></iq>");
		in.readHeader();
		in.readStanza();
	}

	public void send(String xml) throws Exception {
		out.write(xml);
		out.flush();
	}

	/** The next stanza that is a message, or whose query has one of these namespaces. */
	public Xml.Element next(String... namesOrNamespaces) throws Exception {
		for (Xml.Element e = in.readStanza(); e != null; e = in.readStanza()) {
			Xml.Element query = e.children.isEmpty() ? null : e.children.get(0);
			for (String wanted : namesOrNamespaces) {
				if (e.name.equals(wanted) || query != null && wanted.equals(query.attr("xmlns"))) {
					return e;
				}
			}
		}
		return null;
	}

	public void close() throws Exception {
		socket.close();
	}
}
