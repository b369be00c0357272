/*
 * Turns an achievement reply into a User and delivers it to the listener as a
 * GET_USER_HOME_ACHIEVEMENT event. parse resets the per-parse state and passes itself to
 * startParse as the callback. onResultElement fills the User and three working lists, and onText
 * attaches each list to the User when its section name comes through. The inHonors and inPraise
 * flags decide which list a generic "item" element goes to, so the section element has to set them
 * before its items arrive. onEnd runs onComplete, which sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Gifts;
import net.dalrira.Honor;
import net.dalrira.User;
import net.dalrira.UserPraise;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UserHomeAchievementParser extends BaseIQParser2
  implements IQParseEventHandler.IQXmlParseEventCallback
{
  private User user;
  private ArrayList honorList;
  private ArrayList giftList;
  ArrayList praiseList;
  private boolean inHonors;
  private boolean inPraise;
  private final String errorTag = "error";

  @Override
  public void parse(IQ iq, String xml, XmppEventListener2 listener)
  {
    // Each parse replaces every collection with a new one, so reusing this parser never mixes
    // items from an earlier reply into the new User.
    this.user = null;
    this.giftList = null;
    this.honorList = null;
    this.praiseList = null;
    this.inHonors = false;
    this.inPraise = false;
    this.user = new User();
    this.giftList = new ArrayList();
    this.honorList = new ArrayList();
    this.praiseList = new ArrayList();
    // Without this reset, a success that follows a failed reply would still report the old error
    // code.
    this.errorCode = 0;
    this.listener = listener;
    startParse(iq, xml, this);
  }

  @Override
  public void onErrorElement(String element)
  {
    // A missing or non-numeric code attribute becomes 0, the same value a reply with no error
    // reports.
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
    if ("jid".equals(element))
    {
      this.user.setJid(readText());
    }
    else if ("gifts".equals(element))
    {
      // The gifts section's count attribute is stored on the User directly, while the gift items
      // collect in giftList.
      this.user.setFans(getTagValue("count"));
    }
    else if ("gift".equals(element))
    {
      Gifts gift = new Gifts();
      gift.setName(getTagValue("name"));
      gift.setId(getTagValue("id"));
      gift.setType(getTagValue("type"));
      gift.setFileUrl(getTagValue("url2"));
      gift.setCount(getTagValue("count"));
      this.giftList.add(gift);
    }
    else if ("honors".equals(element))
    {
      String count = getTagValue("count");
      // The grade is written only when count is non-empty, so a bare honors element leaves the
      // User's grade as it was.
      if (!StringUtil.isEmpty(count))
        this.user.setGrade(NumericUtils.parseIntOrDefault(count, 0));
      this.inHonors = true;
    }
    else if ("item".equals(element))
    {
      // inHonors is checked first, so an item counts as an honor whenever that flag is set; with
      // neither flag set, the item is dropped.
      if (this.inHonors)
      {
        String fileId = getTagValue("fileid");
        String light = getTagValue("light");
        Honor honor = new Honor(light, fileId);
        this.honorList.add(honor);
      }
      else if (this.inPraise)
      {
        UserPraise praise = new UserPraise();
        praise.setHallOfFame(getTagValue("halloffame"));
        // A missing or unparseable dateline becomes 0L rather than failing the parse.
        praise.setDateline(NumericUtils.parseLongOrDefault(getTagValue("dateline"), 0L));
        praise.setText(readText());
        this.praiseList.add(praise);
      }
    }
    else if ("praise".equals(element))
    {
      this.user.setHostLevel(getTagValue("count"));
      this.inPraise = true;
    }
  }

  @Override
  public void onText(String element)
  {
    // The lists reach the User only here, so a section whose name never reaches onText keeps its
    // items out of the result. Clearing the flag stops later items from landing in that section's
    // list.
    if ("honors".equals(element))
    {
      this.user.setTrophies(this.honorList);
      this.inHonors = false;
      return;
    }
    if ("praise".equals(element))
    {
      this.user.setRecentVisitors(this.praiseList);
      this.inPraise = false;
      return;
    }
    if ("gifts".equals(element))
    {
      this.user.setVisitors(this.giftList);
      return;
    }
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
    // With no listener, the parsed User is simply discarded.
    if (this.listener != null)
    {
      ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_USER_HOME_ACHIEVEMENT);
      event.setErrorCode(this.errorCode);
      event.setUser(this.user);
      this.listener.onXmppEvent(event);
    }
  }
}
