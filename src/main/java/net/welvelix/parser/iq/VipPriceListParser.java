/*
 * Collects every "item" element of a VIP price reply into a list of PriceInfo objects and delivers
 * it as a VIP_PRICE_LIST event. No section flags exist, so each item element in the result becomes
 * an entry, in the order it arrives. onEnd runs onComplete, which sends the list and the error
 * code.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.PriceInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class VipPriceListParser extends BaseIQParser2
  implements IQParseEventHandler.IQXmlParseEventCallback
{
  private ArrayList priceList;

  @Override
  public void parse(IQ iq, String xml, XmppEventListener2 listener)
  {
    this.errorCode = 0;
    this.listener = listener;
    // A new list per parse keeps entries from an earlier reply out of this one.
    this.priceList = new ArrayList();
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
    if ("item".equals(element))
    {
      PriceInfo info = new PriceInfo();
      // Every entry gets price kind 1.
      info.setPriceKind(1);
      info.setPriceText(getTagValue("id"));
      // Missing or non-numeric numbers default to 0, and duration becomes a long. Text attributes
      // are stored as read, including null.
      info.setPriceCount(NumericUtils.parseIntOrDefault(getTagValue("rmb"), 0));
      info.setPriceMonths(NumericUtils.parseIntOrDefault(getTagValue("dollar"), 0));
      info.setPriceValue(NumericUtils.parseLongOrDefault(getTagValue("duration"), 0L));
      info.setPriceDays(NumericUtils.parseIntOrDefault(getTagValue("index"), 0));
      info.setPriceLabel(getTagValue("tag"));
      info.setPriceHint(getTagValue("text"));
      info.setPriceTag(getTagValue("add_noneytype"));
      info.setPriceLevel(NumericUtils.parseIntOrDefault(getTagValue("add_noney"), 0));
      this.priceList.add(info);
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
    // With no listener, the list is dropped.
    if (this.listener != null)
    {
      ALXmppEvent event = new ALXmppEvent(ALXmppEventType.VIP_PRICE_LIST);
      event.setErrorCode(this.errorCode);
      event.setList(this.priceList);
      this.listener.onXmppEvent(event);
    }
  }
}
