package net.gallavel.software.client.module.model.bean;

import java.util.List;

/**
 * One floor of the node progress table (manager/getFloorNodeList, getFloorAndRoomNodeList): the
 * floor number and one cell per column.
 */
public class NodeProcessByPlaceBean {
    private String floorNo;
    private List<RoomNode> roomNodeList;

    public String getFloorNo() {
        return floorNo;
    }

    public List<RoomNode> getRoomNodeList() {
        return roomNodeList;
    }

    /**
     * A cell: the unit and room, the node, and its status ("0" none, "1" to "3" the coloured
     * states).
     */
    public static class RoomNode {
        private String unitNo;
        private String roomNo;
        private String nodeName;
        private String nodeStatus;

        public String getUnitNo() {
            return unitNo;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public String getNodeName() {
            return nodeName;
        }

        /**
         * Never null, so the table can switch on it; a missing status reads as "".
         */
        public String getNodeStatus() {
            return nodeStatus == null ? "" : nodeStatus;
        }
    }
}
