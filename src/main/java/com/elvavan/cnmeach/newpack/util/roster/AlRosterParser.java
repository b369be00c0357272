/*
 * Turns a roster XML stream into users appended to two caller-owned lists, fans and friends, by
 * acting as the callback of BaseHttpXmlParser's tag walk. parse resets the section flag and starts
 * the walk. onStartTag records the version and number of a fanslist or friendslist element and
 * switches which list later item elements join; each item becomes a User in parseUser. At the
 * document end, onParseComplete passes both lists, versions and numbers to the RosterListener. The
 * shown code only appends to the lists, so reusing them across parses adds to earlier results.
 */
package com.elvavan.cnmeach.newpack.util.roster;

import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.PinYinUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;

import net.dalrira.User;
import net.dorroria.BaseXmlParser$XmlParseCallback;
import net.dorroria.baseparser.base.BaseHttpXmlParser;
import net.dorroria.callback.BaseXmlResultCallback;

public class AlRosterParser extends BaseHttpXmlParser implements
        BaseXmlParser$XmlParseCallback {
    private final String tag = "AlRosterParser";

    private ArrayList fansList = null;
    private ArrayList friendsList = null;
    private RosterListener listener = null;
    private String fansNumber = null;
    private String friendsNumber = null;
    private String fansVersion = null;
    private String friendsVersion = null;
    /**
     * Starts true, so any item seen before a list tag goes to the fans list.
     */
    private boolean isFansList = true;

    private final String fansListTag = "fanslist";
    private final String friendsListTag = "friendslist";
    private final String rosterItemTag = "item";

    private User currentUser = null;

    /**
     * parseUser adds straight to both lists, so each list must be non-null before parsing.
     */
    public AlRosterParser(ArrayList fansList, ArrayList friendsList,
                          RosterListener listener) {
        super();
        this.fansList = fansList;
        this.friendsList = friendsList;
        this.listener = listener;
        fansNumber = null;
        friendsNumber = null;
        currentUser = null;
    }


    @Override
    public void onDocumentEnd() {
        onParseComplete();
    }

    @Override
    public void onDocumentStart() {

    }

    @Override
    public void onStartTag(String tagName) {
        if (fansListTag.equals(tagName)) {
            isFansList = true;
            fansVersion = getTagValue("version");
            fansNumber = getTagValue("number");
        } else if (friendsListTag.equals(tagName)) {
            isFansList = false;
            friendsNumber = getTagValue("number");
            friendsVersion = getTagValue("version");
        } else if (rosterItemTag.equals(tagName)) {
            // Items go to the section opened last. Example: fanslist, item, friendslist, item puts
            // the first user in fansList and the second in friendsList.
            parseUser(isFansList);
        }

    }

    /**
     * Reads each named value with getTagValue and copies it onto a new User through the setter
     * used beside it, then adds the User to the list chosen by isFans.
     */
    private void parseUser(boolean isFans) {
        currentUser = new User();
        String tempStr = null, nickstr = null;
        currentUser.setJid(getTagValue("jid"));

        nickstr = getTagValue("nick");
        currentUser.setNick(nickstr);
        // The spell name is the PinYinUtil first letter of the nick.
        currentUser.setSpellName(PinYinUtil.getFirstLetter(nickstr));
        tempStr = getTagValue("sex");
        currentUser.setGender(tempStr);
        tempStr = getTagValue("age");
        currentUser.setCountryCode(tempStr);
        tempStr = getTagValue("sig");
        currentUser.setLastLogin(tempStr);
        tempStr = getTagValue("avatar");

        currentUser.setBindNumber(tempStr);
        tempStr = getTagValue("isfriend");
        currentUser.setFriendFlag(tempStr);

        tempStr = getTagValue("isspecial");
        currentUser.setSpecialFocus(tempStr);

        tempStr = getTagValue("subscribed");
        // Subscription is set to "to" only when subscribed is exactly "1"; otherwise the User
        // keeps its own default.
        if (!StringUtil.isEmpty(tempStr)) {
            if (getTagValue("subscribed").equals("1")) {
                currentUser.setSubscription("to");
            }
        }
        tempStr = getTagValue("subendtime");
        currentUser.setExtra(tempStr);
        tempStr = getTagValue("vip");

        // Blocked is false only for a vip value of exactly "0". A missing value or any other text
        // gives true.
        if ("0".equals(tempStr)) {
            currentUser.setBlocked(false);
        } else {
            currentUser.setBlocked(true);
        }

        tempStr = getTagValue("halloffame");
        currentUser.setVipStatus(tempStr);
        
        tempStr = getTagValue("starlevel");
        // 0 is passed as the fallback when starlevel cannot be turned into an int.
        currentUser.setReward(NumericUtils.parseIntOrDefault(tempStr, 0));
        
        tempStr = getTagValue("viplevel");
        // The empty check plus the all-digits match lets only plain digit strings reach parseInt.
        // Example: "12" sets 12, while "-1" or "" sets nothing.
        if(!StringUtil.isEmpty(tempStr) && tempStr.matches("\\d*")){
        	currentUser.setFansCount(Integer.parseInt(tempStr));
        }
        
        tempStr = getTagValue("online");
        // Online is only ever set to true, on the exact text "true". Otherwise the User's default
        // stands.
        if (tempStr != null && tempStr.equals("true")) {
            currentUser.setOnline(true);
        }
        tempStr = getTagValue("status");
        if (tempStr != null && !tempStr.equals("")) {
            // A non-numeric status is printed and skipped, and the user is still added.
            try {
                currentUser.setFriendStatus(Integer.parseInt(tempStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (isFans) {
            fansList.add(currentUser);
        } else {
            friendsList.add(currentUser);
        }
        currentUser = null;
    }

    @Override
    public void onEndTag(String tag) {

    }


    @Override
    public void parse(InputStream is, BaseXmlResultCallback callback) {
        // Resetting here means a reused parser starts again in the fans section.
        isFansList = true;
        setCallback(callback);
        startParse(is, this);
    }

    @Override
    protected void onParseComplete() {
        // The superclass completes first. With no listener, the results stay only in the passed
        // lists.
        super.onParseComplete();
        if (listener != null) {
            listener.onRosterParsed(fansList, friendsList, fansVersion,
                    friendsVersion, fansNumber, friendsNumber);
        }
    }
}
