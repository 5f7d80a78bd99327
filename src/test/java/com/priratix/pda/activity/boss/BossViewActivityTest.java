/*
 * Tests the owner's summary screen against the test backend. A logged-in boss records sales, then
 * opens the screen from the home menu or from a push, and the test reads the figures from its
 * TextViews. The page helper taps a report entry by its label and returns the URL that the web
 * screen then loaded. Each link is checked as host and port, page path, stored access token and
 * language. Figures arrive after the screen opens, so the first read of each screen is polled with
 * AppHost.waitUntil before the other fields are asserted directly.
 */
package com.priratix.pda.activity.boss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.lorvatia.ui.ByWebViewActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.manager.AppSettings;
import cn.jiguang.demo.model.NotificationExtras;
import testing.AppHost;
import testing.AppTest;

import static com.priratix.pda.activity.home.HomeIndexFragmentTest.sell;

/** The owner view shows the server's summary of the day and opens the host's report pages with the token. */
@RunWith(RobolectricTestRunner.class)
public class BossViewActivityTest extends AppTest {

    /**
     * Returns a TextView's current text, which callers poll because the summary fills in only
     * after the server answers.
     */
    private static String text(BossViewActivity boss, int id) {
        return ((TextView) boss.findViewById(id)).getText().toString();
    }

    /** The report page the tap opened, as its WebView loaded it. */
    private static String page(BossViewActivity boss, String label) {
        // Scrolls the menu list to the entry whose name matches the label, so its row is laid out
        // before the tap looks it up by text. The loop does not stop at a match, so if two entries
        // share a name the last one wins.
        for (int i = 0; i < boss.menuAdapter.getItemCount(); i++) {
            if (label.equals(boss.menuAdapter.getItemAt(i).name)) boss.recyclerView.scrollToPosition(i);
        }
        AppHost.tap(boss.getWindow().getDecorView(), label);
        ByWebViewActivity web = (ByWebViewActivity) AppHost.awaitStarted();
        assertEquals(label, web.getIntent().getStringExtra("title"));
        return shadowOf(web.webView).getLastLoadedUrl();
    }

    /** The owner view a push of type app_boss opens, as the push service hands it to the home screen. */
    private static BossViewActivity pushed() {
        NotificationExtras extras = new NotificationExtras();
        extras.app_type = "app_boss";
        // setPackage limits the broadcast to this application's own receivers; the extras carry
        // only the type that selects the owner view.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.brivofen.notify.message")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("extras", extras));
        return (BossViewActivity) AppHost.awaitStarted();
    }

    @Test
    public void theSummaryOfTheDayAndTheReportPagesOfTheHost() {
        Home2Activity2 home = AppHost.login("boss@pos.test");
        sell("A1", null, 1, 10, 9);
        sell("A2", null, 2, 5, 0);
        AppHost.tap(home.fragments.get(0).getView(), "Owner view");
        BossViewActivity boss = (BossViewActivity) AppHost.awaitStarted();
        // Once the total reads 15 EUR, the order count and profit from the same response can be
        // read without waiting.
        AppHost.waitUntil(() -> "15 EUR".equals(text(boss, R.id.tv_salePrice)));
        assertEquals("2 orders", text(boss, R.id.tv_saleCount));
        assertEquals("8.5 EUR", text(boss, R.id.tv_saleProfit));
        AppHost.waitUntil(() -> text(boss, R.id.tv_stat).startsWith("Customer count 2\nProduct count 3\n"));
        // Every report URL has this form: the test server's host and port, then the page path,
        // then the stored access token and the English language code.
        String pages = "https://" + AppHost.HOST + ":" + AppHost.port + "/b/boss-view/views/";
        String query = ".html?token=" + AppSettings.getInstance().getAccessToken() + "&lang=en";
        assertEquals(pages + "revenue/revenueIndex" + query, page(boss, "Revenue"));
        assertEquals(pages + "hotSale/hotSale" + query, page(boss, "Best sellers"));
        // a head store also has the chain's report
        assertEquals(pages + "chainView/chainView" + query, page(boss, "Chain statistics"));
        // Tapping the date opens the day's sales statistics directly, so no menu scrolling is
        // needed.
        boss.findViewById(R.id.tv_date).performClick();
        assertEquals(pages + "daySaleStatistics/daySaleStatistics" + query,
                shadowOf(((ByWebViewActivity) AppHost.awaitStarted()).webView).getLastLoadedUrl());
    }

    @Test
    public void aPushOpensItAndOfflineItShowsTheLastSummary() {
        AppHost.login("boss@pos.test");
        sell("A1", null, 1, 10, 9);
        BossViewActivity boss = pushed();
        AppHost.waitUntil(() -> "9 EUR".equals(text(boss, R.id.tv_salePrice)));
        boss.finish();
        sell("A2", null, 2, 5, 0);
        // A null active network makes the second push open the screen offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        BossViewActivity offline = pushed();
        AppHost.waitUntil(() -> text(offline, R.id.tv_stat).startsWith("Customer count"));
        // The offline screen still shows 9 EUR and 1 orders. That is the summary fetched before
        // the A2 sale, not a total that includes it.
        assertEquals("9 EUR", text(offline, R.id.tv_salePrice));
        assertEquals("1 orders", text(offline, R.id.tv_saleCount));
    }
}
