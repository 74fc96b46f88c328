/*
 * Holds one host string and an int usage flag behind plain getters and setters.
 */
package com.caltetra.qfq.model;

/**
 * Description:  每一个host对象
 */

public class ApiHostModel {

    //  正常情况下，这个字段应该是一个host
    private String hostName;
    //  是否正在使用
    private int isChoosed ;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Returns 0 for a fresh instance, because the int field starts at 0 until setIsChoosed runs.
     */
    public int getIsChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(int isChoosed) {
        this.isChoosed = isChoosed;
    }
}
