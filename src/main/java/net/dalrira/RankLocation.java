/*
 * Holds a province, city and area. province and city can only be set, while area has both a setter
 * and a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class RankLocation implements Serializable {
    private String province;
    private String city;
    private String area;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
