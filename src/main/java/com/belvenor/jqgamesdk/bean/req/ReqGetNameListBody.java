package com.belvenor.jqgamesdk.bean.req;

/**
 * Name-list request body; it has no fields.
 */
public class ReqGetNameListBody {
}
