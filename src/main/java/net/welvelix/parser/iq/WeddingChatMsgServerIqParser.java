/*
 * Builds a WeddingChatMsgInfo from a pushed wedding chat stanza and hands it, with the error code,
 * to onWeddingChatMessage. parse clears the message and the code. onSetElement builds the message
 * from the msg element, and onEnd reports through onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.WeddingChatMsgInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads a chat message pushed to a wedding's guests: sender, role, time, text or voice.
 */
public class WeddingChatMsgServerIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private int errorCode;

    private WeddingChatMsgInfo message;

    @Override
    public void parse(IQ iq, String context, XmppListener listener) {
        super.parse(iq, context, listener);
        this.listener = listener;
        errorCode = 0;
        // Stays null unless a set stanza holds a msg element, and in that case the listener is
        // called with null; when there are several msg elements, the last one is kept.
        message = null;
        startParse(iq, context, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (errorTag.equals(tag)) {
            errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
        }
    }

    @Override
    public void onSetElement(String tag) {
        if ("msg".equals(tag)) {
              WeddingChatMsgInfo msg = new WeddingChatMsgInfo();
              msg.setMsgId(getTagValue("id"));
              msg.setNick(getTagValue("nick"));
              msg.setRole(getTagValue("role"));
              msg.setTime(getTagValue("time"));
              // The message is a system message only for the exact value "true".
              msg.setSystemMessage("true".equals(getTagValue("system")));
              String voice = getTagValue("voice");
              // A message counts as voice when the voice value is not empty, and that same value
              // is kept as its URL.
              msg.setVoice(!StringUtil.isEmpty(voice));
              msg.setVoiceUrl(voice);
              // The element's text becomes the message body.
              msg.setMessage(readText());
            message = msg;
        }
    }

    @Override
    public void onGetElement(String tag) {
    }

    @Override
    public void onResultElement(String tag) {
    }

    @Override
    public void onText(String tag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        onComplete();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            listener.onWeddingChatMessage(message, errorCode);
        }
    }
}
