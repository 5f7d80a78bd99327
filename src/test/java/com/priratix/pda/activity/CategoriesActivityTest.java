/*
 * Robolectric tests of the category screen, reached from the new-product form's category row and
 * from the product list's filter. The first test walks into Drinks and back, adds a category that
 * is refused without a code, renames it with a gallery image fed through the image picker, and
 * picks it for the product form. The second picks Snacks in the filter and expects the product
 * list to narrow to P003. shown and row wait on the screen's views, and category reads the
 * backend's categories table so the assertions can check stored fields.
 */
package com.priratix.pda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.priratix.pda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import backend.BackendServer;
import testing.AppHost;
import testing.AppTest;

/** Categories from the product form and from the product list's filter: browse, add, edit with an image, pick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CategoriesActivityTest extends AppTest {
    /**
     * Waits until any view in the window shows text, then casts; the cast fails with
     * ClassCastException if screen is not a CategoriesActivity.
     */
    static CategoriesActivity shown(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        AppHost.waitUntil(() -> AppHost.viewWithText(root, text) != null);
        return (CategoriesActivity) screen;
    }

    /**
     * Waits through shown first, then climbs from the matching text to its enclosing row, so
     * iv_right, iv_edit or iv_check are looked up in that row alone.
     */
    static View row(CategoriesActivity screen, String text) {
        return ProductsActivityTest.row(shown(screen, text).getWindow().getDecorView(), text);
    }

    /**
     * Returns the first record whose name equals name exactly, or null when none does. The rename
     * check relies on that null to prove "Fruit" is gone.
     */
    static JsonObject category(String name) {
        return BackendServer.get().db().table("categories").stream()
                .filter(c -> name.equals(c.get("name").getAsString())).findFirst().orElse(null);
    }

    @Test
    public void browsesAddsEditsWithAnImageAndPicksForTheProduct() throws Exception {
        ProductsActivity list = ProductsActivityTest.open();
        list.iv_add.performClick();
        ProductActivity product = (ProductActivity) AppHost.awaitStarted();
        product.findViewById(R.id.rl_category).performClick();
        CategoriesActivity screen = (CategoriesActivity) AppHost.awaitStarted();
        // into Drinks and back up
        row(screen, "Drinks").findViewById(R.id.iv_right).performClick();
        shown(screen, "Water");
        assertEquals("Drinks", screen.toolbar.getTitle().toString());
        // The toolbar's navigation button is found by type rather than id, by clicking every
        // ImageButton child. The return to the top level is confirmed by "Snacks" showing again.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof ImageButton) {
                screen.toolbar.getChildAt(i).performClick();
            }
        }
        shown(screen, "Snacks");
        // add: the code is required
        shadowOf(screen).clickMenuItem(R.id.action_add);
        // Confirming the empty add dialog must only toast. The same dialog view is then filled and
        // confirmed again.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Category code cannot be empty", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et)).setText("FR");
        ((TextView) dialog.findViewById(R.id.et_name)).setText("Fruit");
        dialog.findViewById(R.id.btn_confirm).performClick();
        shown(screen, "Fruit");
        assertEquals("FR", category("Fruit").get("code").getAsString());
        // edit, with an image from the gallery
        shadowOf(screen).clickMenuItem(R.id.action_edit);
        // The edit icon only shows once the edit action has taken effect, so the test waits for it
        // before clicking.
        AppHost.waitUntil(() -> row(screen, "Fruit").findViewById(R.id.iv_edit).isShown());
        row(screen, "Fruit").findViewById(R.id.iv_edit).performClick();
        View edit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edit.findViewById(R.id.image).performClick();
        // The gallery round trip is done by hand. The intent the screen started builds
        // ImageGridActivity, and a 20x20 PNG is registered for the content URI so it can be read.
        // The picker then gets its own child's result with that URI, and its result is handed back
        // to the screen under the original grid intent.
        Intent grid = shadowOf(screen).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, grid).setup().get();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(screen).receiveResult(grid, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((TextView) edit.findViewById(R.id.et_name)).setText("Fresh fruit");
        edit.findViewById(R.id.btn_confirm).performClick();
        shown(screen, "Fresh fruit");
        assertEquals("FR", category("Fresh fruit").get("code").getAsString());
        assertNull(category("Fruit"));
        // One resource row means the image was stored once. The category's imageId must equal the
        // id inside its embedded image object.
        assertEquals(1, BackendServer.get().db().table("resources").size());
        assertEquals(category("Fresh fruit").get("imageId").getAsString(),
                category("Fresh fruit").getAsJsonObject("image").get("id").getAsString());
        // pick
        shadowOf(screen).clickMenuItem(R.id.action_edit);
        AppHost.waitUntil(() -> row(screen, "Fresh fruit").findViewById(R.id.iv_check).isShown());
        row(screen, "Fresh fruit").findViewById(R.id.iv_check).performClick();
        ProductActivityTest.giveBack(product, screen);
        assertEquals("Fresh fruit", product.tvCategory.getText().toString());
        // The form keeps the picked category's database id as well as its name.
        assertEquals(category("Fresh fruit").get("id").getAsLong(), product.categoryId);
    }

    @Test
    public void aCategoryPickedInTheFilterNarrowsTheProductList() {
        ProductsActivity list = ProductsActivityTest.open();
        AppHost.tap(list.getWindow().getDecorView(), "Filter");
        View filters = list.findViewById(R.id.rv_filter);
        AppHost.waitUntil(() -> AppHost.viewWithText(filters, "Category") != null);
        ((View) AppHost.viewWithText(filters, "Category").getParent()).findViewById(R.id.iv_right).performClick();
        CategoriesActivity screen = (CategoriesActivity) AppHost.awaitStarted();
        row(screen, "Snacks").findViewById(R.id.iv_check).performClick();
        ProductActivityTest.giveBack(list, screen);
        // Picking Snacks must leave P003 as the list's only product number.
        AppHost.waitUntil(() -> "P003".equals(ProductsActivityTest.numbers(list)));
    }
}
