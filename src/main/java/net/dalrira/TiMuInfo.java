/*
 * Public fields for one question: its text, options A to C, an answer number and an order.
 */
package net.dalrira;

import java.io.Serializable;

public class TiMuInfo implements Serializable {
    public int id;
    public String content;
    public String optionA;
    public String optionB;
    public String optionC;
    public int answer;
    public int order;
}
