/*
 * Holds a video address together with where and when playback was paused, as an int position and a
 * long time that both stay 0 until set.
 */
package net.gallavel.software.client.module.model.bean;

public class LivingVideoBean {

    private String videoAddr;

    private int pausePosition;
    private long pauseTime;

    public String getVideoAddr() {
        return videoAddr;
    }

    public void setVideoAddr(String videoAddr) {
        this.videoAddr = videoAddr;
    }

    public int getPausePosition() {
        return pausePosition;
    }

    public void setPausePosition(int pausePosition) {
        this.pausePosition = pausePosition;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

}
