/*
 * Picks the display text for products, categories and several order-line types, each of which
 * carries up to three title or name variants. Every public getter maps an integer displayType to a
 * choice. With 0, a private helper picks a variant from the locale that Constants.getLocaleStr
 * reports. With 1 to 3, one variant is picked directly. With 4, the non-empty variants are joined
 * with a separator. Every getter then falls back to the first variant when the choice came out
 * empty, including for any displayType outside 0 to 4.
 */
package com.priratix.pos.helper;

import android.content.Context;

import com.lorvatia.core.global.Constants;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.Product;

public class TitleHelper {
    /**
     * Only the displayType 0 path reads this, and it passes it to Constants.getLocaleStr on every
     * call rather than caching the locale.
     */
    public Context context;

    public TitleHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts from name and overrides it at most once. name2 wins for any locale other than "en"
     * and "zh_CN" when it is non-empty, and name3 wins for "en" when it is non-empty. For "zh_CN",
     * name is always kept. For "fr" with an empty name2, the else branch fails its "en" test, so
     * name is kept as well.
     */
    private String localizedCategoryName(Category category) {
        String name = category.name;
        String locale = Constants.getLocaleStr(context);
        if (!StringUtils.isEmpty(category.name2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            name = category.name2;
        } else if (!StringUtils.isEmpty(category.name3) && locale.equalsIgnoreCase("en")) {
            name = category.name3;
        }
        return name;
    }

    /**
     * Applies the same locale rule as localizedCategoryName to title1, title2 and title3. For
     * example, locale "en" with title3 set returns title3, while "en" with title3 empty returns
     * title1.
     */
    private String localizedProductTitle(Product product) {
        String productTitle = product.title1;
        String locale = Constants.getLocaleStr(context);
        if (!StringUtils.isEmpty(product.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            productTitle = product.title2;
        } else if (!StringUtils.isEmpty(product.title3) && locale.equalsIgnoreCase("en")) {
            productTitle = product.title3;
        }
        return productTitle;
    }

    /**
     * Applies the same locale rule as localizedProductTitle to a SaleItem's titles.
     */
    private String localizedSaleItemTitle(SaleItem item) {
        String productTitle = item.title1;
        String locale = Constants.getLocaleStr(context);
        if (!StringUtils.isEmpty(item.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            productTitle = item.title2;
        } else if (!StringUtils.isEmpty(item.title3) && locale.equalsIgnoreCase("en")) {
            productTitle = item.title3;
        }
        return productTitle;
    }

    /**
     * Applies the same locale rule as localizedProductTitle to an OrderItem's titles.
     */
    private String localizedOrderItemTitle(OrderItem item) {
        String productTitle = item.title1;
        String locale = Constants.getLocaleStr(context);
        if (!StringUtils.isEmpty(item.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            productTitle = item.title2;
        } else if (!StringUtils.isEmpty(item.title3) && locale.equalsIgnoreCase("en")) {
            productTitle = item.title3;
        }
        return productTitle;
    }

    /**
     * Applies the same locale rule as localizedProductTitle to a ProductBean's titles.
     */
    private String localizedBeanTitle(SaleOrderDetail.ProductBean bean) {
        String productTitle = bean.title1;
        String locale = Constants.getLocaleStr(context);
        if (!StringUtils.isEmpty(bean.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            productTitle = bean.title2;
        } else if (!StringUtils.isEmpty(bean.title3) && locale.equalsIgnoreCase("en")) {
            productTitle = bean.title3;
        }
        return productTitle;
    }

    /**
     * Defaults the separator to "/", which only matters for displayType 4.
     */
    public String getProductTitle(Product product, int displayType) {
        return getProductTitle(product, displayType, "/");
    }

    /**
     * Modes 2 and 3 return the raw variant, and the final check swaps in title1 when that variant
     * is empty.
     */
    public String getProductTitle(Product product, int displayType, String separator) {
        String productTitle = "";
        if (displayType == 0) {
            productTitle = localizedProductTitle(product);
        } else if (displayType == 1) {
            productTitle = product.title1;
        } else if (displayType == 2) {
            productTitle = product.title2;
        } else if (displayType == 3) {
            productTitle = product.title3;
        } else if (displayType == 4) {
            // Each part is appended only when it is non-empty, so title1 "A", title2 "B" and an
            // empty title3 with "/" give "A/B".
            if (!StringUtils.isEmpty(product.title1)) {
                productTitle = product.title1;
            }
            if (!StringUtils.isEmpty(product.title2)) {
                productTitle += separator + product.title2;
            }
            if (!StringUtils.isEmpty(product.title3)) {
                productTitle += separator + product.title3;
            }
        }
        // Catches empty results from every mode, and from unknown modes, which keep the initial
        // empty string. The result can still be empty when title1 itself is.
        if (StringUtils.isEmpty(productTitle)) {
            productTitle = product.title1;
        }
        return productTitle;
    }

    /**
     * Uses the same five modes as getProductTitle over name, name2 and name3. It has no overload
     * with a default separator, so callers always pass one.
     */
    public String getCategoryName(Category category, int displayType, String separator) {
        String name = "";
        if (displayType == 0) {
            name = localizedCategoryName(category);
        } else if (displayType == 1) {
            name = category.name;
        } else if (displayType == 2) {
            name = category.name2;
        } else if (displayType == 3) {
            name = category.name3;
        } else if (displayType == 4) {
            // For example, name "A", name2 "B" and name3 "C" with "-" give "A-B-C".
            if (!StringUtils.isEmpty(category.name)) {
                name = category.name;
            }
            if (!StringUtils.isEmpty(category.name2)) {
                name = name + separator + category.name2;
            }
            if (!StringUtils.isEmpty(category.name3)) {
                name = name + separator + category.name3;
            }
        }
        if (StringUtils.isEmpty(name)) {
            name = category.name;
        }
        return name;
    }

    /**
     * Defaults the separator to "/".
     */
    public String getSaleItemTitle(SaleItem item, int displayType) {
        return this.getSaleItemTitle(item, displayType, "/");
    }

    /**
     * Mirrors getProductTitle for a SaleItem; addSaleItemLines calls it with "/".
     */
    public String getSaleItemTitle(SaleItem item, int displayType, String separator) {
        String productTitle = "";
        if (displayType == 0) {
            productTitle = localizedSaleItemTitle(item);
        } else if (displayType == 1) {
            productTitle = item.title1;
        } else if (displayType == 2) {
            productTitle = item.title2;
        } else if (displayType == 3) {
            productTitle = item.title3;
        } else if (displayType == 4) {
            if (!StringUtils.isEmpty(item.title1)) {
                productTitle = item.title1;
            }
            if (!StringUtils.isEmpty(item.title2)) {
                productTitle += separator + item.title2;
            }
            if (!StringUtils.isEmpty(item.title3)) {
                productTitle += separator + item.title3;
            }
        }
        if (StringUtils.isEmpty(productTitle)) {
            productTitle = item.title1;
        }
        return productTitle;
    }

    /**
     * Defaults the separator to "/".
     */
    public String getOrderItemTitle(OrderItem item, int displayType) {
        return this.getOrderItemTitle(item, displayType, "/");
    }

    /**
     * Mirrors getProductTitle for an OrderItem. addOrderItemLines calls it with "/", and items
     * built by BaseReceipt.toOrderItem carry titles copied from a SaleOrderDetail product.
     */
    public String getOrderItemTitle(OrderItem item, int displayType, String separator) {
        String productTitle = "";
        if (displayType == 0) {
            productTitle = localizedOrderItemTitle(item);
        } else if (displayType == 1) {
            productTitle = item.title1;
        } else if (displayType == 2) {
            productTitle = item.title2;
        } else if (displayType == 3) {
            productTitle = item.title3;
        } else if (displayType == 4) {
            if (!StringUtils.isEmpty(item.title1)) {
                productTitle = item.title1;
            }
            if (!StringUtils.isEmpty(item.title2)) {
                productTitle += separator + item.title2;
            }
            if (!StringUtils.isEmpty(item.title3)) {
                productTitle += separator + item.title3;
            }
        }
        if (StringUtils.isEmpty(productTitle)) {
            productTitle = item.title1;
        }
        return productTitle;
    }

    /**
     * Mirrors getProductTitle for a SaleOrderDetail.ProductBean, with no overload that supplies a
     * default separator.
     */
    public String getBeanTitle(SaleOrderDetail.ProductBean bean, int displayType, String separator) {
        String productTitle = "";
        if (displayType == 0) {
            productTitle = localizedBeanTitle(bean);
        } else if (displayType == 1) {
            productTitle = bean.title1;
        } else if (displayType == 2) {
            productTitle = bean.title2;
        } else if (displayType == 3) {
            productTitle = bean.title3;
        } else if (displayType == 4) {
            if (!StringUtils.isEmpty(bean.title1)) {
                productTitle = bean.title1;
            }
            if (!StringUtils.isEmpty(bean.title2)) {
                productTitle += separator + bean.title2;
            }
            if (!StringUtils.isEmpty(bean.title3)) {
                productTitle += separator + bean.title3;
            }
        }
        if (StringUtils.isEmpty(productTitle)) {
            productTitle = bean.title1;
        }
        return productTitle;
    }

    /**
     * Applies the same locale rule as localizedProductTitle to a DROrderItem's titles.
     */
    private String localizedDrOrderItemTitle(DROrderItem item) {
        String productTitle = item.title1;
        String locale = Constants.getLocaleStr(context);
        if (!StringUtils.isEmpty(item.title2) && !locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("zh_CN")) {
            productTitle = item.title2;
        } else if (!StringUtils.isEmpty(item.title3) && locale.equalsIgnoreCase("en")) {
            productTitle = item.title3;
        }
        return productTitle;
    }

    /**
     * Mirrors getProductTitle for a DROrderItem, and the separator is always supplied by the
     * caller.
     */
    public String getDrOrderItemTitle(DROrderItem item, int displayType, String separator) {
        String productTitle = "";
        if (displayType == 0) {
            productTitle = localizedDrOrderItemTitle(item);
        } else if (displayType == 1) {
            productTitle = item.title1;
        } else if (displayType == 2) {
            productTitle = item.title2;
        } else if (displayType == 3) {
            productTitle = item.title3;
        } else if (displayType == 4) {
            if (!StringUtils.isEmpty(item.title1)) {
                productTitle = item.title1;
            }
            if (!StringUtils.isEmpty(item.title2)) {
                productTitle += separator + item.title2;
            }
            if (!StringUtils.isEmpty(item.title3)) {
                productTitle += separator + item.title3;
            }
        }
        if (StringUtils.isEmpty(productTitle)) {
            productTitle = item.title1;
        }
        return productTitle;
    }
}
