/*
 * Models a selectable interest with an id, a name and a checked flag. equals and hashCode use only
 * the id, so two instances that share an id but differ in name or selection count as the same key
 * in sets and maps. getId/setId and getName/setName are aliases over the same two fields.
 */
package net.dalrira;

import java.io.Serializable;

public class Interest implements Serializable {
    private String interestId;
    private String interestName;
    private boolean selected;
    
    /**
     * @return the interestId
     */
    public String getInterestId() {
        return interestId;
    }
    /**
     * @param interestId the interestId to set
     */
    public void setInterestId(String interestId) {
        this.interestId = interestId;
    }
    /**
     * @return the interestName
     */
    public String getInterestName() {
        return interestName;
    }
    /**
     * @param interestName the interestName to set
     */
    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }
    /**
     * @return the selected
     */
    public boolean getSelected() {
        return selected;
    }
    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    /**
     * Throws NullPointerException if interestId is null, so the id must be set before the object
     * goes into a hash-based collection. Changing the id while the object is inside such a
     * collection makes it impossible to find there.
     */
    @Override
    public int hashCode(){
      return this.interestId.hashCode();
    }
    @Override
    public boolean equals(Object obg){
        // A null argument gives false. The same reference gives true. Otherwise the argument must
        // be an Interest with an equal id, and a null id on this side throws.
        if(obg!=null){
            if(this == obg){
                return true;
            }
            if(obg instanceof Interest){
                if(this.interestId.equals(((Interest) obg).interestId)){
                    return true;
                }
            }
        }
        return false;
    }

    public String getId() {
        return interestId;
    }

    public void setId(String id) {
        this.interestId = id;
    }

    public String getName() {
        return interestName;
    }

    public void setName(String name) {
        this.interestName = name;
    }
}
