/*
 * Models one line being sold, with per-unit-type counts, packing sizes, prices, discounts, VAT
 * figures, currency digits, warehouse and display data. Derived values follow a fixed chain:
 * resetQty turns the four counts into number, then resetTotal turns number and the prices into
 * total and baseTotal and calls resetVatTotal for the tax split. Each step must therefore run
 * after the fields it reads have been set. resetPrice formats the price pair, and resetDiscount
 * derives a percentage from it. getPacking, getSpecQty and setSpecQty map a UnitType value onto
 * the matching packing and count fields, and clone gives a shallow copy.
 */
package com.priratix.db.greendao;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.mall.pos.bean.AttributeInfo;

import app.common.math.util.ResponseExtractor;
import app.enums.UnitType;

import java.util.List;

public class SaleItem implements Cloneable {

    /**
     * Not set by either constructor, so it stays null until assigned. clone shares this same list
     * with the copy.
     */
    public List<AttributeInfo> attributes;

    public long productId;

    public String color;

    public String size;
    /**
     * Total quantity in single units, rebuilt by resetQty from the four counts below. A value set
     * directly is overwritten on the next resetQty call.
     */
    public double number;

    public double boxNumber;
    public double bigBagNumber;

    public double bagNumber;

    public double unitNumber;
    public double soPrice;
    public double basePrice;

    /**
     * Percentage written by resetDiscount with one decimal. getSaleDiscount returns it only while
     * discount2 is zero.
     */
    public double discount;

    public double discount2;

    /**
     * resetTotal sets total to soPrice times number and baseTotal to basePrice times number, both
     * formatted to currencyDecimals.
     */
    public double total;
    public double baseTotal;
    /**
     * The sign selects the tax mode in resetVatTotal. Zero or positive adds tax on top of soPrice;
     * negative treats its magnitude as tax already included in soPrice.
     */
    public double vatRate;
    public double vatPrice;

    public double totalTaxPrice;

    public double totalPricePreTax;

    public double totalPriceAfterTax;

    public String memo;

    /**
     * Units per bag, big bag and box. resetQty multiplies each count by its packing size, and
     * getPacking returns these by unit type, with single units fixed at 1.
     */
    public double packingBag;

    public double packingBigBag;

    public double packingBox;

    public String productNumber;

    public String barcode1;

    public String barcode2;

    public String title1;

    public String title2;

    public String title3;

    public String promoStartDate;

    public String promoEndDate;

    public String thumbnailUrl;
    public int isReturn;
    public long currencyId;
    public String currencyName;
    /**
     * Digit count used when formatting prices and totals. The no-arg constructor leaves it at 0,
     * so resetPrice and resetTotal format with 0 digits until it is set.
     */
    public int currencyDecimals;

    public String productJson;

    public long saleStoreId;

    public long warehouseId;

    public String warehouseName;

    public String warehouseZone;

    /**
     * Starts true for the no-arg constructor; the full constructor overwrites it with its
     * argument.
     */
    public boolean priceChangeable = true;

    public double stock;
    public double stockAlarm;

    public long tableId;

    /**
     * Stored and exposed only. resetTotal uses soPrice alone, so this amount does not enter total
     * or the tax fields here.
     */
    public double attributePrice;
    public double getAttributePrice() {
        return this.attributePrice;
    }
    public String attributeNames;

    public Long id;

    /**
     * Takes id first and the later-declared attributeJson, scanTime, selectZone and zoneMaxNumber
     * last; attributes is not a parameter. It computes nothing, so derived fields keep the passed
     * values until a reset method runs.
     */
    public SaleItem(Long id, long productId, String color, String size, double number, double boxNumber, double bigBagNumber, double bagNumber, double unitNumber, double soPrice, double basePrice, double discount, double discount2, double total, double baseTotal, double vatRate, double vatPrice, double totalTaxPrice, double totalPricePreTax, double totalPriceAfterTax, String memo, double packingBag, double packingBigBag, double packingBox, String productNumber, String barcode1, String barcode2, String title1, String title2, String title3, String promoStartDate, String promoEndDate, String thumbnailUrl, int isReturn, long currencyId, String currencyName, int currencyDecimals, String productJson, long saleStoreId, long warehouseId, String warehouseName, String warehouseZone, boolean priceChangeable, double stock, double stockAlarm, long tableId, double attributePrice, String attributeNames, String attributeJson, String scanTime, boolean selectZone, double zoneMaxNumber) {
        this.id = id;
        this.productId = productId;
        this.color = color;
        this.size = size;
        this.number = number;
        this.boxNumber = boxNumber;
        this.bigBagNumber = bigBagNumber;
        this.bagNumber = bagNumber;
        this.unitNumber = unitNumber;
        this.soPrice = soPrice;
        this.basePrice = basePrice;
        this.discount = discount;
        this.discount2 = discount2;
        this.total = total;
        this.baseTotal = baseTotal;
        this.vatRate = vatRate;
        this.vatPrice = vatPrice;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.memo = memo;
        this.packingBag = packingBag;
        this.packingBigBag = packingBigBag;
        this.packingBox = packingBox;
        this.productNumber = productNumber;
        this.barcode1 = barcode1;
        this.barcode2 = barcode2;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.promoStartDate = promoStartDate;
        this.promoEndDate = promoEndDate;
        this.thumbnailUrl = thumbnailUrl;
        this.isReturn = isReturn;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.productJson = productJson;
        this.saleStoreId = saleStoreId;
        this.warehouseId = warehouseId;
        this.warehouseName = warehouseName;
        this.warehouseZone = warehouseZone;
        this.priceChangeable = priceChangeable;
        this.stock = stock;
        this.stockAlarm = stockAlarm;
        this.tableId = tableId;
        this.attributePrice = attributePrice;
        this.attributeNames = attributeNames;
        this.attributeJson = attributeJson;
        this.scanTime = scanTime;
        this.selectZone = selectZone;
        this.zoneMaxNumber = zoneMaxNumber;
    }

    /**
     * Leaves numbers at 0, strings, id and attributes null, and priceChangeable true.
     * currencyDecimals is therefore 0 until set.
     */
    public SaleItem() {
    }
    public String getAttributeNames() {
        return this.attributeNames;
    }

    public void setAttributePrice(double attributePrice) {
        this.attributePrice = attributePrice;
    }

    public void setAttributeNames(String attributeNames) {
        this.attributeNames = attributeNames;
    }
    public String attributeJson;
    public String getAttributeJson() {
        return this.attributeJson;
    }

    public void setAttributeJson(String attributeJson) {
        this.attributeJson = attributeJson;
    }
    public String scanTime;
    public String getScanTime() {
        return this.scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }
    public boolean selectZone;

    public boolean getSelectZone() {
        return this.selectZone;
    }

    public void setSelectZone(boolean selectZone) {
        this.selectZone = selectZone;
    }
    public double zoneMaxNumber;

    public double getZoneMaxNumber() {
        return this.zoneMaxNumber;
    }

    public void setZoneMaxNumber(double zoneMaxNumber) {
        this.zoneMaxNumber = zoneMaxNumber;
    }

    public double getBagNumber() {
        return this.bagNumber;
    }

    public String getBarcode1() {
        return this.barcode1;
    }

    public String getBarcode2() {
        return this.barcode2;
    }

    public double getBasePrice() {
        return this.basePrice;
    }

    public double getBaseTotal() {
        return this.baseTotal;
    }

    public double getBigBagNumber() {
        return this.bigBagNumber;
    }

    public double getBoxNumber() {
        return this.boxNumber;
    }

    public String getColor() {
        return this.color;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }


    public long getCurrencyId() {
        return this.currencyId;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public double getDiscount() {
        return this.discount;
    }

    public double getDiscount2() {
        return this.discount2;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsReturn() {
        return this.isReturn;
    }

    public String getMemo() {
        return this.memo;
    }

    public double getNumber() {
        return this.number;
    }

    /**
     * Gives how many single units one piece of the given unit type holds: 1 for Unit, the matching
     * packing field for Box, Bag and BigBag, and 0 for any other value. Summing getPacking(t) *
     * getSpecQty(t) over the four types gives the same number that resetQty computes.
     */
    public double getPacking(int unitType) {
        if (unitType == UnitType.Unit.getValue()) {
            return 1;
        }
        if (unitType == UnitType.Box.getValue()) {
            return getPackingBox();
        }
        if (unitType == UnitType.Bag.getValue()) {
            return getPackingBag();
        }

        if (unitType == UnitType.BigBag.getValue()) {
            return getPackingBigBag();
        }

        return 0;
    }
    public double getPackingBag() {
        return this.packingBag;
    }

    public double getPackingBigBag() {
        return this.packingBigBag;
    }

    public double getPackingBox() {
        return this.packingBox;
    }

    public boolean getPriceChangeable() {
        return this.priceChangeable;
    }

    public long getProductId() {
        return this.productId;
    }

    public String getProductJson() {
        return this.productJson;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public String getPromoEndDate() {
        return this.promoEndDate;
    }

    public String getPromoStartDate() {
        return this.promoStartDate;
    }

    /**
     * discount2, when nonzero (negatives included), takes precedence over discount. With discount
     * 25 and discount2 0 it returns 25. Because resetDiscount writes only discount, a nonzero
     * discount2 keeps hiding the recomputed value.
     */
    public double getSaleDiscount() {
        if (discount2 != 0) return discount2;

        return discount;
    }

    public long getSaleStoreId() {
        return this.saleStoreId;
    }

    public String getSize() {
        return this.size;
    }

    public double getSoPrice() {
        return this.soPrice;
    }

    /**
     * Reads the count for the given unit type. An unknown type gives 0 rather than an error, so it
     * contributes nothing to any sum.
     */
    public double getSpecQty(int unitType) {
        if (unitType == UnitType.Unit.getValue()) {
            return getUnitNumber();
        }
        if (unitType == UnitType.Box.getValue()) {
            return getBoxNumber();
        }
        if (unitType == UnitType.Bag.getValue()) {
            return getBagNumber();
        }
        if (unitType == UnitType.BigBag.getValue()) {
            return getBigBagNumber();
        }

        return 0;
    }

    public double getStock() {
        return this.stock;
    }


    public double getStockAlarm() {
        return this.stockAlarm;
    }


    public long getTableId() {
        return this.tableId;
    }


    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getTitle1() {
        return this.title1;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getTitle3() {
        return this.title3;
    }

    public double getTotal() {
        return this.total;
    }

    public double getTotalPriceAfterTax() {
        return this.totalPriceAfterTax;
    }

    public double getTotalPricePreTax() {
        return this.totalPricePreTax;
    }

    public double getTotalTaxPrice() {
        return this.totalTaxPrice;
    }

    public double getUnitNumber() {
        return this.unitNumber;
    }

    public double getVatPrice() {
        return this.vatPrice;
    }

    public double getVatRate() {
        return this.vatRate;
    }

    public long getWarehouseId() {
        return this.warehouseId;
    }

    public String getWarehouseName() {
        return this.warehouseName;
    }

    public String getWarehouseZone() {
        return this.warehouseZone;
    }

    /**
     * Derives discount from how far soPrice sits below basePrice, formatted to one decimal. With
     * basePrice 200 and soPrice 150, the difference 50 over 200 is 0.25, giving 25. A basePrice of
     * zero or less, or a soPrice at or above basePrice, sets discount to 0, so a markup never
     * yields a negative discount.
     */
    public void resetDiscount() {
        if (basePrice > 0 && basePrice > soPrice) {
            // (basePrice - soPrice) / basePrice * 100
            discount = NumericFormat.formatDigit(ResponseExtractor.multiply(ResponseExtractor.divide(ResponseExtractor.subtract(basePrice, soPrice), basePrice), 100), 1);
            return;
        }

        discount = 0;
    }

    /**
     * Formats both prices to currencyDecimals. Call it after currencyDecimals is set and before
     * resetDiscount or resetTotal, so those work from the formatted prices.
     */
    public void resetPrice() {
        soPrice = NumericFormat.formatDigit(soPrice, currencyDecimals);
        basePrice = NumericFormat.formatDigit(basePrice, currencyDecimals);
    }

    /**
     * Adds unitNumber to each packed count times its packing size and stores the result in number.
     * With unitNumber 3, bagNumber 2 at packingBag 6 and boxNumber 1 at packingBox 24, it gives 3
     * + 12 + 24 = 39. It does not touch total, so resetTotal has to follow for the amounts to
     * match the new quantity.
     */
    public double resetQty() {
        number = unitNumber + packingBag * bagNumber + packingBigBag * bigBagNumber + packingBox * boxNumber;
        return number;
    }

    /**
     * Needs number to be current, so it belongs after resetQty. It then calls resetVatTotal, which
     * reads the total just written.
     */
    public void resetTotal() {
        total = NumericFormat.formatDigit(soPrice * number, currencyDecimals);
        baseTotal = NumericFormat.formatDigit(basePrice * number, currencyDecimals);

        resetVatTotal();
    }

    /**
     * Reads soPrice, vatRate, number and total, so total must already be set. For soPrice 100,
     * vatRate 25, number 2 and total 200, the first branch gives vatPrice 25, totalTaxPrice 50,
     * pre-tax 200 and after-tax 250. For soPrice 125, vatRate -25, number 2 and total 250, the
     * second branch gives a net unit price of 100, vatPrice 25, totalTaxPrice 50, pre-tax 200 and
     * after-tax 250.
     */
    public void resetVatTotal() {

        //根据税率计算税金小计, 含: 已包含、零税、未包含
        int currencyDecimals = this.currencyDecimals;
        // A rate of 0 takes this branch, giving vatPrice 0 and an after-tax amount equal to total.
        // A NaN rate matches neither test and leaves all four VAT fields unchanged.
        if (vatRate >= 0) {
            vatPrice = NumericFormat.formatDigit(soPrice * vatRate * 0.01, currencyDecimals);
            totalTaxPrice = NumericFormat.formatDigit(vatPrice * number, currencyDecimals);
            totalPricePreTax = total;
            totalPriceAfterTax = NumericFormat.formatDigit(totalPricePreTax + totalTaxPrice, this.currencyDecimals);
        } else if (vatRate < 0) {
            // Backs the net unit price out of the tax-inclusive soPrice by dividing by 1 plus the
            // rate's magnitude. vatPrice is the difference, and pre-tax is total minus tax, so the
            // two add back up to total.
            double n = NumericFormat.formatDigit(soPrice / (1 + (-vatRate) * 0.01), currencyDecimals);
            vatPrice = NumericFormat.formatDigit(soPrice - n, currencyDecimals);
            totalTaxPrice = NumericFormat.formatDigit(vatPrice * number, currencyDecimals);
            totalPricePreTax = NumericFormat.formatDigit(total - totalTaxPrice, this.currencyDecimals);
            totalPriceAfterTax = total;
        }
    }
    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public void setBarcode1(String barcode1) {
        this.barcode1 = barcode1;
    }

    public void setBarcode2(String barcode2) {
        this.barcode2 = barcode2;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public void setPriceChangeable(boolean priceChangeable) {
        this.priceChangeable = priceChangeable;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setPromoEndDate(String promoEndDate) {
        this.promoEndDate = promoEndDate;
    }

    public void setPromoStartDate(String promoStartDate) {
        this.promoStartDate = promoStartDate;
    }

    public void setSaleStoreId(long saleStoreId) {
        this.saleStoreId = saleStoreId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    /**
     * Writes the count for the given unit type and silently ignores any other value. It does not
     * rerun resetQty, so number keeps its old value until that is called.
     */
    public void setSpecQty(int unitType, double num) {
        if (unitType == UnitType.Unit.getValue()) {
            this.setUnitNumber(num);
        } else if (unitType == UnitType.Box.getValue()) {
            this.setBoxNumber(num);
        } else if (unitType == UnitType.Bag.getValue()) {
            this.setBagNumber(num);
        } else if (unitType == UnitType.BigBag.getValue()) {
            this.setBigBagNumber(num);
        }
    }

    public void setStock(double stock) {
        this.stock = stock;
    }


    public void setStockAlarm(double stockAlarm) {
        this.stockAlarm = stockAlarm;
    }


    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public void setTotalPricePreTax(double totalPricePreTax) {
        this.totalPricePreTax = totalPricePreTax;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setVatPrice(double vatPrice) {
        this.vatPrice = vatPrice;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setWarehouseZone(String warehouseZone) {
        this.warehouseZone = warehouseZone;
    }

   

    /**
     * Copies all fields through Object.clone, so strings and the attributes list are shared, not
     * duplicated. Replacing a field on the copy leaves the original alone, but changing the shared
     * list affects both. The class implements Cloneable, so Object.clone does not throw here, and
     * callers cast the returned Object.
     */
    @NonNull
    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Same as resetTotal, but formats total and baseTotal with the given digit count. The
     * resetVatTotal call still uses the currencyDecimals field, so the two sets of figures differ
     * in precision when the argument and the field disagree.
     */
    public void resetTotal(int currencyDecimals) {
        total = NumericFormat.formatDigit(soPrice * number, currencyDecimals);
        baseTotal = NumericFormat.formatDigit(basePrice * number, currencyDecimals);
        resetVatTotal();
    }
}
