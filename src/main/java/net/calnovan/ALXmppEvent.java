/*
 * Carries one event's type, a result code and a set of value slots from a parser to the screens.
 * Each slot is one field, and every alias getter or setter reads or writes that same field, so a
 * value stored under one name is read back under any other name of that slot: setErrorCode(3)
 * makes getResult(), getStatus() and getCode() all return 3. Setting a slot again under another
 * name overwrites it.
 */
package net.calnovan;

/**
 * One event on the EventBus: its type, a result code and a few value slots. Parsers and screens
 * name the same slot in several ways (setErrorCode and getResult, setUser and getData, ...), so
 * each slot answers to all the names its writers and readers use.
 */
public class ALXmppEvent {
	/**
	 * Null until set when the no-argument constructor is used; getType and getEventType both read
	 * it.
	 */
	private ALXmppEventType type;
	/**
	 * Starts at 0, so reading a code that was never set gives 0.
	 */
	private int code;
	/**
	 * Untyped slots; the generic getters cast without checking, so a wrong type shows up as a
	 * ClassCastException where the caller assigns the result.
	 */
	private Object data, list, second, third;
	private boolean flag;
	/**
	 * text, text2 and text3 are separate string slots, each null until set.
	 */
	private String text, text2, text3, jid, nick, avatar;
	/**
	 * number and number2 back the start and end of a range: setCount(0) with setSecondInt(20)
	 * gives getStart() 0 and getEnd() 20.
	 */
	private int number, number2, number3, tabIndex;

	public ALXmppEvent() {
	}

	public ALXmppEvent(ALXmppEventType type) {
		this.type = type;
	}

	public ALXmppEventType getType() { return type; }
	public ALXmppEventType getEventType() { return type; }
	public void setType(ALXmppEventType type) { this.type = type; }

	// the result code
	public int getCode() { return code; }
	public int getErrorCode() { return code; }
	public int getResult() { return code; }
	public int getResultCode() { return code; }
	public int getStatus() { return code; }
	public void setCode(int code) { this.code = code; }
	public void setErrorCode(int code) { this.code = code; }
	public void setResultCode(int code) { this.code = code; }
	public void setResponseCode(int code) { this.code = code; }
	public void setStatusCode(int code) { this.code = code; }

	// the main object
	@SuppressWarnings("unchecked")
	public <T> T getData() { return (T) data; }
	/**
	 * The other names of the main slot all go through getData, so they share its unchecked cast.
	 */
	public <T> T getObject() { return getData(); }
	public <T> T getFirstObject() { return getData(); }
	public <T> T getFirstData() { return getData(); }
	public <T> T getPayload() { return getData(); }
	/**
	 * getAdList reads the second slot, not the main one, so it returns what setSecondData,
	 * setMember or setAttachment stored.
	 */
	public <T> T getAdList() { return getSecondData(); }
	public void setData(Object data) { this.data = data; }
	/**
	 * setUser, setRelation and setOrganization all write the main slot; only the last one set
	 * survives.
	 */
	public void setUser(Object user) { this.data = user; }
	public void setRelation(Object relation) { this.data = relation; }
	public void setOrganization(Object organization) { this.data = organization; }

	// the list beside the main object
	@SuppressWarnings("unchecked")
	public <T> T getList() { return (T) list; }
	/**
	 * getExtra and setExtra use the list slot, while getExtraData and setExtraData use the second
	 * slot.
	 */
	public <T> T getExtra() { return getList(); }
	public void setList(Object list) { this.list = list; }
	public void setExtra(Object extra) { this.list = extra; }

	@SuppressWarnings("unchecked")
	public <T> T getSecondData() { return (T) second; }
	public <T> T getSecondObject() { return getSecondData(); }
	public <T> T getExtraData() { return getSecondData(); }
	public <T> T getOtherData() { return getSecondData(); }
	public void setSecondData(Object second) { this.second = second; }
	public void setSecondList(Object second) { this.second = second; }
	public void setExtraData(Object second) { this.second = second; }
	public void setMember(Object member) { this.second = member; }
	public void setAttachment(Object attachment) { this.second = attachment; }

	@SuppressWarnings("unchecked")
	public <T> T getThirdObject() { return (T) third; }
	public void setThirdData(Object third) { this.third = third; }

	/**
	 * All boolean names share one flag, false until set; hasMore and getExtraFlag read the same
	 * value.
	 */
	public boolean getFlag() { return flag; }
	public boolean hasMore() { return flag; }
	public boolean isHasMore() { return flag; }
	public boolean getBoolean() { return flag; }
	public boolean getExtraFlag() { return flag; }
	public void setFlag(boolean flag) { this.flag = flag; }
	public void setHasMore(boolean hasMore) { this.flag = hasMore; }
	public void setBooleanValue(boolean value) { this.flag = value; }
	public void setBoolData(boolean value) { this.flag = value; }

	public String getText() { return text; }
	public String getStringData() { return text; }
	public String getStrData() { return text; }
	public String getStringValue() { return text; }
	public String getValue() { return text; }
	public String getMessage() { return text; }
	public String getContent() { return text; }
	/**
	 * getCity reads the first text slot and getRegion the second, so a location event sets them
	 * with setText and setSecondText.
	 */
	public String getCity() { return text; }
	public String getFirstValue() { return text; }
	public String getKey() { return text; }
	public void setText(String text) { this.text = text; }
	public void setStringData(String text) { this.text = text; }
	public void setStringValue(String text) { this.text = text; }
	public void setString(String text) { this.text = text; }
	public void setValue(String text) { this.text = text; }
	public void setMessage(String text) { this.text = text; }

	public String getExtraText() { return text2; }
	public String getExtraString() { return text2; }
	public String getRegion() { return text2; }
	public String getSecondValue() { return text2; }
	public void setSecondText(String text) { this.text2 = text; }
	public void setSecondString(String text) { this.text2 = text; }
	public void setExtraText(String text) { this.text2 = text; }
	public void setExtraStringData(String text) { this.text2 = text; }

	public void setThirdText(String text) { this.text3 = text; }

	public int getIntData() { return number; }
	public int getIntValue() { return number; }
	public int getCount() { return number; }
	public int getStart() { return number; }
	public int getNumber() { return number; }
	public void setIntData(int value) { this.number = value; }
	public void setIntValue(int value) { this.number = value; }
	public void setCount(int value) { this.number = value; }
	public void setNumber(int value) { this.number = value; }
	public void setFirstInt(int value) { this.number = value; }

	public int getEnd() { return number2; }
	public void setExtraInt(int value) { this.number2 = value; }
	public void setExtraIntValue(int value) { this.number2 = value; }
	public void setExtraNumber(int value) { this.number2 = value; }
	public void setSecondInt(int value) { this.number2 = value; }

	public void setThirdInt(int value) { this.number3 = value; }

	public String getJid() { return jid; }
	public void setJid(String jid) { this.jid = jid; }
	public void setNick(String nick) { this.nick = nick; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public void setTabIndex(int tabIndex) { this.tabIndex = tabIndex; }
}
