/*
 * Holds a game's order as thirteen strings: amount, subject, role name, bill number, uid, server
 * id, extra info, remark, role level, role id, party name, server name and product id. It also
 * serializes them through a Parcel. Reading a Parcel is positional, so the Parcel constructor and
 * writeToParcel must list the fields in the same order.
 */
package com.belvenor.jqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order a game hands to JqGame.pay. It is Parcelable so the pay pages can pass it in their
 * arguments.
 */
public class PaymentInfo implements Parcelable {

    /**
     * The amount stays text as the game gave it; nothing here parses it or checks its range.
     */
    private String orderAmount;
    private String subject;
    private String roleName;
    private String cpBillNo;
    private String uid;
    private String serverId;
    private String extraInfo;
    private String remark;
    private String roleLevel;
    private String roleId;
    private String partyName;
    private String serverName;
    private String productId;

    public PaymentInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes. A missing or swapped line would shift every
     * later field, for example putting the subject into orderAmount.
     */
    protected PaymentInfo(Parcel in) {
        orderAmount = in.readString();
        subject = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        extraInfo = in.readString();
        remark = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
        partyName = in.readString();
        serverName = in.readString();
        productId = in.readString();
    }

    /**
     * Writes all thirteen fields, including the five that have no getter, so they survive being
     * passed between pages.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderAmount);
        dest.writeString(subject);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(extraInfo);
        dest.writeString(remark);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
        dest.writeString(partyName);
        dest.writeString(serverName);
        dest.writeString(productId);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild a PaymentInfo from a Parcel.
     * newArray only allocates an empty array.
     */
    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * roleLevel, roleId, partyName, serverName and productId have setters but no getters here.
     * Inside this class, only parceling carries them on.
     */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
