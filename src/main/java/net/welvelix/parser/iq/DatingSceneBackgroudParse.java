/*
 * Collects dating scene backgrounds from a result stanza. Each item element becomes a DatingScene
 * with its id, file ids, name, yinbi and purchased value, and the list goes to
 * onDatingSceneBackgrounds when parsing ends.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.DatingScene;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class DatingSceneBackgroudParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "DatingSceneBackgroudParse";

	private final String itemTag = "item";

	private ArrayList scenes;

	private DatingScene scene;

	@SuppressWarnings("unchecked")
	@Override
	public void parse(IQ iqStanza, String body, XmppListener listener) {
		super.parse(iqStanza, body, listener);
		packetId = iqStanza.getId();
		this.listener = listener;
		// Replaced on each parse, so scenes from an earlier reply are never reported again.
		scenes = new ArrayList();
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
			scene = new DatingScene();
			scene.setId(getTagValue("id"));
			scene.setFileId(getTagValue("fileid"));
			scene.setName(getTagValue("name"));
			scene.setLargeFileId(getTagValue("largefileid"));
			scene.setMusicFileId(getTagValue("musicfileid"));
			scene.setYinbi(getTagValue("yinbi"));
			// purchased is the only value here parsed without a default. Text that is not a plain
			// int makes Integer.parseInt throw NumberFormatException, e.g. "1" gives 1 but ""
			// throws.
			scene.setPurchased(Integer.parseInt(getTagValue("purchased")));
			scenes.add(scene);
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
			listener.onDatingSceneBackgrounds(scenes);
		}
	}
}
