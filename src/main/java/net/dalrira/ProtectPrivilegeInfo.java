package net.dalrira;

import java.io.Serializable;

/**
 * Serializable record of three strings for one privilege. Each stays null until its setter runs,
 * so anything that displays it must handle null.
 */
public class ProtectPrivilegeInfo implements Serializable {
    private String privilegeName;
    private String privilegeDesc;
    private String privilegeIcon;
    
    /**
     * @return the privilegeName
     */
    public String getPrivilegeName() {
        return privilegeName;
    }
    /**
     * @param privilegeName the privilegeName to set
     */
    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }
    /**
     * @return the privilegeDesc
     */
    public String getPrivilegeDesc() {
        return privilegeDesc;
    }
    /**
     * @param privilegeDesc the privilegeDesc to set
     */
    public void setPrivilegeDesc(String privilegeDesc) {
        this.privilegeDesc = privilegeDesc;
    }
    /**
     * @return the privilegeIcon
     */
    public String getPrivilegeIcon() {
        return privilegeIcon;
    }
    /**
     * @param privilegeIcon the privilegeIcon to set
     */
    public void setPrivilegeIcon(String privilegeIcon) {
        this.privilegeIcon = privilegeIcon;
    }   
    
}
