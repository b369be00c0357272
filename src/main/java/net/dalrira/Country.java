/*
 * Serializable country with a name and a raw, untyped list of provinces, both readable and
 * settable.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Country implements Serializable {
    private ArrayList provinces;
    private String name;

    /**
     * The list itself is returned, so changes made to it show in this country.
     */
    public ArrayList getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList provinces) {
        this.provinces = provinces;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
