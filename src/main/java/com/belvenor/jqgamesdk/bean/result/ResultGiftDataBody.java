/*
 * Holds one activity response: scalar fields as strings plus two lists of ActivityDetails entries,
 * all with plain accessors. ActivityDetails adds null-to-empty getters for level and amount and
 * orders entries by the numeric value of reward. toString covers most fields but leaves out
 * threshold, wallet and walletItems.
 */
package com.belvenor.jqgamesdk.bean.result;

import java.util.List;

public class ResultGiftDataBody {

    private String activityId;        //  活动id
    private String issue;               //  期号
    /**
     * Flags such as isReceive and remaining are strings, so readers compare them as text. No
     * parsing happens here.
     */
    private String isReceive;        //  是否领取
    private String receivedAmount;
    /**
     * receivedAmount and maxAmount are strings, so any arithmetic on them needs parsing by the
     * caller.
     */
    private String maxAmount;
    private String status;
    private String remaining;           //  期数是否剩余
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String wallet;       // 钱包余额
    private String walletItems;  // 钱包 物品
    /**
     * Both lists are null until set, so callers must check them before iterating or sorting.
     */
    private List<ActivityDetails> levelList; //升级礼包
    private List<ActivityDetails> rebateItem;


    /**
     * threshold is kept apart from the other fields and is not printed by toString.
     */
    private String threshold;

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }


    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getWalletItems() {
        return walletItems;
    }

    public void setWalletItems(String walletItems) {
        this.walletItems = walletItems;
    }

    public List<ActivityDetails> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<ActivityDetails> levelList) {
        this.levelList = levelList;
    }

    public List<ActivityDetails> getRebateItem() {
        return rebateItem;
    }

    public void setRebateItem(List<ActivityDetails> rebateItem) {
        this.rebateItem = rebateItem;
    }

    /**
     * The lists print through their own toString, so each entry appears via
     * ActivityDetails.toString.
     */
    @Override
    public String toString() {
        return "ResultGiftDataBody{" +
                "activityId='" + activityId + '\'' +
                ", issue='" + issue + '\'' +
                ", isReceive='" + isReceive + '\'' +
                ", receivedAmount='" + receivedAmount + '\'' +
                ", maxAmount='" + maxAmount + '\'' +
                ", status='" + status + '\'' +
                ", remaining='" + remaining + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", levelList=" + levelList +
                ", rebateItem=" + rebateItem +
                '}';
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing ResultGiftDataBody,
     * and code outside must create it as outer.new ActivityDetails(). equals is not overridden, so
     * two entries with equal rewards compare as 0 yet stay unequal.
     */
    public class ActivityDetails implements Comparable<ActivityDetails> {
        private String id;
        private String level;           //  等级
        private String reward;         //  升级奖励
        private String isEnable;      //  是否可领取
        private String applyStatus;
        private String amount;
        private String days;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLevel() {
            // Returns an empty string instead of null, so callers can put the level into text
            // without a null check.
            return level == null ? "" : level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getIsEnable() {
            return isEnable;
        }

        public void setIsEnable(String isEnable) {
            this.isEnable = isEnable;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(String applyStatus) {
            this.applyStatus = applyStatus;
        }

        public String getAmount() {
            // Follows the same null-to-empty rule as getLevel, here for amount.
            return amount == null ? "" : amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        @Override
        public String toString() {
            // Prints the raw fields, so it shows null where getLevel and getAmount would return an
            // empty string.
            return "ActivityDetails{" +
                    "id='" + id + '\'' +
                    ", level='" + level + '\'' +
                    ", reward='" + reward + '\'' +
                    ", isEnable='" + isEnable + '\'' +
                    ", applyStatus='" + applyStatus + '\'' +
                    ", amount='" + amount + '\'' +
                    ", days='" + days + '\'' +
                    '}';
        }



        /**
         * 按奖励数值排序
         */
        @Override
        public int compareTo(ActivityDetails other) {
            // Both rewards are parsed on each call. Example: rewards 10 and 9 compare as 10.0
            // against 9.0, which gives a positive result, so an ascending sort puts 9 first,
            // unlike string order. A null reward throws NullPointerException and non-numeric text
            // throws NumberFormatException. Equal rewards give 0, and a stable sort keeps such
            // entries in input order.
            return Double.compare(Double.valueOf(this.reward), Double.valueOf(other.reward));
        }
    }

}
