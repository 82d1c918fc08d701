/*
 * Holds two lists of ScoreRankingBean, firstRanking and lastRanking, with plain accessors. Either
 * list is null until set, and nothing here sorts them or checks their sizes.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class SectionRankingMap {
    private List<ScoreRankingBean> firstRanking;//最好的工序分部
    private List<ScoreRankingBean> lastRanking;//最差

    public List<ScoreRankingBean> getFirstRanking() {
        return firstRanking;
    }

    public void setFirstRanking(List<ScoreRankingBean> firstRanking) {
        this.firstRanking = firstRanking;
    }

    public List<ScoreRankingBean> getLastRanking() {
        return lastRanking;
    }

    public void setLastRanking(List<ScoreRankingBean> lastRanking) {
        this.lastRanking = lastRanking;
    }
}
