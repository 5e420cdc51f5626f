/*
 * Holds a task-completion push message in four private strings behind getters and setters. The
 * setters store the value unchanged and the getters return it, with nothing validated, so a field
 * never set reads back as null.
 */
package com.welvaza.model.base.notice.model;

import java.io.Serializable;

/**
 * 任务完成推送消息（推送 extras 的 JSON）
 */
public class TaskMessageInfo implements Serializable {

    /**
     * Unlike the other notice models, these fields are private, so callers must go through the
     * accessors below.
     */
    private String exampleId;
    private String lotteryId;
    private String completeTaskTitle;
    private String completeTaskDesc;

    public String getExampleId() {
        return exampleId;
    }

    public void setExampleId(String exampleId) {
        this.exampleId = exampleId;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getCompleteTaskTitle() {
        return completeTaskTitle;
    }

    public void setCompleteTaskTitle(String completeTaskTitle) {
        this.completeTaskTitle = completeTaskTitle;
    }

    public String getCompleteTaskDesc() {
        return completeTaskDesc;
    }

    public void setCompleteTaskDesc(String completeTaskDesc) {
        this.completeTaskDesc = completeTaskDesc;
    }
}
