/*
 * Saves a scanned sale item either as a new stored row or by adding its quantities into a stored
 * one, chosen by the merge mode, then plays the success sound and reports through the callback.
 * saveItem keeps the PriceOption in a field that both helpers read, so it must run before them.
 * With enableHelixPrice on, it forces all-merge and reprices by the combined quantity.
 */
package app.orderupload;

import com.lorvatia.core.utils.DateUtil;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;

import app.core.data.mode.MergeMode;
import app.enums.ScanSound;
import app.sound.MediaHelper;

public class SaleItemSaver {

    public interface SaveCallback {
        void onSaved(boolean isNewRecord, SaleItem saleItem, int position);
    }

    /**
     * Replaced on each saveItem call; its totalNumber is overwritten with whatever quantity is
     * being priced.
     */
    public PriceOption priceOption;

    public void saveItem(PriceOption priceOption, int itemAddMode, SaleItem tmpSaleItem, SaleItem lastSaleItem, SaveCallback callback) {
        this.priceOption = priceOption;
        // helix pricing always merges into existing items
        if (priceOption.enableHelixPrice) itemAddMode = MergeMode.AllMerge.getValue();

        // A mode matching none of the three values saves nothing and never calls the callback.
        if (itemAddMode == MergeMode.NewRecord.getValue()) {//New Record
            addNewRecord(priceOption, tmpSaleItem, callback);
        } else if (itemAddMode == MergeMode.LastMerge.getValue()) {//merge last item
            if (lastSaleItem != null) {
                // Merging with the last item needs the same productId, and case-insensitively the
                // same productNumber, color and size, plus an exactly equal soPrice; any
                // difference leads to a new row.
                if ((lastSaleItem.productId == tmpSaleItem.productId) &&
                        lastSaleItem.productNumber.equalsIgnoreCase(tmpSaleItem.productNumber) &&
                        (lastSaleItem.soPrice == tmpSaleItem.soPrice) &&
                        (lastSaleItem.color.equalsIgnoreCase(tmpSaleItem.color)) &&
                        (lastSaleItem.size.equalsIgnoreCase(tmpSaleItem.size))) {
                    mergeIntoItem(priceOption, lastSaleItem, tmpSaleItem, 0, callback);
                } else {
                    if (itemAddMode == MergeMode.AllMerge.getValue()) {
                        SaleItem allowsSaleItem = GreenManager.getSaleItem(tmpSaleItem);
                        if (allowsSaleItem != null) {
                            mergeIntoItem(priceOption, allowsSaleItem, tmpSaleItem, -1, callback);
                        } else addNewRecord(priceOption, tmpSaleItem, callback);
                    } else addNewRecord(priceOption, tmpSaleItem, callback);
                }
            } else {
                addNewRecord(priceOption, tmpSaleItem, callback);
            }
        } else if (itemAddMode == MergeMode.AllMerge.getValue()) {//All merge
            // Looks up a stored item matching the incoming one; when none is found, a new row is
            // added.
            SaleItem allowsSaleItem = GreenManager.getSaleItem(tmpSaleItem);
            if (allowsSaleItem != null) {
                mergeIntoItem(priceOption, allowsSaleItem, tmpSaleItem, -1, callback);
            } else addNewRecord(priceOption, tmpSaleItem, callback);
        }
    }

    /**
     * With enableHelixPrice on, the item is repriced from its own quantity and then discounted.
     * The row is stamped with the current time, and the sound and callback, with position 0,
     * follow only when the insert reports success.
     */
    private void addNewRecord(PriceOption priceOption, SaleItem sItem, SaveCallback callback) {
        if (this.priceOption.enableHelixPrice) {
            this.priceOption.totalNumber = sItem.number;
            PriceCalculator calculator = new PriceCalculator();
            PriceInfo priceInfo = calculator.getItemPriceInfo(sItem, this.priceOption);
            sItem.soPrice = priceInfo.soPrice;
            sItem.basePrice = priceInfo.basePrice;

            if (sItem.priceChangeable && priceOption.saleMore != null && priceOption.saleMore.has) {
                calculator.applySaleMore(sItem, priceOption.saleMore);
            }
            sItem.resetDiscount();
            sItem.resetTotal();
        }


        sItem.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        if (GreenManager.addSaleItem(sItem)) {
            MediaHelper mediaHelper = new MediaHelper();
            mediaHelper.playSound(ScanSound.SUCCESS);
            if (callback != null) callback.onSaved(true, sItem, 0);
        }
    }

    /**
     * The first item is the stored row: it takes stock values from the incoming second item and
     * adds the incoming quantities. Example: stored number 3 plus incoming 2 gives 5, which
     * becomes totalNumber for repricing. Discount and total are reset in every case, and the
     * callback receives the incoming item, not the stored row, with rowId.
     */
    private void mergeIntoItem(PriceOption priceOption, SaleItem tmpSaleItem, SaleItem lastSaleItem, int rowId, SaveCallback callback) {
        tmpSaleItem.stock = lastSaleItem.stock;
        tmpSaleItem.stockAlarm = lastSaleItem.stockAlarm;
        tmpSaleItem.unitNumber += lastSaleItem.unitNumber;
        tmpSaleItem.bagNumber += lastSaleItem.bagNumber;
        tmpSaleItem.bigBagNumber += lastSaleItem.bigBagNumber;
        tmpSaleItem.boxNumber += lastSaleItem.boxNumber;
        tmpSaleItem.number += lastSaleItem.number;
        if (this.priceOption.enableHelixPrice) {
            this.priceOption.totalNumber = tmpSaleItem.number;
            PriceCalculator calculator = new PriceCalculator();
            PriceInfo priceInfo = calculator.getItemPriceInfo(tmpSaleItem, this.priceOption);
            tmpSaleItem.soPrice = priceInfo.soPrice;
            tmpSaleItem.basePrice = priceInfo.basePrice;

            if (tmpSaleItem.priceChangeable && priceOption.saleMore != null && priceOption.saleMore.has) {
                calculator.applySaleMore(tmpSaleItem, priceOption.saleMore);
            }
        }

        tmpSaleItem.resetDiscount();
        tmpSaleItem.resetTotal();

        tmpSaleItem.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        GreenManager.updateSaleItem(tmpSaleItem);

        MediaHelper mediaHelper = new MediaHelper();
        mediaHelper.playSound(ScanSound.SUCCESS);
        if (callback != null) callback.onSaved(false, lastSaleItem, rowId);
    }

}
