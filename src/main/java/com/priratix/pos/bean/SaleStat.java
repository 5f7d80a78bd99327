package com.priratix.pos.bean;

import java.io.Serializable;

/**
 * Serializable, so fields added here must be serializable too. All counts and sums start at 0.
 */
public class SaleStat implements Serializable {

    public long vipId;//会员ID

    public long count;//总和
    public double total;//总价 (不含税去运费)
    public double baseTotal;//总价 (不含税去运费 最小单位)

    public double totalPricePreTax;//不含税总价
    public double totalPriceAfterTax;//含税总价
    public double totalTaxPrice;//总税额
    public double vatRate;//总税率
    public int specType;// 规格类型


    public double sumNumber;//总数量
    public double sumBoxNumber;//大箱数量 总和
    public double sumBigBagNumber;//大包数量 总和
    public double sumBagNumber;//包装数量 总和
    public double sumUnitNumber;//单品数量 总和
    public double sumScanNumber;//入库扫码数量
}
