/*
 * Adds a public String field, data, to ResponseModel, read and written directly without accessors.
 */
package com.caltetra.qfq.model;

public class GoldsPayFreeResult extends ResponseModel {
    //混淆后的订单号
    public String data;

}
