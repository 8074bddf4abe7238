/*
 * Counter snapshot for a blue page, holding total views, today's views, tickets issued and
 * insurance buyers, each as a boxed Long.
 */
package com.branedor.xline.model;

/**
 * 行号计数器
 */
public class BluePageCounter extends BaseModel {
	private static final long serialVersionUID = 8026330613010253704L;

	/**
	 * 蓝页总浏览人数
	 */
	private Long allViewCount = 0L;

    /**
     * 买保险人数
     */
    private Long buyInsureCount;

    public Long getAllViewCount() {
        return allViewCount;
    }

    public void setAllViewCount(Long allViewCount) {
        this.allViewCount = allViewCount;
    }

    /**
     * Unlike the other three counters, buyInsureCount has no 0L initialiser, so it reads null
     * until set.
     */
    public Long getBuyInsureCount() {
        return buyInsureCount;
    }

    public void setBuyInsureCount(Long buyInsureCount) {
        this.buyInsureCount = buyInsureCount;
    }

	/**
	 * ticketCount is declared below its accessors, but its 0L default still applies because field
	 * initialisers run at construction wherever they appear.
	 */
	public Long getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(Long ticketCount) {
		this.ticketCount = ticketCount;
	}

	/**
	 * 蓝页吐票数量
	 */
	private Long ticketCount = 0L;

	/**
	 * 今日浏览人数
	 */
	private Long todayViewCount = 0L;

	public Long getTodayViewCount() {
		return todayViewCount;
	}

	public void setTodayViewCount(Long todayViewCount) {
		this.todayViewCount = todayViewCount;
	}
}
