/*
 * Builds phone-account IQ requests as XML and sends them over the XMPP link: verify-code requests,
 * a phone duplicate check, password reset, code checks and phone binding. Each public method
 * returns at once on an empty or null phone. Otherwise it DES-encrypts the phone and other
 * sensitive values with LooveeService's key into AlXmlTag parameters and looks up the domain for
 * its namespace in XmppDomainConfigure. ALXmlCreator then builds a get or set IQ, and the method
 * hands the string to a sender. No method returns a value; any exception is caught and only
 * printed.
 */
package net.calnovan;

import android.text.TextUtils;

import java.util.ArrayList;

public class PhoneAccountProtocolManager {
	/**
	 * Created on the first getInstance call and reused after that; the class keeps no other state.
	 */
	private static PhoneAccountProtocolManager instance;

	public static PhoneAccountProtocolManager getInstance() {
		if (instance == null) {
			instance = new PhoneAccountProtocolManager();
		}
		return instance;
	}

	/**
	 * Asks for a verification code. The request carries phone, then uniqueid only when the service
	 * exists and returns a non-empty id, then version, so it has two or three tags.
	 */
	public void requestVerifyCode(String phone) {
		try {
			if (TextUtils.isEmpty(phone)) {
				return;
			}

			ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();
			AlXmlTag p = new AlXmlTag("phone");
			p.setValue(DES.encrypt(phone, LooveeService.getDesKey()));
			params.add(p);

			if (LooveeService.instance != null) {
				String uniqueid = LooveeService.instance.getUniqueId();
				if (!TextUtils.isEmpty(uniqueid)) {
					AlXmlTag tag = new AlXmlTag("uniqueid");
					tag.setValue(DES.encrypt(uniqueid, LooveeService.getDesKey()));
					params.add(tag);
				}
			}

			AlXmlTag ver = new AlXmlTag("version");
			ver.setValue("V1.2.5");
			params.add(ver);

			// The namespace is used twice, as the key for the domain lookup and as the IQ
			// namespace. A namespace missing from XmppDomainConfigure's map yields a null domain.
			String xml = ALXmlCreator.buildGetIqXml(params, XmppDomainConfigure.getInstance().getDomain("jabber:iq:registercheck:createverifycode"), "jabber:iq:registercheck:createverifycode");
			// This send ignores isConnected and goes only through the service. With no service
			// instance, the built XML is dropped.
			if (LooveeService.instance != null) {
				LooveeService.instance.sendXml(xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as requestVerifyCode, plus a trailing type tag. The type value is sent as
	 * given, without encryption.
	 */
	public void requestVerifyCodeWithType(String phone, String type) {
		try {
			if (TextUtils.isEmpty(phone)) {
				return;
			}

			ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();
			AlXmlTag p = new AlXmlTag("phone");
			p.setValue(DES.encrypt(phone, LooveeService.getDesKey()));
			params.add(p);
			
			if (LooveeService.instance != null) {
				String uniqueid = LooveeService.instance.getUniqueId();
				if (!TextUtils.isEmpty(uniqueid)) {
					AlXmlTag tag = new AlXmlTag("uniqueid");
					tag.setValue(DES.encrypt(uniqueid, LooveeService.getDesKey()));
					params.add(tag);
				}
			}

			AlXmlTag ver = new AlXmlTag("version");
			ver.setValue("V1.2.5");
			params.add(ver);
			
			AlXmlTag ttype = new AlXmlTag("type");
			ttype.setValue(type);
			params.add(ttype);

			String xml = ALXmlCreator.buildGetIqXml(params, XmppDomainConfigure.getInstance().getDomain("jabber:iq:registercheck:createverifycode"), "jabber:iq:registercheck:createverifycode");
			if (LooveeService.instance != null) {
				LooveeService.instance.sendXml(xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 手机查重 */
	public void checkPhone(String phone) {
		try {
			if (TextUtils.isEmpty(phone)) {
				return;
			}
			ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();
			AlXmlTag p = new AlXmlTag("phone");
			p.setValue(DES.encrypt(phone, LooveeService.getDesKey()));
			params.add(p);

			// Only the encrypted phone is sent here, with no uniqueid or version tag.
			String xml = ALXmlCreator.buildGetIqXml(params, XmppDomainConfigure.getInstance().getDomain("jabber:iq:registercheck:phone"), "jabber:iq:registercheck:phone");
			// When isConnected is false, the XML goes through the service instance, if there is
			// one; when it is true, it goes through ALXmlCreator.sendXml. Every method below uses
			// the same split.
			if (!isConnected()) {
				if (LooveeService.instance != null) {
					LooveeService.instance.sendXml(xml);
				}
			} else {
				ALXmlCreator.sendXml(xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 忘记密码获取验证码 */
	public void requestPasswdVerifyCode(String phone) {
		try {
			if (TextUtils.isEmpty(phone)) {
				return;
			}
			ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();
			AlXmlTag p = new AlXmlTag("phone");
			p.setValue(DES.encrypt(phone, LooveeService.getDesKey()));
			params.add(p);

			if (LooveeService.instance != null) {
				String uniqueid = LooveeService.instance.getUniqueId();
				if (!TextUtils.isEmpty(uniqueid)) {
					AlXmlTag tag = new AlXmlTag("uniqueid");
					tag.setValue(DES.encrypt(uniqueid, LooveeService.getDesKey()));
					params.add(tag);
				}
			}

			AlXmlTag ver = new AlXmlTag("version");
			ver.setValue("V1.2.5");
			params.add(ver);

			// Same tags as requestVerifyCode but a different namespace, and sent through the
			// isConnected split.
			String xml = ALXmlCreator.buildGetIqXml(params, XmppDomainConfigure.getInstance().getDomain("jabber:iq:registercheck:createpasswdverifycode"), "jabber:iq:registercheck:createpasswdverifycode");
			if (!isConnected()) {
				if (LooveeService.instance != null) {
					LooveeService.instance.sendXml(xml);
				}
			} else {
				ALXmlCreator.sendXml(xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 根据电话号码重置密码 */
	public void resetPasswdByPhone(String phone, String verifycode, String newpasswd) {
		try {
			if (TextUtils.isEmpty(phone)) {
				return;
			}

			// Only phone is checked for emptiness; verifycode and newpasswd go straight to
			// DES.encrypt.
			ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();
			AlXmlTag p = new AlXmlTag("phone");
			p.setValue(DES.encrypt(phone, LooveeService.getDesKey()));
			params.add(p);

			AlXmlTag code = new AlXmlTag("verifycode");
			code.setValue(DES.encrypt(verifycode, LooveeService.getDesKey()));
			params.add(code);

			AlXmlTag npasswd = new AlXmlTag("newpasswd");
			npasswd.setValue(DES.encrypt(newpasswd, LooveeService.getDesKey()));
			params.add(npasswd);

			// A set IQ, whereas the code requests above build get IQs.
			String xml = ALXmlCreator.buildSetIqXml(params, XmppDomainConfigure.getInstance().getDomain("jabber:iq:registercheck:phoneresetpasswd"), "jabber:iq:registercheck:phoneresetpasswd");
			if (!isConnected()) {
				if (LooveeService.instance != null) {
					LooveeService.instance.sendXml(xml);
				}
			} else {
				ALXmlCreator.sendXml(xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 核对验证码 */
	public void checkVerifyCode(String phone, String verifycode, boolean isRegister) {
		try {
			if (TextUtils.isEmpty(phone)) {
				return;
			}

			ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();

			AlXmlTag p = new AlXmlTag("phone");
			p.setValue(DES.encrypt(phone, LooveeService.getDesKey()));
			params.add(p);

			AlXmlTag code = new AlXmlTag("verifycode");
			code.setValue(DES.encrypt(verifycode, LooveeService.getDesKey()));
			params.add(code);

			// isRegister true sends "register", false sends "passwd".
			AlXmlTag type = new AlXmlTag("type");
			if (isRegister) {
				type.setValue("register");
			} else {
				type.setValue("passwd");
			}
			params.add(type);

			String xml = ALXmlCreator.buildSetIqXml(params, XmppDomainConfigure.getInstance().getDomain("jabber:iq:registercheck:checkverifycode"), "jabber:iq:registercheck:checkverifycode");
			if (!isConnected()) {
				if (LooveeService.instance != null) {
					LooveeService.instance.sendXml(xml);
				}
			} else {
				ALXmlCreator.sendXml(xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isConnected() {
		// Counts as connected only when a connection exists and its getState() returns 5; any
		// other state, or no connection, counts as not connected.
		return LooveeService.connection != null && LooveeService.connection.getState() == 5;
	}
	
	/** 绑定手机 */
	public void bindPhone(String phone, String verifycode) {
		try {
			if (TextUtils.isEmpty(phone)) {
				return;
			}
			ArrayList<AlXmlTag> params = new ArrayList<AlXmlTag>();
			AlXmlTag p = new AlXmlTag("phone");
			p.setValue(DES.encrypt(phone, LooveeService.getDesKey()));
			params.add(p);

			AlXmlTag code = new AlXmlTag("verifycode");
			code.setValue(DES.encrypt(verifycode, LooveeService.getDesKey()));
			params.add(code);

			// The bindphone namespace is also routed to the registercheck domain in the map.
			String xml = ALXmlCreator.buildSetIqXml(params, XmppDomainConfigure.getInstance().getDomain("jabber:iq:registercheck:bindphone"), "jabber:iq:registercheck:bindphone");
			if (!isConnected()) {
				if (LooveeService.instance != null) {
					LooveeService.instance.sendXml(xml);
				}
			} else {
				ALXmlCreator.sendXml(xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
