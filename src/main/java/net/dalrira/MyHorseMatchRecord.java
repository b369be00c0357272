/*
 * Serializable record of one horse match: the jindou value as text, the match id and time, the
 * winning horse, whether it was won, and the selected horse.
 */
package net.dalrira;

import java.io.Serializable;

public class MyHorseMatchRecord implements Serializable {
    private String jindou;
    /**
     * matchId and time are only written here; no getters are declared for them.
     */
    private String matchId;
    private long time;
    private String winHorse;
    private boolean win;
    /**
     * winHorse is a string while selectedHorse is an int, so comparing them needs a conversion on
     * one side.
     */
    private int selectedHorse;

    public String getJindou() {
        return jindou;
    }

    public void setJindou(String jindou) {
        this.jindou = jindou;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWinHorse() {
        return winHorse;
    }

    public void setWinHorse(String winHorse) {
        this.winHorse = winHorse;
    }

    public boolean isWin() {
        return win;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    public int getSelectedHorse() {
        return selectedHorse;
    }

    public void setSelectedHorse(int selectedHorse) {
        this.selectedHorse = selectedHorse;
    }
}
