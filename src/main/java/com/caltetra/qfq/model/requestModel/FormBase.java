package com.caltetra.qfq.model.requestModel;

/**
 * 存管接口公共参数
 */
public class FormBase {

    private String dev_type;
    private String version;
    private String version_name;
    private String sor_code;
    private String mrt;

    public String getDev_type() {
        return dev_type;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getSor_code() {
        return sor_code;
    }

    public void setSor_code(String sor_code) {
        this.sor_code = sor_code;
    }

    public String getMrt() {
        return mrt;
    }

    public void setMrt(String mrt) {
        this.mrt = mrt;
    }
}
