/*
 * Turns received and sent chat messages into DateRecords entries, stores them through App's
 * chat-record methods, and after each change posts a reorder-chat-history event. The event is
 * posted through a Handler, so it reaches the EventBus on the looper of the thread that created
 * the singleton, not on the caller's thread. For certain message types the partner jid is replaced
 * by a fixed category name, so each category gathers under one chat-list entry. Every public
 * mutating method is synchronized on the instance.
 */
package com.elvavan.cnmeach.branch.util;

import android.os.Handler;
import android.text.Html;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import net.dalrira.DateRecords;
import net.dalrira.Message;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class ChatHistoryManager {

    private static ChatHistoryManager instance;

    private final int defaultType = 0;

    private ArrayList<DateRecords> records = new ArrayList<DateRecords>();

    /**
     * Created without a looper argument, so it binds to the creating thread's looper, and that
     * thread must have one. Every message it handles, whatever its content, posts one reorder
     * event.
     */
    private Handler reorderHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            EventBus.getDefault().post(new ALXmppEvent(
                    ALXmppEventType.XMPP_REORDER_CHAT_HISTORY));
        }
    };

    public synchronized void notifyReorder() {
        synchronized (ChatHistoryManager.class) {
            // Each call queues its own message, so several quick changes produce one reorder event
            // apiece.
            reorderHandler.sendEmptyMessage(0);
        }
    }

    public static ChatHistoryManager getInstance() {
        if (instance == null) {
            instance = new ChatHistoryManager();
        }
        return instance;
    }

    public void reset() {
    }

    /**
     * Received messages are keyed by sender. Types 3, 4, 5, 6, 7, 9 and 11 replace the sender with
     * a category jid, and every other type keeps the sender.
     */
    public synchronized void addReceivedRecord(Message msg, int type) {
        if (msg != null) {
            DateRecords records = new DateRecords();
            records.setStatus("0");
            records.setMessageType(type);
            records.setJid(msg.getFrom());
            switch (type) {
            case 3:
                records.setJid("system");
                records.setJid("system");
                break;
            case 4:
                records.setJid("praise");
                break;
            case 5:
                records.setJid("at");
                break;
            case 6:
                records.setJid("visit");
                records.setJid("visit");
                break;
            case 7:
                records.setJid("org");
                records.setJid("org");
                break;
            case 9:
                records.setJid("tips");
                break;
            case 11:
                records.setJid("hall");
                break;
            default:
                break;
            }
            records.setNickName(msg.getNickName());
            records.setAvatar(msg.getAvatar());
            // The received date must be set on the message, because its time becomes the record's
            // sort time.
            records.setTime(msg.getReceivedDate().getTime());
            records.setUnread(!msg.isRead());
            // The HTML body is reduced to plain text for the list preview.
            records.setContent(Html.fromHtml(msg.getBody()).toString());
            records.setExtraData(msg.getExtraData());
            records.setExtraInfo(msg.getExtraInfo());
            App.saveChatRecord(records, msg);

            notifyReorder();
        }
    }

    /**
     * Same as addReceivedRecord except: keyed by recipient, types 9 and 11 keep the recipient jid,
     * time comes from the sent date, messageId is copied and no extra data is stored.
     */
    public synchronized void addSentRecord(Message msg, int type) {
        if (msg != null) {
            DateRecords records = new DateRecords();
            records.setStatus("0");
            records.setMessageType(type);
            records.setJid(msg.getTo());
            switch (type) {
            case 3:
                records.setJid("system");
                records.setJid("system");
                break;
            case 4:
                records.setJid("praise");
                break;
            case 5:
                records.setJid("at");
                break;
            case 6:
                records.setJid("visit");
                records.setJid("visit");
                break;
            case 7:
                records.setJid("org");
                records.setJid("org");
                break;
            default:
                break;
            }
            records.messageId = msg.messageId;
            records.setNickName(msg.getNickName());
            records.setAvatar(msg.getAvatar());
            records.setTime(msg.getSentDate().getTime());
            records.setUnread(!msg.isRead());
            records.setContent(Html.fromHtml(msg.getBody()).toString());

            App.saveChatRecord(records, msg);

            notifyReorder();
        }
    }

    public synchronized void addRecord(DateRecords record) {
        if (record != null) {
            // Resets status to "0", the same status that records built from messages receive.
            record.setStatus("0");
            App.addChatRecord(record);
            notifyReorder();
        }
    }

    public synchronized void saveRecord(DateRecords msg) {
        if (msg != null) {
            // Updates the database row first, then the in-memory copy.
            App.database.updateRecord(msg, true);
            App.updateChatRecord(msg);
            notifyReorder();
        }
    }

    /** Drops a partner's record from the chat list, as when its chat is left with no message. */
    public synchronized void remove(DateRecords record) {
        if (record != null) {
            // Finds the session by the record's jid and removes that entry, so it works even when
            // the given object is a different instance.
            App.chatSessions.remove(App.getDateRecords(record.getJid()));
            notifyReorder();
        }
    }

    public synchronized void clearRecords() {
        // Empties the database before the in-memory list.
        App.database.deleteAllRecords();
        App.clearChatRecords(true);
        notifyReorder();
    }

    public synchronized void refreshRecords() {
        // Reloads unread counts, chat records and system records from the database in that order,
        // then rebuilds App's list before the reorder event.
        App.database.reloadUnreadCounts();
        App.database.loadChatRecords();
        App.database.loadSystemRecords();
        App.reloadChatRecords();
        notifyReorder();
    }

}
