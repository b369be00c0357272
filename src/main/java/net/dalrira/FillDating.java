/*
 * Holds a glory string and the ints continuation and leftChance, each written by its setter; glory
 * and continuation are read back through getters.
 */
package net.dalrira;

import java.io.Serializable;

public class FillDating implements Serializable {
    private String glory;
    private int continuation;
    private int leftChance;

    public void setGlory(String glory) {
        this.glory = glory;
    }

    public void setContinuation(int continuation) {
        this.continuation = continuation;
    }

    public void setLeftChance(int leftChance) {
        this.leftChance = leftChance;
    }

    public String getGlory() {
        return glory;
    }

    public int getContinuation() {
        return continuation;
    }
}
