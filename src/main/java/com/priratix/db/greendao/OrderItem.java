/*
 * Holds one item record keyed by orderNo and productId, with per-unit-type counts, prices, two
 * discount fields, VAT figures, warehouse placement and display titles, all as public fields. The
 * constructors and accessors only copy values. Nothing here derives one field from another, so
 * totals and tax amounts keep whatever values they are given. The one computed read is
 * getSaleDiscount, which picks between the two discount fields. Because every field is public, the
 * setters add no checks and code may also write the fields directly.
 */
package com.priratix.db.greendao;

/**
 * 下单商品条目
 */
public class OrderItem  {

      
    public String orderNo;
     
    public long productId;

    public String color;    
    public String size;

    /**
     * Overall quantity. SaleItem.resetQty rebuilds its own field of this name from the four
     * per-unit counts, but nothing here recomputes it, so it stays as given even when those counts
     * change.
     */
    public double number;

    /**
     * One of four per-unit-type counts, with bigBagNumber, bagNumber and unitNumber. SaleItem
     * combines such counts with packing sizes, but OrderItem holds no packing sizes.
     */
    public double boxNumber;
     public double bigBagNumber;

    public double bagNumber;

    public double unitNumber;
    /**
     * soPrice and basePrice are the pair that SaleItem.resetDiscount turns into a percentage. Here
     * neither is linked to discount.
     */
    public double soPrice;
    public double basePrice;

    /**
     * Read together with discount2 by getSaleDiscount; a nonzero discount2 hides this value there.
     */
    public double discount;

    public double discount2;
    public double total;
    /**
     * Stored as given, sign included. SaleItem.resetVatTotal treats a negative rate as tax already
     * inside the price, but no code here reads it.
     */
    public double vatRate;
    public double vatPrice;

    public double totalTaxPrice;

    public double totalPricePreTax;

    public double totalPriceAfterTax;

    /**
     * warehouseId and warehouseZone are stored side by side, but nothing here checks one against
     * the other.
     */
    public long warehouseId;

    public String warehouseZone;

    public boolean isGift;

    public String memo;

    public String productNumber;
    public String title1;
    public String title2;
    public String title3;
    public String thumbnailUrl;
    /**
     * An int flag, unlike the boolean isGift, so it is compared against numbers rather than true
     * or false.
     */
    public int isReturn;

    /**
     * Boxed Long so it can be null. The no-arg constructor leaves it null while numeric fields
     * start at zero and strings at null.
     */
    public Long id;

    /**
     * Takes id first although the field is declared last. Every other argument follows the field
     * order, so swapping two of the many adjacent double arguments still compiles and silently
     * stores wrong values.
     */
    public OrderItem(Long id, String orderNo, long productId, String color, String size, double number, double boxNumber, double bigBagNumber, double bagNumber, double unitNumber, double soPrice, double basePrice, double discount, double discount2, double total, double vatRate, double vatPrice, double totalTaxPrice, double totalPricePreTax, double totalPriceAfterTax, long warehouseId, String warehouseZone, boolean isGift, String memo, String productNumber, String title1, String title2, String title3, String thumbnailUrl, int isReturn) {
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
        this.basePrice =basePrice;
        this.discount = discount;
        this.discount2 = discount2;
        this.total = total;
        this.vatRate = vatRate;
        this.vatPrice = vatPrice;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.warehouseId = warehouseId;
        this.warehouseZone = warehouseZone;
        this.isGift = isGift;
        this.memo = memo;
        this.productNumber = productNumber;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.thumbnailUrl = thumbnailUrl;
        this.isReturn = isReturn;
    }
    /**
     * Leaves every field at its Java default: numbers 0, isGift false, strings and id null. Fill
     * them through the setters or the public fields.
     */
    public OrderItem() {
    }

    public double getBagNumber() {
        return this.bagNumber;
    }

    public double getBasePrice() {
        return this.basePrice;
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

    public double getDiscount() {
        return this.discount;
    }

    public double getDiscount2() {
        return this.discount2;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsGift() {
        return this.isGift;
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

    public String getOrderNo() {
        return this.orderNo;
    }

    public long getProductId() {
        return this.productId;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    /**
     * Prefers discount2 whenever it differs from zero, negative values included, and otherwise
     * falls back to discount. For discount 10 and discount2 5 it returns 5; for discount 10 and
     * discount2 0 it returns 10. The test is an exact double comparison, so -0.0 also counts as
     * zero.
     */
    public double getSaleDiscount() {
        if (discount2 != 0) return discount2;

        return discount;
    }

    public String getSize() {
        return this.size;
    }

    public double getSoPrice() {
        return this.soPrice;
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

    public String getWarehouseZone() {
        return this.warehouseZone;
    }

    /**
     * The setters only assign. None of them updates number, total or the tax fields, so changing a
     * count or a price leaves those fields unchanged.
     */
    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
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

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscount2(double discount2) {
        this.discount2 = discount2;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsGift(boolean isGift) {
        this.isGift = isGift;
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

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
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

    public void setWarehouseZone(String warehouseZone) {
        this.warehouseZone = warehouseZone;
    }


       
}
