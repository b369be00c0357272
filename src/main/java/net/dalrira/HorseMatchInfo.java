/*
 * Holds one horse match's data: timers, the chosen horse and stake, the outcome and top three
 * places, a horses list, the next match id, two wallet strings and the match phase. Each value is
 * stored exactly as its setter receives it. Nothing here computes or checks consistency between
 * fields, such as the stake against the wallet amounts or the places against the horses list.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class HorseMatchInfo implements Serializable {
    private String matchId;
    private long leftTime;
    private long nextTime;
    private int myHorse;
    private long stake;
    private boolean win;
    private String winJindou;
    private String high;
    private int firstPlace;
    private int secondPlace;
    private int thirdPlace;
    /**
     * Starts as an empty raw list, so getHorses returns a non-null list until setHorses(null) is
     * called; the element type is not checked.
     */
    private ArrayList horses = new ArrayList();
    private String nextMatchId;
    private String walletJindou;
    private String walletGold;
    /**
     * Null until setState is called, so reading getState before that yields null.
     */
    private HorseMatchState state;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setMyHorse(int myHorse) {
        this.myHorse = myHorse;
    }

    public void setStake(long stake) {
        this.stake = stake;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    public void setWinJindou(String winJindou) {
        this.winJindou = winJindou;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setFirstPlace(int firstPlace) {
        this.firstPlace = firstPlace;
    }

    public void setSecondPlace(int secondPlace) {
        this.secondPlace = secondPlace;
    }

    public void setThirdPlace(int thirdPlace) {
        this.thirdPlace = thirdPlace;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * object.
     */
    public ArrayList getHorses() {
        return horses;
    }

    public String getNextMatchId() {
        return nextMatchId;
    }

    public void setNextMatchId(String nextMatchId) {
        this.nextMatchId = nextMatchId;
    }

    public void setWalletJindou(String walletJindou) {
        this.walletJindou = walletJindou;
    }

    public void setWalletGold(String walletGold) {
        this.walletGold = walletGold;
    }

    public void setState(HorseMatchState state) {
        this.state = state;
    }

    public String getMatchId() {
        return matchId;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public long getNextTime() {
        return nextTime;
    }

    public int getMyHorse() {
        return myHorse;
    }

    public long getStake() {
        return stake;
    }

    /**
     * Defaults to false until setWin is called.
     */
    public boolean isWin() {
        return win;
    }

    public String getWinJindou() {
        return winJindou;
    }

    public int getFirstPlace() {
        return firstPlace;
    }

    public int getSecondPlace() {
        return secondPlace;
    }

    public int getThirdPlace() {
        return thirdPlace;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getHorses.
     */
    public void setHorses(ArrayList horses) {
        this.horses = horses;
    }

    public String getWalletJindou() {
        return walletJindou;
    }

    public String getWalletGold() {
        return walletGold;
    }

    public HorseMatchState getState() {
        return state;
    }
}
