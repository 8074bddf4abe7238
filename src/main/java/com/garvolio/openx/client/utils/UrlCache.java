/*
 * Picks service addresses in turn and backs off failed ones. get first scans from next for a
 * NORMAL item. Only when none is NORMAL does it revive the first ERROR item whose rest time has
 * passed and whose error count is under the limit, and it returns null when no item qualifies. err
 * marks every item with that URL text as failed, and put skips an address already present.
 */
package com.garvolio.openx.client.utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务地址表：按顺序轮流给出正常的地址；出错的地址休息 retryInterval 毫秒后才再给出（状态 ERROR），
 * 连续出错 maxErrCount 次的地址不再给出。
 */
public class UrlCache {

    public enum UrlStatus {
        NORMAL, ERROR
    }

    public static class UrlItem {
        private final URL url;
        private UrlStatus status = UrlStatus.NORMAL;
        private long errTime;
        private int errCount;

        UrlItem(URL url) {
            this.url = url;
        }

        public URL getUrl() {
            return url;
        }

        public UrlStatus getStatus() {
            return status;
        }
    }

    private final int retryInterval;

    private final int maxErrCount;

    private final List<UrlItem> items = new ArrayList<UrlItem>();

    private int next;

    public UrlCache(int retryInterval, int maxErrCount) {
        this.retryInterval = retryInterval;
        this.maxErrCount = maxErrCount;
    }

    public synchronized void put(URL url) {
        for (UrlItem item : items) {
            if (item.url.toString().equals(url.toString())) {
                return;
            }
        }
        items.add(new UrlItem(url));
    }

    public synchronized UrlItem get() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < items.size(); i++) {
            // The scan starts at next, so with three NORMAL items successive calls return 0, 1, 2,
            // 0; an empty list skips both loops and returns null.
            UrlItem item = items.get((next + i) % items.size());
            if (item.status == UrlStatus.NORMAL) {
                // Handing out a NORMAL item resets its error count, so maxErrCount limits the
                // errors since the item was last picked here, not the total.
                item.errCount = 0;
                next = (next + i + 1) % items.size();
                return item;
            }
        }
        for (UrlItem item : items) {
            // For example, with retryInterval 30000 and maxErrCount 3, an address that failed 10 s
            // ago waits, and one with three errors and no reset in between is not returned again.
            if (item.errCount < maxErrCount && now - item.errTime >= retryInterval) {
                item.status = UrlStatus.NORMAL;
                item.errTime = now;
                return item;
            }
        }
        return null;
    }

    public synchronized void err(URL url) {
        for (UrlItem item : items) {
            if (item.url.toString().equals(url.toString())) {
                item.status = UrlStatus.ERROR;
                item.errTime = System.currentTimeMillis();
                item.errCount++;
            }
        }
    }
}
