// Stand-in for the GDT user-action tracking SDK's GDTAction: keeps the actions it is told and prints them.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    /** Each logged action as "NAME" or "NAME {params}", in order. */
    public static final List<String> actions = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        System.out.println("[GDTAction] init userActionSetId=" + userActionSetId + " secretKey=" + appSecretKey);
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        String action = actionParam == null ? actionType : actionType + " " + actionParam;
        actions.add(action);
        System.out.println("[GDTAction] logAction " + action);
    }
}
