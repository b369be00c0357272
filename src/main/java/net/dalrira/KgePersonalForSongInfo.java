/*
 * Holds one song entry's id, length, url, counts and play status; several getters expose these
 * fields under other names.
 */
package net.dalrira;

import java.io.Serializable;

public class KgePersonalForSongInfo implements Serializable {
    public String bubble;
    public String style;
    private String songId;
    private String length;
    private String url;
    private int praiseCount;
    private int flowerCount;
    /**
     * praise and flowers are separate from praiseCount and flowerCount above; each setter writes
     * only its own field.
     */
    private int praise;
    private int flowers;
    private int playState;
    private boolean playing;

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    /**
     * Returns flowers, the field written by both setFlowers and setGiftPoints; after setFlowers(5)
     * and setFlowerCount(2), this gives 5 while getFlowerCount gives 2.
     */
    public int getGiftPoints() {
        return flowers;
    }

    public void setGiftPoints(int flowers) {
        this.flowers = flowers;
    }

    public String getDuration() {
        return length;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public String getId() {
        return songId;
    }

    /**
     * playing and playState are independent; setPlaying does not change playState, so the two can
     * disagree unless both are set.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getVoiceUrl() {
        return url;
    }
}
