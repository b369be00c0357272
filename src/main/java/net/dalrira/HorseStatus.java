/*
 * Three public int fields with no accessors, each 0 until assigned directly.
 */
package net.dalrira;

import java.io.Serializable;

public class HorseStatus implements Serializable {
    public int matchId;
    public int downLimit;
    public int upLimit;
}
