/*
 * Mutable parameter holder that FiscalSender fills for each send and the receipt builders read.
 * Its defaults are type FISCAL_HU, charset ISO8859-2, protocol 2, operator password "0", rate 1.0
 * and cutting on.
 */
package app.fiscal;

import com.priratix.db.greendao.Order;

import app.pos.fiscal.FiscalType;

public class FiscalRequest {
    public int fiscalType = FiscalType.FISCAL_HU.getValue();
    public boolean testMode = false;
    public boolean autoCut = true;
    public double exchangeRate = 1.0;
    public Order order;
    public String operPass = "0";
    public String charset = "ISO8859-2";
    public boolean reverse;
    public String userName;
    public String shopCode;
    public int protocolVersion = 2;
    public String note;
    public double cashAmount;
    public double cardAmount;
    public double vatAmount;
}
