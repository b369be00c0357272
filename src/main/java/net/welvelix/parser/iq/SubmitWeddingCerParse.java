/*
 * Parses the result of submitting a marriage certificate and reports it as a COMMIT_WEDDING_BUZHI
 * event. parse clears the error code and date, and startParse runs this object's callbacks. The
 * result handler stores the text of a date element. onComplete then attaches the code as the
 * result code and the date string as the data.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 提交结婚证的结果解析。
 * 
 */
public class SubmitWeddingCerParse extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String tag = "SubmitWeddingCerParse";
	private String date;
    private int submitErrorCode;
    private final String errorKey = "error";

	@Override
	public void parse(IQ stanza, String str, XmppEventListener2 listener) {

		this.listener = listener;
        this.submitErrorCode = 0;
		// Reset on each call, so a reply without a date element sends null as the event data.
		this.date = null;

		startParse(stanza, str, this);
	}


    @Override
    public void onErrorElement(String name) {
        if(name.equals(errorKey))
        {
            this.submitErrorCode= NumericUtils.parseIntOrDefault(getTagValue("code"),0);
        }
    }

    @Override
    public void onSetElement(String name) {

    }

    @Override
    public void onGetElement(String name) {

    }

    @Override
    public void onResultElement(String name) {

        if(name.equals("date"))
        {
            // Kept as the raw text, with no date parsing done here.
            String date = readText();
            this.date=date;
        }
    }

    @Override
    public void onText(String name) {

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
                ALXmppEvent evet=new ALXmppEvent(ALXmppEventType.COMMIT_WEDDING_BUZHI);
                evet.setResultCode(submitErrorCode);
                evet.setData(date);

                listener.onXmppEvent(evet);
         }
	}
}
