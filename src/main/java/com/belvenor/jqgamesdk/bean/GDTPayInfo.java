/*
 * Plain holder for a payment record: amount and bill number as strings, a user id, and a query
 * counter that starts at 0 and changes only through setQueryTimes.
 */
package com.belvenor.jqgamesdk.bean;

public class GDTPayInfo {


    private String orderAmount;
    private String cpBillNo;
    private String uid;


    //执行查询的次数
    private int queryTimes = 0;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }


    public int getQueryTimes() {
        return queryTimes;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
