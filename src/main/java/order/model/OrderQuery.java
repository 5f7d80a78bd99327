/*
 * Adds keyword, category and page index to the common request parameters.
 */
package order.model;

import com.lorvatia.core.api.ReqCommon;

public class OrderQuery extends ReqCommon {

    public String keyword;
    public long categoryId;
    public int pageIndex;

}
