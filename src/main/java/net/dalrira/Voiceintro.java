package net.dalrira;

import java.io.Serializable;

/**
 * Holds a url and a separate fileUrl plus int values for frequency, score, timbre, tone, volume
 * and length, each 0 or null until set. Every field has a plain getter and setter.
 */
public class Voiceintro implements Serializable {
    private String url;
    private int frequency;
    private int score;
    private int timbre;
    private int tone;
    private int volume;
    private int length;
    /**
     * Kept apart from url; setting one leaves the other unchanged.
     */
    private String fileUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTimbre() {
        return timbre;
    }

    public void setTimbre(int timbre) {
        this.timbre = timbre;
    }

    public int getTone() {
        return tone;
    }

    public void setTone(int tone) {
        this.tone = tone;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Reads the same length field as getLength, so setLength changes both results.
     */
    public int getDuration() {
        return length;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
