/*
 * Base for second-screen presentations: onCreate creates the RxManager, inflates the layout a
 * subclass names through getLayoutId, then calls initViews, so views can be looked up there.
 * releaseRx clears and drops the RxManager. The refresh, remove, stat and item hooks do nothing
 * here, and subclasses override the ones they use.
 */
package app.secondscreen;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.lorvatia.core.rx.RxManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pos.bean.SaleStat;

import java.util.List;

public abstract class BasePresentation extends Presentation {

    public RxManager rxManager;

    public BasePresentation(Context outerContext, Display display) {
        super(outerContext.getApplicationContext(), display);
    }

    public void releaseRx() {
        if (rxManager != null) {
            rxManager.clear();
        }
        rxManager = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxManager = new RxManager();
        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void refreshItems(int itemNumber) {

    }


    public void removeItemAt(int itemNumber, int position) {
    }

    public void showStat(SaleStat saleStat) {
    }

    public void showItems(List<SaleItem> items) {

    }
}
