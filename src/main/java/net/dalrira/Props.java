/*
 * Groups a typed list of Prop under a name. propsName is returned by getName, props is a separate
 * string with only a setter, and fileId is a public field.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class Props implements Serializable {
    public String fileId;
    private String props;
    private String propsName;
    private ArrayList<Prop> propList;

    public void setProps(String props) {
        this.props = props;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public String getName() {
        return propsName;
    }

    public void setPropList(ArrayList<Prop> propList) {
        this.propList = propList;
    }

    public ArrayList<Prop> getPropList() {
        return propList;
    }
}
