/*
 * Fills a Stone from the reply to making a stone and reports it with a result code to
 * XmppListener.onMadeStone. parse creates a fresh Stone and starts parsing with this as callback.
 * onResultElement copies the level elements' text, the user's jid and nick children and the
 * stoneid text, and onEnd fires onComplete. Unlike the sample above, which shows the id as an
 * attribute and the jid as text, the code reads a stoneid element and jid and nick children of
 * user.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.Stone;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

//<stone id="石头的id">
//      <everyday>每日档位</everyday>
//      <neck>项链档位。没有项链就是0</neck>
//      <kiss>萌点档位</kiss>
//      <sweet>甜蜜档位</sweet>
//      <magic>妖精档位</magic>
//      <user nick="昵称">用户jid</user>
//  </stone>
public class MadeStoneParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{
    private int resultCode;//返回结果类型
    private Stone stone;//石头的信息。

    private final String className = "MadeStoneParse";
    private final String errorTag = "error";
    public MadeStoneParse() {

    }

    @Override
    public void parse(IQ iqStanza, String data, XmppListener connXmppListener) {
        listener = connXmppListener;
        resultCode = 0;
        stone = null;
        stone = new Stone();
        startParse(iqStanza, data, this);

    }

    @Override
    public void onErrorElement(String element) {
        if(element.equals(errorTag)){
            // Falls back to 0 when the code is missing or unparsable, the same value parse starts
            // with.
            resultCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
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
        if(element.equals("everyday")){
            // Each level is the element's own text parsed to an int, 0 when missing or unparsable;
            // for example a neck of 0 and an empty neck both give level 0.
            stone.setEverydayLevel(NumericUtils.parseIntOrDefault(readText(), 0));

        } else if(element.equals("neck")){
            stone.setNeckLevel(NumericUtils.parseIntOrDefault(readText(), 0));

        } else if(element.equals("kiss")){
            stone.setKissLevel(NumericUtils.parseIntOrDefault(readText(), 0));

        } else if(element.equals("sweet")){
            stone.setSweetLevel(NumericUtils.parseIntOrDefault(readText(), 0));

        } else if(element.equals("magic")){
            stone.setMagicLevel(NumericUtils.parseIntOrDefault(readText(), 0));

        } else if(element.equals("user")){
            // jid and nick are read as children of user and stored without any fallback.
            stone.setUserJid(getTagValue("jid"));
            stone.setUserNick(getTagValue("nick"));

        } else if(element.equals("stoneid")){
            // The stone id is kept as text, not parsed to a number.
            stone.setStoneId(readText());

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
        if(listener != null){
            listener.onMadeStone(resultCode, stone);
        }
    }
}
