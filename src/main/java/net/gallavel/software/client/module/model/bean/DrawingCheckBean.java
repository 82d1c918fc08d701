/*
 * Holds one drawing and the points placed on it, as in the JSON sample in the class comment.
 * drawingInfo gives the drawing's id, file name and size, and pointInfoList gives each point's id,
 * position and type. All these values are kept as strings and are only stored and returned here,
 * so any arithmetic needs parsing by the caller.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class DrawingCheckBean {

    /**
     * drawingInfo : {"drawingId":"PD2018070002","drawingAddr":"PD2018070002.jpg","width":"1024","height":"768"}
     * pointInfoList : [{"dotId":"123","x":"0.236719","y":"0.607031","dotType":"1"}]
     */

    private DrawingInfoBean drawingInfo;
    /**
     * Null until set; this class never creates an empty list, so a reader must expect null.
     */
    private List<PointInfoListBean> pointInfoList;

    public DrawingInfoBean getDrawingInfo() {
        return drawingInfo;
    }

    public void setDrawingInfo(DrawingInfoBean drawingInfo) {
        this.drawingInfo = drawingInfo;
    }

    public List<PointInfoListBean> getPointInfoList() {
        return pointInfoList;
    }

    public void setPointInfoList(List<PointInfoListBean> pointInfoList) {
        this.pointInfoList = pointInfoList;
    }

    public static class DrawingInfoBean {
        /**
         * drawingId : PD2018070002
         * drawingAddr : PD2018070002.jpg
         * width : 1024
         * height : 768
         */

        private String drawingId;
        private String drawingAddr;
        /**
         * Size kept as text such as "1024"; width and height are neither parsed nor checked here.
         */
        private String width;
        private String height;

        public String getDrawingId() {
            return drawingId;
        }

        public void setDrawingId(String drawingId) {
            this.drawingId = drawingId;
        }

        public String getDrawingAddr() {
            return drawingAddr;
        }

        public void setDrawingAddr(String drawingAddr) {
            this.drawingAddr = drawingAddr;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    /**
     * One point on the drawing; all four fields are strings and start as null.
     */
    public static class PointInfoListBean {
        /**
         * dotId : 123
         * x : 0.236719
         * y : 0.607031
         * dotType : 1
         */

        private String dotId;
        /**
         * Coordinates kept as text such as "0.236719"; this class puts no range or format on them.
         */
        private String x;
        private String y;
        private String dotType;

        public String getDotId() {
            return dotId;
        }

        public void setDotId(String dotId) {
            this.dotId = dotId;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getDotType() {
            return dotType;
        }

        public void setDotType(String dotType) {
            this.dotType = dotType;
        }
    }
}
