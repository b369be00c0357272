/*
 * Stores a User profile, its nested lists, the app settings and a set of single flags in the
 * shared App.preferences store, and rebuilds them from it. Each list is flattened into a count key
 * plus per-index keys with a two-digit suffix. A private save helper writes those entries, and a
 * matching load helper reads them back when given the stored count. saveUser and loadUser are the
 * main pair, saveSystemSettings and loadSystemSettings handle settings, and the small methods that
 * follow each read or write one flag or counter. Several keys end with App.currentUser's account
 * id, and a few static fields hold login state in memory only.
 */
package net.dalrira;

import android.content.SharedPreferences;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * All members are static and share App.preferences. Most methods check it for null first, but the
 * one-line accessors and some helpers call it directly, so they throw NullPointerException if it
 * is unset.
 */
public class AccountManager {

	/**
	 * Returns a User with only constructor defaults when App.preferences is null. Otherwise each
	 * list count is read first and handed to its loader, which reads indices 0 to count-1:
	 * NumofPic = 3 loads picid_00, picid_01 and picid_02.
	 */
	public static User loadUser() {
		User account = new User();
		if (null != App.preferences) {

			account.setBlocked(App.preferences.getBoolean("isVip", false));
			account.setNick(App.preferences.getString("myName", ""));// 用户名设置
			account.setHostCity(App.preferences.getString("phone", ""));
			account.setHostProvince(App.preferences.getString("email", ""));
			account.setGender(App.preferences.getString("sex", ""));
			account.setJid(App.preferences.getString("jid", ""));
			account.setProvinceCode(App.preferences.getString("province", ""));
			account.setCityCode(App.preferences.getString("city", ""));
			account.setPinyinNick(App.preferences.getString("location", ""));
			account.setCountryCode(App.preferences.getString("birthday", ""));
			account.setRankTitle(App.preferences.getString("constellations", ""));// 设置星座
			account.setLastLogin(App.preferences.getString("signature", ""));
			account.setTag(App.preferences.getString("Popularity", ""));// popnum
			account.setTopic(App.preferences.getString("collectingnum", ""));// collectingnum
			account.setAvatarSmall(App.preferences.getString("height", ""));
			account.setAvatarLarge(App.preferences.getString("weight", ""));
			account.setAvatarUrl(App.preferences.getString("marriystatus", ""));
			// The same count feeds both setPhotoCount and loadMedals. The medal list can come back
			// shorter than this number because loadMedals drops empty entries.
			int medalsSize = App.preferences.getInt("NumOfMedals", 0);
			account.setPhotoCount(medalsSize);
			ArrayList<String> medals = loadMedals(medalsSize);
			account.setFriendList(medals);
			// imagesSize is used both as the score value and as the number of photo entries to
			// read.
			int imagesSize = App.preferences.getInt("NumofPic", 0);
			account.setScore(imagesSize);
			ArrayList<Photo> photos = loadPhotos(imagesSize);
			
			account.setPhotos(photos);
			// 声音
			account.setVoiceIntro(getVoiceIntro());
			int interestSize = App.preferences.getInt("interestcount", 0);
			ArrayList<Interest> interests = loadInterests(interestSize);
			account.setBlackList(interests);
			account.setJob(loadJob());// job
			account.setStatusText(App.preferences.getString("position", ""));// 职位
			account.setSyncFlag(App.preferences.getBoolean("isSynchronized", false));
			int giftSize = App.preferences.getInt("giftcount", 0);
			ArrayList<Gifts> gifts = loadGifts(giftSize);// 礼物读取
			account.setVisitors(gifts);
			// The stored int becomes a string by concatenation, so 7 becomes "7".
			account.setFollows("" + App.preferences.getInt("appraisecount", 0));// 评价次数
			account.setExtraInfo(App.preferences.getString("visits", ""));
			Experience experience = loadExperience();
			Experience wealthExperience = loadWealthExperience();
			account.setExperience(experience);
			account.setExpHistory(wealthExperience);// read back by getWealthExperience
			account.setGreeting(App.preferences.getString("glamour", ""));
			// An absent key yields -1 rather than 0, so "never stored" reads differently from a
			// stored zero.
			account.setFriendCount(App.preferences.getInt("vauthed", -1));
			// 读取称号
			int title2Size = App.preferences.getInt("titles2count", 0);
			HashMap<String, Boolean> titleMap = loadTitleMap(title2Size);
			account.setAttrMap(titleMap);
			account.setFansCount(App.preferences.getInt("viplevel", -1));
			account.setPoints(App.preferences.getString("points", ""));// 欢心
			account.setGold(App.preferences.getString("gold", ""));// 财富
			// 点评读取
			account.setHostLevel("" + App.preferences.getInt("customappraisecount", 0));// 点评个数
			// customPraises
			ArrayList<UserPraise> customPraises = loadCustomPraises(App.preferences.getInt("customappraisecount", 0));
			account.setRecentVisitors(customPraises);
			// saveUser stores "" + getHomeEffects(), so the object's string form is what
			// parseHomeEffects receives here.
			account.setHomeEffects(DataUtils.parseHomeEffects(App.preferences.getString("homeEffects", "")));
			account.setPathSelf(App.preferences.getString("chatTools", ""));

			account.setVipStatus(App.preferences.getString("halloffame", ""));
			account.setMeiliLevel(App.preferences.getInt("meililevel", 0));
			account.setNvshenLevel(App.preferences.getInt("nvshenlevel", 0));
			account.setMasterHonor(App.preferences.getInt("masterHonor", 0));
			account.setLoginCount(App.preferences.getInt("vauthPos", -1));
			account.setVipLevel(App.preferences.getInt("weiboIsBind", 0));
			account.setPageTitle(App.preferences.getString("weiboNick", ""));
			account.setPageBody(App.preferences.getString("weiboUid", ""));

			account.setPageCount(App.preferences.getInt("emailIsBind", 0));
			account.setPageLink(App.preferences.getString("emailadd", ""));
			account.setPhotoThumb(App.preferences.getString("emailpas", ""));

			account.setPageFooter(App.preferences.getString("iconbackground", ""));
			
			// The default count is -1, and a negative size makes loadAreaTitles skip its loop, so
			// an empty list comes back when the key is absent.
			ArrayList<AreaTitle> itemsList = loadAreaTitles(App.preferences.getInt("areaTitlesCount", -1));
			account.setItems(itemsList);
			
			account.setLevelD(App.preferences.getInt("areaGlobalGlmour", 0));
			account.setCodeA(App.preferences.getInt("areaGlobalGreet", 0));
		}
		return account;
	}

	/**
	 * Every list getter used here must return non-null, since size() is called on each. Each
	 * helper opens and commits its own editor before the final commit writes the counts.
	 * Indexed entries therefore reach storage before the counts that read them, and the whole save
	 * is not one atomic commit.
	 */
	public static void saveUser(User account) {
		// A null account or a null list getter throws NullPointerException inside this block. When
		// App.preferences is null, nothing is written.
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			editor.putString("myName", account.getNick());

			editor.putString("phone", account.getPhone());
			editor.putString("email", account.getEmail());
			editor.putString("sex", account.getGender());
			editor.putString("jid", account.getJid());
			editor.putString("province", account.getProvince());
			editor.putString("city", account.getCity());
			editor.putString("location", account.getLocation());

			editor.putString("birthday", account.getBirthday());

			editor.putString("signature", account.getSignature());
			editor.putBoolean("isVip", account.isVip());

			// The count is the current list size. saveMedals writes exactly that many indexed
			// entries, so loadMedals reads them all back.
			editor.putInt("NumOfMedals", account.getMedals().size());
			editor.putInt("NumofPic", account.getPhotos().size());
			editor.putString("Popularity", account.getTag());
			editor.putString("constellations", account.getConstellation());

			editor.putInt("interestcount", account.getInterests().size());
			editor.putString("position", account.getPosition());
			editor.putString("collectingnum", account.getCollectingNum());
			editor.putString("height", account.getHeight());
			editor.putString("weight", account.getWeight());
			editor.putString("marriystatus", account.getMarriageStatus());

			saveGifts(account.getVisitors());
			editor.putInt("giftcount", account.getVisitors().size());
			editor.putInt("appraisecount", account.getAppraiseCount());
			// The photo count above includes null photos, which savePhotos skips. For those
			// indices, loadPhotos reads whatever was stored there earlier, or its defaults.
			savePhotos(account.getPhotos());
			saveMedals(account.getMedals());
			saveInterests(account.getInterests());
			// 声音
			saveVoiceIntro(account.getVoiceIntro());
			saveJob(account.getJob());

			editor.putBoolean("isSynchronized", account.isSynchronized());
			editor.putString("visits", account.getVisits());
			saveExperience(account.getExperience());
			saveWealthExperience(account.getWealthExperience());

			editor.putString("glamour", account.getGlamour());
			editor.putInt("vauthed", account.getVauthed());
			// The count equals the map size, and that matches the number of indices saveTitleMap
			// writes.
			editor.putInt("titles2count", account.getTitles().size());
			// 称号
			saveTitleMap(account.getTitles());
			editor.putInt("viplevel", account.getVipLevel());
			editor.putString("points", account.getPoints());
			editor.putString("gold", account.getGold());

			// This count comes from getCustomAppraiseCount(), not from the list size. If the count
			// is larger than the list, the extra indices load with empty content or with values
			// left from an earlier save.
			editor.putInt("customappraisecount", account.getCustomAppraiseCount());// 点评个数
			saveCustomPraises(account.getCustomPraises());

			// If getHomeEffects() returns null, the concatenation stores the text "null".
			editor.putString("homeEffects", "" + account.getHomeEffects());

			editor.putString("chatTools", account.getChatTools());

			editor.putString("halloffame", account.getHallOfFame());
			editor.putInt("meililevel", account.getMeiliLevel());
			editor.putInt("nvshenlevel", account.getNvshenLevel());
			editor.putInt("masterHonor", account.getMasterHonor());
			editor.putInt("vauthPos", account.getVauthPos());
			editor.putInt("weiboIsBind", account.getWeiboIsBind());
			editor.putString("weiboNick", account.getWeiboNick());
			editor.putString("weiboUid", account.getWeiboUid());
			editor.putInt("emailIsBind", account.getEmailIsBind());
			editor.putString("emailadd", account.getEmailAddress());
			editor.putString("emailpas", account.getEmailPassword());
			editor.putString("iconbackground", account.getIconBackground());
			
			saveAreaTitles(account.getAreaTitles());
			// areaTitlesCount is committed only by the final commit, after saveAreaTitles has committed its
			// entries.
			editor.putInt("areaTitlesCount", account.getAreaTitles().size());
			
			editor.putInt("areaGlobalGlmour", account.getAreaGlobalGlamour());
			editor.putInt("areaGlobalGreet", account.getAreaGlobalGreet());
			
			// commit() writes synchronously on the calling thread, and it stores every put made on
			// this editor in one step.
			editor.commit();
		}
	}

	/**
	 * 语音获取
	 */
	private static Voiceintro getVoiceIntro() {
		// The returned object is the one readVoiceIntro builds, and the instance created on this
		// line is replaced.
		Voiceintro voiceIntro = new Voiceintro();
		voiceIntro = readVoiceIntro();
		return voiceIntro;
	}

	private static void saveVoiceIntro(Voiceintro voiceIntro) {
		writeVoiceIntro(voiceIntro);
	}

	/**
	 * Each numeric field is stored as a decimal string through + "", for example 5 as "5", so that
	 * readVoiceIntro can parse it back.
	 */
	private static void writeVoiceIntro(Voiceintro voiceIntro) {
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			editor.putString("url", voiceIntro.getUrl());
			editor.putString("frep", voiceIntro.getFrequency() + "");
			editor.putString("score", voiceIntro.getScore() + "");
			editor.putString("tim", voiceIntro.getTimbre() + "");
			editor.putString("tone", voiceIntro.getTone() + "");
			editor.putString("vol", voiceIntro.getVolume() + "");
			editor.commit();
		}
	}

	private static Voiceintro readVoiceIntro() {
		Voiceintro voiceIntro = new Voiceintro();
		if (null != App.preferences) {
			voiceIntro.setUrl(App.preferences.getString("url", ""));
			// A missing key defaults to "0". A stored string that is not an integer, including "",
			// makes Integer.parseInt throw NumberFormatException and aborts the whole loadUser
			// call.
			voiceIntro.setFrequency(Integer.parseInt(App.preferences.getString("frep", "0")));
			voiceIntro.setScore(Integer.parseInt(App.preferences.getString("score", "0")));
			voiceIntro.setTimbre(Integer.parseInt(App.preferences.getString("tim", "0")));
			voiceIntro.setTone(Integer.parseInt(App.preferences.getString("tone", "0")));
			voiceIntro.setVolume(Integer.parseInt(App.preferences.getString("vol", "0")));
		}
		return voiceIntro;
	}

	/**
	 * There is no null check here, so App.preferences must be set; loadUser calls this only inside
	 * its own guard.
	 */
	private static Experience loadExperience() {
		Experience experience = new Experience();
		experience.setCurrent(App.preferences.getString("cur", ""));
		experience.setNext(App.preferences.getString("next", ""));
		experience.setLevel(App.preferences.getString("level", ""));
		return experience;
	}

	/**
	 * The same three fields are kept under wealth_-prefixed keys, so the two Experience values
	 * never overwrite each other.
	 */
	private static Experience loadWealthExperience() {
		Experience experience = new Experience();
		experience.setCurrent(App.preferences.getString("wealth_cur", ""));
		experience.setNext(App.preferences.getString("wealth_next", ""));
		experience.setLevel(App.preferences.getString("wealth_level", ""));
		return experience;
	}

	private static ArrayList<UserPraise> loadCustomPraises(int size) {
		ArrayList<UserPraise> customPraises = new ArrayList<UserPraise>();
		for (int i = 0; i < size; i++) {
			UserPraise customPraise = new UserPraise();
			// The index is padded to two digits: i = 5 gives customapprise_05, and i = 123 gives
			// customapprise_123.
			customPraise.setContent(App.preferences.getString("customapprise_" + String.format("%02d", i), ""));
			customPraises.add(customPraise);
		}
		return customPraises;
	}

	/**
	 * A duplicate id collapses into one entry holding the last flag read. A missing entry loads as
	 * key "" with false, so the map can hold fewer entries than size.
	 */
	private static HashMap<String, Boolean> loadTitleMap(int size) {
		HashMap<String, Boolean> titleMap = new HashMap<String, Boolean>();
		for (int i = 0; i < size; i++) {
			String attrId = App.preferences.getString("titles2Id_" + String.format("%02d", i), "");
			boolean plaza = App.preferences.getBoolean("titles2Plaza_" + String.format("%02d", i), false);
			titleMap.put(attrId, plaza);
		}
		return titleMap;
	}

	private static ArrayList<Interest> loadInterests(int size) {

		ArrayList<Interest> interests = new ArrayList<Interest>();
		for (int i = 0; i < size; i++) {
			Interest interest = new Interest();
			interest.setId(App.preferences.getString("intid_" + String.format("%02d", i), ""));
			interest.setName(App.preferences.getString("intname_" + String.format("%02d", i), ""));
			interests.add(interest);
		}
		return interests;
	}

	private static void saveExperience(Experience experience) {
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			editor.putString("cur", experience.getCurrent());
			editor.putString("next", experience.getNext());
			editor.putString("level", experience.getLevel());
			editor.commit();
		}
	}

	private static void saveWealthExperience(Experience experience) {
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			editor.putString("wealth_cur", experience.getCurrent());
			editor.putString("wealth_next", experience.getNext());
			editor.putString("wealth_level", experience.getLevel());
			editor.commit();
		}
	}

	private static void saveCustomPraises(ArrayList<UserPraise> customPraises) {
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			int size = customPraises.size();
			for (int i = 0; i < size; i++) {
				// Null entries and null contents are skipped, which leaves any earlier value at
				// that index in storage.
				if (null != customPraises.get(i) && null != customPraises.get(i).getContent()) {
					editor.putString("customapprise_" + String.format("%02d", i), customPraises.get(i).getContent());
				}
			}
			editor.commit();
		}
	}

	private static void saveTitleMap(HashMap<String, Boolean> titleMap) {
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			// HashMap iteration order decides which index each title gets, so order is not kept
			// across save and load. Each id stays paired with its flag because both are written
			// under the same i.
			Set<String> keys = titleMap.keySet();
			Iterator<String> iterator = keys.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				String key = iterator.next();
				editor.putString("titles2Id_" + String.format("%02d", i), key);
				// The Boolean is unboxed, so a null value in the map throws NullPointerException.
				editor.putBoolean("titles2Plaza_" + String.format("%02d", i), titleMap.get(key));
				i++;
			}
			editor.commit();
		}
	}

	private static void saveInterests(ArrayList<Interest> interests) {
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			int size = interests.size();
			for (int i = 0; i < size; i++) {
				// Entries must be non-null, because the getters are called without a check.
				Interest interest = interests.get(i);
				editor.putString("intid_" + String.format("%02d", i), interest.getId());
				editor.putString("intname_" + String.format("%02d", i), interest.getName());
			}
			editor.commit();
		}
	}
	
	/**
	 * Only the indexed entries are written here. The caller must store areaTitlesCount separately,
	 * as saveUser does, or loadAreaTitles will not read them.
	 */
	public static void saveAreaTitles(ArrayList<AreaTitle> areaTitles){
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			int i = 0;
			for (AreaTitle areaTitle : areaTitles){
				editor.putInt("areaid_" + String.format("%02d", i), areaTitle.getAreaId());
				editor.putString("area_" + String.format("%02d", i), areaTitle.getArea());
				editor.putInt("areaplaza_" + String.format("%02d", i), areaTitle.getPlaza());
				i++;
			}
			editor.commit();
		}
	}
	
	/**
	 * Missing entries default to -1 for the id and plaza and to "" for the area. A size of zero or
	 * less returns an empty list.
	 */
	public static ArrayList<AreaTitle> loadAreaTitles(int size) {

		ArrayList<AreaTitle> itemsList = new ArrayList<AreaTitle>();
		for (int i = 0; i < size; i++) {
			AreaTitle item = new AreaTitle();
			item.setAreaId(App.preferences.getInt("areaid_" + String.format("%02d", i), -1));
			item.setArea(App.preferences.getString("area_" + String.format("%02d", i), ""));
			item.setPlaza(App.preferences.getInt("areaplaza_" + String.format("%02d", i), -1));
			itemsList.add(item);
		}
		return itemsList;
	}

	private static void savePhotos(ArrayList<Photo> photos) {
		// The try covers the whole save. Any exception, for example from a null list, is printed
		// and nothing is committed.
		try {
			if (null != App.preferences) {
				SharedPreferences.Editor editor = App.preferences.edit();
				int size = photos.size();
				for (int i = 0; i < size; i++) {
					Photo photo = photos.get(i);
					if (null != photo) {
						editor.putString("picid_" + String.format("%02d", i), photo.getPicId());
						editor.putString("picPath_" + String.format("%02d", i), photo.getPicPath());
						editor.putString("Thumbid_" + String.format("%02d", i), photo.getThumbId());
						editor.putString("ThumbPath_" + String.format("%02d", i), photo.getThumbPath());
						editor.putBoolean("vauthed_" + String.format("%02d", i), photo.isVauthed());
					}
				}
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ArrayList<Photo> loadPhotos(int size) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int i = 0; i < size; i++) {
			Photo photo = new Photo();
			// The index is taken from the loop position as a string: the third photo gets "2".
			photo.setIndex(String.valueOf(i));
			photo.setPicId(App.preferences.getString("picid_" + String.format("%02d", i), ""));
			photo.setPicPath(App.preferences.getString("picPath_" + String.format("%02d", i), ""));
			photo.setThumbId(App.preferences.getString("Thumbid_" + String.format("%02d", i), ""));
			photo.setThumbPath(App.preferences.getString("ThumbPath_" + String.format("%02d", i), ""));
			photo.setVauthed(App.preferences.getBoolean("vauthed_" + String.format("%02d", i), false));
			photos.add(photo);
		}
		return photos;
	}

	// 遍历并保存礼物
	private static void saveGifts(ArrayList<Gifts> gifts) {
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			int size = gifts.size();
			for (int i = 0; i < size; i++) {
				Gifts gift = gifts.get(i);
				// Gift entries must be non-null, because getId is called without a check.
				editor.putString("giftid_" + String.format("%02d", i), gift.getId());
				editor.putString("giftcount_" + String.format("%02d", i), gift.getCount());
			}
			editor.commit();
		}
	}

	private static ArrayList<Gifts> loadGifts(int size) {
		ArrayList<Gifts> gifts = new ArrayList<Gifts>();
		for (int i = 0; i < size; i++) {
			Gifts gift = new Gifts();
			gift.setId(App.preferences.getString("giftid_" + String.format("%02d", i), ""));
			gift.setCount(App.preferences.getString("giftcount_" + String.format("%02d", i), ""));
			gifts.add(gift);
		}
		return gifts;
	}

	// 保存勋章
	private static void saveMedals(ArrayList<String> medals) {
		// This method edits without checking App.preferences; saveUser calls it only inside its
		// own check.
		SharedPreferences.Editor editor = App.preferences.edit();
		int size = medals.size();
		for (int i = 0; i < size; i++) {
			editor.putString("medalid_" + String.format("%02d", i), medals.get(i));
		}
		editor.commit();
	}

	private static ArrayList<String> loadMedals(int size) {
		ArrayList<String> medals = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			String medal = App.preferences.getString("medalid_" + String.format("%02d", i), "");
			// Empty or missing medals are dropped, so later medals shift down. If medalid_01 is
			// "", entries 00 and 02 load as positions 0 and 1.
			if (medal.length() > 0) {
				medals.add(medal);
			}
		}
		return medals;
	}

	// 保存工作
	private static void saveJob(Job job) {
		if (null != App.preferences) {
			// A null job is saved with a default Job's id and name, so the job keys are always
			// rewritten.
			if (null == job) {
				job = new Job();
			}

			SharedPreferences.Editor editor = App.preferences.edit();
			editor.putString("job_id", job.getId());
			editor.putString("job_name", job.getName());
			editor.commit();
		}
	}

	private static Job loadJob() {
		Job job = new Job();
		if (null != App.preferences) {
			job.setId(App.preferences.getString("job_id", ""));
			job.setName(App.preferences.getString("job_name", ""));
		}
		return job;
	}

	public static void saveSystemSettings(SystemSettings settings) {
		if (null != App.preferences) {
			SharedPreferences.Editor editor = App.preferences.edit();
			editor.putBoolean("ring_state", settings.isRingEnabled());
			editor.putBoolean("vibrate_state", settings.isVibrateEnabled());
			editor.putBoolean("distance_state", settings.isDistanceEnabled());
			editor.putBoolean("pic_state", settings.isPicEnabled());
			editor.putBoolean("silent_state", settings.isSilentEnabled());
			editor.putBoolean("gps_state", settings.isGpsEnabled());

			editor.putBoolean("bgm_state", settings.isBgmEnabled());
			editor.putString("dnd_state_new", settings.getDndState());
			editor.putString("start_time", settings.getStartTime());
			editor.putString("end_time", settings.getEndTime());
			editor.putBoolean("cache_state", settings.isCacheEnabled());
			editor.putBoolean("shield_state", settings.isShieldEnabled());

			editor.putBoolean("issendshowshield_state", settings.isSendShowShieldEnabled());
			editor.putBoolean("isstrangershowshield_state", settings.isStrangerShowShieldEnabled());
			editor.putBoolean("isNewvoice", settings.isNewVoice());
			editor.putBoolean("isVisit", settings.isVisitEnabled());
			editor.commit();
		}
	}

	/**
	 * Absent keys fall back to defaults: most toggles are true, silent, shield and new-voice are
	 * false, and the quiet hours run from 09:00 to 23:00.
	 */
	public static SystemSettings loadSystemSettings() {
		SystemSettings settings = new SystemSettings();
		if (null != App.preferences) {
			settings.setRingEnabled(App.preferences.getBoolean("ring_state", true));
			settings.setVibrateEnabled(App.preferences.getBoolean("vibrate_state", true));
			settings.setDistanceEnabled(App.preferences.getBoolean("distance_state", true));

			settings.setPicEnabled(App.preferences.getBoolean("pic_state", true));

			settings.setGpsEnabled(App.preferences.getBoolean("gps_state", true));

			settings.setBgmEnabled(App.preferences.getBoolean("bgm_state", true));
			// 兼容旧版的勿扰设置
			if (App.useLegacyDndState) {
				String orignalDndState = App.preferences.getString("dnd_state_new", "0");
				if (orignalDndState.equals("0")) {
					boolean oldDndFlag = App.preferences.getBoolean("dnd_state", false);
					if (oldDndFlag) {
						settings.setDndState("1");
					} else {
						settings.setDndState("0");
					}
				} else {
					settings.setDndState(orignalDndState);
				}
			} else {
				settings.setDndState(App.preferences.getString("dnd_state_new", "0"));
			}
			settings.setSilentEnabled(App.preferences.getBoolean("silent_state", false));
			settings.setStartTime(App.preferences.getString("start_time", "09:00"));
			settings.setEndTime(App.preferences.getString("end_time", "23:00"));
			settings.setCacheEnabled(App.preferences.getBoolean("cache_state", true));
			settings.setShieldEnabled(App.preferences.getBoolean("shield_state", false));

			settings.setSendShowShieldEnabled(App.preferences.getBoolean("issendshowshield_state", true));
			settings.setStrangerShowShieldEnabled(App.preferences.getBoolean("isstrangershowshield_state", true));
			settings.setNewVoice(App.preferences.getBoolean("isNewvoice", false));
			settings.setVisitEnabled(App.preferences.getBoolean("isVisit", true));
		}
		return settings;

	}

	public static int loadRegisterStep() {
		// Returns -1 when no step has been stored.
		return App.preferences.getInt("registerStep", -1);
	}

	public static boolean shouldRecommendUsers() {
		// Returns true for any count except exactly 10, so both 9 and 11 give true.
		return App.preferences.getInt("refuseRecommandUsercount", 0) != 10;
	}

	public static void saveFirstState(boolean firstState) {
		App.preferences.edit().putBoolean("firstState", firstState).commit();
	}

	public static int loadFirstSuccessState() {
		return App.preferences.getInt("firstSuccessState", 0);
	}

	public static void saveFirstSuccessState(int firstSuccessState) {
		App.preferences.edit().putInt("firstSuccessState", firstSuccessState).commit();
	}

	public static void savePlazaFreeTime(long sec) {
		// The key ends with the account id, for example plazafreetime42, so each account keeps its
		// own value. App.currentUser must be non-null.
		App.preferences.edit().putLong("plazafreetime" + App.currentUser.getAccountId(), sec).commit();
	}

	public static long loadPlazaFreeTime() {
		return App.preferences.getLong("plazafreetime"+App.currentUser.getAccountId(), 0);
	}
	
	public static void saveNewBlogVersion(String version) {
		// Per-account key like the plaza time; it reads back as "" until something is saved.
		App.preferences.edit().putString("newblogversion" + App.currentUser.getAccountId(), version).commit();
	}
	
	public static String loadNewBlogVersion() {
		return App.preferences.getString("newblogversion"+App.currentUser.getAccountId(), "");
	}
	public static void saveNewGuideVersion(String version) {
		App.preferences.edit().putString("newguideversion" + App.currentUser.getAccountId(), version).commit();
	}
	
	public static String loadNewGuideVersion() {
		return App.preferences.getString("newguideversion"+App.currentUser.getAccountId(), "");
	}

	public static void saveIntimateFriend(boolean isIntimate) {
		App.preferences.edit().putBoolean("IntimateFriend", isIntimate).commit();
	}
	
	public static boolean loadIntimateFriend() {
		return App.preferences.getBoolean("IntimateFriend", false);
	}
	
	/**
	 * 数据转移
	 */
	public static boolean isDataTransed(){
		return App.preferences.getBoolean("dataTransed", false);
	}
	
	public static void saveDataTransed(boolean dataTransed){
		App.preferences.edit().putBoolean("dataTransed", dataTransed).commit();
	}
	
	/**
	 * 得到用户速配的次数
	 */
	public static int loadNewFastDatingTime() {
		// Returns 0 until a value is stored.
		return App.preferences.getInt("NewFastDatingTime", 0);
	}
	
	public static void incrementLoveBallDatingTime(){
		// The new value is the LoveBallDatingTime count plus one, e.g. 3 → 4.
		App.preferences.edit().putInt("LoveBallDatingTime", loadLoveBallDatingTime()+1).commit();
	}
	
	public static int loadLoveBallDatingTime(){
		return App.preferences.getInt("LoveBallDatingTime", 0);
	}
	
	public static boolean isLoveBallDatingAvailable() {
		// Returns true while the count is 0 to 4, so five increments from zero make it false.
		return loadLoveBallDatingTime() <= 4;
	}
	
	public static boolean isActiveSuccess(){
		return App.preferences.getBoolean("isActiveSuccess", false);
	}
	
	public static void saveActiveSuccess(){
		// This method only ever sets the flag to true.
		App.preferences.edit().putBoolean("isActiveSuccess", true).commit();;
	}
	
	public static void saveUserOptSave(boolean isOptSave){
		App.preferences.edit().putBoolean("isUserOptSave", isOptSave).commit();;
	}
	
	public static boolean isUserOptSave(){
		return App.preferences.getBoolean("isUserOptSave", false);
	}
	
	public static void saveCheckUserFriends(boolean isCheckUserFriends){
		App.preferences.edit().putBoolean("isCheckUserFriends", isCheckUserFriends).commit();;
	}
	
	public static boolean isCheckUserFriends(){
		return App.preferences.getBoolean("isCheckUserFriends", false);
	}

	/**
	 * These four fields live in memory only. They are never written to preferences, so they reset
	 * when the process restarts.
	 */
	private static boolean loggedIn;
	private static User currentUser;
	private static boolean recentSynced;
	private static boolean pendingBall;

	public static void setLoggedIn(boolean loggedIn) {
		AccountManager.loggedIn = loggedIn;
	}

	public static void setCurrentUser(User currentUser) {
		AccountManager.currentUser = currentUser;
	}

	public static boolean isRecentSynced() {
		return recentSynced;
	}

	public static boolean hasPendingBall() {
		return pendingBall;
	}

	public static void clearPendingBall() {
		pendingBall = false;
	}

	/**
	 * Same as saveUser; the overload lets callers pass either a User or a SystemSettings to save.
	 */
	public static void save(User account) {
		saveUser(account);
	}

	public static void save(SystemSettings settings) {
		saveSystemSettings(settings);
	}
}
