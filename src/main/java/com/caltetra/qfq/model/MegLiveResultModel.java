/*
 * Holds the results of one liveness check: two image URL strings and a delta string. Unlike most
 * models here, it does not extend ResponseModel, so it has no response code or error fields.
 */
package com.caltetra.qfq.model;

public class MegLiveResultModel {

    private String image_bestUrl;
    private String image_envUrl;
    private String delta;

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getImage_bestUrl() {
        return image_bestUrl;
    }

    public void setImage_bestUrl(String image_bestUrl) {
        this.image_bestUrl = image_bestUrl;
    }

    public String getImage_envUrl() {
        return image_envUrl;
    }

    public void setImage_envUrl(String image_envUrl) {
        this.image_envUrl = image_envUrl;
    }
}
