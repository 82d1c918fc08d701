/*
 * Holds a node schedule score as text and a list of NodeSchedule entries, each a node name and a
 * submit date kept as a String.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

import java.util.List;

public class NodeProcessBean {

    //分数
    private String nodeScheduleScore;
    private List<NodeSchedule> nodeScheduleList;

    public String getNodeScheduleScore() {
        // A null or empty score reads as "0", and the stored field is not changed; the list getter
        // has no such default and may return null.
        return TextUtils.isEmpty(nodeScheduleScore) ? "0" : nodeScheduleScore;
    }

    public void setNodeScheduleScore(String nodeScheduleScore) {
        this.nodeScheduleScore = nodeScheduleScore;
    }

    public List<NodeSchedule> getNodeScheduleList() {
        return nodeScheduleList;
    }

    public void setNodeScheduleList(List<NodeSchedule> nodeScheduleList) {
        this.nodeScheduleList = nodeScheduleList;
    }

    public static class NodeSchedule {

        private String nodeName;
        /**
         * submitDate is kept as raw text, and no date parsing happens here.
         */
        private String submitDate;

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(String submitDate) {
            this.submitDate = submitDate;
        }
    }
}
