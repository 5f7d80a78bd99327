/*
 * Works out sale prices for products and sale items from app settings and stored sale preferences.
 * buildPriceOption gathers currency, exchange rates, price group, package-tier flags and discount
 * settings into one PriceOption; getItemPriceInfo combines a date-checked promo price with a base
 * price chosen by currency, group or quantity tier, and applySaleMore lowers it by a percent
 * discount and a fixed reduction. refreshItems runs this chain over a list, reparsing each item's
 * stored product JSON. With enableHelixPrice on, callers must set totalNumber to the item quantity
 * first, since getPackagePrice picks its tier from it.
 */
package app.orderupload;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Product;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.PointCasInfo;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleStat;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.enums.CurrencyType;
import app.enums.PriceGroup;
import app.enums.UnitType;

import java.util.List;

public class PriceCalculator {

    /**
     * Order: second currency uses price5 and third uses price6, each falling back to price1 times
     * saleRate over baseRate; then the group price when groups are on; then the quantity-tier
     * price; else price1. A result of zero or less falls back to price1, and the value is rounded
     * to the sale currency's decimals. Example: price1 10, saleRate 4, baseRate 2 gives 20.
     */
    private double getCurrencyPrice(Product pdt, PriceOption priceOption) {
        String priceGroup = priceOption.salePriceGroup;
        int decimals = priceOption.saleCurrency.decimals;
        double price = 0;
        if (priceOption.currencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getName())) {
            price = pdt.price5;
            // The negated test also catches NaN, not only zero and negatives.
            if (!(price > 0)) price = divideByRate(pdt.price1 * priceOption.saleRate, priceOption.baseRate);
        } else if (priceOption.currencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getName())) {
            price = pdt.price6;
            if (!(price > 0)) price = divideByRate(pdt.price1 * priceOption.saleRate, priceOption.baseRate);
        } else if (priceOption.enablePriceGroup && !StringUtils.isEmpty(priceGroup)) {
            price = getPriceByGroup(pdt, priceOption);
        } else if (priceOption.enableHelixPrice) {
            price = getPackagePrice(priceOption, pdt, priceOption.totalNumber);
        } else {
            price = pdt.price1;
        }
        if (price <= 0) price = pdt.price1;

        return NumericFormat.formatDigit(price, decimals);
    }

    /**
     * Reads each value fresh from AppSettings and the sale preferences, and leaves totalNumber
     * unset. The four tier flags keep their defaults unless enableHelixPrice is on; then each is
     * true when its unit key holds a non-empty string.
     */
    public PriceOption buildPriceOption() {
        String currencyType = AppSettings.getInstance().getCurrencyType();
        CurrencyInfo saleCurrency = AppSettings.getInstance().getCurrencyInfo();
        double baseRate = AppSettings.getInstance().getBaseCurrency().exchangeRate;
        String saleGroup = AppSettings.getInstance().getPriceGroup();
        boolean enableHelixPrice = AppSettings.getInstance().isHelixPriceEnabled();
        boolean enablePriceGroup = AppSettings.getInstance().isGroupPriceEnabled();

        PriceOption priceOption = new PriceOption();
        priceOption.currencyType = currencyType;
        priceOption.saleCurrency = saleCurrency;
        priceOption.baseRate = baseRate;
        priceOption.salePriceGroup = saleGroup;
        priceOption.enablePriceGroup = enablePriceGroup;
        priceOption.enableHelixPrice = enableHelixPrice;
        priceOption.saleRate = AppSettings.getInstance().getCurrencyExchangeRate();
        priceOption.saleMore = loadSaleMore();

        if (priceOption.enableHelixPrice) {
            SharePreferenceUtils spf = SharePrefManager.getInstance().getSalePrefs();
            priceOption.enableBox = !StringUtils.isEmpty(spf.getString("BoxUnit", ""));
            priceOption.enableBigBag = !StringUtils.isEmpty(spf.getString("BigBagUnit", ""));
            priceOption.enableBag = !StringUtils.isEmpty(spf.getString("BagUnit", ""));
            priceOption.enableUnit = !StringUtils.isEmpty(spf.getString("UnitUnit", ""));
        }
        return priceOption;
    }

    /**
     * Unlike getCurrencyPrice, the result is not rounded and has no price1 fallback, so an
     * unrecognised group in base currency returns 0. salePriceGroup must not be null. Outside base
     * currency, price5 or price6 is used only when group and currency type match and the stored
     * price is positive; otherwise price1 is converted by saleRate over baseRate.
     */
    public double getCurrencyGroupPrice(Product pdt, PriceOption priceOption) {
        String priceGroup = priceOption.salePriceGroup;
        double price = 0;
        if (priceOption.currencyType.equalsIgnoreCase(CurrencyType.BaseCurrency.getName())) {
            if (priceGroup.equalsIgnoreCase(PriceGroup.Unit.getName())) {
                price = pdt.price1;
            } else if (priceGroup.equalsIgnoreCase(PriceGroup.Box.getName())) {
                price = pdt.price4;
            } else if (priceGroup.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
                price = pdt.price3;
            } else if (priceGroup.equalsIgnoreCase(PriceGroup.Bag.getName())) {
                price = pdt.price2;
            }
        } else {
            if (priceGroup.equalsIgnoreCase(PriceGroup.Price5.getName())) {
                price = (pdt.price5 > 0 && priceOption.currencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getName())) ? pdt.price5 : divideByRate((pdt.price1 * priceOption.saleRate), priceOption.baseRate);
            } else if (priceGroup.equalsIgnoreCase(PriceGroup.Price6.getName())) {
                price = (pdt.price6 > 0 && priceOption.currencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getName())) ? pdt.price6 : divideByRate((pdt.price1 * priceOption.saleRate), priceOption.baseRate);
            } else {
                price = divideByRate((pdt.price1 * priceOption.saleRate), priceOption.baseRate);
            }
        }
        return price;
    }

    /**
     * Only the promo side is filled; basePrice is left for the caller, as getItemPriceInfo does.
     */
    public PriceInfo getPriceInfo(Product pdt, PriceOption priceOption) {
        return getPromoPriceInfo(pdt, priceOption.saleCurrency.decimals, priceOption.currencyType);
    }

    /**
     * discount is read as a percent and reduce as an amount off the price; has is true when either
     * is positive. If a read throws, fields read before it keep their values and the rest stay at
     * SaleMore's defaults; decimals defaults to 2 when nothing is stored.
     */
    public SaleMore loadSaleMore() {
        SaleMore saleMore = new SaleMore();
        try {
            SharePreferenceUtils sp = SharePrefManager.getInstance().getSalePrefs();
            saleMore.discount = sp.getFloat("Discount", 0);
            saleMore.reduce = sp.getFloat("Reduce", 0);
            saleMore.has = (saleMore.discount > 0 || saleMore.reduce > 0);
            saleMore.vatRate = sp.getFloat("VatRate", 0);
            saleMore.decimals = sp.getInt("CurrencyDecimals", 2);
        } catch (Exception e) {
        }
        return saleMore;
    }

    /**
     * Builds an unsaved item priced at price1, rounded to currencyDecimals, for both sale and base
     * price, with no discount. setSpecQty runs before resetQty so the quantities follow the chosen
     * unit and mode. The product is kept as JSON, which later repricing in this class parses.
     */
    public SaleItem createSaleItem(int qtyType, Product ptb, int currencyDecimals, int modeValue) {
        SaleItem sItem = new SaleItem();
        String thumbUrl = ptb.thumbnailUrl;
        if (ptb.image != null) thumbUrl = ptb.image.thumbnail;
        sItem.thumbnailUrl = thumbUrl;
        sItem.title1 = ptb.title1;
        sItem.productId = ptb.pid;
        sItem.color = "";
        sItem.size = "";
        sItem.discount = 0;
        sItem.packingBag = ptb.packingBag;
        sItem.packingBigBag = ptb.packingBigBag;
        sItem.packingBox = ptb.packingBox;
        sItem.productNumber = ptb.productNumber;
        sItem.barcode1 = ptb.barcode1;
        sItem.barcode2 = ptb.barcode2;
        sItem.title1 = ptb.title1;
        sItem.title2 = ptb.title2;
        sItem.title3 = ptb.title3;
        sItem.promoStartDate = ptb.promoStartDate;
        sItem.promoEndDate = ptb.promoEndDate;
        sItem.soPrice = NumericFormat.formatDigit(ptb.price1, currencyDecimals);
        sItem.basePrice = NumericFormat.formatDigit(ptb.price1, currencyDecimals);
        sItem.vatRate = ptb.taxRate;
        sItem.setSpecQty(qtyType, modeValue);
        sItem.resetQty();
        sItem.currencyDecimals = currencyDecimals;
        sItem.productJson = Json2Bean.toJsonFromBean(ptb);
        sItem.priceChangeable = ptb.priceChangeable;
        sItem.stock = ptb.stock;
        sItem.stockAlarm = ptb.stockAlarm;
        return sItem;
    }

    /**
     * Starts from basePrice rather than the current soPrice. Example: basePrice 50, discount 10,
     * reduce 5 gives 50 * 0.9 = 45, then 40; a result at or below zero becomes 0. With a
     * reduction, resetDiscount is called and discount2 copies the discount it leaves.
     */
    public SaleItem applySaleMore(SaleItem sItem, SaleMore saleMore) {
        double finalPrice = sItem.basePrice;
        if (saleMore.discount > 0) {
            finalPrice = finalPrice * (1 - 0.01 * saleMore.discount);
            sItem.discount = saleMore.discount;
            sItem.discount2 = saleMore.discount;
        }
        if (saleMore.reduce > 0.0) {
            finalPrice -= saleMore.reduce;
        }
        if (finalPrice <= 0.0) finalPrice = 0;
        sItem.soPrice = NumericFormat.formatDigit(finalPrice, saleMore.decimals);
        if (saleMore.reduce > 0.0) {
            sItem.resetDiscount();
            sItem.discount2 = sItem.discount;
        }

        return sItem;
    }

    /**
     * Same arithmetic as applySaleMore without touching an item. Example: 20 with discount 25
     * gives 15; a reduce of 20 then gives -5, clamped to 0.
     */
    public double applyDiscountToPrice(double itemPrice, SaleMore saleMore) {
        //apply discount|reduce to item itemPrice
        double finialPrice = itemPrice;
        if (saleMore.discount > 0) {
            finialPrice = finialPrice * (1 - saleMore.discount * 0.01);
        }
        if (saleMore.reduce > 0) {
            finialPrice -= saleMore.reduce;
        }
        if (finialPrice <= 0.0) finialPrice = 0;
        return NumericFormat.formatDigit(finialPrice, saleMore.decimals);
    }

    public void updateItemsCurrency(CurrencyInfo currencyInfo, List<SaleItem> items) {
        refreshItems(items, true);
    }

    /**
     * One PriceOption serves the whole list; with enableHelixPrice on, its totalNumber is
     * overwritten with each item's quantity so the tier follows that item. A fresh unit item is
     * built from the stored product JSON so pricing starts from catalog prices, not the item's
     * current ones.
     */
    public void refreshItems(List<SaleItem> items, boolean saleItemPriceUpdate) {
        //buildPriceOption
        PriceOption itemPriceOption = buildPriceOption();

        CurrencyInfo currencyInfo = itemPriceOption.saleCurrency;

        //reset sItem options
        PriceCalculator calculator = new PriceCalculator();
        int qtyType = UnitType.Unit.getValue();
        for (SaleItem item : items) {
            item.currencyId = currencyInfo.id;
            item.currencyName = currencyInfo.name;
            item.currencyDecimals = currencyInfo.decimals;

            if (itemPriceOption.enableHelixPrice)
                itemPriceOption.totalNumber = item.number;

            Product product = Json2Bean.getT(item.getProductJson(), Product.class);

            SaleItem craftedSaleItem = calculator.createSaleItem(qtyType, product, currencyInfo.decimals, 1);
            PriceInfo priceInfo = getItemPriceInfo(craftedSaleItem, itemPriceOption);
            // A zero computed base price with a positive current sale price keeps that sale price
            // and copies it into basePrice; otherwise both prices are replaced.
            if (priceInfo.basePrice == 0 && item.soPrice > 0)
                item.basePrice = item.soPrice;
            else {
                item.basePrice = priceInfo.basePrice;
                item.soPrice = priceInfo.soPrice;
            }

            // Discount settings apply only to items whose price may change, and only when some
            // discount or reduction is set.
            if (item.priceChangeable && itemPriceOption.saleMore != null && itemPriceOption.saleMore.has) {
                calculator.applySaleMore(item, itemPriceOption.saleMore);
            }

            // Runs for each item, so discount and total are recomputed even when prices were kept.
            item.resetDiscount();
            item.resetTotal();
        }
    }

    /**
     * Priority: a named group price, falling back to price1 when zero or less; price1 in base
     * currency; a positive price5 or price6 for the matching currency. Otherwise basePrice keeps
     * PriceInfo's default, and no exchange rate is applied. The temporary PriceOption sets only
     * salePriceGroup, the one field getPriceByGroup reads.
     */
    public PriceInfo getPriceInfoWithGroup(Product pdt, int decimals, String currencyType, String priceGroup) {
        PriceInfo pi = getPromoPriceInfo(pdt, decimals, currencyType);

        if (!StringUtils.isEmpty(priceGroup)) {
            PriceOption priceOption = new PriceOption();
            priceOption.salePriceGroup = priceGroup;
            double p = getPriceByGroup(pdt, priceOption);

            pi.basePrice = p <= 0 ? pdt.price1 : p;
        } else if (currencyType.equalsIgnoreCase(CurrencyType.BaseCurrency.getName())) {
            pi.basePrice = pdt.price1;
        } else if (pdt.price5 > 0 && currencyType.equalsIgnoreCase(CurrencyType.SecondCurrency.getName())) {
            pi.basePrice = pdt.price5;
        } else if (pdt.price6 > 0 && currencyType.equalsIgnoreCase(CurrencyType.ThirdCurrency.getName())) {
            pi.basePrice = pdt.price6;
        }

        return pi;
    }

    /**
     * The sale price stays the promo price when one applies, else equals the base price. An item
     * with productId 0 uses price1 for both, overriding any promo.
     */
    public PriceInfo getItemPriceInfo(SaleItem saleItem, PriceOption priceOption) {
        Product pdt = Json2Bean.getT(saleItem.productJson, Product.class);
        //promo price
        PriceInfo pi = getPriceInfo(pdt, priceOption);
        pi.basePrice = getCurrencyPrice(pdt, priceOption);

        if (!pi.hasPromo) {
            pi.soPrice = pi.basePrice;
        }

        if (saleItem.productId == 0)
            pi.soPrice = pi.basePrice = pdt.price1;

        return pi;
    }

    /**
     * A promo needs base currency, a positive promoPrice, both dates present and the VIP promo
     * setting on. When both dates start with the fixed prefix checked below, no date window
     * applies; otherwise the day distances from start to today and from today to end must both be
     * non-negative. Without a promo, hasPromo stays false and soPrice keeps its default.
     */
    public PriceInfo getPromoPriceInfo(Product pdt, int currencyDecimals, String currencyType) {
        PriceInfo pi = new PriceInfo();

        if (currencyType.equalsIgnoreCase(CurrencyType.BaseCurrency.getName()) &&
                pdt.promoPrice > 0 &&
                !StringUtils.isEmpty(pdt.promoStartDate) &&
                !StringUtils.isEmpty(pdt.promoEndDate) &&
                AppSettings.getInstance().isVipUsePromo()) {
            if (pdt.promoStartDate.startsWith("2000-01-01") && pdt.promoEndDate.startsWith("2000-01-01")) {
                pi.soPrice = NumericFormat.formatDigit(pdt.promoPrice, currencyDecimals);
                pi.hasPromo = true;
            } else {
                String curDateStr = DateUtil.getCurDateStr("yyyy-MM-dd");
                int startDateDiff = DateUtil.twoDateDistance(pdt.promoStartDate, curDateStr);
                int endDateDiff = DateUtil.twoDateDistance(curDateStr, pdt.promoEndDate);

                if (startDateDiff >= 0 && endDateDiff >= 0) {
                    pi.soPrice = NumericFormat.formatDigit(pdt.promoPrice, currencyDecimals);
                    pi.hasPromo = true;
                }
            }
        }

        return pi;
    }

    /**
     * Unit, Bag, BigBag and Box map to price1, price2, price3 and price4; Price5 and Price6 count
     * only when positive. Any other group yields 0, which both calling paths treat as a cue to use
     * price1.
     */
    public double getPriceByGroup(Product pdt, PriceOption priceOption) {
        double p = 0;
        String priceGroup = priceOption.salePriceGroup;

        if (priceGroup.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            p = pdt.price1;
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Box.getName())) {
            p = pdt.price4;
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            p = pdt.price3;
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            p = pdt.price2;
        } else if (pdt.price5 > 0 && priceGroup.equalsIgnoreCase(PriceGroup.Price5.getName())) {
            p = pdt.price5;
        } else if (pdt.price6 > 0 && priceGroup.equalsIgnoreCase(PriceGroup.Price6.getName())) {
            p = pdt.price6;
        }

        return p;
    }

    /**
     * Same mapping as getPriceByGroup, but price5 and price6 are returned even when zero or
     * negative.
     */
    public double getPriceByName(Product pdt, String priceName) {
        double p = 0;

        if (priceName.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            p = pdt.price1;
        } else if (priceName.equalsIgnoreCase(PriceGroup.Box.getName())) {
            p = pdt.price4;
        } else if (priceName.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            p = pdt.price3;
        } else if (priceName.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            p = pdt.price2;
        } else if (priceName.equalsIgnoreCase(PriceGroup.Price5.getName())) {
            p = pdt.price5;
        } else if (priceName.equalsIgnoreCase(PriceGroup.Price6.getName())) {
            p = pdt.price6;
        }

        return p;
    }

    /**
     * A rate of zero or less returns the value unconverted instead of dividing. Example: 100 at
     * rate 4 gives 25.
     */
    public double divideByRate(double value, double rate) {
        if (rate > 0)
            return value / rate;
        else
            return value;
    }

    /**
     * Tiers are tried Box, then BigBag, then Bag, and the first that qualifies wins: its flag on,
     * a positive price and packing size, and a quantity at least that packing size. The sign of
     * presentNumber is dropped, so returns are priced like sales. Example: packingBox 24,
     * packingBag 6, quantity 10 skips Box and, if BigBag fails, gives price2.
     */
    public double getPackagePrice(PriceOption priceOption, Product pdt, double presentNumber) {
        double unitNumber = Math.abs(presentNumber);
        double p = 0;

        if (priceOption.enableBox && pdt.price4 > 0 && pdt.packingBox > 0 && unitNumber >= pdt.packingBox) {
            p = pdt.price4;
        } else if (priceOption.enableBigBag && pdt.price3 > 0 && pdt.packingBigBag > 0 && unitNumber >= pdt.packingBigBag) {
            p = pdt.price3;
        } else if (priceOption.enableBag && pdt.price2 > 0 && pdt.packingBag > 0 && unitNumber >= pdt.packingBag) {
            p = pdt.price2;
        } else {
            p = pdt.price1;
        }

        return p > 0 ? p : pdt.price1;
    }

    /**
     * Any qtyType other than the Box, BigBag or Bag ordinal returns the unit sum.
     */
    public double getStatQuantity(SaleStat saleStat, int qtyType) {
        //get SaleStat quantity
        double q = saleStat.sumUnitNumber;
        if (qtyType == UnitType.Box.ordinal()) {
            q = saleStat.sumBoxNumber;
        } else if (qtyType == UnitType.BigBag.ordinal()) {
            q = saleStat.sumBigBagNumber;
        } else if (qtyType == UnitType.Bag.ordinal()) {
            q = saleStat.sumBagNumber;
        }

        return q;
    }

    public double getItemQuantity(SaleItem item, int qtyType) {
        double q = item.unitNumber;
        if (qtyType == UnitType.Box.ordinal()) {
            q = item.boxNumber;
        } else if (qtyType == UnitType.BigBag.ordinal()) {
            q = item.bigBagNumber;
        } else if (qtyType == UnitType.Bag.ordinal()) {
            q = item.bagNumber;
        }

        return q;
    }

    /**
     * Cash is amountToCashPercent percent of price, rounded to decimals; points are that cash
     * times amountToPointRate, rounded to whole numbers. Example: price 200, percent 5, rate 10
     * gives cash 10 and 100 points. Cash is kept only when points do not exceed pointCashLimit,
     * but point is returned either way.
     */
    public PointCasInfo calcPointCash(double pointCashLimit, double price, double amountToCashPercent,
                                      double amountToPointRate,
                                      int decimals) {
        PointCasInfo pointCasInfo = new PointCasInfo();
        double pointCash = price * amountToCashPercent * 0.01;
        pointCash = NumericFormat.formatDigit(pointCash, decimals);
        double point = amountToPointRate * pointCash;
        point = NumericFormat.formatDigit(point, 0);

        if (point <= pointCashLimit)
            pointCasInfo.pointCash = pointCash;
        else
            pointCasInfo.pointCash = 0;

        pointCasInfo.point = point;

        return pointCasInfo;
    }
}
