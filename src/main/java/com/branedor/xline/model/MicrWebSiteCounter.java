package com.branedor.xline.model;

/**
 * 微站计数
 *
 */
public class MicrWebSiteCounter extends BaseModel {
    /**
     * The fields are public and have getters as well, so they can be changed without going through
     * the setters.
     */
    private static final long serialVersionUID = 8430245048827767067L;
    /**
     * 微站点击数
     */
    public Long viewCount;
    /**
     * 今日点击数
     */
    public Long todayViewCount;
    /**
     * 微站点击排行
     */
    public Long ranking;
    /**
     * 击败的城市微站比例
     */
    public Long defeat;

    /**
     * @return the viewCount
     */
    public Long getViewCount() {
        return viewCount;
    }

    /**
     * @param viewCount the viewCount to set
     */
    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * @return the todayViewCount
     */
    public Long getTodayViewCount() {
        return todayViewCount;
    }

    /**
     * @param todayViewCount the todayViewCount to set
     */
    public void setTodayViewCount(Long todayViewCount) {
        this.todayViewCount = todayViewCount;
    }

    /**
     * @return the ranking
     */
    public Long getRanking() {
        return ranking;
    }

    /**
     * @param ranking the ranking to set
     */
    public void setRanking(Long ranking) {
        this.ranking = ranking;
    }

    /**
     * @return the defeat
     */
    public Long getDefeat() {
        return defeat;
    }

    /**
     * @param defeat the defeat to set
     */
    public void setDefeat(Long defeat) {
        this.defeat = defeat;
    }


}
