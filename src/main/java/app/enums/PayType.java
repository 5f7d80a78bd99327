/*
 * Enumerates payment methods, each with a name and a numeric code; the codes run from 0 to 10
 * without gaps, and WipedZero stands apart at 1001.
 */
package app.enums;

public enum PayType {
    Cash("Cash", 0), //现金
    Credit("Credit", 1),//信用卡
    Debit("Debit", 2),//借记卡
    VipCard("VipCard", 3),//会员卡（耗卡次）
    WXPay("WXPay", 4),//微信
    Alipay("Alipay", 5),//支付宝
    Voucher("Voucher", 6),//代金券
    PIX("PIX", 7),//PIX计划
    CheckTransfer("CheckTransfer", 8),//支票转账
    BankTransfer("BankTransfer", 9),//银行转账
    Points("Points", 10),//积分
    WipedZero("WipedZero", 1001);//抹零
    public String name;
    public int value;

    PayType(String name, int value) {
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
        // For example, Alipay prints as 5_Alipay, and WipedZero prints as 1001_WipedZero.
        return value + "_" + name;
    }
}
