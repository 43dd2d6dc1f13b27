package com.belvenor.jqgamesdk.bean.result;

/**
 * Gift-info response. No caller reads its fields yet.
 */
public class ResultFloatGiftBody {
}
