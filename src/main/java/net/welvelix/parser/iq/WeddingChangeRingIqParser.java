/*
 * Reads whether a ring change has finished and reports it through the listener's
 * onWeddingRingChanged callback, together with the error code. parse first runs the base class's
 * parse, then sets the IQ id, listener, error code and a new WeddingChangeRingInfo before
 * startParse. onEnd calls onComplete to deliver the result.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import net.dalrira.WeddingChangeRingInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class WeddingChangeRingIqParser extends BaseIQParser
  implements IQParseEventHandler.IQXmlParseEventCallback
{
  private int errorCode;
  private WeddingChangeRingInfo ringInfo;
  private final String errorTag = "error";
  private final String tag = "WeddingChangeRingIqParser";

  @Override
  public void parse(IQ iq, String xml, XmppListener listener)
  {
    // The base parse runs first, so the IQ id and listener set below are the values this parser
    // uses from then on.
    super.parse(iq, xml, listener);
    this.iqId = iq.getId();
    this.listener = listener;
    this.errorCode = 0;
    // A new info object per parse; if no finished element appears, the callback gets it in its
    // freshly built state.
    this.ringInfo = new WeddingChangeRingInfo();
    startParse(iq, xml, this);
  }

  @Override
  public void onErrorElement(String element)
  {
    // A missing or unparseable code attribute becomes 0.
    if (element.equals("error"))
      this.errorCode = NumericUtils.parseIntOrDefault(getTagValue("code"), 0);
  }

  @Override
  public void onSetElement(String element)
  {
  }

  @Override
  public void onGetElement(String element)
  {
  }

  @Override
  public void onResultElement(String element)
  {
    if ("finished".equals(element))
    {
      // Only the exact text "true" marks the change finished; null or any other text marks it not
      // finished.
      if ("true".equals(readText()))
        this.ringInfo.setFinished(true);
      else
        this.ringInfo.setFinished(false);
    }
  }

  @Override
  public void onText(String element)
  {
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onEnd()
  {
    onComplete();
  }

  @Override
  protected void onComplete()
  {
    super.onComplete();
    // With no listener, nothing is reported.
    if (this.listener != null)
      this.listener.onWeddingRingChanged(this.ringInfo, this.errorCode);
  }
}
