// Stand-in for the JPush demo module's cn.jiguang.demo.model.NotificationExtras (no registry
// serves it): the extras a push notification carries.
package cn.jiguang.demo.model;

import java.io.Serializable;

public class NotificationExtras implements Serializable {
    public String app_type;
}
