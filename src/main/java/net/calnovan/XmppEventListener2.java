/*
 * Callbacks for list results, for status results with a success flag and message, and for raw XMPP
 * events.
 */
package net.calnovan;

import java.util.ArrayList;

public interface XmppEventListener2 {
    void onListEvent(int eventType, ArrayList list, ArrayList extraList);

    void onStatusEvent(int eventType, ArrayList list, boolean success, String message);

    void onXmppEvent(ALXmppEvent event);
}
