/*
 * Reads a reply carrying red-packet and sweet counts and reports them, with an error code, as one
 * WEDDING_SUGAR_AND_REDPACKT event. parse zeroes all three values before each run. onErrorElement
 * sets the code from the error element, and onResultElement reads the redpacket and sweet texts.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class FreeSugarAndRedParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = "FreeSugarAndRedParse";
    private int resultCode;
    private int redPacketCount;
    private int sweetCount;
    private final String errorTag = "error";

    @Override
    public void parse(IQ iq, String body, XmppEventListener2 listener) {
        this.listener = listener;
        this.resultCode = 0;
        this.redPacketCount = 0;
        this.sweetCount = 0;
        this.startParse(iq, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals("error")) {
            this.resultCode = NumericUtils.parseIntOrDefault(this.getTagValue("code"), 0);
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
        if ("redpacket".equals(tag)) {
            // Text that is empty or not a number becomes 0, the same as the reset value, so a
            // missing count and a real zero look alike.
            this.redPacketCount = NumericUtils.parseIntOrDefault(this.readText(), 0);
        } else if ("sweet".equals(tag)) {
            this.sweetCount = NumericUtils.parseIntOrDefault(this.readText(), 0);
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
            // The event carries plain ints in a fixed order, so consumers read them by position.
            // The first is the error code (0 when no error element arrived), the second the
            // red-packet count, and the third the sweet count.
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.WEDDING_SUGAR_AND_REDPACKT);
            event.setFirstInt(this.resultCode);
            event.setSecondInt(this.redPacketCount);
            event.setThirdInt(this.sweetCount);
            this.listener.onXmppEvent(event);
        }

    }
}
