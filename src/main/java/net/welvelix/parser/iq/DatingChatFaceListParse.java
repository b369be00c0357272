/*
 * Collects the chat faces listed in a result stanza. Each item element becomes a ChatFace with its
 * file id and name, and the list goes to onDatingChatFaces once onEnd triggers onComplete.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.ChatFace;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class DatingChatFaceListParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "DatingChatFaceListParse";

	private final String itemTag = "item";

	private ArrayList faces;

	private ChatFace face;

	@SuppressWarnings("unchecked")
	@Override
	public void parse(IQ iqStanza, String body, XmppListener listener) {
		// The base parse runs before packetId, the listener and the list are set, so these
		// assignments are the ones in force when startParse begins.
		super.parse(iqStanza, body, listener);
		packetId = iqStanza.getId();
		this.listener = listener;
		faces = new ArrayList();
		startParse(iqStanza, body, this);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onErrorElement(String element) {

	}

	@Override
	public void onSetElement(String element) {

	}

	@Override
	public void onGetElement(String element) {

	}

	@Override
	public void onResultElement(String element) {
		if (itemTag.equals(element)) {
			face = new ChatFace();
			face.setFileId(getTagValue("fileid"));
			face.setName(getTagValue("name"));
			faces.add(face);
		}
	}

	@Override
	public void onText(String element) {

	}

	@Override
	public void onEnd() {
		onComplete();
	}

	@Override
	protected void onComplete() {
		super.onComplete();

		if (listener != null) {
			// The list is passed even when it is empty; with no listener it is dropped.
			listener.onDatingChatFaces(faces);
		}
	}
}
