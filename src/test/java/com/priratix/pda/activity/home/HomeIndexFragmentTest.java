/*
 * Tests of the first home tab against the backend: sales figures, hot products, the renewal
 * reminder icon, the update hint, menu routing, a switch to a restaurant store, and hidden figures
 * for a user without the privilege. The sell helper uploads orders through PosApi and blocks until
 * the server answers. The tab's refresh button then reloads the figures, which text, opened and
 * icon read back from the views. Loads run asynchronously, so most checks poll with
 * AppHost.waitUntil instead of asserting at once.
 */
package com.priratix.pda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.pos.bean.OrderDetail;
import com.priratix.api.mall.pos.bean.OrderInfo;
import com.priratix.meal.activity.TablesActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.ProductsActivity;
import com.priratix.pda.activity.customer.CustomersActivity;
import com.priratix.pda.activity.wholesale.WholesaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import app.data.manager.AppController;
import app.dialogs.PickerDialogs;
import app.product.api.PosApi;
import testing.AppHost;
import testing.AppTest;

/** The first home tab shows the server's sales figures and hot products, the store's notices and its menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeIndexFragmentTest extends AppTest {

    /** Uploads a finished POS sale of n units of the product, paid in cash by the given amount, as the app does. */
    public static void sell(String posNo, String date, long productId, double n, double cash) {
        // The order is marked finished, and isPayment follows cash > 0. For example, sell("A2",
        // null, 2, 5, 0) uploads an unpaid sale, while cash 9 uploads a paid one.
        OrderInfo order = new OrderInfo();
        order.posOrderNo = posNo;
        order.orderDateTime = date;
        order.end = true;
        order.isPayment = cash > 0;
        order.cashPrice = cash;
        OrderDetail line = new OrderDetail();
        line.productId = productId;
        line.unitNumber = n;
        // Each uploaded order has exactly one line, for the given product and quantity.
        order.details = Collections.singletonList(line);
        // toBlocking().first() waits for the server's reply, so the order is stored before the
        // caller refreshes the tab.
        ResData<?> res = (ResData<?>) PosApi.getInstance().saveOrderDetails(order).toBlocking().first();
        // Any nonzero error code fails the calling test at the upload, not later at a figure
        // check.
        assertEquals(0, res.error.code);
    }

    private static String text(View index, int id) {
        return ((TextView) index.findViewById(id)).getText().toString();
    }

    /** The screen a tap on the menu started. */
    private static String opened(View index, String menu) {
        AppHost.tap(index, menu);
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // its own tap started. If the tap started nothing, the call returns null and this line
        // throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static int icon(View index) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so callers compare
        // it with R.mipmap constants.
        return shadowOf(((ImageView) index.findViewById(R.id.iv_msg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void todaysSalesPaidAndUnpaidAndTheHotProductsComeFromTheServer() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        View index = home.fragments.get(0).getView();
        // no sale yet: the figures widen from today to the month and show none
        AppHost.waitUntil(() -> "0".equals(text(index, R.id.tv_orderCount)));
        // With no sale today, the period label falls back to "This month".
        assertEquals("This month", text(index, R.id.tv_statType));
        sell("A1", null, 1, 10, 9);    // 10 x 0.90, paid
        sell("A0", "2020-01-02 10:00:00", 3, 50, 75);  // long ago
        sell("A2", null, 2, 5, 0);     // 5 x 1.20, not paid
        index.findViewById(R.id.btn_refresh).performClick();
        // The total is 9 (10 × 0.90, paid) + 6 (5 × 1.20, unpaid) = 15; the 2020 sale A0 (75)
        // falls outside today.
        AppHost.waitUntil(() -> "15EUR".equals(text(index, R.id.tv_totalPrice)));
        assertEquals("Today", text(index, R.id.tv_statType));
        // The count is 2 because A0 is not counted.
        assertEquals("2", text(index, R.id.tv_orderCount));
        // These values put the paid sale A1 (9EUR) under the ...Notpaid ids and the unpaid sale A2
        // (6EUR) under the ...Unpaid ids.
        assertEquals("1", text(index, R.id.tv_orderCountNotpaid));
        assertEquals("9EUR", text(index, R.id.tv_totalPriceNotpaid));
        assertEquals("1", text(index, R.id.tv_orderCountUnpaid));
        assertEquals("6EUR", text(index, R.id.tv_totalPriceUnpaid));
        // 30 days left: no reminder
        assertEquals(R.mipmap.erp_msg, icon(index));
        // the hot products of the last days, best first, load with the tab
        Home2Activity2 again = Robolectric.buildActivity(Home2Activity2.class).setup().get();
        // A freshly built home screen is used because the hot products load when the tab is
        // created. Its fragments and view are null at first, hence the null checks before the
        // visibility check.
        AppHost.waitUntil(() -> again.fragments != null && again.fragments.get(0).getView() != null
                && again.fragments.get(0).getView().findViewById(R.id.tv_sale_hot).getVisibility() == View.VISIBLE);
        // Products are joined with "、", with a trailing separator. P001 comes first because 10
        // units of it were sold against 5 of P002, and the 2020 sale of product 3 falls outside
        // the recent window.
        assertEquals("P001-Mineral water 1.5L、P002-Cola 330ml、", text(again.fragments.get(0).getView(), R.id.tv_sale_hot));
    }

    @Test
    public void aReturnComesOffTheSalesOfItsOwnCurrencyOnly() {
        View index = AppHost.login("boss@pos.test").fragments.get(0).getView();
        AppHost.waitUntil(() -> "0".equals(text(index, R.id.tv_orderCount)));
        sell("A1", null, 1, 10, 9);    // 9 EUR
        OrderInfo refund = new OrderInfo();
        refund.posOrderNo = "U1";
        refund.end = true;
        // The refund is in a different currency from the EUR sale.
        refund.currencyId = 2;    // USD
        refund.returnGoods = true;
        OrderDetail line = new OrderDetail();
        line.productId = 1;
        line.unitNumber = 1;
        refund.details = Collections.singletonList(line);
        assertEquals(0, ((ResData<?>) PosApi.getInstance().saveOrderDetails(refund).toBlocking().first()).error.code);
        index.findViewById(R.id.btn_refresh).performClick();
        // The refund raises the order count to 2 but leaves the EUR total at 9, because it is kept
        // out of the other currency's sum.
        AppHost.waitUntil(() -> "2".equals(text(index, R.id.tv_orderCount)));
        assertEquals("9EUR", text(index, R.id.tv_totalPrice));
    }

    @Test
    public void theMenuOpensWhatItNames() {
        View index = AppHost.login("boss@pos.test").fragments.get(0).getView();
        assertEquals(ProductsActivity.class.getName(), opened(index, "Product"));
        assertEquals(WholesaleActivity.class.getName(), opened(index, "Scan sale"));
        assertEquals(CustomersActivity.class.getName(), opened(index, "Customer"));
    }

    @Test
    @Config(qualifiers = "h800dp")  // room for the four stores
    public void aRestaurantCountsItsTableOrdersAndSellsAtTheTables() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        AppHost.payStore(3, 30);
        View index = home.fragments.get(0).getView();
        // Tapping the header opens the store picker dialog, where the store is chosen by its label
        // text.
        index.findViewById(R.id.ll_header).performClick();
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Harbour Grill[ID:3]");
        // The "Table" menu entry appears only once the restaurant store is active.
        AppHost.waitUntil(() -> AppHost.viewWithText(index, "Table") != null);
        sell("R1", null, 6, 2, 29);    // 2 x 14.50, paid
        sell("R2", null, 7, 1, 0);     // 18.00, not paid
        index.findViewById(R.id.btn_refresh).performClick();
        // The total is 29 (2 × 14.50, paid) + 18 (unpaid) = 47.
        AppHost.waitUntil(() -> "47EUR".equals(text(index, R.id.tv_totalPrice)));
        assertEquals("18EUR", text(index, R.id.tv_totalPriceNotpaid));
        // In this store the label of the second figure pair reads "Settled sales".
        assertEquals("Settled sales", text(index, R.id.tv_saleUnpaid));
        assertEquals("29EUR", text(index, R.id.tv_totalPriceUnpaid));
        assertEquals(TablesActivity.class.getName(), opened(index, "Table"));
    }

    @Test
    public void aPackageEndingWithinAWeekAndADownloadedUpdateAreShown() throws Exception {
        // A previously downloaded update is recorded in preferences before login, and the tab
        // builds its hint from LastApkInfo.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_AppGlobal", 0).edit()
                .putInt("LastApkCode", 1000).putString("LastApkInfo", "{\"versionName\":\"2.0\",\"log\":\"Faster\"}").commit();
        // After login with the extra argument 3, RenewalRemindDays is 3 and the icon switches to
        // erp_msg1.
        View index = AppHost.login("boss@pos.test", 3).fragments.get(0).getView();
        assertEquals(R.mipmap.erp_msg1, icon(index));
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("SP_AppGlobal", 0).getInt("RenewalRemindDays", 0));
        // A dialog shown at login is dismissed first, so PickerDialogs.dialog then refers to the
        // one opened by the icon tap.
        PickerDialogs.dialog.dismiss();
        index.findViewById(R.id.iv_msg).performClick();
        // The surrounding spaces make the check match the day count, not a 3 inside another
        // number.
        assertTrue(((TextView) PickerDialogs.dialog.findViewById(R.id.tv_msg)).getText().toString().contains(" 3 "));
        // the update downloaded by the Me tab
        TextView hint = index.findViewById(R.id.tv_app_upgrade);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("Install the update\nv2.0\nFaster", hint.getText().toString());
        hint.performClick();
        // No apk file exists yet, so tapping the hint starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // An empty file at the expected download name is enough for the next tap to start the
        // installer.
        assertTrue(new File(AppController.getInstance().getDownloadPath("pos2.0_auto.apk")).createNewFile());
        hint.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aUserWithoutTheSumsPrivilegeSeesNoFiguresAndNoOwnerView() {
        View index = AppHost.login("clerk@pos.test").fragments.get(0).getView();
        AppHost.waitUntil(() -> AppHost.viewWithText(index, "Customer") != null);
        assertEquals(View.GONE, index.findViewById(R.id.rl_month).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.pb).getVisibility());
        // Without the privilege the count is left empty rather than set to "0".
        assertEquals("", text(index, R.id.tv_orderCount));
        assertNull(AppHost.viewWithText(index, "Owner view"));
    }
}
