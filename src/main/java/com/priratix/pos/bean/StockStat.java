package com.priratix.pos.bean;

public class StockStat {

    public long productId;//商品ID
    public double number;//总数量（ 每箱含量 * 箱数 + 每包含量 * 包数 + 每小袋含量 * 袋数 + 单品数量）
    public double boxNumber;//大箱数量 （横向）
    public double bigBagNumber;//大包数量 （纵向）
    public double bagNumber;//小袋数量
    public double unitNumber;//单品数量 （横向）
    public double packingBox;//每箱含量
    public double packingBigBag;//每包含量
    public double packingBag;//每小袋含量


    /**
     * Recomputes number and stores it. For example, 2 boxes of 12, 1 small bag of 6 and 3 units
     * give 24 + 6 + 3 = 33.
     */
    public double calcNumber() {//每箱含量 * 箱数 + 每包含量 * 包数 + 每小袋含量 * 袋数 + 单品数量
        this.number = boxNumber * packingBox + bigBagNumber * packingBigBag + bagNumber * packingBag + unitNumber;
        return number;
    }
}
