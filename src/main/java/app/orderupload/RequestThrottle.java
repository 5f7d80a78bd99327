/*
 * Limits how often the same order number may be uploaded, keeping the last accepted time per order
 * number in one static map shared by every caller. tryAcquire accepts and records a key when the
 * key is new or its last time is at least the configured interval old. tryAcquireAll applies this
 * to a list, and release or clear drop entries so a key is accepted again at once.
 */
package app.orderupload;

import com.priratix.db.greendao.Order;

import app.common.util.DateFormatter;
import app.data.manager.AppSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestThrottle {

    public static RequestThrottle instance;

    public static Map<String, Integer> lastRequestTimes = new HashMap<>();

    public static RequestThrottle getInstance() {
        if (instance == null) {
            synchronized (RequestThrottle.class) {
                if (instance == null) {
                    instance = new RequestThrottle();
                }
            }
        }
        return instance;
    }

    /**
     * With an interval of 10, a stored time of 100 refuses a call at 105 and accepts one at 112,
     * recording 112.
     */
    public boolean tryAcquire(String key) {
        if (lastRequestTimes.containsKey(key)) {
            int now = new DateFormatter().currentTime();
            int oldTime = lastRequestTimes.get(key);
            if (now - oldTime < AppSettings.getInstance().getSameOrderUploadInterval()) {
                return false;
            } else {
                lastRequestTimes.remove(key);
                recordRequest(key, now);
            }
        } else {
            recordRequest(key, new DateFormatter().currentTime());
        }

        return true;
    }

    public void release(String key) {
        if (lastRequestTimes.containsKey(key)) {
            lastRequestTimes.remove(key);
        }
    }

    /**
     * Returns false for an empty list and stops at the first refused order; orders checked before
     * it keep their new times.
     */
    public boolean tryAcquireAll(List<Order> orders) {
        boolean result = false;
        for (Order order : orders) {
            boolean ok = tryAcquire(order.orderNo);
            if (!ok) {
                return result;
            }
            result = true;
        }

        return result;
    }

    public void recordRequest(String orderNo, int timestamp) {
        lastRequestTimes.put(orderNo, timestamp);
    }

    public void clear() {
        lastRequestTimes.clear();
    }
}
