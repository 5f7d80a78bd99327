/*
 * Holds one restaurant order line, parsed by Gson and stored by its scalar columns. Besides the
 * plain accessors it derives two values: getSaleDiscount reads the line discount and
 * getAttributeNames joins the names in attributeInfos. The nested product, operator and attribute
 * list are public fields without accessors and are outside both constructors.
 */
package com.priratix.db.greendao;

import com.google.gson.annotations.SerializedName;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.bean.SimpleUser;

import order.model.PriceItem;

import java.util.List;

/**
 * A line of a restaurant order as the server returns it (restaurant/details). Returned lines
 * have returnGoods set; the lines they return have returnGoodsDetailId > 0.
 */
public class DROrderItem {

    /**
     * Local row key; the server id is sid.
     */
    public Long ID;
    /**
     * The annotation sends the JSON id to sid. ID differs only in case, so Gson's name matching
     * leaves it untouched.
     */
    @SerializedName("id")
    public long sid;
    public long tableId;
    public String productNumber;
    public String title1;
    public String title2;
    public String title3;
    /**
     * The quantity is a double, so fractional amounts are kept as given.
     */
    public double number;
    public double soPrice;
    public double basePrice;
    public double discount;
    public double taxRate;
    public double totalPrice;
    public double totalPriceAfterTax;
    public String memo;
    /**
     * returnGoods and returnGoodsDetailId are stored independently. The no-argument constructor
     * leaves them false and 0, and the > 0 test reads 0 as not returning another line.
     */
    public boolean returnGoods;
    public long returnGoodsDetailId;
    public String createTime;
    public String salerName;
    /**
     * operatorJson is text kept beside the operator object below; nothing here converts one into
     * the other.
     */
    public String operatorJson;

    public SimpleProduct product;
    public SimpleUser operator;
    /**
     * attributeInfos may be null; getAttributeNames treats null the same as an empty list.
     */
    public List<PriceItem> attributeInfos;

    public DROrderItem() {
    }

    /**
     * Sets the twenty column fields in declaration order; product, operator and attributeInfos
     * stay null.
     */
    public DROrderItem(Long ID, long sid, long tableId, String productNumber, String title1, String title2, String title3, double number, double soPrice, double basePrice, double discount, double taxRate, double totalPrice, double totalPriceAfterTax, String memo, boolean returnGoods, long returnGoodsDetailId, String createTime, String salerName, String operatorJson) {
        this.ID = ID;
        this.sid = sid;
        this.tableId = tableId;
        this.productNumber = productNumber;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.number = number;
        this.soPrice = soPrice;
        this.basePrice = basePrice;
        this.discount = discount;
        this.taxRate = taxRate;
        this.totalPrice = totalPrice;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.memo = memo;
        this.returnGoods = returnGoods;
        this.returnGoodsDetailId = returnGoodsDetailId;
        this.createTime = createTime;
        this.salerName = salerName;
        this.operatorJson = operatorJson;
    }

    /**
     * The line discount; restaurant lines have no second discount.
     */
    public double getSaleDiscount() {
        // Reads the same field as getDiscount, so the two getters always agree.
        return discount;
    }

    /**
     * The names of the chosen attributes, comma separated, e.g. "Hot,Large".
     */
    public String getAttributeNames() {
        // Builds the result in one StringBuilder, adding a comma before each name unless nothing
        // has been written yet.
        StringBuilder names = new StringBuilder();
        // A null list skips the loop, and the method returns an empty string.
        if (attributeInfos != null) {
            for (PriceItem info : attributeInfos) {
                // Testing the builder's length instead of a loop index keeps the separator off the
                // front. With names Hot and Large, the first pass sees length 0 and writes Hot,
                // and the second sees 3 and writes ,Large.
                if (names.length() > 0) {
                    names.append(",");
                }
                // StringBuilder appends a null name as the text null. A null element in the list
                // throws NullPointerException when its name is read.
                names.append(info.name);
            }
        }
        // A single attribute gives its name with no comma, e.g. Large.
        return names.toString();
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public long getSid() {
        return this.sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getTableId() {
        return this.tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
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

    public double getNumber() {
        return this.number;
    }

    public void setNumber(double number) {
        this.number = number;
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

    public double getTaxRate() {
        return this.taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPriceAfterTax() {
        return this.totalPriceAfterTax;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean getReturnGoods() {
        return this.returnGoods;
    }

    public void setReturnGoods(boolean returnGoods) {
        this.returnGoods = returnGoods;
    }

    public long getReturnGoodsDetailId() {
        return this.returnGoodsDetailId;
    }

    public void setReturnGoodsDetailId(long returnGoodsDetailId) {
        this.returnGoodsDetailId = returnGoodsDetailId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSalerName() {
        return this.salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public String getOperatorJson() {
        return this.operatorJson;
    }

    public void setOperatorJson(String operatorJson) {
        this.operatorJson = operatorJson;
    }
}
