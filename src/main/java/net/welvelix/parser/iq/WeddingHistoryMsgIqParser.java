/*
 * Reads a page of wedding chat history into a WeddingHistoryMsgInfo and passes it to
 * onWeddingHistory along with the error code. parse resets its state and attaches a fresh message
 * list to the history before startParse runs the callbacks. A list element sets the kind and the
 * start of the next page, and each msg element appends one WeddingChatMsgInfo. onEnd leads to
 * onComplete.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.WeddingChatMsgInfo;
import net.dalrira.WeddingHistoryMsgInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * Reads a page of a wedding's earlier chat messages: their kind (text or voice), where the next
 * page starts, and the messages.
 */
public class WeddingHistoryMsgIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private final String errorTag = "error";

    private int errorCode;

    private WeddingHistoryMsgInfo history;

    private ArrayList messages;

    @Override
    public void parse(IQ iq, String context, XmppListener listener) {
        super.parse(iq, context, listener);
        this.listener = listener;
        errorCode = 0;
        history = new WeddingHistoryMsgInfo();
        messages = new ArrayList();
        // The list is attached before parsing and then filled in place, so messages added in
        // onResultElement show up in the history without a second set call.
        history.setMessages(messages);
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
    }

    @Override
    public void onGetElement(String tag) {
    }

    @Override
    public void onResultElement(String tag) {
          if ("list".equals(tag)) {
              history.setType(getTagValue("type"));
              history.setStart(NumericUtils.parseIntOrDefault(getTagValue("start"), 0));
          } else if ("msg".equals(tag)) {
              WeddingChatMsgInfo msg = new WeddingChatMsgInfo();
              msg.setMsgId(getTagValue("id"));
              msg.setNick(getTagValue("nick"));
              msg.setRole(getTagValue("role"));
              msg.setTime(getTagValue("time"));
              // Only the exact text "true" marks a system message; a missing attribute or "TRUE"
              // gives false.
              msg.setSystemMessage("true".equals(getTagValue("system")));
              String voice = getTagValue("voice");
              // A non-empty voice attribute marks a voice message. Its value is kept as the URL
              // even when it is empty or missing.
              msg.setVoice(!StringUtil.isEmpty(voice));
              msg.setVoiceUrl(voice);
              msg.setMessage(readText());
            messages.add(msg);
        }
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
            listener.onWeddingHistory(history, errorCode);
        }
    }
}
