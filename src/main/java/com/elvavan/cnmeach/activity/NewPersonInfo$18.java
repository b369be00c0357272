/*
 * Handler on NewPersonInfo that acts on message.what: 2 reacts to the location state kept in
 * static App flags, 3 asks App for a location, and 4 reloads messages; other codes are ignored.
 */
package com.elvavan.cnmeach.activity;

import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;

class NewPersonInfo$18 extends Handler {
    final NewPersonInfo owner;

    NewPersonInfo$18(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 2:
                // At most one of the three checks below can pass. The first needs
                // locationSettingsOpened; the second needs it false with waitingForLocation set;
                // the third needs both false.
                if(App.locationSettingsOpened) {
                    this.owner.onLocationEnabled();
                }

                if(App.waitingForLocation && !App.locationSettingsOpened) {
                    this.owner.onLocationDisabled();
                }

                if(App.locationReady && App.account.isLocationShared() && !App.waitingForLocation && !App.locationSettingsOpened) {
                    String text = "";
                    // The message object is optional, and without it an empty text is passed on.
                    if(message.obj != null) {
                        text = (String)message.obj;
                    }

                    // Nothing is passed on while the activity is paused, even when the location is
                    // ready.
                    if(!this.owner.paused) {
                        NewPersonInfo.access$4800(this.owner, text);
                    }
                }
                break;
            case 3:
                App.requestLocation();
                break;
            case 4:
                this.owner.loadMessages();
                break;
            default:
                break;
        }

    }
}
