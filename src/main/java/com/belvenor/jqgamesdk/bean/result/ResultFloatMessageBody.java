/*
 * Gives the messages of a message-list response, each with its text and creation time as strings.
 */
package com.belvenor.jqgamesdk.bean.result;

import java.util.List;

/**
 * Message-list response.
 */
public class ResultFloatMessageBody {

    private List<MessagesBean> messages;

    /**
     * Returns the stored list as is; it is null if nothing filled it.
     */
    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {

        private String messageContext;
        private String createTime;

        public String getMessageContext() {
            return messageContext;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
