/*
 * Holds the data for starting a live video: a playback URL, a host code, a command and a type
 * code, each a plain string. The field names keep their underscores, so any name-based mapping
 * must use that exact spelling.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * 开启视频直播
 */

@SuppressWarnings("ALL")
public class StartLiveBean {

    private String play_url;
    private String host_code_s;
    private String command;
    private String typecode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getHost_code_s() {
        return host_code_s;
    }

    public void setHost_code_s(String host_code_s) {
        this.host_code_s = host_code_s;
    }
}
