/*
 * Serializable area title holding an int area id, an area name and an int plaza id.
 */
package net.dalrira;

import java.io.Serializable;

public class AreaTitle implements Serializable {
    private int areaId;
    private String area;
    private int plaza;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getPlaza() {
        return plaza;
    }

    public void setPlaza(int plaza) {
        this.plaza = plaza;
    }

    /**
     * Alias of setAreaId; likewise setPlazaId writes the same field as setPlaza.
     */
    public void setId(int areaId) {
        this.areaId = areaId;
    }

    public void setPlazaId(int plaza) {
        this.plaza = plaza;
    }
}
