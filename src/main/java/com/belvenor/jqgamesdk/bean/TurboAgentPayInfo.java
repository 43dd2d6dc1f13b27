/*
 * Plain holder with a bill number, a query counter starting at 0, and an amount stored as a boxed
 * Double.
 */
package com.belvenor.jqgamesdk.bean;

public class  TurboAgentPayInfo{


    /**
     * The amount is boxed, so it stays null until setOrderAmount is called.
     */
    private Double orderAmount;
    private String cpBillNo;


    //执行查询的次数
    private int queryTimes = 0;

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

    public Double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Double orderAmount) {
        this.orderAmount = orderAmount;
    }

}
