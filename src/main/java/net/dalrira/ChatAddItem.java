/*
 * Serializable entry fixed at construction: a type code plus label and icon resource ids, each
 * with a getter and no setter.
 */
package net.dalrira;

import java.io.Serializable;

public class ChatAddItem implements Serializable {
    private int type;
    private int labelResId;
    private int iconResId;

    /**
     * Arguments are stored as given, with no checks.
     */
    public ChatAddItem(int type, int labelResId, int iconResId) {
        this.type = type;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
    }

    public int getType() {
        return type;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
