/*
 * Reads the result of an avatar upload and reports it as an UPLOAD_AVATAR event carrying the error
 * code and the error element's text. parse resets the code and the error text before startParse,
 * and the error handler fills both. onEnd leads to onComplete. Result elements carry nothing that
 * is used here.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 解析上传头像的结果
 */
public class UploadAvatarParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "UploadAvatarParser";
	private final String errorKey = "error";
	private boolean avatarUploaded;
    private String avatarError;

	public UploadAvatarParser() {
		super();
	}

	@Override
	public void parse(IQ stanza, String str, XmppEventListener2 listener) {
		this.listener = listener;
		// Reset on each call, so the message from an earlier failed upload is not sent with a
		// later result.
		avatarError = "";
		errorCode = 0;
		avatarUploaded = false;
		startParse(stanza, str, this);
	}

	@Override
	public void onErrorElement(String name) {
		if (name.equals(errorKey)) {
			errorCode = NumericUtils.parseIntOrDefault(
					getTagValue("code"), 0);
			avatarError = readText();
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
		if (listener != null) {
		    ALXmppEvent evet=new ALXmppEvent(ALXmppEventType.UPLOAD_AVATAR);
            evet.setCode(errorCode);
            evet.setText(avatarError);
            listener.onXmppEvent(evet);
		}
	}

}
