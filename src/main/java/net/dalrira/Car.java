/*
 * Serializable car record whose six string fields have getters but no setters, including a copilot
 * flag kept as text.
 */
package net.dalrira;

import java.io.Serializable;

public class Car implements Serializable {
    private String cName;
    private String carnum;
    private String is_copilot;
    private String nick;
    private String vicenick;
    private String carnum_type;

    public String getCarnum() {
        return carnum;
    }

    public String getIs_copilot() {
        return is_copilot;
    }

    public String getNick() {
        return nick;
    }

    public String getVicenick() {
        return vicenick;
    }

    public String getCarnum_type() {
        return carnum_type;
    }

    /**
     * The getter keeps the field's lowercase-c spelling, getcName.
     */
    public String getcName() {
        return cName;
    }
}
