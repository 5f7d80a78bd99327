/*
 * Starts, by name, each screen listed in SCREENS after a login, with one intent carrying every
 * extra they read, and collects every screen that throws or finishes at once into a single failure
 * message. It also checks that two screens survive being recreated, one with a hidden fragment
 * that must come back hidden, and that the third login screen's switch saves the phone login type.
 */
package com.priratix.pos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.meal.activity.RestDetailsActivity;
import com.priratix.pda.activity.LoginActivity3;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.SaleStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import app.context.SharePrefManager;
import erp.stock.ui.BuyerListFragment;
import testing.AppHost;
import testing.AppTest;

/** Each screen nothing starts opens when the host starts it directly, after login. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest extends AppTest {
    /**
     * Fully qualified class names, loaded by reflection; each must also be declared in the
     * manifest.
     */
    static final String[] SCREENS = {
            "com.priratix.pda.activity.HomeActivity",
            "com.priratix.pda.activity.LoginActivity3",
            "com.priratix.pda.activity.login.LoginEmailActivity1",
            "com.priratix.pda.activity.login.BuyActivity",
            "com.priratix.pda.activity.pay.PayActivity",
            "com.priratix.pda.activity.retail.RetailActivity",
            "com.priratix.pda.activity.retail.RetailOrdersActivity",
            "com.priratix.pda.activity.retail.RetailDetailsActivity",
            "com.priratix.pda.activity.retail.RetailPayActivity",
            "com.priratix.pda.activity.stock.StockActivity",
            "com.priratix.pda.activity.stock.StockTransferActivity",
            "com.priratix.pda.activity.PrintA4Activity2",
            "com.priratix.pda.activity.ProductSKUActivity",
            "com.priratix.pda.activity.WebActivity",
            "com.priratix.pda.activity.app.ServiceActivity",
            "com.priratix.pda.activity.common.SimpleListActivity",
            "com.priratix.pda.activity.customer.AmountActivity",
            "com.priratix.pda.activity.DetailsActivity",
            "com.priratix.pda.activity.label.LabelOptionActivity",
            "com.priratix.pda.activity.label.LabelOptionActivity2",
            "com.priratix.pda.activity.test.LabelOptionActivity",
            "com.priratix.pda.activity.test.LabelOptionActivity2",
            "com.priratix.pda.activity.label.custom.CustomLabelActivity",
            "com.priratix.meal.activity.RestSaleActivity",
            "com.priratix.meal.activity.RestDetailsActivity",
            "com.lorvatia.fiscal.FiscalActivity",
            "com.lorvatia.fiscal.ROFiscalActivity",
            "com.lorvatia.fiscal.PLFiscalActivity",
            "com.lorvatia.fiscal.HUFiscalActivity",
            "com.lorvatia.demo.RvDongActivity",
            "com.priratix.pos.activity.sale.RetailActivity",
            "com.priratix.pos.activity.MenuActivity",
            "com.priratix.pos.activity.daily.DailyActivity",
            "com.priratix.pos.activity.order.OrderActivity",
            "com.priratix.pos.activity.product.ProductActivity",
            "com.priratix.pos.activity.SearchFragmentActivity",
            "com.priratix.pos.activity.MainActivity",
            "com.priratix.pos.activity.DevActivity",
            "com.priratix.pos.activity.PublicFragmentActivity",
            "com.priratix.pos.activity.SimpleFragmentActivity",
            "com.priratix.pos.activity.WarehouseActivity",
            "com.priratix.pos.activity.SyncActivity0",
            "com.priratix.pos.activity.pay.PayActivity"
    };

    @Test
    public void eachScreenOpens() throws Exception {
        // All screens are opened as this logged-in user.
        AppHost.login("boss@pos.test");
        // what the screens read from their intent: an order, a store, a customer, a product, a sale, a fragment
        SaleOrder order = new SaleOrder();
        order.paidStatus = "Unpaid";
        order.currency = new CurrencyInfo();
        // One intent holds every extra the screens read, with an unpaid order that has a currency
        // set.
        Intent extras = new Intent().putExtra("orderId", 1L).putExtra("order", order).putExtra("id", 1L).putExtra("type", "Sale")
                .putExtra("customer", new Customer()).putExtra("pro", new ProductInfo())
                .putExtra("stat", new SaleStat()).putExtra("currency", new CurrencyInfo());
        Context app = RuntimeEnvironment.getApplication();
        // Failures are collected so one run reports every broken screen instead of stopping at the
        // first.
        List<String> failed = new ArrayList<>();
        for (String name : SCREENS) {
            try {
                // declared in the manifest, else this throws NameNotFoundException
                app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0);
                // Each screen gets a copy of the extras, so the per-screen FragmentTag does not
                // carry over; PublicFragmentActivity gets "CustomerList", the others
                // "PurchaseDetails".
                Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), new Intent(extras)
                        .putExtra("FragmentTag", name.endsWith("PublicFragmentActivity") ? "CustomerList" : "PurchaseDetails")).setup().get();
                AppHost.idle();
                // A screen that finishes right after setup counts as a failure.
                if (screen.isFinishing()) failed.add(name + " finished");
            } catch (Throwable e) {
                StringWriter w = new StringWriter();
                e.printStackTrace(new PrintWriter(w));
                // Each stack trace is cut to its first 3000 characters so the joined message stays
                // readable.
                failed.add(name + ": " + w.toString().substring(0, Math.min(3000, w.toString().length())));
            }
        }
        // Comparing with "" prints every failure, separated by blank lines, when any screen fails.
        assertEquals("", String.join("\n\n", failed));
    }

    @Test
    public void screensRecreatedByTheSystemKeepWhatTheyShow() {
        AppHost.login("boss@pos.test");
        SaleOrder order = new SaleOrder();
        order.paidStatus = "Unpaid";
        order.currency = new CurrencyInfo();
        ActivityController<RestDetailsActivity> details = Robolectric.buildActivity(RestDetailsActivity.class,
                new Intent().putExtra("orderId", 1L).putExtra("order", order)).setup();
        // recreate takes the details screen through destruction and restore with saved state; any
        // exception fails the test.
        details.recreate();
        AppHost.idle();
        // a fragment shown by class name comes back as it was left, here hidden
        ActivityController<SimpleFragmentActivity> shell = Robolectric.buildActivity(SimpleFragmentActivity.class,
                SimpleFragmentActivity.createIntent(BuyerListFragment.class, RuntimeEnvironment.getApplication(), null)).setup();
        // commitNow applies the hide before recreation, so the saved state already has it.
        shell.get().getSupportFragmentManager().beginTransaction().hide(shell.get().getFragment()).commitNow();
        shell.recreate();
        // After recreation getFragment returns the restored fragment, which must still be hidden.
        assertTrue(shell.get().getFragment().isHidden());
    }

    @Test
    public void theThirdLoginScreenSwitchesBackToPhoneLogin() {
        AppHost.login("boss@pos.test");
        LoginActivity3 login = Robolectric.buildActivity(LoginActivity3.class).setup().get();
        login.tvSwitch.performClick();
        // The switch saves "CellPhone" as the login type in the app prefs.
        assertEquals("CellPhone", SharePrefManager.getInstance().getAppPrefs().getString("LoginType", ""));
    }
}
