/*
 * Plain holder, with no base class, for three int values titleIv, btnBg and id and three strings
 * name, desc and btnText.
 */
package com.caltetra.qfq.model;

public class HomeBizModel {
    /**
     * titleIv and btnBg are plain ints, so a fresh instance reads 0 for them and for id, and null
     * for each string.
     */
    private int titleIv ;
    private int btnBg ;
    private String name ;
    private String desc ;
    private int id;
    private String btnText;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTitleIv() {
        return titleIv;
    }

    public int getBtnBg() {
        return btnBg;
    }

    public void setBtnBg(int btnBg) {
        this.btnBg = btnBg;
    }

    public void setTitleIv(int titleIv) {
        this.titleIv = titleIv;
    }
    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
