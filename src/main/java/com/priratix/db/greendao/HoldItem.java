/*
 * Keeps one line of a parked sale as plain data: every field is public and also reached through a
 * getter and setter that only return or assign it. The product's number, barcodes, titles,
 * promotion dates and thumbnail are copied into the line. Lines of one order share an orderNo, and
 * the class itself neither groups nor sorts them.
 */
package com.priratix.db.greendao;

/**
 * A sale line of a held (parked) order, keyed by the order's orderNo.
 */
public class HoldItem {

    /**
     * id is the only boxed field and may be null on a new line; productId and every quantity and
     * price start at 0.
     */
    public Long id;
    /**
     * orderNo ties the line to its held order. Nothing here checks that it is set, so a line built
     * with the no-argument constructor belongs to no order until setOrderNo is called.
     */
    public String orderNo;
    public long productId;
    /**
     * Colour and size are free text, stored as given.
     */
    public String color;
    public String size;
    /**
     * number and the four packing-level counts after it are separate doubles. No method here
     * derives number from them or them from number.
     */
    public double number;
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double unitNumber;
    /**
     * soPrice, basePrice and discount sit beside total and baseTotal, and neither total is
     * computed here from price, quantity or discount.
     */
    public double soPrice;
    public double basePrice;
    public double discount;
    public double total;
    public double baseTotal;
    /**
     * memo sits between baseTotal and packingBag in the all-fields constructor too, so a field
     * inserted here shifts every later argument.
     */
    public String memo;
    /**
     * The packing sizes are stored beside the counts, and this class does not multiply one by the
     * other.
     */
    public double packingBag;
    public double packingBigBag;
    public double packingBox;
    public String productNumber;
    /**
     * Two barcode fields are kept; either may be null and neither is checked against the other.
     */
    public String barcode1;
    public String barcode2;
    public String title1;
    public String title2;
    public String title3;
    /**
     * Promotion dates are strings; the class does not test whether the current day falls between
     * them.
     */
    public String promoStartDate;
    public String promoEndDate;
    /**
     * The thumbnail URL is text only; nothing here loads or checks it.
     */
    public String thumbnailUrl;
    /**
     * isReturn is an int, not a boolean, so values other than 0 and 1 can be stored, and the class
     * gives none of them a meaning.
     */
    public int isReturn;
    /**
     * currencyId is a long here, while Daily, DailyCashBox and CouponRelease store it as an int.
     * Copying it into one of those needs an explicit cast.
     */
    public long currencyId;
    public String currencyName;
    public int currencyDecimals;

    /**
     * Leaves strings null and numbers 0.
     */
    public HoldItem() {
    }

    /**
     * Takes all 32 fields in declaration order. From number to baseTotal, ten doubles run in a
     * row, so a swapped pair there still compiles.
     */
    public HoldItem(Long id, String orderNo, long productId, String color, String size, double number, double boxNumber, double bigBagNumber, double bagNumber, double unitNumber, double soPrice, double basePrice, double discount, double total, double baseTotal, String memo, double packingBag, double packingBigBag, double packingBox, String productNumber, String barcode1, String barcode2, String title1, String title2, String title3, String promoStartDate, String promoEndDate, String thumbnailUrl, int isReturn, long currencyId, String currencyName, int currencyDecimals) {
        this.id = id;
        this.orderNo = orderNo;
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
        this.total = total;
        this.baseTotal = baseTotal;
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
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public double getNumber() {
        return this.number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getBoxNumber() {
        return this.boxNumber;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public double getBigBagNumber() {
        return this.bigBagNumber;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public double getBagNumber() {
        return this.bagNumber;
    }

    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public double getUnitNumber() {
        return this.unitNumber;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public double getSoPrice() {
        return this.soPrice;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
    }

    public double getBasePrice() {
        return this.basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getDiscount() {
        return this.discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getTotal() {
        return this.total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getBaseTotal() {
        return this.baseTotal;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getPackingBag() {
        return this.packingBag;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public double getPackingBigBag() {
        return this.packingBigBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public double getPackingBox() {
        return this.packingBox;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getBarcode1() {
        return this.barcode1;
    }

    public void setBarcode1(String barcode1) {
        this.barcode1 = barcode1;
    }

    public String getBarcode2() {
        return this.barcode2;
    }

    public void setBarcode2(String barcode2) {
        this.barcode2 = barcode2;
    }

    public String getTitle1() {
        return this.title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return this.title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return this.title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public String getPromoStartDate() {
        return this.promoStartDate;
    }

    public void setPromoStartDate(String promoStartDate) {
        this.promoStartDate = promoStartDate;
    }

    public String getPromoEndDate() {
        return this.promoEndDate;
    }

    public void setPromoEndDate(String promoEndDate) {
        this.promoEndDate = promoEndDate;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Returns the stored int as is; nothing converts it to true or false.
     */
    public int getIsReturn() {
        return this.isReturn;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    public long getCurrencyId() {
        return this.currencyId;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    /**
     * currencyDecimals is returned as stored; no amount here is rounded to it.
     */
    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }
}
