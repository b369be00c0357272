/*
 * Holds one user's profile as a serializable record, with equals and hashCode keyed on jid alone.
 * Most string fields start as "" and their null-checked setters skip null, so those getters stay
 * non-null unless a setter without the check stores null. Many detail setters clear syncFlag, so
 * callers can tell the profile changed after they last set it true. Several differently named
 * accessor pairs share one backing field, so a write through one name changes what the other
 * returns. The silent-period accessors hold no state here; they pass through to the app-wide
 * settings object.
 */
package net.dalrira;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.plazanet.OrgPlazaInfo;
import com.elvavan.cnmeach.newpack.util.animation.AnimationType;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including parentUser, loveMark and the
 * contents of the raw lists and maps. Writing an instance therefore succeeds only if every object
 * held in them is serializable.
 */
public class User implements Serializable {
    /**
     * getAccountId returns this same value.
     */
    private String userId = "";
    /**
     * Identity for equals, hashCode and isSameUser. Only the constructors and setJid write it, and
     * each skips null, so an instance built here keeps a non-null jid.
     */
    private String jid = "";
    /**
     * Read by getNick, getNickname, getNickName, getNickMention and toString. setNickname writes
     * it without the null check and syncFlag reset that setNick applies.
     */
    private String nick = "";
    private String shortName = "";
    private String spellName = "";
    /**
     * isMale and isFemale compare against this exact string. setSex writes it without the null
     * check setGender uses.
     */
    private String gender = "";
    private String note = "";
    /**
     * Shared with getLocation and setLocation, so a location written there is what getPinyinNick
     * returns.
     */
    private String pinyinNick = "";
    private String nameSearch = "";
    private boolean online = false;
    private boolean blocked = false;
    /**
     * Shared with getMedals and setMedals. Both setters store the caller's list object itself, so
     * later edits to that list show through here.
     */
    private ArrayList friendList = new ArrayList();
    private String draft = "";
    /**
     * getProvince reads this field and setProvince writes it.
     */
    private String provinceCode = "";
    /**
     * getCity reads this field and setCity writes it. The city field further down is the one
     * getCityName uses.
     */
    private String cityCode = "";
    /**
     * getBirthday and getBirthDate both return this value, and setBirthday writes it through
     * setCountryCode.
     */
    private String countryCode = "";
    /**
     * Also the phone value: getPhone returns it and setPhone writes it through setHostCity.
     */
    private String hostCity = "";
    /**
     * Also the email value read by getEmail and written by setEmail.
     */
    private String hostProvince = "";
    /**
     * Also the signature read by getSignature and written by setSignature.
     */
    private String lastLogin = "";
    private String tag = "";
    private String domain = "";
    private String url = "";
    /**
     * getConstellation returns this field and setConstellation writes it.
     */
    private String rankTitle = "";
    /**
     * No method reassigns this list; setPhotos refills it in place. A reference taken from
     * getPhotos therefore keeps seeing later updates, and every element is cast to Photo by the
     * first-photo getters.
     */
    private ArrayList photos = new ArrayList();
    private int photoCount = 0;
    private int score = 0;
    /**
     * isSubscribedTo is true only when this is exactly "to".
     */
    private String subscription = "";
    private String extra = "";
    /**
     * Shared with getAvatar and setAvatar.
     */
    private String bindNumber = "";
    /**
     * Cleared by the nick, pinyinNick, location-code, host, lastLogin, rankTitle, photos,
     * blackList, voiceIntro, statusText and job setters. Only setSyncFlag(true) sets it again.
     * Alias setters such as setSex, setLocation or setNickname leave it as it was.
     */
    private boolean syncFlag = false;
    private String tagline = "";
    /**
     * Filled by parsing the string given to setFans.
     */
    private int fans = 0;
    /**
     * Parsed by setFollows; getAppraiseCount also returns it.
     */
    private int follows = 0;
    private String motto = "";
    private String videoIntro = "";
    private String specialFocus = "";
    private boolean favorite = false;
    /**
     * getCollectingNum returns this string.
     */
    private String topic = "";
    /**
     * Holds -1 until setFriendStatus stores a value.
     */
    private int friendStatus = -1;
    private boolean verified = false;
    /**
     * Starts as a fresh instance, but setVoiceIntro accepts null, after which getVoiceIntro
     * returns null.
     */
    private Voiceintro voiceIntro = new Voiceintro();
    private ArrayList visitors = new ArrayList();
    /**
     * Shared with getInterests and setInterests.
     */
    private ArrayList blackList = new ArrayList();
    /**
     * getPosition and getProfession both return this value.
     */
    private String statusText = "";
    /**
     * getMarriageStatus also returns this string.
     */
    private String avatarUrl = "";
    /**
     * Shared with getHeight, setHeight, getAvatarThumb and setAvatarThumb.
     */
    private String avatarSmall = "";
    /**
     * Shared with getWeight, setWeight and getAvatarBig.
     */
    private String avatarLarge = "";
    private long lastSeen = 0L;
    /**
     * Shared with getWeiboIsBind, getWeiboBound and setWeiboBound, so a weibo binding value
     * replaces the VIP level and the reverse.
     */
    private int vipLevel = 0;
    /**
     * Shared with getWeiboNick, getWeiboName, getWeiboNickname and setWeiboName.
     */
    private String pageTitle =  "";
    /**
     * Shared with getWeiboUid, getWeiboId and setWeiboId.
     */
    private String pageBody =  "";
    private int age;
    private String  province;
    private String  city;
    private MainPageActivityVote mainPageVote;
    /**
     * Shared with getEmailIsBind and setEmailState.
     */
    private int pageCount = 0;
    /**
     * getEmailPassword returns this same string.
     */
    private String photoThumb = "";
    /**
     * getEmailAddress returns this same string.
     */
    private String pageLink = "";
    /**
     * getIconBackground returns this field directly, so it sees "" only after getPageFooter has
     * replaced a null.
     */
    private String pageFooter = "";
    private String mood;
    /**
     * Holds -1 until setVipExpire is called.
     */
    private int vipExpire = -1;
    /**
     * setStarLevel writes this same field.
     */
    private int reward = 0;
    /**
     * Starts at -1; setFamousLevel writes it too, so getMutual returns whichever of the two
     * setters ran last.
     */
    private int mutual = -1;
    private boolean newbie = false;
    private boolean teen = false;
    private String emotion;
    private ArrayList albums = new ArrayList();
    private String education;
    private MaxIntimateFriend  maxIntimateFriend;
    private String occupation;
    private String company;
    private boolean host = false;
    private String bio;
    private int missed = 0;
    private int charm;
    private int wealth;
    private int fame;
    private int popularity;
    /**
     * Starts null; getRelation creates and stores an empty Relation on first read.
     */
    private Relation relation;
    private Job job;
    private Gifts gifts;
    private VcardOrg vcardOrg;
    public boolean dirty = false;
    /**
     * getNote and setNote read and write this public field, not the private note field.
     */
    public String memo = "";
    /**
     * Counters held as text, each starting as "0".
     */
    public String coinCount = "0";
    public String pointCount = "0";
    public String status = "0";
    public String creditCount = "0";
    public boolean checked = false;
    public boolean selected = false;
    private GoldInfo goldInfo = new GoldInfo();
    /**
     * Null until setToken or setPassword stores a value; both write here and getToken reads it.
     */
    private String token = null;
    private ArrayList groups = new ArrayList();
    /**
     * Starts at -1; getVauthPos returns it.
     */
    private int loginCount = -1;
    public String goldText = "";
    private GoldLevels goldLevel;
    private String extraInfo = "";
    private Experience experience = new Experience();
    /**
     * getWealthExperience returns this same object.
     */
    private Experience expHistory = new Experience();
    /**
     * Shared with getGlamour and setGlamour.
     */
    private String greeting = "";
    /**
     * Starts at -1; setVAuthed and getVauthed use this field too.
     */
    private int friendCount = -1;
    /**
     * getTitles returns this same map object.
     */
    private HashMap attrMap = new HashMap();
    private HashMap extrasMap = new HashMap();
    private List tagList = new ArrayList();
    private int fansCount = 0;
    private String birthday;
    private String constellation;
    private String gold = "";
    private String points = "";
    private String labelC = "";
    /**
     * getCustomPraises returns this same list.
     */
    private ArrayList recentVisitors = new ArrayList();
    /**
     * Parsed by setHostLevel; getCustomAppraiseCount also returns it.
     */
    private int hostLevel = 0;
    private boolean muted = false;
    private AnimationType animType = AnimationType.TYPE_NULL;
    private int typeCode = 0;
    /**
     * getChatTools returns this same string.
     */
    private String pathSelf = "";
    private String flagStatus = "0";
    private ApprenticeStatus apprentice = new ApprenticeStatus(0);
    private ArrayList trophies = new ArrayList();
    private int grade = 0;  
    /**
     * Unlike the other lists, this starts null, so getVouchers returns null until setVouchers is
     * called.
     */
    private ArrayList vouchers = null;
    private int tiers= 0;
    private String friendFlag;
    private int rankLevel = -1;
    /**
     * Shared with getHallOfFame and setHallOfFame; isVip tests it for "1".
     */
    private String vipStatus;
    private String phone;
    private int rankNo = 0;
    public String realName;
    public String alias;
    private final int stateA = 1;
    private final int stateB = 2;
    private final int stateC = 3;
    private final int stateD = 4;
    private final int stateE = 8;
    private int masterHonor = 0;
    private int meiliLevel = 0;
    private int nvshenLevel = 0;
    /**
     * getAreaGlobalGlamour returns this value.
     */
    private int levelD = 0;
    private boolean locked = false;
    /**
     * getAreaGlobalGreet returns this value.
     */
    private int codeA = 0;
    private int coverGoddess = 0;
    /**
     * getAreaTitles returns this same list.
     */
    private ArrayList items = new ArrayList();
    private String mobile;
    private String remark;
	/**
	 * setPhoto writes this public field.
	 */
	public String photoUrl;
	public String location;
	public String ageRange;
	public String height;
	public String weight;
	public String zodiac;
	public String blood;
	public String hobby;
	public String marriage;
	public String income;
	public String religion;
	public int smoke;
	public String drink;
	public String serial;
	public int degree;
	private long lastUpdate;
	private boolean certified;
	private long timestamp;
	/**
	 * Another whole User, serialized along with this one when present.
	 */
	private User parentUser;
	/**
	 * Holds -1 until setUnreadCount stores a count.
	 */
	private int unreadCount = -1;

    public User() {
    }

    /**
     * A null jid keeps the "" default. Unlike setJid, this constructor keeps any "/" part as
     * given.
     */
    public User(String jid) {
        if (jid != null) {
            this.jid = jid;
        }
    }

    /**
     * Each null argument keeps its "" default, and a "/" part in the jid is kept. syncFlag is not
     * touched here.
     */
    public User(String jid, String nick) {
        if (jid != null) {
            this.jid = jid;
        }
        if (nick != null) {
            this.nick = nick;
        }
    }

    public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public GoldLevels getGoldLevel() {
		return goldLevel;
	}

	public void setGoldLevel(GoldLevels goldLevel) {
		this.goldLevel = goldLevel;
	}

	public String getPhone() {
		return hostCity;
	}

    public String getBirthday() {
		return countryCode;
	}

	public void setBirthday(String birthday) {
		// Routed through setCountryCode, so null is skipped and syncFlag is cleared.
		setCountryCode(birthday);
	}
	
    public String getConstellation() {
		return rankTitle;
	}

	public void setConstellation(String constellation) {
		// Routed through setRankTitle, so null is skipped and syncFlag is cleared.
		setRankTitle(constellation);
	}
	

	/**
	 * Routed through setHostCity, so a null phone is ignored and any other value clears syncFlag.
	 */
	public void setPhone(String phone) {
		setHostCity(phone);
	}

    public void setMaxIntimateFriend(MaxIntimateFriend maxIntimateFriend) {
		this.maxIntimateFriend = maxIntimateFriend;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getEducation() {
		return education;
	}

	public String getOccupation() {
		return occupation;
	}
	
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getCity() {
		return cityCode;
	}

	public void setCity(String city) {
		// Writes cityCode through setCityCode, so null is skipped and syncFlag is cleared.
		// getCityName does not see this value.
		setCityCode(city);
	}

	public String getProvince() {
		return provinceCode;
	}

	public void setProvince(String province) {
		// Writes provinceCode through setProvinceCode, with the same null check and syncFlag
		// reset.
		setProvinceCode(province);
	}

	public MainPageActivityVote getMainPageVote() {
		return mainPageVote;
	}

	public void setMainPageVote(MainPageActivityVote mainPageVote) {
		this.mainPageVote = mainPageVote;
	}

	public void setPageFooter(String pageFooter) {
		this.pageFooter = pageFooter;
	}

	public String getPageFooter(){
		// Stores "" in place of null, so later reads, including getIconBackground, get "" until
		// setPageFooter(null) runs again.
		if(pageFooter == null){
			pageFooter = "";
		}
		return pageFooter;
	}

	public String getPageLink() {
        return pageLink;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }

   
    public String getPhotoThumb() {
        return photoThumb;
    }

    public void setPhotoThumb(String photoThumb) {
        this.photoThumb = photoThumb;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageBody() {
        return pageBody;
    }

    public void setPageBody(String pageBody) {
        this.pageBody = pageBody;
    }

	public Gifts getGifts() {
		return gifts;
	}

	public void setGifts(Gifts gifts) {
		this.gifts = gifts;
	}


    public int getLevelD() {
        return levelD;
    }

    public void setLevelD(int levelD) {
        this.levelD = levelD;
    }

    public int getCodeA() {
        return codeA;
    }

    public void setCodeA(int codeA) {
        this.codeA = codeA;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setLoginCount(int count) {
        this.loginCount = count;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public int getMeiliLevel() {
        return meiliLevel;
    }

    public void setMeiliLevel(int meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public int getNvshenLevel() {
        return nvshenLevel;
    }

    public void setNvshenLevel(int nvshenLevel) {
        this.nvshenLevel = nvshenLevel;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public int getMasterHonor() {
        return masterHonor;
    }

    public void setMasterHonor(int masterHonor) {
        this.masterHonor = masterHonor;
    }

    public String getSpellName() {
        return spellName;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }

    // drops the resource part after "/"
    public void setJid(String jid) {
        if (jid != null) {
            // Cuts at the first "/", so "u1@host/a/b" is stored as "u1@host" and a jid without "/"
            // is stored whole.
            if (jid.indexOf("/") != -1) {
                jid = jid.substring(0, jid.indexOf("/"));
            }
            this.jid = jid;
        }
    }

    public String getJid() {
        return jid;
    }
    
    /**
     * Returns the part before the first "@", so "u1@host" gives "u1". A jid without "@" comes back
     * whole. The split is skipped when StringUtil.isEmpty(jid) is true.
     */
    public String getBareJid() {
		String jid = this.jid ;
		if(!StringUtil.isEmpty(jid)){
			int r = jid.indexOf("@");
			if(r >= 0){
				jid = jid.substring(0, r);
			}
		}
		return jid;
	}

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setNick(String nick) {
        if (nick != null) {
            this.nick = nick;
            // A new nick marks the profile as unsynchronized; setNickname writes the same field
            // without doing this.
            setSyncFlag(false);
        }
    }

    public String getNick() {
        return nick;
    }

    public void setGender(String gender) {
        if (gender != null) {
            this.gender = gender;
        }
    }

    public String getGender() {
        return gender;
    }

    public void setPinyinNick(String pinyinNick) {
        if (pinyinNick != null) {
            this.pinyinNick = pinyinNick;
            setSyncFlag(false);
        }
    }

    public String getPinyinNick() {
        return pinyinNick;
    }

    public void setNameSearch(String nameSearch) {
        if (nameSearch != null) {
            this.nameSearch = nameSearch;
        }
    }

    public String getNameSearch() {
        return nameSearch;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    public void setFriendList(ArrayList friendList) {
        this.friendList = friendList;
    }

    public ArrayList getFriendList() {
        return friendList;
    }

    public void setProvinceCode(String provinceCode) {
        if (provinceCode != null) {
            this.provinceCode = provinceCode;
            setSyncFlag(false);
        }
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setCityCode(String cityCode) {
        if (cityCode != null) {
            this.cityCode = cityCode;
            setSyncFlag(false);
        }
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCountryCode(String countryCode) {
        if (countryCode != null) {
            this.countryCode = countryCode;
            setSyncFlag(false);
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setRankTitle(String rankTitle) {
        if (rankTitle != null) {
            this.rankTitle = rankTitle;
            setSyncFlag(false);
        }
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public void setHostCity(String hostCity) {
        if (hostCity != null) {
            this.hostCity = hostCity;
            setSyncFlag(false);
        }
    }

    public String getHostCity() {
        return hostCity;
    }

    public void setHostProvince(String hostProvince) {
        if (hostProvince != null) {
            this.hostProvince = hostProvince;
            setSyncFlag(false);
        }
    }

    public String getHostProvince() {
        return hostProvince;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setLastLogin(String lastLogin) {
        if (lastLogin != null) {
            this.lastLogin = lastLogin;
            setSyncFlag(false);
        }
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setPhotos(ArrayList photos) {
        // Empties the existing list, then copies the new elements into it. A null argument makes
        // addAll throw NullPointerException after the clear, leaving no photos.
        this.photos.clear();
        this.photos.addAll(photos);
        setSyncFlag(false);
    }

    public ArrayList getPhotos() {
        return photos;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setSubscription(String subscription) {
        if (subscription != null) {
            this.subscription = subscription;
        }
    }

    public String getSubscription() {
        return subscription;
    }

    public boolean isSubscribedTo() {
        // Case-sensitive exact match: null, "", "To" or "both" all give false.
        return !TextUtils.isEmpty(subscription) && "to".equals(subscription);
    }

    public void setBindNumber(String bindNumber) {
        if (bindNumber != null) {
            this.bindNumber = bindNumber;
        }
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setTag(String tag) {
        if (tag != null) {
            this.tag = tag;
        }
    }

    public String getTag() {
        return tag;
    }

    public void setDomain(String domain) {
        if (domain != null) {
            this.domain = domain;
        }
    }

    public String getDomain() {
        return domain;
    }

    public void setUrl(String url) {
        if (url != null) {
            this.url = url;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }

    public boolean isSyncFlag() {
        return syncFlag;
    }

    public void setTagline(String tagline) {
        if (tagline != null) {
            this.tagline = tagline;
        }
    }

    public void setFans(String fans) {
        if (fans != null) {
            // Integer.parseInt throws NumberFormatException for text such as "12k" or " 5", and
            // fans then keeps its old value. A null argument is skipped.
            this.fans = Integer.parseInt(fans);
        }
    }

    public int getFans() {
        return fans;
    }

    public void setFollows(String follows) {
        if (follows != null) {
            // Same parsing as setFans: null is skipped, and text that is not a plain integer
            // throws NumberFormatException.
            this.follows = Integer.parseInt(follows);
        }
    }

    public int getFollows() {
        return follows;
    }

    public void setMotto(String motto) {
        if (motto != null) {
            this.motto = motto;
        }
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setVisitors(ArrayList visitors) {
        this.visitors = visitors;
    }

    public ArrayList getVisitors() {
        return visitors;
    }

    public ArrayList getBlackList() {
        return blackList;
    }

    public void setBlackList(ArrayList blackList) {
        // Stores the caller's list and clears syncFlag; setInterests writes the same field without
        // touching the flag.
        this.blackList = blackList;
        setSyncFlag(false);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public Voiceintro getVoiceIntro() {
        return voiceIntro;
    }

    public void setVoiceIntro(Voiceintro voiceIntro) {
        this.voiceIntro = voiceIntro;
        // Accepts null and clears syncFlag.
        setSyncFlag(false);
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    


    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setStatusText(String statusText) {
        if (statusText != null) {
            this.statusText = statusText;
            setSyncFlag(false);
        }
    }

    public String getStatusText() {
        return statusText;
    }

    public void setJob(Job job) {
        this.job = job;
        // Accepts null and clears syncFlag; getJob returns null until this is called.
        setSyncFlag(false);
    }

    public Job getJob() {
        return job;
    }

    public String getFirstPhotoUrl() {
        String url = null;
        // With no photos this returns null. Otherwise the first element must be a Photo, or the
        // cast throws ClassCastException.
        if (photos.size() > 0) {
            Photo photo = (Photo) photos.get(0);
            url = photo.getLargePic();
        }
        return url;
    }

    public String getFirstPhotoThumb() {
        String url = null;
        // Same rules as getFirstPhotoUrl, but returns the small picture of the first photo.
        if (photos.size() > 0) {
            Photo photo = (Photo) photos.get(0);
            url = photo.getSmallPic();
        }
        return url;
    }

    public void setAvatarUrl(String avatarUrl) {
        if (avatarUrl != null) {
            this.avatarUrl = avatarUrl;
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
    
    public void setAvatarSmall(String avatarSmall) {
        if (avatarSmall != null) {
            this.avatarSmall = avatarSmall;
        }
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public void setAvatarLarge(String avatarLarge) {
        if (avatarLarge != null) {
            this.avatarLarge = avatarLarge;
        }
    }

    public String getAvatarLarge() {
        return avatarLarge;
    }

    public void setGroups(ArrayList visibleGroups) {
        this.groups = visibleGroups;
    }

    public ArrayList getGroups() {
        return groups;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExperience(Experience experience) {
        this.experience = experience;
    }

    public Experience getExperience() {
        return experience;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public boolean isMale() {
        // Exact, case-sensitive match against "male". A null or empty gender makes both isMale and
        // isFemale false.
        return TextUtils.isEmpty(gender)?false:gender.equals("male");
    }
    
    public boolean isFemale() {
        // "Female" with a capital letter does not match, so both isMale and isFemale return false
        // for it.
        return TextUtils.isEmpty(gender)?false:gender.equals("female");
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGold() {
        return gold;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPoints() {
        return points;
    }

    public void setRecentVisitors(ArrayList recentVisitors) {
        this.recentVisitors = recentVisitors;
    }

    public ArrayList getRecentVisitors() {
        return recentVisitors;
    }

    public void setHostLevel(String hostLevel) {
        if (hostLevel != null) {
            // Parsed like setFans: null is skipped and non-numeric text throws
            // NumberFormatException. getCustomAppraiseCount returns the result as well.
            this.hostLevel = Integer.parseInt(hostLevel);
        }
    }

    public int getHostLevel() {
        return hostLevel;
    }

    public void setAnimType(AnimationType animType) {
        this.animType = animType;
    }

    public AnimationType getAnimType() {
        return animType;
    }

    public void setPathSelf(String pathSelf) {
        this.pathSelf = pathSelf;
    }

    public String getPathSelf() {
        return pathSelf;
    }

    public HashMap getAttrMap() {
        return attrMap;
    }

    public void setAttrMap(HashMap map) {
        this.attrMap = map;
    }

    public String getFlagStatus() {
        return flagStatus;
    }

    public void setFlagStatus(String flagStatus) {
        this.flagStatus = flagStatus;
    }

    public String getFriendFlag() {
        return friendFlag;
    }

    public void setFriendFlag(String friendFlag) {
        this.friendFlag = friendFlag;
    }

    public ApprenticeStatus getApprentice() {
        return apprentice;
    }

    public void setApprentice(ApprenticeStatus apprentice) {
        this.apprentice = apprentice;
    }

    public  int getRankLevel() {
        return rankLevel;
    }

    public void setRankLevel(int rank) {
        this.rankLevel = rank;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

	public ArrayList getTrophies() {
		return trophies;
	}

	public void setTrophies(ArrayList trophies) {
		this.trophies = trophies;
	}

	public ArrayList getVouchers() {
		return vouchers;
	}

	public void setVouchers(ArrayList vouchers) {
		this.vouchers = vouchers;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getTiers() {
		return tiers;
	}

	public void setTiers(int tiers) {
		this.tiers = tiers;
	}

	public VcardOrg getVcardOrg() {
		return vcardOrg;
	}

	public void setVcardOrg(VcardOrg vcardOrg) {
		this.vcardOrg = vcardOrg;
	}
	
	public void setLabelC(String labelC) {
        this.labelC = labelC;
    }

    public String getLabelC() {
        return labelC;
    }

    public void setCoverGoddess(int coverGoddess) {
        this.coverGoddess = coverGoddess;
    }

    public int getCoverGoddess() {
        return coverGoddess;
    }

	@Override
	public int hashCode() {
		// Built from jid alone to match equals. Changing jid with setJid while the object sits in
		// a HashSet or is a HashMap key leaves it filed under the old hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((jid == null) ? 0 : jid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance is not equal to a plain User even
		// with the same jid.
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		// Only jid is compared; nick, photos and every other field are ignored, so two profiles of
		// one account compare equal.
		if (jid == null) {
			if (other.jid != null)
				return false;
		} else if (!jid.equals(other.jid))
			return false;
		return true;
	}

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }


	@Override
	public String toString() {
		// Covers identity, subscription and sync fields only; friendFlag appears under the label
		// isfriend.
		return "User [id=" + userId + ", jid=" + jid + ", nick=" + nick
				+ ", spellName=" + spellName + ", subscription=" + subscription
				+ ", isSynchronized=" + syncFlag + ", special_focus="
				+ specialFocus + ", isFavorite=" + favorite + ", isfriend="
				+ friendFlag + "]";
	}

	public String getSpecialFocus() {
		return specialFocus;
	}

	public void setSpecialFocus(String specialFocus) {
		if (specialFocus != null) {
			this.specialFocus = specialFocus;
		}
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getNickMention() {
		// Pads the mention with spaces, so nick "Ann" gives " @Ann ". An empty nick gives "".
		return TextUtils.isEmpty(nick) ? "" : " @" + nick + " ";
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getMood() {
		return mood;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isVip() {
		// True only for exactly "1"; setHallOfFame writes the same field, so it also decides this
		// result.
		return !TextUtils.isEmpty(vipStatus) && vipStatus.equals("1");
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setExtrasMap(HashMap extrasMap) {
		this.extrasMap = extrasMap;
	}

	public HashMap getExtrasMap() {
		return extrasMap;
	}

	public List getTagList() {
		return tagList;
	}

	public void setTagList(List tagList) {
		this.tagList = tagList;
	}

	public void setVipExpire(int vipExpire) {
		this.vipExpire = vipExpire;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public int getReward() {
		return reward;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public String getEmotion() {
		return emotion;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getMutual() {
		return mutual;
	}

	public void setMutual(int mutual) {
		this.mutual = mutual;
	}

	public void setNewbie(boolean newbie) {
		this.newbie = newbie;
	}
	
	public void setTeen(boolean teen) {
		this.teen = teen;
	}
	
	public boolean isNewbie() {
		return newbie;
	}
	
	public boolean isTeen(){
		return teen;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public boolean isHost() {
		return host;
	}

	public void setHost(boolean host) {
		this.host = host;
	}

	public void setMissed(int missed) {
		this.missed = missed;
	}

	public int getCharm() {
		return charm;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public int getWealth() {
		return wealth;
	}

	public void setWealth(int wealth) {
		this.wealth = wealth;
	}

	public int getFame() {
		return fame;
	}

	public void setFame(int fame) {
		this.fame = fame;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public void setRelation(Relation relation) {
		this.relation = relation;
	}

	public Relation getRelation() {
		// Creates the Relation on first use, so getProtectors, setProtectors and getMarryInfo do
		// not see a null relation.
		if (relation == null) {
			relation = new Relation();
		}
		return relation;
	}

	public ArrayList getAlbums() {
		return albums;
	}

	public void setAlbums(ArrayList albums) {
		this.albums = albums;
	}

	public GoldInfo getGoldInfo() {
		return goldInfo;
	}
	
	public boolean isSameUser(User user) {
		// Compares jids with String.equals and skips the class check that equals makes. A null
		// user gives false.
		return user == null ? false : this.jid.equals(user.getJid());
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setCertified(boolean certified) {
		this.certified = certified;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public User getParentUser() {
		return parentUser;
	}

	public void setParentUser(User parentUser) {
		this.parentUser = parentUser;
	}

	public Experience getExpHistory() {
		return expHistory;
	}

	public void setExpHistory(Experience expHistory) {
		this.expHistory = expHistory;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
    public String giftGold;
    public String shen;
    public boolean blackMe;
    public String mainPhoto;
    public String authState;
    public String vipState;
    public String starState;
    public String marriageState;
    public String onlineState;
    public String newbieState;
    public String orgState;
    public String masterState;
    public String apprenticeState;
    public String coupleState;
    public String medalState;
    public String songCount;
    public String songScore;
    public String newSongs;
    public String relationInfo;
    public String isForbidden;
    public String price;
    public String vauthDescription;
    public String giftBlocked;
    public int nameAuthStatus;
    private String distance;
    private ArrayList homeEffects;
    private int charmLevel;
    private int areaMeiliLevel;
    private int areaNvshenLevel;
    private String hometown;
    private String school;
    private String voice;
    private String shareToken;
    private String hobbies;
    private String tags;
    private int level;
    private GoldLevels vipInfo;
    private String account;
    private String orgName;
    private String orgId;
    private String honorTitle;
    private String coupleJid;
    private String coupleNick;
    private String masterJid;
    private String apprenticeCount;
    private String followCount;
    private String shareLink;
    private PrivacySettings privacySettings = new PrivacySettings();
    private String badge;
    private String background;
    private String nobleInfo;
    private String guardInfo;
    private String popularityText;
    private String medalCount;
    private String giftCount;
    private String visitorCount;
    private String scoreText;
    private String rank;
    private boolean albumLoaded;
    private String levelInfo;
    private String wealthFlag;
    private User loveMark;
    private String siteUrl;
    private String coverImage;
    private ArrayList praises;
    private HashMap customTitles;
    private ArrayList albumList;
    private MarryInfo coupleInfo;
    private String glamourLevel;
    private int wealthLevel;
    private String honorLevel;
    private MainPageActivityVote activityVote;
    private String avatarFileId;
    private String balance;
    private String bonus;
    private boolean showSystemTip;
    private String viewId;
    private String protectSetting;
    private int userType;
    private String organization;
    private boolean showNotifyTip;
    private int bindState;
    private String thirdPartNickname;
    private String thirdPartUid;
    private boolean needRefresh;
    private boolean infoComplete;
    private int onlineStatus;
    private int lastOnlineTime;
    private String tagOne;
    private String tagTwo;
    private boolean callEnabled;
    private int loveRankFlag;
    private String tagFive;
    private String tagFour;
    private String tagThree;
    private String likeCount;
    private String tagSettings;
    private Privacy privacy = new Privacy();
    private String introduction;
    private int godType;
    private int charmTop;
    private int wealthTop;
    private String sendTime;
    private String flowerCount;
    private int relationBadge;
    private int magicMedalLevel;
    private int charmRank;
    private int pursuitRank;
    private int pursuitLevel;
    private boolean vipExpiry;
    private int vipGrade;
    private String diamond;
    private String celebrityFlag;
    private int vauthState;
    private int keyPhotoIndex;
    private String pageBackground;
    private boolean vip;
    private String selectedPhotoIndex;
    private boolean sendStopped;
    private OrgPlazaInfo orgPlazaInfo;
    private String authStatus;
    private String expireTime;
    private String id;
    private String genderText;
    private String yuanbao;
    private String selfId;
    private String large_avatar;

    public String getSex() {
        return gender;
    }

    public void setSex(String sex) {
        // Writes gender directly, so unlike setGender a null is stored; isMale and isFemale then
        // return false.
        this.gender = sex;
    }

    public String getSignature() {
        return lastLogin;
    }

    public void setSignature(String signature) {
        // Writes lastLogin directly: no null check and no syncFlag reset, unlike setLastLogin.
        this.lastLogin = signature;
    }

    public String getAvatar() {
        return bindNumber;
    }

    public void setAvatar(String avatar) {
        // Writes bindNumber, so getBindNumber returns the avatar value too.
        this.bindNumber = avatar;
    }

    public void setFamousLevel(int famousLevel) {
        // Overwrites mutual, the value getMutual returns.
        this.mutual = famousLevel;
    }

    public void setVAuthed(int VAuthed) {
        // Overwrites friendCount, so getFriendCount and getVauthed both return this value.
        this.friendCount = VAuthed;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHallOfFame() {
        return vipStatus;
    }

    public void setHallOfFame(String hallOfFame) {
        // Writing "1" here makes isVip true.
        this.vipStatus = hallOfFame;
    }

    public String getEmail() {
        return hostProvince;
    }

    public void setEmail(String email) {
        // Writes hostProvince directly, skipping the null check and syncFlag reset of
        // setHostProvince.
        this.hostProvince = email;
    }

    public String getLocation() {
        return pinyinNick;
    }

    public void setLocation(String location) {
        // Writes pinyinNick directly, skipping the null check and syncFlag reset of setPinyinNick.
        this.pinyinNick = location;
    }

    public ArrayList getMedals() {
        return friendList;
    }

    public void setMedals(ArrayList medals) {
        // Replaces friendList, so getFriendList returns the medals list afterwards.
        this.friendList = medals;
    }

    public ArrayList getInterests() {
        return blackList;
    }

    public void setInterests(ArrayList interests) {
        // Replaces blackList without clearing syncFlag.
        this.blackList = interests;
    }

    public String getPosition() {
        return statusText;
    }

    public String getCollectingNum() {
        return topic;
    }

    public String getHeight() {
        return avatarSmall;
    }

    public void setHeight(String height) {
        // Writes avatarSmall, so getAvatarSmall and getAvatarThumb return the height too.
        this.avatarSmall = height;
    }

    public String getWeight() {
        return avatarLarge;
    }

    public void setWeight(String weight) {
        // Writes avatarLarge, so getAvatarLarge and getAvatarBig return the weight too.
        this.avatarLarge = weight;
    }

    public String getMarriageStatus() {
        // Returns avatarUrl; getMarriage reads the separate marriage field.
        return avatarUrl;
    }

    public int getAppraiseCount() {
        // Returns follows as parsed by setFollows.
        return follows;
    }

    public boolean isSynchronized() {
        // Same flag isSyncFlag returns.
        return syncFlag;
    }

    public String getVisits() {
        return extraInfo;
    }

    public Experience getWealthExperience() {
        return expHistory;
    }

    public String getGlamour() {
        return greeting;
    }

    public void setGlamour(String glamour) {
        this.greeting = glamour;
    }

    public int getVauthed() {
        return friendCount;
    }

    public HashMap getTitles() {
        // The same map object as getAttrMap, so edits through either are seen by both.
        return attrMap;
    }

    public int getCustomAppraiseCount() {
        return hostLevel;
    }

    public ArrayList getCustomPraises() {
        return recentVisitors;
    }

    public ArrayList getHomeEffects() {
        return homeEffects;
    }

    public void setHomeEffects(ArrayList homeEffects) {
        this.homeEffects = homeEffects;
    }

    public String getChatTools() {
        return pathSelf;
    }

    public int getVauthPos() {
        // Returns loginCount, which is -1 until setLoginCount runs.
        return loginCount;
    }

    public int getWeiboIsBind() {
        return vipLevel;
    }

    public String getWeiboNick() {
        return pageTitle;
    }

    public String getWeiboUid() {
        return pageBody;
    }

    public int getEmailIsBind() {
        return pageCount;
    }

    public String getEmailAddress() {
        return pageLink;
    }

    public String getEmailPassword() {
        return photoThumb;
    }

    public String getIconBackground() {
        return pageFooter;
    }

    public ArrayList getAreaTitles() {
        return items;
    }

    public int getAreaGlobalGlamour() {
        return levelD;
    }

    public int getAreaGlobalGreet() {
        return codeA;
    }

    public String getAccountId() {
        return userId;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setIntro(String intro) {
        // Writes bio, the field getBio returns.
        this.bio = intro;
    }

    public void setPhoto(String photo) {
        this.photoUrl = photo;
    }

    public void setStarLevel(int starLevel) {
        // Overwrites reward, so getReward returns the star level.
        this.reward = starLevel;
    }

    public void setAreaMeiliLevel(int areaMeiliLevel) {
        this.areaMeiliLevel = areaMeiliLevel;
    }

    public void setAreaNvshenLevel(int areaNvshenLevel) {
        this.areaNvshenLevel = areaNvshenLevel;
    }

    public String getUsername() {
        // Returns the jid as stored, bare of any "/" part only if it was set through setJid.
        return jid;
    }

    public String getNickname() {
        return nick;
    }

    public void setNickname(String nickname) {
        // Unlike setNick, stores null and leaves syncFlag as it was.
        this.nick = nickname;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAvatarThumb() {
        return avatarSmall;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarSmall = avatarThumb;
    }

    public GoldLevels getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(GoldLevels vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getHonorTitle() {
        return honorTitle;
    }

    public void setHonorTitle(String honorTitle) {
        this.honorTitle = honorTitle;
    }

    public String getCoupleJid() {
        return coupleJid;
    }

    public void setCoupleJid(String coupleJid) {
        this.coupleJid = coupleJid;
    }

    public String getCoupleNick() {
        return coupleNick;
    }

    public void setCoupleNick(String coupleNick) {
        this.coupleNick = coupleNick;
    }

    public String getMasterJid() {
        return masterJid;
    }

    public void setMasterJid(String masterJid) {
        this.masterJid = masterJid;
    }

    public String getApprenticeCount() {
        return apprenticeCount;
    }

    public void setApprenticeCount(String apprenticeCount) {
        this.apprenticeCount = apprenticeCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public PrivacySettings getPrivacySettings() {
        return privacySettings;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getNobleInfo() {
        return nobleInfo;
    }

    public void setNobleInfo(String nobleInfo) {
        this.nobleInfo = nobleInfo;
    }

    public String getGuardInfo() {
        return guardInfo;
    }

    public void setGuardInfo(String guardInfo) {
        this.guardInfo = guardInfo;
    }

    public void setPopularityText(String popularityText) {
        this.popularityText = popularityText;
    }

    public String getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(String medalCount) {
        this.medalCount = medalCount;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(String visitorCount) {
        this.visitorCount = visitorCount;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public boolean isAlbumLoaded() {
        return albumLoaded;
    }

    public void setAlbumLoaded(boolean albumLoaded) {
        this.albumLoaded = albumLoaded;
    }

    public String getLevelInfo() {
        return levelInfo;
    }

    public String getWealthFlag() {
        return wealthFlag;
    }

    public User getLoveMark() {
        return loveMark;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public ArrayList getPraises() {
        return praises;
    }

    public String getAvatarBig() {
        return avatarLarge;
    }

    public HashMap getCustomTitles() {
        return customTitles;
    }

    /** The honors the home page shows are the trophies the vcard parsers set. */
    public ArrayList getHonors() {
        return trophies;
    }

    /** The guards the home pages list are those the relation reply puts in the relation. */
    public ArrayList getProtectors() {
        return getRelation().getProtectors();
    }

    public void setProtectors(ArrayList protectors) {
        // Goes through getRelation, so an empty Relation is created first if none was set.
        getRelation().setProtectors(protectors);
    }

    /** The user's marriage as the relation reply gives it: its state, id, proposer and partner. */
    public MarryInfo getMarryInfo() {
        MarryInfo marryInfo = new MarryInfo();
        // A new MarryInfo is built on every call from the relation's current values; edits to the
        // returned object do not reach the relation.
        marryInfo.setState(getRelation().getStatus());
        marryInfo.setMarryId(getRelation().getMarryId());
        marryInfo.setProposerJid(getRelation().getProposerJid());
        marryInfo.setPartnerJid(getRelation().getPartnerJid());
        return marryInfo;
    }

    public void setAlbumList(ArrayList albumList) {
        this.albumList = albumList;
    }

    public MarryInfo getCoupleInfo() {
        return coupleInfo;
    }

    public String getGlamourLevel() {
        return glamourLevel;
    }

    public void setGlamourLevel(String glamourLevel) {
        this.glamourLevel = glamourLevel;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getHonorLevel() {
        return honorLevel;
    }

    public void setHonorLevel(String honorLevel) {
        this.honorLevel = honorLevel;
    }

    public void setActivityVote(MainPageActivityVote activityVote) {
        this.activityVote = activityVote;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getBalance() {
        return balance;
    }

    public String getBonus() {
        return bonus;
    }

    public void setShowSystemTip(boolean showSystemTip) {
        this.showSystemTip = showSystemTip;
    }

    public String getViewId() {
        return viewId;
    }

    public String getProtectSetting() {
        return protectSetting;
    }

    public int getUserType() {
        return userType;
    }

    public String getOrganization() {
        return organization;
    }

    public String getToken() {
        return token;
    }

    public void setShowNotifyTip(boolean showNotifyTip) {
        this.showNotifyTip = showNotifyTip;
    }

    public void setPassword(String password) {
        // Writes token, so getToken returns the password.
        this.token = password;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public void setThirdPartNickname(String thirdPartNickname) {
        this.thirdPartNickname = thirdPartNickname;
    }

    public void setThirdPartUid(String thirdPartUid) {
        this.thirdPartUid = thirdPartUid;
    }

    public String getNickName() {
        return nick;
    }

    public void setEmailState(int emailState) {
        // Overwrites pageCount, so getPageCount and getEmailIsBind return the email state.
        this.pageCount = emailState;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isInfoComplete() {
        return infoComplete;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getLastOnlineTime() {
        return lastOnlineTime;
    }

    public String getTagOne() {
        return tagOne;
    }

    public void setTagOne(String tagOne) {
        this.tagOne = tagOne;
    }

    public String getTagTwo() {
        return tagTwo;
    }

    public void setTagTwo(String tagTwo) {
        this.tagTwo = tagTwo;
    }

    public boolean isCallEnabled() {
        return callEnabled;
    }

    public int getLoveRankFlag() {
        return loveRankFlag;
    }

    public String getNote() {
        // Reads the public memo field, so code that assigns memo directly changes this result.
        return memo;
    }

    public void setNote(String note) {
        this.memo = note;
    }

    public int getWeiboBound() {
        return vipLevel;
    }

    public void setWeiboBound(int weiboBound) {
        // Overwrites vipLevel, so getVipLevel returns the weibo binding value afterwards.
        this.vipLevel = weiboBound;
    }

    public String getWeiboName() {
        return pageTitle;
    }

    public void setWeiboName(String weiboName) {
        // Overwrites pageTitle, so getPageTitle, getWeiboNick and getWeiboNickname return this
        // name.
        this.pageTitle = weiboName;
    }

    public String getTagFive() {
        return tagFive;
    }

    public void setTagFive(String tagFive) {
        this.tagFive = tagFive;
    }

    public String getTagFour() {
        return tagFour;
    }

    public void setTagFour(String tagFour) {
        this.tagFour = tagFour;
    }

    public String getTagThree() {
        return tagThree;
    }

    public void setTagThree(String tagThree) {
        this.tagThree = tagThree;
    }

    public String getWeiboId() {
        return pageBody;
    }

    public void setWeiboId(String weiboId) {
        // Overwrites pageBody, so getPageBody and getWeiboUid return this id.
        this.pageBody = weiboId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCityName() {
        // Reads the city field, which only setCityName writes; getCity reads cityCode instead.
        return city;
    }

    public void setCityName(String cityName) {
        this.city = cityName;
    }

    public String getTagSettings() {
        return tagSettings;
    }

    public void setTagSettings(String tagSettings) {
        this.tagSettings = tagSettings;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getWeiboNickname() {
        return pageTitle;
    }

    public int getGodType() {
        return godType;
    }

    public int getCharmTop() {
        return charmTop;
    }

    public int getWealthTop() {
        return wealthTop;
    }

    /**
     * The silent period is the app's setting, not the profile's: the settings screen shows it and
     * AccountManager.saveSystemSettings keeps it.
     */
    public boolean isSilentPeriodEnabled() {
        return com.elvavan.cnmeach.App.systemSettings.isSilentEnabled();
    }

    public void setSilentPeriodEnabled(boolean silentPeriodEnabled) {
        // The settings object is a static field of the app class, so every User instance reads and
        // writes the same silent-period values.
        com.elvavan.cnmeach.App.systemSettings.setSilentEnabled(silentPeriodEnabled);
    }

    public String getSilentStartTime() {
        return com.elvavan.cnmeach.App.systemSettings.getStartTime();
    }

    public void setSilentStartTime(String silentStartTime) {
        com.elvavan.cnmeach.App.systemSettings.setStartTime(silentStartTime);
    }

    public String getSilentEndTime() {
        return com.elvavan.cnmeach.App.systemSettings.getEndTime();
    }

    public void setSilentEndTime(String silentEndTime) {
        com.elvavan.cnmeach.App.systemSettings.setEndTime(silentEndTime);
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getFlowerCount() {
        return flowerCount;
    }

    public int getRelationBadge() {
        return relationBadge;
    }

    public int getMagicMedalLevel() {
        return magicMedalLevel;
    }

    public int getCharmRank() {
        return charmRank;
    }

    public int getPursuitRank() {
        return pursuitRank;
    }

    public int getPursuitLevel() {
        return pursuitLevel;
    }

    public boolean getVipExpiry() {
        return vipExpiry;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getProfession() {
        // Returns statusText, the same value as getPosition and getStatusText.
        return statusText;
    }

    public String getCelebrityFlag() {
        return celebrityFlag;
    }

    public int getVauthState() {
        return vauthState;
    }

    public void setVauthState(int vauthState) {
        this.vauthState = vauthState;
    }

    public int getKeyPhotoIndex() {
        return keyPhotoIndex;
    }

    public void setKeyPhotoIndex(int keyPhotoIndex) {
        this.keyPhotoIndex = keyPhotoIndex;
    }

    public String getPageBackground() {
        return pageBackground;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getSelectedPhotoIndex() {
        return selectedPhotoIndex;
    }

    public String getRelationInfo() {
        return relationInfo;
    }

    public String getBirthDate() {
        // Same field getBirthday returns.
        return countryCode;
    }

    public boolean isSendStopped() {
        return sendStopped;
    }

    public OrgPlazaInfo getOrgPlazaInfo() {
        return orgPlazaInfo;
    }

    public String getLoginName() {
        // Returns jid, the same value as getJid and getUsername.
        return jid;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public void setGenderText(String genderText) {
        this.genderText = genderText;
    }

    public String getYuanbao() {
        return yuanbao;
    }

    public void setYuanbao(String yuanbao) {
        this.yuanbao = yuanbao;
    }

    public String getSelfId() {
        return selfId;
    }

    public String getLarge_avatar() {
        return large_avatar;
    }

    /**
     * The friends list gives the wealth level as a number; it is kept as the level of the user's
     * gold levels.
     */
    public void setGoldLevel(int level) {
        // Replaces any GoldLevels already set, dropping its other values. Level 7 is kept as the
        // string "7" in the low level.
        goldLevel = new GoldLevels();
        goldLevel.setLowLevel(String.valueOf(level));
    }
}
