/*
 * Read-only details for one project (address, start and delivery dates, city and unit name),
 * exposed only through getters with no setters or logic.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * 项目详情
 */
@SuppressWarnings("unused")
public class RealSectionInfo {
    private String projAddr;//项目地址
    private String startDate;//开工日期
    private String deliveryDate;//交付日期
    private String cityName;//所属城市
    private String unitName;//售楼单位

    public String getCityName() {
        return cityName;
    }

    public String getProjAddr() {
        return projAddr;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getUnitName() {
        return unitName;
    }
}
