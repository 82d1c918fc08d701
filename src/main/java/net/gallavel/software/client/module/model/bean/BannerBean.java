/*
 * Plain holder for one banner entry, with getters and setters only and no checks on the strings.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * Home banner (banner/getBannerListForMobilePhone): image address and the web page it opens.
 */
public class BannerBean {
    private String bannerName;
    private String bannerAddr;
    /**
     * Passed on as it stands; nothing here checks that it is a valid address.
     */
    private String jumpUrl;

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerAddr() {
        return bannerAddr;
    }

    public void setBannerAddr(String bannerAddr) {
        this.bannerAddr = bannerAddr;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
