/*
 * Click handler for a filter row's arrow: for the "category" group it starts CategoriesActivity
 * from the fragment. For any group it then closes the filter popup.
 */
package erp.stock.ui;

import android.content.Intent;
import android.view.View;

import app.param.ParamGroup;

import com.priratix.pda.activity.CategoriesActivity;

public class CategoryClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final ParamGroup group;

    public CategoryClickListener(FilterAdapter adapter, ParamGroup item) {
        this.adapter = adapter;
        this.group = item;
    }

    @Override
    public void onClick(View v) {
        if (group.key.equalsIgnoreCase("category")) {
            Intent intent = new Intent(adapter.fragment.activity, CategoriesActivity.class);
            // Request code 1 is the code ProductListFragment2.onActivityResult checks, and
            // starting from the fragment sends the result there.
            adapter.fragment.startActivityForResult(intent, 1);
        }
        adapter.popup.dismiss();
    }
}
