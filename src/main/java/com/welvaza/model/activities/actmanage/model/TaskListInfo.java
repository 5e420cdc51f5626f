/*
 * List of main tasks, each with background image, end time, completion, reward and lottery flags,
 * and the same ChildTaskList children as TaskDetailInfo.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表
 */
public class TaskListInfo implements Serializable {

    private List<MainTaskListBean> mainTaskList;

    public List<MainTaskListBean> getMainTaskList() {
        return mainTaskList;
    }

    /**
     * 主任务，含子任务
     */
    public static class MainTaskListBean implements Serializable {
        /**
         * An int here, while TaskMessageInfo.exampleId is a string, so matching a push to a listed
         * task needs a conversion.
         */
        private int exampleId;
        private String mainTaskTopic;
        private String mainTaskRule;
        private String mainTaskBackgroundImage;
        /** 秒 */
        private long endTime;
        private int whetherComplete;
        /** 2 已领取 */
        private int whetherReceive;
        private int whetherShowLottery;
        /**
         * Shares TaskDetailInfo.ChildTaskList, so a child task parsed from either response has the
         * same fields.
         */
        private List<TaskDetailInfo.ChildTaskList> childTaskList;

        public int getExampleId() {
            return exampleId;
        }

        public String getMainTaskTopic() {
            return mainTaskTopic;
        }

        public String getMainTaskRule() {
            return mainTaskRule;
        }

        public String getMainTaskBackgroundImage() {
            return mainTaskBackgroundImage;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getWhetherComplete() {
            return whetherComplete;
        }

        public int getWhetherReceive() {
            return whetherReceive;
        }

        /**
         * The only setter in these task beans: a caller can mark a task's reward as taken in the
         * loaded list without reloading it.
         */
        public void setWhetherReceive(int whetherReceive) {
            this.whetherReceive = whetherReceive;
        }

        public int getWhetherShowLottery() {
            return whetherShowLottery;
        }

        public List<TaskDetailInfo.ChildTaskList> getChildTaskList() {
            return childTaskList;
        }
    }
}
