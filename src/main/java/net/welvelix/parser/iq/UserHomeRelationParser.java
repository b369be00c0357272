/*
 * Parses a relationship reply into a Relation and sends it as a GET_USER_HOME_RELATIVE event.
 * parse resets the Relation, the Intimate and two section flags, then passes itself to startParse.
 * onResultElement fills marriage, protector, master and sworn-group data. A generic "user" element
 * becomes a protector or an apprentice depending on the flags. onEnd attaches the Intimate to the
 * Relation before onComplete sends the event.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.Relation;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UserHomeRelationParser extends BaseIQParser2
  implements IQParseEventHandler.IQXmlParseEventCallback
{
  private Relation relation;
  private Intimate intimate;
  /**
   * The inProtector flag is set by the protector element and cleared in onText. inApprentice, once
   * set by the apprentice element, is never cleared during the parse.
   */
  private boolean inProtector;
  private boolean inApprentice;
  private final String errorTag = "error";

  @Override
  public void parse(IQ iq, String xml, XmppEventListener2 listener)
  {
    this.relation = null;
    this.intimate = null;
    this.inProtector = false;
    this.inApprentice = false;
    // A new Relation and Intimate per parse keep earlier results out of this one.
    this.relation = new Relation();
    this.intimate = new Intimate();
    this.errorCode = 0;
    this.listener = listener;
    startParse(iq, xml, this);
  }

  @Override
  public void onErrorElement(String element)
  {
    // A missing or unparseable code attribute gives 0.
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
      this.relation.setJid(readText());
    }
    else if ("marry".equals(element))
    {
      // Numeric attributes default to 0 when missing or unparseable. days is parsed as an int and
      // then widened to long.
      this.relation.setMarryId(getTagValue("id"));
      this.relation.setStatus(NumericUtils.parseIntOrDefault(getTagValue("status"), 0));
      this.relation.setLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
      this.relation.setStone(getTagValue("stone"));
      this.relation.setLover(getTagValue("lover"));
      this.relation.setAvatar(getTagValue("avatar"));
      this.relation.setActor(getTagValue("actor"));
      this.relation.setApplicant(getTagValue("applicant"));
      this.relation.setDesc(getTagValue("desc"));
      this.relation.setColor(getTagValue("color"));
      this.relation.setDays((long) NumericUtils.parseIntOrDefault(getTagValue("days"), 0));
    }
    else if ("protector".equals(element))
    {
      this.inProtector = true;
      // mine, other and protectto are true only for the exact text "true".
      this.relation.setMine("true".equals(getTagValue("mine")));
      this.relation.setOther("true".equals(getTagValue("other")));
      // Both the marry and protector elements write the stone, so whichever appears later decides
      // the stored value.
      this.relation.setStone(getTagValue("stoneid"));
      this.relation.setProtectLevel(NumericUtils.parseIntOrDefault(getTagValue("protectlev"), 0));
      this.relation.setStoneState(NumericUtils.parseIntOrDefault(getTagValue("stonestate"), 0));
      this.relation.setProtectTo("true".equals(getTagValue("protectto")));
    }
    else if ("user".equals(element))
    {
      // inProtector is tested first, so a user inside the protector section is always a protector.
      // After the apprentice element, any other user element counts as an apprentice, because
      // inApprentice stays set. A user element seen before either flag is set is ignored.
      if (this.inProtector)
      {
        User protector = new User();
        Relation protectorRelation = new Relation();
        protector.setJid(getTagValue("jid"));
        protector.setOccupation(getTagValue("avatar"));
        // The level attribute is parsed twice: once into the protector's own Relation, and once
        // into the User's public degree field.
        protectorRelation.setProtectorLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
        protectorRelation.setRelationDays(NumericUtils.parseIntOrDefault(getTagValue("days"), 0));
        protector.setRelation(protectorRelation);
        protector.degree = NumericUtils.parseIntOrDefault(getTagValue("level"), 0);
        this.relation.getProtectors().add(protector);
      }
      else if (this.inApprentice)
      {
        User apprentice = new User();
        apprentice.setJid(getTagValue("jid"));
        apprentice.setOccupation(getTagValue("avatar"));
        this.relation.getApprentices().add(apprentice);
      }
    }
    else if ("master".equals(element))
    {
      this.relation.setMasterJid(getTagValue("jid"));
      this.relation.setMasterNick(getTagValue("nick"));
      this.relation.setMasterAvatar(getTagValue("avatar"));
      String vipLevel = getTagValue("viplevel");
      // The VIP level is stored only when non-empty and all digits; otherwise the relation keeps
      // its current value.
      if ((!StringUtil.isEmpty(vipLevel)) && (vipLevel.matches("\\d*")))
      {
        int vipLevelValue = NumericUtils.parseIntOrDefault(vipLevel, 0);
        this.relation.setVipLevel(vipLevelValue);
      }
      this.relation.setHallOfFame(getTagValue("halloffame"));
      int starLevel = NumericUtils.parseIntOrDefault(getTagValue("starlevel"), 0);
      this.relation.setStarLevel(starLevel);
      this.relation.setMasterBirthday(getTagValue("birthday"));
    }
    else if ("jiebai".equals(element))
    {
      this.intimate.setId(getTagValue("id"));
      this.intimate.setName(getTagValue("name"));
      this.intimate.setStatus(getTagValue("status"));
      this.intimate.setCallName(getTagValue("callname"));
      int meJoin = NumericUtils.parseIntOrDefault(getTagValue("ismejoin"), 0);
      this.intimate.setMeJoin(meJoin);
    }
    else if ("fellow".equals(element))
    {
      Fellow fellow = new Fellow();
      fellow.setAvatar(getTagValue("avatar"));
      int join = NumericUtils.parseIntOrDefault(getTagValue("isjoin"), 0);
      fellow.setJoin(join);
      // Each fellow is appended to the list that getFellows returns, in the order the elements
      // appear.
      this.intimate.getFellows().add(fellow);
    }
    else if ("apprentice".equals(element))
    {
      this.inApprentice = true;
    }
  }

  @Override
  public void onText(String element)
  {
    if ("protector".equals(element))
      this.inProtector = false;
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onEnd()
  {
    // The Intimate is attached here, at the end, so the event always carries one, empty if no
    // jiebai or fellow element appeared.
    this.relation.setIntimate(this.intimate);
    onComplete();
  }

  @Override
  protected void onComplete()
  {
    super.onComplete();
    // With no listener, the parsed relation is dropped.
    if (this.listener != null)
    {
      ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_USER_HOME_RELATIVE);
      event.setErrorCode(this.errorCode);
      event.setRelation(this.relation);
      this.listener.onXmppEvent(event);
    }
  }
}
