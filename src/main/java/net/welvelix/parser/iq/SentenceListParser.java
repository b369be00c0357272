package net.welvelix.parser.iq;

import android.content.Intent;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * Parses a list of sentences (the frequently used words, the accost assistant's sentences): the
 * text of each item, in order. The list is broadcast under the action the parser was made for, as
 * "list"; a failed request broadcasts an empty list, so the screen stops waiting.
 */
public class SentenceListParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String resultAction;
	private ArrayList<String> sentences;

	public SentenceListParser(String resultAction) {
		this.resultAction = resultAction;
	}

	@Override
	public void parse(IQ iq, String text, XmppEventListener2 listener) {
		sentences = new ArrayList<String>();
		startParse(iq, text, this);
	}

	@Override
	public void onResultElement(String element) {
		if (element.equals("item")) {
			String text = readText();
			if (text != null) {
				sentences.add(text);
			}
		}
	}

	@Override
	public void onErrorElement(String name) {
	}

	@Override
	public void onSetElement(String name) {
	}

	@Override
	public void onGetElement(String element) {
	}

	@Override
	public void onText(String element) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onEnd() {
		App.appContext.sendBroadcast(new Intent(resultAction).putStringArrayListExtra("list", sentences));
	}
}
