/*
 * A named province with a raw list of cities and a hasCity flag. The flag is set separately and
 * isn't derived from the list, so it can be true while cities is null or empty.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {
    private String name;
    private ArrayList cities;
    private boolean hasCity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList getCities() {
        return cities;
    }

    public void setCities(ArrayList cities) {
        this.cities = cities;
    }

    public void setHasCity(boolean hasCity) {
        this.hasCity = hasCity;
    }

    public boolean hasCity() {
        return hasCity;
    }
}
