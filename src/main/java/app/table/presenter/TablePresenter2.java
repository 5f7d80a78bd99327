/*
 * Loads dining rooms and tables for the table screen, rebuilds tab strips to match, and opens or
 * clears single tables through StoreApi, passing results to TableView. loadRooms and loadTables
 * each build their list in a map step on Observable.just and push tab changes to the UI thread
 * with runOnUiThread. They return the list to a subscriber that calls the view, and both are
 * registered with getRxManager. In online sale mode the lists come from StoreApi; otherwise rooms
 * are placeholders and tables stay empty. The rooms and tables fields hold the latest list and are
 * replaced on every load.
 */
package app.table.presenter;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.dialog.DiscountDialog;

import app.api.store.StoreApi;
import order.model.OrderQuery;
import app.context.SharePrefManager;
import app.enums.SaleMode;
import app.enums.TableStatus;
import app.table.view.TableView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TablePresenter2 extends BasePresenter<TableView> {
    /**
     * Latest table list; reset to a new empty list at the start of each loadTables and replaced by
     * the server list on a successful response.
     */
    public List<DRTable> tables;
    public List<DRRoom> rooms;

    /**
     * saleMode is compared with the value of SaleMode.Online; any other value builds six
     * placeholder rooms. rl_room is cleared and refilled with one tab per room, including the two
     * synthetic entries.
     */
    public void loadRooms(Activity activity, TabLayout rl_room, int saleMode) {
        getRxManager().add(
                Observable.just("rooms")
                        .map(new Func1<String, List<DRRoom>>() {
                            @Override
                            public List<DRRoom> call(String s) {
                                rooms = new ArrayList<>();
                                if (saleMode == SaleMode.Online.getValue()) {
                                    ReqCommon reqCommon = new ReqCommon();
                                    // One page of up to 9999 rooms is requested; any rooms beyond
                                    // that are not loaded.
                                    reqCommon.limit = 9999;
                                    new StoreApi().getRooms(reqCommon)
                                            .subscribe(new RxSubscriber<ResData<Data<DRRoom>>>(activity) {
                                                @Override
                                                public void _onNext(ResData<Data<DRRoom>> resData, int what) {
                                                    // Only a zero error code counts as success;
                                                    // otherwise rooms is left as it was.
                                                    if (resData.error.code == 0) {
                                                        rooms = resData.data.list;
                                                    }
                                                }

                                                @Override
                                                public void _onError(ErrData err) {
                                                    activity.runOnUiThread(() -> ToastUtil.getInstance().showToast(activity, err));
                                                }
                                            });
                                } else {
                                    // Offline and any other mode get six default-constructed rooms
                                    // as placeholders.
                                    rooms.add(new DRRoom());
                                    rooms.add(new DRRoom());
                                    rooms.add(new DRRoom());
                                    rooms.add(new DRRoom());
                                    rooms.add(new DRRoom());
                                    rooms.add(new DRRoom());
                                }

                                // addRoomTabs inserts its synthetic entries into the same list
                                // that is returned, so the view receives them too; for example six
                                // placeholders become eight rooms: all, takeout, then the six.
                                addRoomTabs(activity, rl_room, rooms);
                                return rooms;
                            }

                            // Puts an all entry with sid -1 at index 0 and a takeout entry with
                            // sid 0 at index 1, so real rooms start at index 2 and tab positions
                            // match list indexes.
                            private void addRoomTabs(Activity activity, TabLayout layout, List<DRRoom> res) {
                                DRRoom all = new DRRoom();
                                all.name = activity.getString(R.string.all);
                                all.sid = -1L;
                                res.add(0, all);

                                DRRoom out = new DRRoom();
                                out.sid = 0L;
                                out.name = activity.getString(R.string.takeout);
                                res.add(1, out);

                                // Each tab change goes through runOnUiThread, which runs it at
                                // once on the UI thread or queues it in order from another thread,
                                // so the removal always comes before the additions.
                                activity.runOnUiThread(() -> layout.removeAllTabs());
                                for (int i = 0; i < res.size(); i++) {
                                    // k is a final copy of the index for the Runnable; the room
                                    // name is read from the list only when the Runnable runs.
                                    int k = i;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            layout.addTab(layout.newTab().setText(res.get(k).name));
                                        }
                                    });
                                }
                            }
                        })
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<List<DRRoom>>(activity) {
                            @Override
                            public void _onError(ErrData res) {
                                ToastUtil.getInstance().showToast(activity, res);
                            }

                            @Override
                            public void _onNext(List<DRRoom> drRooms, int what) {
                                // The view gets the room list with no sale statistics.
                                getView().showRooms(drRooms, null);
                            }
                        })
        );
    }

    /**
     * Fetches tables in online mode using query and counts them by status when no status filter is
     * set. It then rebuilds tabLayout with one tab per status and its count.
     */
    public void loadTables(Activity activity, OrderQuery query, int saleMode, TabLayout tabLayout) {
        getRxManager().add(
                Observable.just("tables")
                        .map(new Func1<String, List<DRTable>>() {
                            @Override
                            public List<DRTable> call(String s) {
                                tables = new ArrayList<>();
                                if (saleMode == SaleMode.Online.getValue()) {

                                    // With the TABLES_SORT_OPERATE_DATETIME preference on, the
                                    // caller's query is rewritten to sort by id ascending before
                                    // the request, and the change stays on that query object
                                    // afterwards.
                                    if (SharePrefManager.getInstance().getAppPrefs()
                                            .getBoolean("TABLES_SORT_OPERATE_DATETIME", false)) {
                                        query.orderBy = "id";
                                        query.order = "asc";
                                    }

                                    new StoreApi().listTables(query)
                                            .subscribe(new RxSubscriber<ResData<Data<DRTable>>>(activity) {
                                                @Override
                                                public void _onNext(ResData<Data<DRTable>> resData, int what) {
                                                    if (resData.error.code == 0) {
                                                        // Success replaces tables; on a non-zero code the
                                                        // empty list created above is kept.
                                                        tables = resData.data.list;
                                                    }
                                                }

                                                @Override
                                                public void _onError(ErrData err) {
                                                    activity.runOnUiThread(() -> ToastUtil.getInstance().showToast(activity, err));
                                                }
                                            });
                                }

                                // count tables per status
                                if (StringUtils.isEmpty(query.keyword) || query.keyword.equalsIgnoreCase(TableStatus.All.getName())) {
                                    // Counting and tab rebuilding happen only when keyword is
                                    // empty or equals the All status name, ignoring case; a
                                    // specific status keyword leaves the status tabs as they were.
                                    int all = tables.size();
                                    int ready = 0;
                                    int taken = 0;
                                    int ordered = 0;
                                    int urged = 0;
                                    int paid = 0;
                                    // Statuses are matched ignoring case, and each table falls
                                    // into at most one bucket; a status matching none of the five
                                    // counts only toward all. For example statuses Ready, READY
                                    // and Paid give all 3, ready 2, paid 1 and the rest 0.
                                    for (DRTable table : tables) {
                                        if (table.status.equalsIgnoreCase(TableStatus.Ready.getName())) {
                                            ready++;
                                        } else if (table.status.equalsIgnoreCase(TableStatus.Taken.getName())) {
                                            taken++;
                                        } else if (table.status.equalsIgnoreCase(TableStatus.Ordered.getName())) {
                                            ordered++;
                                        } else if (table.status.equalsIgnoreCase(TableStatus.Urged.getName())) {
                                            urged++;
                                        } else if (table.status.equalsIgnoreCase(TableStatus.Paid.getName())) {
                                            paid++;
                                        }
                                    }
                                    // Each label is the localized status name, a newline, then the
                                    // count; the first argument is the status name, the same
                                    // string compared against keyword above.
                                    List<MenuInfo> menuInfos = new ArrayList<>();
                                    menuInfos.add(new MenuInfo(TableStatus.All.getName(), activity.getString(R.string.all) + "\n" + all));
                                    menuInfos.add(new MenuInfo(TableStatus.Ready.getName(), activity.getString(R.string.ml_status_ready) + "\n" + ready));
                                    menuInfos.add(new MenuInfo(TableStatus.Taken.getName(), activity.getString(R.string.ml_status_taken) + "\n" + taken));
                                    menuInfos.add(new MenuInfo(TableStatus.Ordered.getName(), activity.getString(R.string.ml_status_ordered) + "\n" + ordered));
                                    menuInfos.add(new MenuInfo(TableStatus.Urged.getName(), activity.getString(R.string.ml_status_urged) + "\n" + urged));
                                    menuInfos.add(new MenuInfo(TableStatus.Paid.getName(), activity.getString(R.string.ml_status_paid) + "\n" + paid));

                                    // 更新indicator
                                    activity.runOnUiThread(() -> {
                                        // Listeners are cleared before the tabs are re-added,
                                        // because adding the first tab to an empty TabLayout
                                        // selects it and would fire the listeners registered for
                                        // the old tabs. Any listener needed for the new tabs must
                                        // be registered again.
                                        tabLayout.removeAllTabs();
                                        tabLayout.clearOnTabSelectedListeners();
                                    });
                                    for (int i = 0; i < menuInfos.size(); i++) {
                                        int finalI = i;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                TabLayout.Tab tab = tabLayout.newTab().setText(menuInfos.get(finalI).name);
                                                // The MenuInfo goes in the tab's tag so a selection
                                                // handler can get the status name from the tab
                                                // itself.
                                                tab.setTag(menuInfos.get(finalI));
                                                tabLayout.addTab(tab);
                                            }
                                        });
                                    }
                                }
                                // Offline mode returns an empty list, since tables is filled only
                                // by the online request.
                                return tables;
                            }
                        })
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<List<DRTable>>(activity) {
                            @Override
                            public void _onError(ErrData res) {
                                ToastUtil.getInstance().showToast(activity, res);
                            }

                            @Override
                            public void _onNext(List<DRTable> drTables, int what) {
                                getView().showTables(drTables, null);
                            }
                        })
        );
    }

    /**
     * Opens the table with the customer count (createTable). On success it copies query.pageIndex
     * into table.customerNumber, so callers must put the customer count there. It then closes the
     * dialog and shows the updated table.
     */
    public void assignCustomer(Activity activity, DiscountDialog discountDialog, DRTable table, OrderQuery query) {
        getRxManager().add(
                new StoreApi().createTable(query)
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<DRTable>>(activity, true) {
                            @Override
                            public void _onNext(ResData<DRTable> drTableResData, int what) {
                                // A non-zero error code is routed to _onError, so the dialog stays
                                // open and the error is shown as a toast, the same as a request
                                // failure.
                                if (drTableResData.error.code == 0) {
                                    table.customerNumber = query.pageIndex;
                                    discountDialog.dismissDialog();
                                    getView().showTable(table);
                                } else {
                                    _onError(drTableResData.error);
                                }
                            }

                            @Override
                            public void _onError(ErrData res) {
                                ToastUtil.getInstance().showToast(activity, res);
                            }
                        })
        );
    }

    /**
     * Clears a table on the server by sid and, on success, resets the local object to an empty
     * Ready table with no order; position is passed back so the view can update that one row.
     */
    public void releaseTable(Activity activity, DRTable drTable, int position) {
        getRxManager().add(
                new StoreApi().clearTable(drTable.sid)
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<SimpleData>>(activity, true) {
                            @Override
                            public void _onNext(ResData<SimpleData> drTableResData, int what) {
                                if (drTableResData.error.code == 0) {
                                    drTable.status = TableStatus.Ready.getName();
                                    drTable.customerNumber = 0;
                                    drTable.totalPrice = 0.0;
                                    drTable.order = null;
                                    drTable.orderDateTime = null;
                                    getView().showTableStatusChange(drTable, position);
                                } else {
                                    // Failure codes take the same toast path as request errors and
                                    // leave the table object unchanged.
                                    _onError(drTableResData.error);
                                }
                            }

                            @Override
                            public void _onError(ErrData res) {
                                ToastUtil.getInstance().showToast(activity, res);
                            }
                        })
        );
    }
}
