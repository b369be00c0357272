/*
 * Builds a User profile from a base-info reply and sends it to the listener as a
 * GET_USER_BASE_INFO event. parse resets all working state and hands itself to startParse.
 * onResultElement maps each element's text or attributes onto User setters, and collects repeated
 * "item" elements into lists chosen by the section flags. onText finishes a section: it clears the
 * section's flag and attaches its collection to the User. The order matters in one place: the
 * photo chosen as mainPhoto depends on the vauthed index, which has to be read before the photos
 * section finishes.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.alutils.BooleanUtils;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dalrira.ApprenticeStatus;
import net.dalrira.AreaTitle;
import net.dalrira.CustTitles;
import net.dalrira.Experience;
import net.dalrira.Gifts;
import net.dalrira.Honor;
import net.dalrira.Interest;
import net.dalrira.Photo;
import net.dalrira.Relation;
import net.dalrira.User;
import net.dalrira.UserPraise;
import net.dalrira.VcardOrg;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class UserHomeBaseParser extends BaseIQParser2
  implements IQParseEventHandler.IQXmlParseEventCallback
{
  /**
   * A new User per parse; every field a reply leaves out keeps the User's own default.
   */
  private User user;
  private Relation relation;
  /**
   * Working collections filled by item and gift elements and handed to the User in onText.
   * custTitles and custTitlesById receive the same CustTitles objects.
   */
  private ArrayList photos;
  private ArrayList interests;
  private ArrayList gifts;
  private ArrayList honors;
  private ArrayList praises;
  private ArrayList areaTitles;
  private List custTitles;
  private HashMap custTitlesById;
  /**
   * Section flags are set when their section element appears in onResultElement and cleared in
   * onText. They route each generic "item" element to one collection. inFansFirst starts false
   * when the parser is built and is cleared only in onText.
   */
  private boolean inAreaTitles;
  private boolean inNewTitles;
  private boolean inHonors;
  private boolean inPraise;
  private boolean inTarget;
  private boolean inInterests;
  private boolean inFansFirst = false;
  private final String errorTag = "error";

  @Override
  public void parse(IQ iq, String xml, XmppEventListener2 listener)
  {
    // Every collection is replaced rather than cleared, so User objects already handed to a
    // listener keep the lists they were given.
    this.user = null;
    this.photos = null;
    this.areaTitles = null;
    this.custTitlesById = null;
    this.inAreaTitles = false;
    this.inNewTitles = false;
    this.inHonors = false;
    this.inPraise = false;
    this.inTarget = false;
    this.inInterests = false;
    this.gifts = null;
    this.honors = null;
    this.praises = null;
    this.custTitles = null;
    this.relation = null;
    this.user = new User();
    this.relation = new Relation();
    this.photos = new ArrayList();
    this.interests = new ArrayList();
    this.areaTitles = new ArrayList();
    this.custTitlesById = new HashMap();
    this.gifts = new ArrayList();
    this.honors = new ArrayList();
    this.praises = new ArrayList();
    this.custTitles = new ArrayList();
    // The error code is reset so a later successful reply does not report an earlier failure.
    this.errorCode = 0;
    this.listener = listener;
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
    if ("jid".equals(element))
      this.user.setJid(readText());
    else if ("hotdegree".equals(element))
      this.user.setStatus(getTagValue("value"));
    else if ("nick".equals(element))
      this.user.setNick(readText());
    else if ("zodiac".equals(element))
      this.user.setRankTitle(readText());
    else if ("province".equals(element))
      this.user.setProvinceCode(readText());
    else if ("city".equals(element))
      this.user.setCityCode(readText());
    else if ("sex".equals(element))
      this.user.setGender(readText());
    else if ("birthday".equals(element))
      this.user.setCountryCode(readText());
    else if ("height".equals(element))
      this.user.setAvatarSmall(readText());
    else if ("weight".equals(element))
      this.user.setAvatarLarge(readText());
    else if ("marriystatus".equals(element))
      this.user.setAvatarUrl(readText());
    else if ("lastlogin".equals(element))
      this.user.setLastSeen(NumericUtils.parseLongOrDefault(readText(), 0L));
    else if ("email".equals(element))
      this.user.setHostProvince(readText());
    else if ("position".equals(element))
      this.user.setStatusText(readText());
    else if ("online".equals(element))
    {
      // Empty text leaves the online state untouched. Only the exact text "false" clears it, and
      // any other non-empty value such as "0" or "yes" sets it.
      String online = readText();
      if (!StringUtil.isEmpty(online))
        if (online.equals("false"))
          this.user.setOnline(false);
        else
          this.user.setOnline(true);
    }
    else if ("sig".equals(element))
    {
      this.user.setLastLogin(readText());
    }
    else if ("undisturbedstatus".equals(element))
    {
      this.user.setFlagStatus(readText());
    }
    else if ("photos".equals(element))
      this.user.setScore(NumericUtils.parseIntOrDefault(getTagValue("count"), 0));
    else if ("photo".equals(element))
    {
      Photo photo = new Photo();
      photo.setSmallPic(getTagValue("small_pic"));
      photo.setIndex(getTagValue("index"));
      photo.setLargePic(getTagValue("large_pic"));
      this.photos.add(photo);
    }
    else if ("status".equals(element))
    {
      this.user.setFriendStatus(NumericUtils.parseIntOrDefault(readText(), 0));
    }
    else if ("voiceintro".equals(element))
    {
      // newurl is preferred, and url is used only when newurl is null or empty.
      String url = getTagValue("newurl");
      if (TextUtils.isEmpty(url))
        url = getTagValue("url");
      String score = getTagValue("score");
      String length = getTagValue("len");
      int scoreValue;
      int freqValue;
      // Each voice metric is accepted only when it is non-empty and made of digits alone. For
      // example "-3", "1.5" or "abc" becomes 0, and "42" becomes 42.
      if ((score != null) && (score.length() > 0) && (score.matches("\\d*")))
        scoreValue = NumericUtils.parseIntOrDefault(score, 0);
      else
        scoreValue = 0;
      String freq = getTagValue("freq");
      if ((freq != null) && (freq.length() > 0) && (freq.matches("\\d*")))
        freqValue = NumericUtils.parseIntOrDefault(freq, 0);
      else
        freqValue = 0;
      int volValue;
      String vol = getTagValue("vol");
      if ((vol != null) && (vol.length() > 0) && (vol.matches("\\d*")))
        volValue = NumericUtils.parseIntOrDefault(vol, 0);
      else
        volValue = 0;
      int timbreValue;
      String timbre = getTagValue("timbre");
      if ((timbre != null) && (timbre.length() > 0) && (timbre.matches("\\d*")))
        timbreValue = NumericUtils.parseIntOrDefault(timbre, 0);
      else
        timbreValue = 0;
      int toneValue;
      String tone = getTagValue("tone");
      if ((tone != null) && (tone.length() > 0) && (tone.matches("\\d*")))
        toneValue = NumericUtils.parseIntOrDefault(tone, 0);
      else
        toneValue = 0;
      Voiceintro voiceintro = new Voiceintro();
      voiceintro.setUrl(url);
      voiceintro.setScore(scoreValue);
      voiceintro.setFrequency(freqValue);
      voiceintro.setVolume(volValue);
      voiceintro.setTimbre(timbreValue);
      voiceintro.setTone(toneValue);
      // len skips the digit check and goes straight to parseIntOrDefault with a default of 0.
      voiceintro.setLength(NumericUtils.parseIntOrDefault(length, 0));
      this.user.setVoiceIntro(voiceintro);
    }
    else if ("exp".equals(element))
    {
      Experience experience = new Experience();
      experience.setCurrent(getTagValue("cur"));
      experience.setNext(getTagValue("next"));
      experience.setLevel(getTagValue("level"));
      this.user.setExperience(experience);
    }
    else if ("goldlevels".equals(element))
    {
      Experience goldExperience = new Experience();
      goldExperience.setCurrent(getTagValue("costgold"));
      goldExperience.setNext(getTagValue("nextgold"));
      goldExperience.setLevel(getTagValue("goldlevel"));
      goldExperience.setGoldLevelName(getTagValue("goldlevelname"));
      this.user.setExpHistory(goldExperience);
      ALlog.error("wealth  --" + this.user.getExpHistory().getGoldLevelName());
    }
    else if ("glamour".equals(element))
    {
      this.user.setGreeting(readText());
    }
    else if ("vauthed".equals(element))
    {
      // index defaults to -1 rather than 0, because onText uses -1 to mean no main photo.
      this.user.setLoginCount(NumericUtils.parseIntOrDefault(getTagValue("index"), -1));
      String text = readText();
      // The text sets the friend count only when it is all digits; otherwise the previous count
      // stays.
      if ((text != null) && (text.length() > 0) && (text.matches("\\d*")))
      {
        int count = NumericUtils.parseIntOrDefault(text, 0);
        this.user.setFriendCount(count);
      }
    }
    else if ("viplevel".equals(element))
    {
      String end = getTagValue("end");
      // The end attribute becomes a long and defaults to 0L, while the element text becomes the
      // fans count.
      this.user.setLastUpdate(NumericUtils.parseLongOrDefault(end, 0L));
      this.user.setFansCount(NumericUtils.parseIntOrDefault(readText(), 0));
    }
    else if ("starlevel".equals(element))
    {
      this.user.setReward(NumericUtils.parseIntOrDefault(readText(), 0));
    }
    else if ("famouslevel".equals(element))
    {
      // A missing or bad value here gives -1, unlike most levels in this method, which default to
      // 0.
      this.user.setMutual(NumericUtils.parseIntOrDefault(readText(), -1));
    }
    else if ("homepage".equals(element))
    {
      String pic = getTagValue("pic");
      this.user.setEmotion(pic);
      String appear = getTagValue("appear");
      int appearValue = NumericUtils.parseIntOrDefault(appear, 0);
      this.user.setTypeCode(appearValue);
      String text = readText();
      // The attribute map is parsed only when there is text, so an empty homepage element leaves
      // the map unset.
      if (!StringUtil.isEmpty(text))
        this.user.setAttrMap(DataUtils.parseMap(text));
    }
    else if ("collectingnum".equals(element))
    {
      this.user.setTopic(readText());
    }
    else if ("apprentice".equals(element))
    {
      this.user.setApprentice(new ApprenticeStatus(NumericUtils.parseIntOrDefault(readText(), 0)));
    }
    else if ("collectingnum".equals(element))
    {
      this.user.setTopic(readText());
    }
    else if ("areatitles".equals(element))
    {
      // The areatitles element only opens the section; its entries arrive as item elements.
      this.inAreaTitles = true;
    }
    else if ("item".equals(element))
    {
      // The flags are tested in a fixed order: area titles, new titles, honors, praise, target,
      // fans-first, interests. If two were set at once, the first one wins, and an item seen with
      // no flag set is ignored.
      if (this.inAreaTitles)
      {
        AreaTitle areaTitle = new AreaTitle();
        int id = NumericUtils.parseIntOrDefault(getTagValue("id"), 0);
        areaTitle.setId(id);
        String area = getTagValue("area");
        areaTitle.setArea(area);
        int plazaId = NumericUtils.parseIntOrDefault(getTagValue("plaza"), 0);
        areaTitle.setPlazaId(plazaId);
        this.areaTitles.add(areaTitle);
      }
      else if (this.inNewTitles)
      {
        String fileId = getTagValue("fileid");
        String fileId2 = getTagValue("fileid2");
        String name = getTagValue("name");
        String url = getTagValue("url");
        String number = getTagValue("number");
        CustTitles custTitle = new CustTitles();
        custTitle.setFileId(fileId);
        custTitle.setFileId2(fileId2);
        custTitle.setName(name);
        custTitle.setUrl(url);
        custTitle.setNumber(number);
        String id = getTagValue("id");
        custTitle.setPlazaId(getTagValue("plaza"));
        // Titles are indexed by id as well as listed in order. A repeated id replaces the map
        // entry but leaves both objects in the list.
        this.custTitlesById.put(id, custTitle);
        this.custTitles.add(custTitle);
      }
      else if (this.inHonors)
      {
        String fileId = getTagValue("fileid");
        String light = getTagValue("light");
        String fileId2 = getTagValue("fileid2");
        Honor honor = new Honor();
        honor.setLight(light);
        honor.setFileId(fileId);
        honor.setFileId2(fileId2);
        this.honors.add(honor);
      }
      else if (this.inPraise)
      {
        UserPraise praise = new UserPraise();
        praise.setHallOfFame(getTagValue("halloffame"));
        praise.setDateline(NumericUtils.parseLongOrDefault(getTagValue("dateline"), 0L));
        praise.setText(readText());
        this.praises.add(praise);
      }
      else if (this.inTarget)
      {
        User target = new User();
        target.setJid(getTagValue("username"));
        target.setOccupation(getTagValue("avatar"));
        target.setGender(getTagValue("sex"));
        // Target users are appended to the list that getAlbums returns, not to a working list, so
        // nothing needs attaching in onText.
        this.user.getAlbums().add(target);
      }
      else if (this.inFansFirst)
      {
        User fan = new User();
        fan.setJid(getTagValue("username"));
        fan.setOccupation(getTagValue("avartar"));
        fan.setNick(getTagValue("nick"));
        fan.setGender(getTagValue("sex"));
        // Every fans-first item replaces the parent user, so only the last item in that section
        // survives.
        this.user.setParentUser(fan);
      }
      else if (this.inInterests)
      {
        Interest interest = new Interest();
        interest.setInterestId(getTagValue("id"));
        interest.setInterestName(getTagValue("name"));
        this.interests.add(interest);
      }
    }
    else if ("stressgift".equals(element))
    {
      // The stressgift element yields a single gift that replaces any set before it; it does not
      // add to the gifts list.
      Gifts gift = new Gifts();
      String id = getTagValue("id");
      String name = getTagValue("name");
      String fileId = getTagValue("fileid");
      String fileId2 = getTagValue("fileid2");
      String appear = getTagValue("appear");
      String senderJid = getTagValue("senderjid");
      String senderNick = getTagValue("sendernick");
      String senderAvatar = getTagValue("senderavatar");
      gift.setId(id);
      gift.setName(name);
      gift.setFileUrl(fileId);
      gift.setFileId2(fileId2);
      gift.setAppear(appear);
      gift.setSenderJid(senderJid);
      gift.setSenderNick(senderNick);
      gift.setSenderAvatar(senderAvatar);
      this.user.setGifts(gift);
    }
    else if ("inblacklist".equals(element))
    {
      String text = readText();
      // Only the exact text "true" gives true; null, "TRUE" or "1" give false.
      boolean inBlacklist = "true".equals(text);
      this.user.setVerified(inBlacklist);
    }
    else if ("meililevel".equals(element))
    {
      String text = readText();
      int level = NumericUtils.parseIntOrDefault(text, 0);
      this.user.setMeiliLevel(level);
    }
    else if ("nvshenlevel".equals(element))
    {
      String text = readText();
      int level = NumericUtils.parseIntOrDefault(text, 0);
      this.user.setNvshenLevel(level);
    }
    else if ("background".equals(element))
    {
      String text = readText();
      this.user.setPageFooter(text);
    }
    else if ("covergodness".equals(element))
    {
      String text = readText();
      int value = NumericUtils.parseIntOrDefault(text, 0);
      this.user.setCoverGoddess(value);
    }
    else if ("activity".equals(element))
    {
      String name = getTagValue("name");
      this.user.setMood(name);
      String url = getTagValue("url");
      this.user.setRemark(url);
    }
    else if ("newtitles".equals(element))
    {
      this.inNewTitles = true;
    }
    else if ("hat".equals(element))
    {
      this.user.setBio(getTagValue("fileid"));
    }
    else if ("organization".equals(element))
    {
      VcardOrg org = new VcardOrg();
      org.setId(getTagValue("id"));
      org.setName(getTagValue("name"));
      org.setLogo(getTagValue("logo"));
      org.setTitle(getTagValue("title"));
      org.setOrgTitle(getTagValue("orgtitle"));
      org.setLevel(getTagValue("level"));
      int levelNum = NumericUtils.parseIntOrDefault(getTagValue("levelnum"), 0);
      org.setLevelNum(levelNum);
      this.user.setVcardOrg(org);
    }
    else if ("kge".equals(element))
    {
      // The kge attributes are written straight into public User fields, with no parsing.
      this.user.realName = getTagValue("flowers");
      this.user.alias = getTagValue("praise");
      this.user.photoUrl = getTagValue("count");
      this.user.location = getTagValue("lastlen");
      this.user.ageRange = getTagValue("bubble");
    }
    else if ("regtype".equals(element))
    {
      String text = readText();
      this.user.serial = text;
    }
    else if ("show".equals(element))
    {
      this.user.zodiac = getTagValue("host");
      this.user.blood = getTagValue("port");
      this.user.hobby = getTagValue("roomid");
      this.user.marriage = getTagValue("lev");
      this.user.income = getTagValue("score");
    }
    else if ("shen".equals(element))
    {
      // These setters update the object that getGoldInfo returns; level and gap default to 0 when
      // missing or non-numeric.
      this.user.getGoldInfo().setType(getTagValue("type"));
      this.user.getGoldInfo().setLevel(NumericUtils.parseIntOrDefault(getTagValue("level"), 0));
      this.user.getGoldInfo().setGap(NumericUtils.parseIntOrDefault(getTagValue("gap"), 0));
    }
    else if ("favorite".equals(element))
    {
      String noteName = getTagValue("notename");
      String special = getTagValue("special");
      this.user.setSpecialFocus(special);
      // An empty notename keeps the existing short name instead of blanking it.
      if (!TextUtils.isEmpty(noteName))
        this.user.setShortName(noteName);
      String favorite = readText();
      // The flag is cleared first, so anything other than the exact text "true" leaves favorite
      // false.
      this.user.setFavorite(false);
      if ((favorite != null) && (favorite.equals("true")))
        this.user.setFavorite(true);
    }
    else if ("blackme".equals(element))
    {
      String text = readText();
      boolean blackMe = BooleanUtils.isTrue(text);
      this.user.blackMe = blackMe;
    }
    else if ("gifts".equals(element))
    {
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
      this.gifts.add(gift);
    }
    else if ("honors".equals(element))
    {
      // count is parsed even when it is missing, so an honors element without it sets the grade to
      // 0.
      int count = NumericUtils.parseIntOrDefault(getTagValue("count"), 0);
      this.user.setGrade(count);
      this.inHonors = true;
    }
    else if ("praise".equals(element))
    {
      this.user.setHostLevel(getTagValue("count"));
      this.inPraise = true;
    }
    else if ("target".equals(element))
    {
      this.inTarget = true;
    }
    else if ("guardgold".equals(element))
    {
      long guardGold = NumericUtils.parseLongOrDefault(readText(), 0L);
      // The guardgold text is stored as a long timestamp, defaulting to 0L.
      this.user.setTimestamp(guardGold);
    }
    else if ("fansfirst".equals(element))
    {
      this.inFansFirst = true;
    }
    else if ("interests".equals(element))
    {
      this.inInterests = true;
    }
    else if ("avatar".equals(element))
    {
      this.user.setEducation(getTagValue("small_avatar"));
      this.user.setOccupation(getTagValue("large_avatar"));
      this.user.setCompany(getTagValue("picindex"));
    }
  }

  @Override
  public void onText(String element)
  {
    if ("areatitles".equals(element))
    {
      // Clearing each flag here stops later items from being routed into a section that has
      // already closed.
      this.user.setItems(this.areaTitles);
      this.inAreaTitles = false;
      return;
    }
    if ("newtitles".equals(element))
    {
      // The new-title map and list are both attached so callers can look titles up by id or go
      // through them in order.
      this.user.setExtrasMap(this.custTitlesById);
      this.user.setTagList(this.custTitles);
      this.inNewTitles = false;
      return;
    }
    if ("photos".equals(element))
    {
      // mainPhoto is reset first, so it stays empty unless the index is valid. Example: with
      // vauthed index 2 and three photos, it takes the large picture of photos.get(2). An index of
      // -1, or one of 3 or more, leaves it empty.
      this.user.mainPhoto = "";
      // getLoginCount holds whatever vauthed set before this point. If vauthed comes after the
      // photos section, the index is not yet known when this check runs.
      if ((this.user.getLoginCount() != -1) && (this.user.getLoginCount() < this.photos.size()))
        this.user.mainPhoto = ((Photo)this.photos.get(this.user.getLoginCount())).getLargePic();
      this.user.setPhotos(this.photos);
      return;
    }
    if ("honors".equals(element))
    {
      this.user.setTrophies(this.honors);
      this.inHonors = false;
      return;
    }
    if ("praise".equals(element))
    {
      this.user.setRecentVisitors(this.praises);
      this.inPraise = false;
      return;
    }
    if ("gifts".equals(element))
    {
      this.user.setVisitors(this.gifts);
      return;
    }
    if ("target".equals(element))
    {
      // Target and fans-first items write to the User as they arrive, so closing those sections
      // only clears the flag.
      this.inTarget = false;
      return;
    }
    if (element.equals("fansfirst"))
    {
      this.inFansFirst = false;
      return;
    }
    if (element.equals("interests"))
    {
      // The collected interests are handed to the User through setBlackList.
      this.user.setBlackList(this.interests);
      this.inInterests = false;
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
    // With no listener, the parsed profile is dropped.
    if (this.listener != null)
    {
      ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_USER_BASE_INFO);
      event.setErrorCode(this.errorCode);
      event.setUser(this.user);
      this.listener.onXmppEvent(event);
    }
  }
}
