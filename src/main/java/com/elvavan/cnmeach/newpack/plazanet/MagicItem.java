package com.elvavan.cnmeach.newpack.plazanet;

import java.io.Serializable;

/**
 * The magic (or special effect) carried by a plaza tweet. Its id is also its animation type: the
 * parser remaps ids and PlazaFragment dispatches on getType, so both names reach one value.
 */
public class MagicItem implements Serializable {
	private String id;
	private String jid;
	private String nick;
	private String desc;
	private String sex;
	private String avatar;
	private String ani;

	public MagicItem() {
	}

	public MagicItem(String id, String jid, String nick, String desc, String sex, String avatar, String ani) {
		this.id = id;
		this.jid = jid;
		this.nick = nick;
		this.desc = desc;
		this.sex = sex;
		this.avatar = avatar;
		this.ani = ani;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return id;
	}

	public void setType(String type) {
		this.id = type;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return sex;
	}
}
