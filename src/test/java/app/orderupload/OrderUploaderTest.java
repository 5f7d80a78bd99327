/*
 * Builds a table order paid with cash and a voucher and checks the pay request built from it: the
 * paid price sums both payments, and the voucher's id and amount go into the request's voucher
 * part.
 */
package app.orderupload;

import static org.junit.Assert.assertEquals;

import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.db.greendao.Order;
import com.priratix.pos.bean.PayInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import app.enums.PayType;

/** The pay request of a table's order, as the restaurant's pay screen builds it. */
public class OrderUploaderTest {

    @Test
    public void aVoucherPaymentSendsTheVoucherWithThePay() {
        Order order = new Order();
        PayInfo voucher = new PayInfo(0, PayType.Voucher.getName(), "Voucher", 3);
        // value2 holds the voucher id; with cash 31 and voucher 3 the expected paid price is 31 +
        // 3 = 34.
        voucher.value2 = "V2001";
        order.pays = Arrays.asList(new PayInfo(0, PayType.Cash.getName(), "Cash", 31), voucher);
        ReqPay pay = new OrderUploader().buildPayRequest(order);
        assertEquals(34, pay.paidPrice, 0.001);
        assertEquals(Collections.singletonList("V2001"), pay.useVouchers.voucherIds);
        assertEquals(3, pay.useVouchers.usePrice, 0.001);
    }
}
