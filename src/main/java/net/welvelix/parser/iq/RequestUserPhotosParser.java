/*
 * Collects the photo elements of an IQ result into a list of Photo objects, together with the jid
 * element, and passes both to the XmppListener's onUserPhotos callback. On completion it may also
 * update the global App state. When App.avatarUrl is empty, it picks an avatar from the list and,
 * if the jid is the current user's, stores the list on App.currentUser.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.dalrira.Photo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class RequestUserPhotosParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag = "RequestUserPhotosParser";
	
	private final String jidKey = "jid";
	
	private final String photoKey = "photo";
	
	private String jid;
	
	private ArrayList<Photo> photos = null;
	
	private Photo photo = null;

	@Override
	public void parse(IQ stanza, String subString, XmppListener xmppListener) {
		this.xmppListener = xmppListener;
		photos = null;
		photos = new ArrayList<Photo>();
		jid = null;
		photo = null;

		beginParse(stanza, subString, this);
	
	}

	@Override
	public void onErrorElement(String name) {
		
	}

	@Override
	public void onSetElement(String name) {
		
	}

	@Override
	public void onGetElement(String name) {
		
	}

	@Override
	public void onResultElement(String name) {
		if (name.equals(photoKey)) {
			parsePhoto();
		} else if (name.equals(jidKey)) {
			jid = getElementText();
		}
	}

	@Override
	public void onText(String name) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onEnd() {
		notifyComplete();
	}

	@Override
	protected void notifyComplete() {
		super.notifyComplete();
		if(xmppListener != null){
			if (TextUtils.isEmpty(App.avatarUrl) && photos != null && photos.size() > 0) {
				// The login count is used as an index into the list. For example, a count of 2
				// with three photos picks the third photo's large picture, while a count of -1, or
				// of 3 or more, picks none.
				if (App.currentUser.getLoginCount() != -1 && App.currentUser.getLoginCount() < photos.size()) {
					App.avatarUrl = photos.get(App.currentUser.getLoginCount()).getLargePic();
				}
				if (App.currentUser.getJid().equals(jid)) {
					App.currentUser.setPhotos(photos);
				}
			}
			
			xmppListener.onUserPhotos(jid, photos);
		}
	}
	
	private void parsePhoto() {
		
		photo = null;
		photo = new Photo();
		photo.setSmallPic(getFieldValue("small_pic"));
		photo.setIndex(getFieldValue("index"));
		photo.setLargePic(getFieldValue("large_pic"));
		photos.add(photo);
		
	}

}
