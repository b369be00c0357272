/*
 * Parses a free-magic count reply into a Magics object and passes it with an error code to
 * listener.onFreeMagicCount. parse gives each run a new Magics and a zero error code.
 * onErrorElement reads the error code, and onSetElement fills the magic element's id and remaining
 * free count.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Magics;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class FreeMagicCntParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String tag = "FreeMagicCntParser";
    private int errorCode;
    private Magics magics;

    @Override
    public void parse(IQ iq, String body, XmppListener listener) {
        this.listener = listener;
        this.errorCode = 0;
        this.magics = null;
        this.magics = new Magics();
        this.startParse(iq, body, this);
    }

    @Override
    public void onErrorElement(String tag) {
        if (tag.equals("error")) {
            this.errorCode = NumericUtils.parseIntOrDefault(this.getTagValue("code"), 0);
        }

    }

    @Override
    public void onSetElement(String tag) {
        if ("magic".equals(tag)) {
            // A missing or non-numeric leftfree becomes 0, so 0 can mean either none left or no
            // value given.
            this.magics.setLeftFree(NumericUtils.parseIntOrDefault(this.getTagValue("leftfree"), 0));
            this.magics.setId(this.getTagValue("id"));
        } else {
            String orgIdTag = "orgid";
            if (orgIdTag.equals(tag)) {
                ;
            }
        }

    }

    @Override
    public void onGetElement(String tag) {
    }

    @Override
    public void onResultElement(String tag) {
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
            // magics is sent even if no magic element arrived; its fields then hold whatever a new
            // Magics starts with.
            this.listener.onFreeMagicCount(this.errorCode, this.magics);
        }

    }
}
