package standin.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Part of the stand-in of the app's server: phone numbers, verification codes, sign-up, passwords
 * and email binding. A code is issued for a phone (the test reads it as the phone's owner would
 * read the text message) and only that code is accepted for it. The client sends the phone fields
 * DES-encrypted under the key both sides share. Registered from StandinServer.registerHandlers().
 */
public final class Accounts {
	public static final String REGISTER = "jabber:iq:register";
	public static final String CHANGE_PASSWORD = "jabber:iq:moblove:passwd";
	private static final String CHECK = "jabber:iq:registercheck:";
	private static final String DES_KEY = "mk.loove";

	private static final Map<StandinServer, Accounts> INSTANCES = new ConcurrentHashMap<StandinServer, Accounts>();

	private final StandinServer server;
	private final SecureRandom random = new SecureRandom();
	/** Phone to the code last issued for it. */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Phone to the account it is bound to. */
	public final Map<String, String> phoneOwners = new ConcurrentHashMap<String, String>();
	/** Account to its bound email. */
	public final Map<String, String> emails = new ConcurrentHashMap<String, String>();

	private Accounts(StandinServer server) {
		this.server = server;
	}

	public static Accounts of(StandinServer server) {
		return INSTANCES.get(server);
	}

	public static void register(StandinServer server) {
		Accounts a = new Accounts(server);
		INSTANCES.put(server, a);
		server.on(CHECK + "phone", a::checkPhone);
		server.on(CHECK + "createverifycode", a::createCode);
		server.on(CHECK + "createpasswdverifycode", a::createPasswordCode);
		server.on(CHECK + "checkverifycode", a::checkCode);
		server.on(CHECK + "phoneresetpasswd", a::resetPassword);
		server.on(CHECK + "bindphone", a::bindPhone);
		server.on(REGISTER, a::signUp);
		server.on(CHANGE_PASSWORD, a::changePassword);
		server.on("jabber:iq:email:bind", a::bindEmail);
		server.on("jabber:iq:email:sendagain", a::sendEmailAgain);
	}

	/** The code issued for a phone, as its text message shows it; null before one. */
	public String codeFor(String phone) {
		return codes.get(number(phone));
	}

	/** One number under one key: a mainland mobile number with or without its country code 86. */
	public static String number(String phone) {
		String digits = phone.startsWith("+") ? phone.substring(1) : phone;
		return digits.length() == 13 && digits.startsWith("861") ? digits.substring(2) : digits;
	}

	private void issue(String phone) {
		codes.put(phone, String.format("%06d", random.nextInt(1000000)));
	}

	/** A free phone gets a code at once: the client counts the answer "no" as a code sent. */
	private void checkPhone(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String phone = number(field(request, "phone"));
		boolean exists = phoneOwners.containsKey(phone);
		if (!exists) {
			issue(phone);
		}
		answer.add("exist", exists ? "yes" : "no");
	}

	private void createCode(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String phone = number(field(request, "phone"));
		if (phoneOwners.containsKey(phone)) {
			throw new StandinServer.StanzaError(852);
		}
		issue(phone);
	}

	private void createPasswordCode(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String phone = number(field(request, "phone"));
		if (!phoneOwners.containsKey(phone)) {
			throw new StandinServer.StanzaError(510);
		}
		issue(phone);
	}

	private void checkCode(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String phone = number(field(request, "phone"));
		if ("register".equals(request.childText("type")) && phoneOwners.containsKey(phone)) {
			throw new StandinServer.StanzaError(855);
		}
		expectCode(phone, field(request, "verifycode"), false);
	}

	private void resetPassword(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String phone = number(field(request, "phone"));
		String owner = phoneOwners.get(phone);
		if (owner == null) {
			throw new StandinServer.StanzaError(510);
		}
		expectCode(phone, field(request, "verifycode"), true);
		server.accounts.get(owner).password = field(request, "newpasswd");
	}

	private void bindPhone(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String user = s.signedIn();
		String phone = number(field(request, "phone"));
		if (phoneOwners.containsKey(phone)) {
			throw new StandinServer.StanzaError(510);
		}
		if (phoneOwners.containsValue(user)) {
			throw new StandinServer.StanzaError(509);
		}
		if (phone.isEmpty() || !field(request, "verifycode").equals(codes.get(phone))) {
			throw new StandinServer.StanzaError(508);
		}
		codes.remove(phone);
		phoneOwners.put(phone, user);
		answer.add("phone", phone);
	}

	/** A new account named by its phone as sent, for the code issued to that phone. */
	private void signUp(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String name = request.childText("phone");
		String phone = number(name);
		String password = request.childText("password");
		if (phoneOwners.containsKey(phone) || server.accounts.containsKey(name)) {
			throw new StandinServer.StanzaError(855);
		}
		if (password.length() < 6) {
			throw new StandinServer.StanzaError(406);
		}
		expectCode(phone, request.childText("verifycode"), true);
		StandinServer.Account account = server.addAccount(name, password);
		account.nick = request.childText("nick").isEmpty() ? name : request.childText("nick");
		account.sex = request.childText("sex").isEmpty() ? "0" : request.childText("sex");
		phoneOwners.put(phone, name);
	}

	private void changePassword(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		StandinServer.Account account = server.accounts.get(s.signedIn());
		String password = request.childText("password");
		if (!account.password.equals(request.childText("oldpassword"))) {
			throw new StandinServer.StanzaError(401);
		}
		if (password.length() < 6) {
			throw new StandinServer.StanzaError(406);
		}
		account.password = password;
	}

	/** 803: the address is another account's. A password sent along becomes the account's. */
	private void bindEmail(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		String user = s.signedIn();
		String email = request.childText("emailadd");
		if (email.indexOf('@') < 1) {
			throw new StandinServer.StanzaError(400);
		}
		for (Map.Entry<String, String> e : emails.entrySet()) {
			if (e.getValue().equalsIgnoreCase(email) && !e.getKey().equals(user)) {
				throw new StandinServer.StanzaError(803);
			}
		}
		emails.put(user, email);
		if (!request.childText("emailpas").isEmpty()) {
			server.accounts.get(user).password = request.childText("emailpas");
		}
	}

	private void sendEmailAgain(StandinServer.Session s, Xml.Element request, Xml.Element answer) throws StandinServer.StanzaError {
		if (!emails.containsKey(s.signedIn())) {
			throw new StandinServer.StanzaError(404);
		}
	}

	/** 852: not the code issued for this phone; a used-up code goes with the request that used it. */
	private void expectCode(String phone, String code, boolean useUp) throws StandinServer.StanzaError {
		if (phone.isEmpty() || !code.equals(codes.get(phone))) {
			throw new StandinServer.StanzaError(852);
		}
		if (useUp) {
			codes.remove(phone);
		}
	}

	/** A DES-encrypted field of the request, in plain text; "" when missing or unreadable. */
	private static String field(Xml.Element request, String name) throws StandinServer.StanzaError {
		String text = request.childText(name);
		if (text.isEmpty()) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(DES_KEY.getBytes("UTF-8"))));
			return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			throw new StandinServer.StanzaError(400);
		}
	}
}
