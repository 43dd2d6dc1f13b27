package com.belvenor.jqgamesdk.bean.result;

import java.util.List;

/**
 * Name-list response: the user names on the list.
 */
public class ResultGetNameList {

    private List<String> userNames;

    /**
     * Null when the key is absent, so check before iterating.
     */
    public List<String> getUserNames() {
        return userNames;
    }
}
