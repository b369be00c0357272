/*
 * Serializable result of a card pick: the card list, the picked index, the gold spent, a result
 * code, reward text and descriptions. Setters use the raw field names while getters rename them,
 * so each getter reads a field that was set under another name.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooiceCardInfo implements Serializable {
    private String jid;
    private String message;
    private int spend;
    private String code;
    private int selectedCard;
    private String reward;
    private ArrayList<ChooiceCardInfoItem> cards;
    private List<String> descriptions;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSelectedCard(int selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setCards(ArrayList<ChooiceCardInfoItem> cards) {
        this.cards = cards;
    }

    public ArrayList<ChooiceCardInfoItem> getItems() {
        return cards;
    }

    /**
     * The error code is the string code field, not a number.
     */
    public String getErrorCode() {
        return code;
    }

    /**
     * The card index is the selectedCard value.
     */
    public int getCardIndex() {
        return selectedCard;
    }

    /**
     * The gold amount is the spend value.
     */
    public int getGoldAmount() {
        return spend;
    }

    /**
     * No setter fills the descriptions, so the list starts as null.
     */
    public List<String> getDescriptions() {
        return descriptions;
    }

    /** The winner's message, as the marquee shows it. */
    public String getNotice() {
        return message;
    }
}
