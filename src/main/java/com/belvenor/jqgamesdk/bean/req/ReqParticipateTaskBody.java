/*
 * Holds the task id, uid, server id and role sent to join a task. All four are fixed by the
 * constructor in that order.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * Request body joining a task.
 */
public class ReqParticipateTaskBody {

    private String taskId;
    private String uid;
    private String serverId;
    private String role;

    public ReqParticipateTaskBody(String taskId, String uid, String serverId, String role) {
        this.taskId = taskId;
        this.uid = uid;
        this.serverId = serverId;
        this.role = role;
    }
}
