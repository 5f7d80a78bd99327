/*
 * Converts quantities between a product's base unit and its packing units (box, big bag and bag)
 * and builds the display text for those counts. fillSaleOptions and fillOptionValues split a
 * base-unit total across SaleOption entries in list order, passing each remainder on.
 * fillOptionsFromItem and applyOptionsToItem copy counts between options and a SaleItem, and the
 * two summary methods build bracketed text. Packing sizes are read from Product, SimpleProduct or
 * ScanItem by unit-type value. Options are matched by unit name, ignoring case, while
 * getOrderUnitNumber compares enum ordinals.
 */
package app.orderupload;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.bean.WholesaleOrderDetail;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.SaleOption;

import java.util.List;
import java.util.Map;

/**
 * 销售单位格式化工具。
 * <p>
 * 处理箱/大袋/袋/单位 的换算、格式化、显示文本生成。
 */
public class SaleUnitFormatter {

    /** 负号前缀（用于负数量显示） */
    private static final String PREFIX_NEGATIVE = "-";

    // ── 数量格式化 ──

    /**
     * 将数量按包装规格换算为该单位下的数量。
     *
     * @param number      数量
     * @param unitType    单位类型
     * @param product     产品实体
     * @return 数量除以包装规格（规格为 0 时按 1）后保留一位小数的字符串
     */
    public String formatQuantity(double number, int unitType, SimpleProduct product) {
        // size stays 1 for Unit or any unknown type, and a packing size of 0 also counts as 1, so
        // the division never uses 0. For example, 30 units with packingBox 12 give 2.5 before
        // formatting to one decimal.
        double size = 1;
        if (unitType == app.enums.UnitType.Box.getValue()) {
            size = product.packingBox;
        } else if (unitType == app.enums.UnitType.BigBag.getValue()) {
            size = product.packingBigBag;
        } else if (unitType == app.enums.UnitType.Bag.getValue()) {
            size = product.packingBag;
        }
        if (size == 0) size = 1;
        double result = number / size;
        return NumericFormat.formatDigitToStr(result, 1);
    }

    // ── 商品单位填充 ──

    /**
     * 根据产品包装规格为单位选项填充数量。
     * <p>
     * 按选项顺序依次分配数量；负数按绝对值分配并加负号。
     *
     * @param product   产品的包装规格
     * @param quantity  需要分配的总数量（正数或负数）
     * @param options   要填充的单位选项列表
     */
    public void fillSaleOptions(SimpleProduct product, double quantity, List<SaleOption> options) {
        // A negative total is split by its absolute value; the refund flag only adds a minus sign
        // to parts that are not zero.
        boolean isRefund = quantity < 0;
        if (isRefund) {
            quantity = Math.abs(quantity);
            fillOptionValues(product, quantity, options, true);
        } else {
            fillOptionValues(product, quantity, options, false);
        }
    }

    /**
     * 将数量按选项顺序分配到各单位选项；包装规格不大于 1 时余数记为 0。
     */
    public void fillOptionValues(SimpleProduct product, double number,
                                  List<SaleOption> options, boolean isRefund) {
        // Option order matters: each packing option that matches takes whole packs from what is
        // left and passes the remainder on. For example, 29 split over box (12), bag (5) and unit
        // gives box 2 with 5 left, then bag 1 with 0 left, then unit 0; as a refund of -29 it
        // gives "-2", "-1" and "0".
        for (int i = 0; i < options.size(); i++) {
            SaleOption option = options.get(i);

            // A packing option is used only when the product's size for that unit is above 0.
            // Otherwise it falls to the last branch, which writes the remaining amount as units
            // with value2 1 and does not reduce what is left.
            if (option.code.equalsIgnoreCase(app.enums.UnitType.Box.getName())
                    && product.packingBox > 0) {
                // 箱
                option.value2 = product.packingBox;
                double value = Math.floor(number / option.value2);
                option.value = NumericFormat.formatDouble(value);
                if (isRefund && value != 0) {
                    option.value = PREFIX_NEGATIVE + option.value;
                }
                // A size of 1 or less leaves nothing to carry, so later options get 0. For
                // example, a size of 1 takes 7 as 7 packs with no remainder.
                if (option.value2 > 1) {
                    number = number % option.value2;
                } else {
                    number = 0;
                }
            } else if (option.code.equalsIgnoreCase(app.enums.UnitType.BigBag.getName())
                    && product.packingBigBag > 0) {
                // 大袋
                option.value2 = product.packingBigBag;
                double value = Math.floor(number / option.value2);
                option.value = NumericFormat.formatDouble(value);
                if (isRefund && value != 0) {
                    option.value = PREFIX_NEGATIVE + option.value;
                }
                if (option.value2 > 1) {
                    number = number % option.value2;
                } else {
                    number = 0;
                }
            } else if (option.code.equalsIgnoreCase(app.enums.UnitType.Bag.getName())
                    && product.packingBag > 0) {
                // 袋
                option.value2 = product.packingBag;
                double value = Math.floor(number / option.value2);
                option.value = NumericFormat.formatDouble(value);
                if (isRefund && value != 0) {
                    option.value = PREFIX_NEGATIVE + option.value;
                }
                if (option.value2 > 1) {
                    number = number % option.value2;
                } else {
                    number = 0;
                }
            } else {
                // 单位
                option.value2 = 1;
                double value = Math.floor(number);
                // The unit value keeps any fraction, and a refund remainder below 1, such as 0.5,
                // still gets the minus sign.
                option.value = NumericFormat.formatDouble(number);
                if (isRefund && number != 0) {
                    option.value = PREFIX_NEGATIVE + option.value;
                }
            }
        }
    }

    /**
     * 根据商品项中各单位的数量填充单位选项。
     *
     * @param item     商品项
     * @param options  要填充的单位选项列表
     */
    public void fillOptionsFromItem(SaleItem item, List<SaleOption> options) {
        // Copies the item's stored counts instead of splitting a total. An option whose packing
        // size on the item is 0 or less gets unitNumber, the same as the unit option.
        for (int i = 0; i < options.size(); i++) {
            SaleOption option = options.get(i);
            if (option.code.equalsIgnoreCase(app.enums.UnitType.Box.getName())
                    && item.packingBox > 0) {
                option.value2 = item.packingBox;
                option.value = NumericFormat.formatDouble(item.boxNumber);
            } else if (option.code.equalsIgnoreCase(app.enums.UnitType.BigBag.getName())
                    && item.packingBigBag > 0) {
                option.value2 = item.packingBigBag;
                option.value = NumericFormat.formatDouble(item.bigBagNumber);
            } else if (option.code.equalsIgnoreCase(app.enums.UnitType.Bag.getName())
                    && item.packingBag > 0) {
                option.value2 = item.packingBag;
                option.value = NumericFormat.formatDouble(item.bagNumber);
            } else {
                option.value2 = 1;
                option.value = NumericFormat.formatDouble(item.unitNumber);
            }
        }
    }

    /** 获取产品在指定单位类型下的包装规格数值 */
    public double getPackingSize(Product product, int unitType) {
        if (unitType == app.enums.UnitType.Box.getValue()) {
            return product.packingBox;
        } else if (unitType == app.enums.UnitType.BigBag.getValue()) {
            return product.packingBigBag;
        } else if (unitType == app.enums.UnitType.Bag.getValue()) {
            return product.packingBag;
        }
        return 0.0;
    }

    /**
     * Same rules as the Product overload: 0 for Unit or an unknown type.
     */
    public double getPackingSize(SimpleProduct product, int unitType) {
        if (unitType == app.enums.UnitType.Box.getValue()) return product.packingBox;
        else if (unitType == app.enums.UnitType.BigBag.getValue()) return product.packingBigBag;
        else if (unitType == app.enums.UnitType.Bag.getValue()) return product.packingBag;
        return 0.0;
    }

    /**
     * 根据商品项中各单位的数量，生成用于显示的摘要文本。
     * <p>
     * 例如: "(2 箱、3 大袋、1 袋)"
     *
     * @param item    商品项
     * @param optionMap 单位名称映射
     * @return 格式化文本（无箱/大袋/袋数量时返回空字符串）
     */
    public String formatItemSummary(SaleItem item, Map<Integer, SaleOption> optionMap) {
        // Parts are joined with "、" in box, big bag, bag, unit order and wrapped in brackets.
        // Units alone never set hasValue, so a null item, or one with only units, gives "".
        String result = "";
        boolean hasValue = false;

        if (item != null && item.boxNumber != 0) {
            result += NumericFormat.formatDouble(item.boxNumber) + " "
                    + getOptionName(optionMap, app.enums.UnitType.Box.getValue());
            hasValue = true;
        }
        if (item != null && item.bigBagNumber != 0) {
            if (!StringUtils.isEmpty(result)) result += "、";
            result += NumericFormat.formatDouble(item.bigBagNumber) + " "
                    + getOptionName(optionMap, app.enums.UnitType.BigBag.getValue());
            hasValue = true;
        }
        if (item != null && item.bagNumber != 0) {
            if (!StringUtils.isEmpty(result)) result += "、";
            result += NumericFormat.formatDouble(item.bagNumber) + " "
                    + getOptionName(optionMap, app.enums.UnitType.Bag.getValue());
            hasValue = true;
        }
        if (item != null && item.unitNumber != 0) {
            if (!StringUtils.isEmpty(result)) result += "、";
            result += NumericFormat.formatDouble(item.unitNumber) + " "
                    + getOptionName(optionMap, app.enums.UnitType.Unit.getValue());
        }

        if (hasValue && !StringUtils.isEmpty(result)) {
            return "(" + result + ")";
        }
        return "";
    }

    /**
     * A null map or a missing type gives an empty name, so the part becomes the number followed by
     * a space.
     */
    private String getOptionName(Map<Integer, SaleOption> optionMap, int type) {
        if (optionMap != null && optionMap.containsKey(type)) {
            return optionMap.get(type).name;
        }
        return "";
    }

    /** 商品项应用选项数量 */
    public SaleItem applyOptionsToItem(List<SaleOption> options, SaleItem item) {
        // Each option's value text is parsed with Double.parseDouble, so text that is not a number
        // throws NumberFormatException, and a refund value such as "-2" parses as a negative
        // count. Options with other codes leave the item unchanged.
        for (SaleOption option : options) {
            if (option.code.equalsIgnoreCase(app.enums.UnitType.Box.getName())) {
                item.boxNumber = Double.parseDouble(option.value);
            } else if (option.code.equalsIgnoreCase(app.enums.UnitType.BigBag.getName())) {
                item.bigBagNumber = Double.parseDouble(option.value);
            } else if (option.code.equalsIgnoreCase(app.enums.UnitType.Bag.getName())) {
                item.bagNumber = Double.parseDouble(option.value);
            } else if (option.code.equalsIgnoreCase(app.enums.UnitType.Unit.getName())) {
                item.unitNumber = Double.parseDouble(option.value);
            }
        }
        return item;
    }

    /** 根据单位类型序号获取订单对应的总数量 */
    public double getOrderUnitNumber(SaleOrder order, int unitType) {
        // Compares unitType with enum ordinals, not getValue(); a type that matches no ordinal
        // returns totalUnitNumber.
        double result = order.totalUnitNumber;
        if (unitType == app.enums.UnitType.Box.ordinal()) {
            result = order.totalBoxNumber;
        } else if (unitType == app.enums.UnitType.BigBag.ordinal()) {
            result = order.totalBigBagNumber;
        } else if (unitType == app.enums.UnitType.Bag.ordinal()) {
            result = order.totalBagNumber;
        }
        return result;
    }

    /** 获取扫码商品在指定单位下的包装规格数值 */
    public double getScanPackingSize(ScanItem item, int unitType) {
        // Unit counts as size 1, and an unknown type returns 0.
        if (unitType == app.enums.UnitType.Unit.getValue()) return 1.0;
        else if (unitType == app.enums.UnitType.Box.getValue()) return item.packingBox;
        else if (unitType == app.enums.UnitType.BigBag.getValue()) return item.packingBigBag;
        else if (unitType == app.enums.UnitType.Bag.getValue()) return item.packingBag;
        return 0;
    }

    /** 生成批发订单明细的摘要文本 */
    public String formatDetailSummary(WholesaleOrderDetail detail, Map<Integer, SaleOption> optionMap) {
        // Follows the same rules as formatItemSummary, for a wholesale order detail: units alone
        // give "".
        String result = "";
        boolean hasValue = false;
        if (detail != null && detail.boxNumber != 0) {
            result += NumericFormat.formatDouble(detail.boxNumber) + " "
                    + getOptionName(optionMap, app.enums.UnitType.Box.getValue());
            hasValue = true;
        }
        if (detail != null && detail.bigBagNumber != 0) {
            if (!StringUtils.isEmpty(result)) result += "、";
            result += NumericFormat.formatDouble(detail.bigBagNumber) + " "
                    + getOptionName(optionMap, app.enums.UnitType.BigBag.getValue());
            hasValue = true;
        }
        if (detail != null && detail.bagNumber != 0) {
            if (!StringUtils.isEmpty(result)) result += "、";
            result += NumericFormat.formatDouble(detail.bagNumber) + " "
                    + getOptionName(optionMap, app.enums.UnitType.Bag.getValue());
            hasValue = true;
        }
        if (detail != null && detail.unitNumber != 0) {
            if (!StringUtils.isEmpty(result)) result += "、";
            result += NumericFormat.formatDouble(detail.unitNumber) + " "
                    + getOptionName(optionMap, app.enums.UnitType.Unit.getValue());
        }
        if (hasValue && !StringUtils.isEmpty(result)) {
            return "(" + result + ")";
        }
        return "";
    }

    /**
     * An unknown unit type falls back to the unit count.
     */
    public static double getDetailUnitNumber(WholesaleOrderDetail detail, int unitType) {
        if (unitType == app.enums.UnitType.Unit.getValue()) return detail.unitNumber;
        else if (unitType == app.enums.UnitType.Bag.getValue()) return detail.bagNumber;
        else if (unitType == app.enums.UnitType.BigBag.getValue()) return detail.bigBagNumber;
        else if (unitType == app.enums.UnitType.Box.getValue()) return detail.boxNumber;
        return detail.unitNumber;
    }
}
