/*
 * Holds the withdrawal history the server returns: a list of records, each giving amount, time and
 * status as strings, read only through getters.
 */
package com.belvenor.jqgamesdk.bean.result;

import java.util.List;

/**
 * Withdraw-record response: one record per withdrawal.
 */
public class ResultWithDrawRecordBody {

    /**
     * Stays null until something fills it, so callers should check it before iterating.
     */
    private List<RecordBean> records;

    public List<RecordBean> getRecords() {
        return records;
    }

    public static class RecordBean {

        private String amount;
        private String withdrawTime;
        private String status;

        public String getAmount() {
            return amount;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
