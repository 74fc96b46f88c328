/*
 * Holds one report URL string behind plain accessors, and nothing here tracks when the stored URL
 * expires.
 */
package com.caltetra.qfq.model;

public class GoldsReportResultModel {
    public String getMedical_url() {
        return medical_url;
    }

    public void setMedical_url(String medical_url) {
        this.medical_url = medical_url;
    }

    //体检报告地址:返回REDIRECT为临时跳转地址，不能长期保存，否则30分钟等地址失效将不正常（状态403）
    private String medical_url;
}
