package net.gallavel.software.client.module.model.bean;

/**
 * The part of the export request JSON the page sends that the app reads itself: urlType 1 picks
 * the full export, any other value the simple one.
 */
public class SectionRankingAnalysisBean {
    private int urlType;

    public int getUrlType() {
        return urlType;
    }
}
