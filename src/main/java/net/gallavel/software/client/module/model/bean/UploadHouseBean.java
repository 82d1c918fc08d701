/*
 * Turns locally stored DBHouse records into flat upload beans with public string fields, one bean
 * per non-null record, in input order.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.module.model.db.DBHouse;

public class UploadHouseBean {
    public String projId;
    public String projSectionId;
    public String householdNo;
    public String flag;
    public String empNo;
    public String rsrId;
    public String createTime;
    public String createUser;

    /**
     * Null entries are skipped, so the result can be shorter than the input. A null list throws
     * NullPointerException in the for-each.
     */
    public static List<UploadHouseBean> getUploadList(List<DBHouse> houseList) {
        List<UploadHouseBean> list = new ArrayList<>();
        for (DBHouse model : houseList) {
            if (model == null) continue;
            UploadHouseBean bean = new UploadHouseBean();
            bean.projId = model.getProjectId();
            bean.projSectionId = model.getSectionId();
            bean.householdNo = model.getHouseNo();
            bean.flag = model.getFlag();
            // The names differ from the source: empNo takes the user id, and rsrId below takes the
            // house name.
            bean.empNo = model.getUserId();
            bean.rsrId = model.getHouseName();
            bean.createTime = model.getCreateTime();
            bean.createUser = model.getCreateUser();
            list.add(bean);
        }
        return list;
    }
}
