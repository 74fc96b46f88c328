/*
 * Adds three int flags, a jump link string and two act strings to ResponseModel, each exposed
 * through plain accessors.
 */
package com.caltetra.qfq.model;

public class CheckDragonEnjoyModel extends ResponseModel {
    private int is_accessed;
    private int has_process;
    /**
     * The flags are ints, not booleans, so an instance built without them reads 0 for is_accessed,
     * has_process and need_jump.
     */
    private int need_jump;
    /**
     * Null until set, and nothing in this class ties jump_link to need_jump, so readers handle
     * null whatever the flag holds.
     */
    private String jump_link;
    private String act;
    private String act_2;

    public int getIs_accessed() {
        return is_accessed;
    }

    public void setIs_accessed(int is_accessed) {
        this.is_accessed = is_accessed;
    }

    public int getHas_process() {
        return has_process;
    }

    public void setHas_process(int has_process) {
        this.has_process = has_process;
    }

    public int getNeed_jump() {
        return need_jump;
    }

    public void setNeed_jump(int need_jump) {
        this.need_jump = need_jump;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct_2() {
        return act_2;
    }

    public void setAct_2(String act_2) {
        this.act_2 = act_2;
    }
}
