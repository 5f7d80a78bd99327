/*
 * Works out automatic threshold reductions for a sale from its after-tax total. The result map
 * always holds "total". When there is no coupon and nothing throws, it also holds the matched rule
 * ids, every loaded rule and the reduction amount. There are two rule kinds, each switched on by a
 * sale preference: "Reduction" rules give a fixed amount and "Discount" rules give a percentage of
 * the total. At most one rule of each kind applies, and their amounts add up.
 */
package app.sale.reduction;

import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.mall.store.bean.Coupon;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.MarketReduction;
import com.priratix.pos.bean.SaleStat;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SaleReductionCalculator {

    /**
     * A non-null coupon returns only the total, so a coupon and threshold reductions are never
     * combined.
     */
    public Map<String, Object> calculateReductions(SaleStat saleStat, Coupon coupon) {
        Map<String, Object> reductionInfo = new HashMap<>();
        double currentTotal = saleStat.totalPriceAfterTax;
        reductionInfo.put("total", currentTotal);
        if (coupon != null) {
            return reductionInfo;
        }
        try {

            SharePreferenceUtils sp = SharePrefManager.getInstance().getSalePrefs();
            boolean enableSaleReduction = sp.getBoolean("EnableSaleReductionThreshold", false);
            boolean enableSaleDiscount = sp.getBoolean("EnableSaleDiscountThreshold", false);

            double reductionInput = 0.0D;
            List<MarketReduction> reductions = new ArrayList<>();
            Set<String> reductionRuleIds = new HashSet<>();
            
            int decimal = AppSettings.getInstance().getCurrencyDecimals();

            if (enableSaleReduction) {
                // Rules come sorted by maxPrice descending, and the first active rule with a
                // positive value whose range [minPrice, maxPrice) holds the total wins. For
                // example, with a total of 120 and rules [100,200) worth 15 and [50,100) worth 5,
                // the reduction is 15.
                List<MarketReduction> rules = LitePalManager.getInstance().getMarketReductions("Reduction", "maxPrice desc");
                if (!ListUtils.isEmpty(rules)) {
                    // The list collects every loaded rule, matched or not, so callers see all
                    // candidate rules.
                    reductions.addAll(rules);
                    for (int i = 0; i < rules.size(); i++) {
                        MarketReduction rule = rules.get(i);
                        if (rule.active && rule.value > 0 && currentTotal >= rule.minPrice && currentTotal < rule.maxPrice) {
                            // The amount is formatted to the currency's decimal count and parsed
                            // back, so reductionMoney keeps that precision.
                            reductionInput = Double.parseDouble(NumericFormat.subToStr(rule.value, decimal));
                            reductionRuleIds.add(rule.sid);
                            break;
                        }
                    }
                }
            }

            if (enableSaleDiscount) {
                List<MarketReduction> discounts = LitePalManager.getInstance().getMarketReductions("Discount", "maxPrice desc");
                if (!ListUtils.isEmpty(discounts)) {
                    reductions.addAll(discounts);
                    for (int i = 0; i < discounts.size(); i++) {
                        MarketReduction discount = discounts.get(i);
                        if (discount.active && discount.value > 0 && currentTotal >= discount.minPrice && currentTotal < discount.maxPrice) {
                            // The value is a percentage of the total: a total of 120 with value 10
                            // adds 12.0, which makes 27.0 together with a fixed reduction of 15.
                            reductionInput += Double.parseDouble(NumericFormat.subToStr((currentTotal * discount.value) * 0.01D, decimal));
                            reductionRuleIds.add(discount.sid);
                            break;
                        }
                    }
                }
            }

            // These keys are put only after both passes finish; an exception above skips them and
            // leaves the map with only "total".
            reductionInfo.put("reductionRuleIds", reductionRuleIds);
            reductionInfo.put("reductionRules", reductions);
            reductionInfo.put("reductionMoney", reductionInput);
        } catch (Exception e) {
        }
        return reductionInfo;
    }
}
