/*
 * Holds the server id, role level, role name and uid reported for a role, set one by one.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Role report request body.
 */
public class ReqSendServerBody {

    private String gameServerId;
    /**
     * The level is text, matching RoleInfo.getRoleLev, which also returns a String, so it can be
     * passed on unchanged.
     */
    private String roleLev;
    private String roleName;
    private String uid;

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
