/*
 * Enumerates operation kinds, each with a display name and a numeric code; the plain operations
 * use codes 0 to 5, and the picking variants start at 100.
 */
package app.enums;

/**
 * 操作类型
 */
public enum OperationType {
    /**
     * 扫码改单
     */
    Scan("Scan", 0),
    Label("Label", 1),
    Purchase("Purchase", 2),
    StockCheck("StockCheck", 3),
    StockTransfer("StockTransfer", 4),
    StockReplenish("StockReplenish", 5),

    //出入货清点差异
    PickDist("PickDist", 100),  //批发电子单拣货
    PickPurchase("PickPurchase",101),  //采购电子单拣货
    PickTransfer("PickTransfer",102),  //调货电子单拣货
    PickDistCheck("PickDistCheck",103),  //批发简化单拣货
    PickChainDistCheck("PickChainDistCheck",104),  //连锁店铺出货单拣货
    PickChainInCheck("PickChainInCheck",105),  //连锁店铺入货单拣货

    ;
    public String name;
    public int value;

    OperationType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }


    @Override
    public String toString() {
        // For example, PickPurchase prints as 101_PickPurchase, so both the code and the name
        // appear in the string.
        return value + "_" + name;
    }
}
