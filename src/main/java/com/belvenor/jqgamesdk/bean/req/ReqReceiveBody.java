/*
 * Holds the task id, uid, role id, server id, status and role name for collecting a task reward,
 * all fixed by one constructor.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body collecting a task reward.
 */
public class ReqReceiveBody {

    private String taskId;
    private String uid;
    private String roleId;
    private String serverId;
    private String status;
    private String roleName;

    /**
     * These are six String parameters in a row, so swapping two at a call site compiles but sends
     * the wrong values.
     */
    public ReqReceiveBody(String taskId, String uid, String roleId, String serverId, String status, String roleName) {
        this.taskId = taskId;
        this.uid = uid;
        this.roleId = roleId;
        this.serverId = serverId;
        this.status = status;
        this.roleName = roleName;
    }
}
