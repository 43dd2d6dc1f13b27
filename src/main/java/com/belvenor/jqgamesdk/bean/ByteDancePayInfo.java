/*
 * Carries one order's content type, content name, content id, currency amount and game bill
 * number. These are fixed when the object is built, and only a mutable counter of status queries
 * changes afterwards.
 */
package com.belvenor.jqgamesdk.bean;

/**
 * Order data for the purchase report and its repeated status queries. queryTimes starts at 0 and
 * counts the queries made so far.
 */
public class ByteDancePayInfo {

    private String contentType;
    private String contentName;
    private String contentId;
    private int currencyAmount;
    private String cpBillNo;

    //执行查询的次数
    private int queryTimes = 0;

    /**
     * No argument is checked, so null strings are kept as given.
     */
    public ByteDancePayInfo(String contentType, String contentName, String contentId, int currencyAmount,
                            String cpBillNo) {
        this.contentType = contentType;
        this.contentName = contentName;
        this.contentId = contentId;
        this.currencyAmount = currencyAmount;
        this.cpBillNo = cpBillNo;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentId() {
        return contentId;
    }

    public int getCurrencyAmount() {
        return currencyAmount;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    /**
     * This is the only setter, and nothing here increments the count. Whoever makes a query stores
     * the new value, for example setQueryTimes(getQueryTimes() + 1) turns 2 into 3.
     */
    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }
}
