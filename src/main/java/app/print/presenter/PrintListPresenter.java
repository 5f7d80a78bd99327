/*
 * Gives the base list presenter a print-specific type without adding any members.
 */
package app.print.presenter;

import com.lorvatia.core.baselist.BaseListPresenter;

public class PrintListPresenter extends BaseListPresenter {
}
