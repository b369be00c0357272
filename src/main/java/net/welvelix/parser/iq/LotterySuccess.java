/*
 * Reads a lottery result reply and reports its title and desc to XmppListener.onLotterySuccess.
 * parse clears the string fields and starts parsing with this as callback. onResultElement stores
 * the text of gold, jindou, exp, glamour, title and desc and the gift's id and fileid children,
 * and onEnd fires onComplete.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 抽奖成功后解析的东西
 */
public class LotterySuccess extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    private int errorCode = 0;//返回错误码
    private String className = "LotterySuccess";

    private String gold;
    private String jindou;
    private String exp;
    private String glamour;
    private String giftId;
    private String giftFileId;
    private String title;//抽中的奖品的名字
    private String desc;//返回提示信息

    private final String errorTag = "error";

    @Override
    public void parse(IQ iqStanza, String data, XmppListener connXmppListener) {

        listener = connXmppListener;

        // Every text field starts as an empty string, so an absent element is reported as empty
        // rather than null.
        gold = "";
        jindou = "";
        exp = "";
        glamour = "";
        giftId = "";
        giftFileId = "";
        title = "";
        desc = "";

        startParse(iqStanza, data, this);
    }

    @Override
    public void onErrorElement(String element) {
        if (element.equals(errorTag)) {
            // Integer.parseInt throws NumberFormatException when the code text is not numeric.
            errorCode = Integer.parseInt(getTagValue("code"));
        }
    }

    @Override
    public void onSetElement(String element) {

    }

    @Override
    public void onGetElement(String element) {

    }

    @Override
    public void onResultElement(String element) {

        if ("gold".equals(element)) {
            gold = readText();
        } else if ("jindou".equals(element)) {
            jindou = readText();
        } else if ("exp".equals(element)) {
            exp = readText();
        } else if ("glamour".equals(element)) {
            glamour = readText();
        } else if ("title".equals(element)) {
            title = readText();
        } else if ("desc".equals(element)) {
            desc = readText();
        } else if ("gift".equals(element)) {
            // The gift element carries id and fileid as child values rather than as its own text.
            giftId = getTagValue("id");
            giftFileId = getTagValue("fileid");
        }
    }

    @Override
    public void onText(String element) {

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
            // Only title and desc are passed; errorCode and the other stored values are not part
            // of this callback.
            listener.onLotterySuccess(title, desc);//2个参数
        }
    }
}
