/*
 * Builds the upload form of a DrawingMarker by copying its drawing, dot, section, project and room
 * ids and its coordinates. The remark is left blank, and the creator is set to the current user
 * id.
 */
package net.gallavel.software.client.module.model.upload;

import net.gallavel.software.client.module.model.db.DrawingMarker;
import net.gallavel.software.client.module.model.operate.SPDao;

public class AddDotBean {

    private String dotType;
    private String id;
    public String x;
    public String y;
    public String drawingId;
    public String remark;
    public String createUser;
    private String realSectionId;
    private String projId;
    private String roomId;

    public static AddDotBean getUploadDot(DrawingMarker marker) {
        AddDotBean dotBean = new AddDotBean();
        dotBean.drawingId = marker.getDrawingId();
        dotBean.id = marker.getDotId();
        dotBean.x = marker.getX();
        dotBean.y = marker.getY();
        dotBean.remark = "";
        dotBean.createUser = SPDao.getUserId();
        dotBean.realSectionId = marker.getSectionId();
        dotBean.projId = marker.getProjectId();
        dotBean.roomId = marker.getRoomId();
        // Concatenating with an empty string turns the marker's dot type into its text form.
        dotBean.dotType = marker.getDotType() + "";
        return dotBean;
    }

}
