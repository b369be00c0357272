/*
 * Reads the forbidden-word reply and reports it as one event carrying either the list of words or,
 * when a version element was seen, just the version string. parse clears the error code, words and
 * version. onErrorElement takes the error code, onSetElement the version text, and onResultElement
 * appends each word's text. onComplete picks the event type from whether version is non-null.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class ForbiddenWordParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private ArrayList words;
    private String version;

    @Override
    public void parse(IQ iq, String body, XmppEventListener2 listener) {
        this.errorCode = 0;
        this.listener = listener;
        this.words = null;
        this.words = new ArrayList();
        this.version = null;
        this.startParse(iq, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals("error")) {
            // A missing or unparsable code gives 0, the same as no error.
            this.errorCode = NumericUtils.parseIntOrDefault(this.getTagValue("code"), 0);
        }

    }

    @Override
    public void onSetElement(String tag) {
        if ("version".equals(tag)) {
            this.version = this.readText();
        }

    }

    @Override
    public void onGetElement(String tag) {
    }

    @Override
    public void onResultElement(String tag) {
        if (tag.equals("word")) {
            String word = this.readText();
            this.words.add(word);
        }

    }

    @Override
    public void onText(String text) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        this.onComplete();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if (this.listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_FORBIDDEN_WORD);
            event.setErrorCode(this.errorCode);
            // A version switches the event to XMPP_FORBIDDEN_WORD_UPDATE with the version as data,
            // and any collected words are not sent. Otherwise the words list, possibly empty, is
            // the data.
            if (this.version != null) {
                event.setType(ALXmppEventType.XMPP_FORBIDDEN_WORD_UPDATE);
                event.setData(this.version);
            } else {
                event.setData(this.words);
            }

            this.listener.onXmppEvent(event);
        }

    }
}
