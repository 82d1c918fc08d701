package net.gallavel.software.client.module.model.bean;

/**
 * One point of a room's measurement score history: when it was scored and the score as a
 * fraction such as "0.85".
 */
public class MeasureStatisticsBean {
    private String createTime;
    private String score;

    public String getCreateTime() {
        return createTime;
    }

    public String getScore() {
        return score;
    }
}
