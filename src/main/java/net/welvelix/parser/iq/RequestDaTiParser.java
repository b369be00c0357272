/*
 * Turns a quiz reply into a list of TiMuInfo questions and sends it in an XMPP_REQUEST_DATI event
 * with the error code. parse resets the counter and the list, then starts parsing with this object
 * as the callback. Each subject element becomes one question, and onEnd calls onComplete to send
 * the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.TiMuInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class RequestDaTiParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private ArrayList subjects;
    /**
     * Count of subjects seen in this parse. It gives each question its 1-based order.
     */
    private int index;

    @Override
    public void parse(IQ stanza, String body, XmppEventListener2 listener) {
        errorCode = 0;
        this.listener = listener;
        index = 0;
        subjects = new ArrayList();
        startParse(stanza, body, this);

    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals("error")) {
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
        if ("subject".equals(tag)) {
            TiMuInfo info = new TiMuInfo();
            // id falls back to 0. The content and the three options are kept exactly as given.
            info.id = NumericUtils.parseIntOrDefault(getTagValue("id"), 0);
            info.content = getTagValue("content");
            info.optionA = getTagValue("optiona");
            info.optionB = getTagValue("optionb");
            info.optionC = getTagValue("optionc");
            String answer = getTagValue("answer");
            // Answer letters map to option numbers: "B" gives 2 and "C" gives 3. Anything else,
            // including "A", lowercase letters or a missing answer, gives 1.
            if ("B".equals(answer)) {
                info.answer = 2;
            } else if ("C".equals(answer)) {
                info.answer = 3;
            } else {
                info.answer = 1;
            }
            // The pre-increment makes the first question 1, the second 2, and so on, so order
            // matches each question's place in the list.
            info.order = ++index;

            subjects.add(info);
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
            ALXmppEvent e = new ALXmppEvent(ALXmppEventType.XMPP_REQUEST_DATI);
            e.setCode(errorCode);
            e.setData(subjects);
            listener.onXmppEvent(e);
        }
    }

}
