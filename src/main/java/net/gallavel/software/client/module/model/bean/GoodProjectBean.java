/*
 * Carries one article's title, subtitle, cover and type as plain strings through getters and
 * setters, with no validation or defaults, so absent values read as null.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * "Excellent project" article of a company (photo/getExcellentProject).
 */
public class GoodProjectBean {
    private String title;
    private String subtitle;
    private String cover;
    /**
     * The class gives articleType no meaning: it is an uninterpreted string, and whatever its
     * values stand for is decided by the code that reads it.
     */
    private String articleType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }
}
