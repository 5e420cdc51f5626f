/*
 * Read-only detail of one main task: topic, rule, end time, completion and lottery flags, plus its
 * child tasks. Fields have only getters, so nothing shown here can change them after the object is
 * built. ChildTaskList is also the child type used by TaskListInfo.MainTaskListBean.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情
 */
public class TaskDetailInfo implements Serializable {

    private String mainTaskTopic;
    private String mainTaskRule;
    /**
     * Boxed, unlike the primitive endTime in TaskListInfo, so it can be null when absent; unboxing
     * getEndTime() into a long then throws NullPointerException.
     */
    private Long endTime;
    private int whetherComplete;
    private int whetherShowLottery;
    private List<ChildTaskList> childTaskList;

    public String getMainTaskTopic() {
        return mainTaskTopic;
    }

    public String getMainTaskRule() {
        return mainTaskRule;
    }

    public Long getEndTime() {
        return endTime;
    }

    public int getWhetherComplete() {
        return whetherComplete;
    }

    public int getWhetherShowLottery() {
        return whetherShowLottery;
    }

    public List<ChildTaskList> getChildTaskList() {
        return childTaskList;
    }

    /**
     * 子任务
     */
    public static class ChildTaskList implements Serializable {
        private String childTaskName;
        private String prizeName;
        /**
         * These two counts and whetherComplete are separate fields; nothing here derives one from
         * another, so a caller must not assume they agree.
         */
        private int operateNum;
        private int completeOperateCount;
        private int whetherComplete;
        private String moduleCode;
        private int businessId;
        private String surveyDetailLink;

        public String getChildTaskName() {
            return childTaskName;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public int getOperateNum() {
            return operateNum;
        }

        public int getCompleteOperateCount() {
            return completeOperateCount;
        }

        public int getWhetherComplete() {
            return whetherComplete;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public int getBusinessId() {
            return businessId;
        }

        public String getsurveyDetailLink() {
            return surveyDetailLink;
        }
    }
}
