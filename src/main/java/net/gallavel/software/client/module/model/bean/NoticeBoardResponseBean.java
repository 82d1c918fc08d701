package net.gallavel.software.client.module.model.bean;

/**
 * One notice of the home notice board. contents is either text or a link starting with "http";
 * status 2 shows the special badge.
 */
public class NoticeBoardResponseBean {
    private String title;
    private String contents;
    private String noticeDate;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public int getStatus() {
        return status;
    }
}
