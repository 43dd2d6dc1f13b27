/*
 * Collects the uid, server id, server name, role id, role name, role level and role creation time
 * that a game reports. Every value is a String set one by one, with no defaults.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * The role a game reports through JqGame.commitRoleInfo.
 */
public class RoleInfo {

    private String uid;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    private String roleLev;
    private String roleCreateTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    /**
     * gameServerName, roleId and roleCreateTime have setters only, so no getter in this class
     * reads them back.
     */
    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    /**
     * The level is a String, and nothing here checks that it is numeric.
     */
    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
}
