/*
 * Describes one button that is either built in code or filled in from outside. The two-argument
 * constructor produces the built-in form. The no-argument constructor plus setters leave iconType
 * and iconImageSource at 0 unless they are set.
 */
package net.gallavel.software.client.module.model.bean;

import android.support.annotation.DrawableRes;

/**
 * Home/section button. iconType 1 is a built-in button drawn from iconImageSource; server icons
 * (icon/get...IconListForMobilePhone) load iconAddr and open jumpUrl.
 */
public class HomeIconBean {
    private String iconName;
    private String iconAddr;
    /**
     * 1 is the only value the class assigns itself; any other value arrives through setIconType.
     */
    private int iconType;
    private String jumpUrl;
    /**
     * A drawable resource id that is only meaningful for built-in icons; 0 means none was given.
     */
    private int iconImageSource;

    public HomeIconBean() {
    }

    /**
     * Fixes iconType to 1 so callers building a built-in button need not set it; iconAddr and
     * jumpUrl stay null.
     */
    public HomeIconBean(String iconName, @DrawableRes int iconImageSource) {
        this.iconName = iconName;
        this.iconImageSource = iconImageSource;
        this.iconType = 1;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getIconImageSource() {
        return iconImageSource;
    }

    public void setIconImageSource(int iconImageSource) {
        this.iconImageSource = iconImageSource;
    }
}
