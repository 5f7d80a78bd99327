/*
 * Tests a customer's account screen and the form that adds an entry to it, checking balances in
 * the test backend. openAccount reaches Hotel Mar's account through a filtered customer list and
 * waits for its empty entry list. openForm picks top-up or deduction from the toolbar's popup menu
 * and waits until the form has loaded a finance class and currency. A class-wide system property
 * switches spinners to Android-like selection for these tests and is cleared afterwards.
 */
package com.priratix.pda.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.priratix.pda.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** A customer's account entries; a top-up or a deduction changes the balance on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class NewAmountActivityTest extends AppTest {

    /** As on Android, a spinner set to the position it shows fires no selection (AddAmountActivity's two currency
     *  spinners mirror each other and rely on it); Robolectric's default fires it each time, without end. */
    @BeforeClass
    public static void realSpinners() {
        // Set before any test in the class runs, so every spinner built in these tests uses it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void defaultSpinners() {
        // Cleared after the class so later test classes get Robolectric's default spinners again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The account of Hotel Mar (balance 50), opened by its balance in the customer list. */
    private static NewAmountActivity openAccount() {
        CustomersActivity customers = CustomersActivityTest.openCustomers();
        CustomersActivityTest.search(customers, "Hotel");
        // With the list filtered to Hotel and Bar Sol gone, the 50EUR the tap finds is Hotel Mar's
        // balance.
        AppHost.waitUntil(() -> AppHost.viewWithText(customers.getWindow().getDecorView(), "Bar Sol") == null);
        AppHost.tap(customers.getWindow().getDecorView(), "50EUR");
        NewAmountActivity account = (NewAmountActivity) AppHost.awaitStarted();
        // No data means the entries have loaded and the account starts with none.
        AppHost.waitUntil(() -> AppHost.viewWithText(account.getWindow().getDecorView(), "No data") != null);
        return account;
    }

    /** The add button's menu, then the entry that opens the form for a top-up (rl_plus) or a deduction (rl_minus). */
    private static AddAmountActivity openForm(NewAmountActivity account, int entry) {
        // The toolbar item opens a popup menu rather than a screen, so the popup is fetched from
        // the shadow application and its entry is clicked directly.
        shadowOf(account).clickMenuItem(R.id.action_share);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
        AddAmountActivity form = (AddAmountActivity) AppHost.awaitStarted();
        // the finance class the server offers first for that direction
        AppHost.waitUntil(() -> form.finance != null && form.currency != null);
        return form;
    }

    private static double balance() {
        // Customer 2 in the backend is Hotel Mar, whose seeded balance is 50.
        return BackendServer.get().db().find("customers", 2).get("balance").getAsDouble();
    }

    @Test
    public void aTopUpRaisesTheBalanceAndShowsInTheAccount() {
        NewAmountActivity account = openAccount();
        AddAmountActivity form = openForm(account, R.id.rl_plus);
        assertEquals("Hotel Mar", form.tv_customer.getText().toString());
        assertEquals("Top-up", form.tv_type.getText().toString());
        form.findViewById(R.id.btn).performClick();
        // An empty amount is rejected with a toast and the form stays open; idling lets that
        // settle before the retry.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("cannot be empty"));
        AppHost.idle();
        form.et_amount.setText("25");
        form.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(form::isFinishing);
        // 50 plus the 25 top-up gives 75.
        assertEquals(75, balance(), 0.001);
        CustomersActivityTest.returnResult(account, form);
        AppHost.waitUntil(() -> AppHost.viewWithText(account.getWindow().getDecorView(), "25EUR") != null);
    }

    @Test
    public void aDeductionByBankTransferLowersTheBalanceAndTheTabsSplitTheEntries() {
        NewAmountActivity account = openAccount();
        AddAmountActivity form = openForm(account, R.id.rl_plus);
        form.et_amount.setText("25");
        form.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(form::isFinishing);
        AddAmountActivity deduct = openForm(account, R.id.rl_minus);
        // The first finance class for a deduction is shown as Loan, while the server stores it as
        // Lend.
        assertEquals("Loan", deduct.tv_type.getText().toString());
        ((RadioButton) deduct.findViewById(R.id.radio1)).setChecked(true);
        // radio1 is the bank-transfer choice, as the stored payType confirms below.
        deduct.et_bank1.setText("North Bank");
        deduct.et_amount.setText("10");
        deduct.findViewById(R.id.btn).performClick();
        AppHost.waitUntil(deduct::isFinishing);
        // 75 after the top-up, less the 10 deduction, gives 65.
        assertEquals(65, balance(), 0.001);
        // Index 1 is the second record saved: the deduction, after the top-up.
        JsonObject entry = BackendServer.get().db().table("accounts").get(1);
        assertEquals("Lend", entry.get("type").getAsString());
        assertEquals("BankTransfer", entry.get("payType").getAsString());

        View root = account.getWindow().getDecorView();
        CustomersActivityTest.returnResult(account, deduct);
        // The unfiltered list shows both entries, the deduction with a minus sign.
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "-10EUR") != null);
        assertNotNull(AppHost.viewWithText(root, "25EUR"));
        // Expenditure keeps only the deduction and Income only the top-up, and neither tab falls
        // back to No data.
        AppHost.tap(root, "Expenditure");
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "25EUR") == null);
        assertNotNull(AppHost.viewWithText(root, "-10EUR"));
        AppHost.tap(root, "Income");
        AppHost.waitUntil(() -> AppHost.viewWithText(root, "-10EUR") == null);
        assertNotNull(AppHost.viewWithText(root, "25EUR"));
        assertNull(AppHost.viewWithText(root, "No data"));
    }
}
