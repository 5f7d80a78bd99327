/*
 * Holds one sales order as a plain record. The fields cover amounts, currency, tax, discounts and
 * coupons, shipping, customer and member payment, and upload or error tracking. Nothing in the
 * class calculates anything: each getter returns its field unchanged and each setter stores its
 * argument unchanged. An object is built either empty or through the all-arguments constructor,
 * which fills the fields from id to returnVoucherJson in declaration order. The fields after
 * returnVoucherJson (detail lists, pay objects, vouchers and a few working totals) are set only by
 * direct assignment or, for two of them, by setters. The class implements Parcelable, so the order
 * can be passed through Android's Parcel mechanism.
 */
package com.priratix.db.greendao;

import android.os.Parcel;
import android.os.Parcelable;

import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.pos.bean.PayInfo;

import pos.option.DRTableInfo;

import java.util.List;

/**
 * All fields are public, so callers can write them directly and skip the setters, which add no
 * checks anyway. The fields from id to returnVoucherJson each have a getter, a setter and a
 * constructor parameter. Of the fields declared after them, only totalInput and totalNonCash have
 * accessors.
 */
public class Order implements Parcelable {
    /**
     * A boxed Long, unlike the other numeric ids, so it can hold null. The primitive ids such as
     * warehouseId, customerId and vipId start at 0 instead.
     */
    public Long id;
    /**
     * The meaning of each type value is not defined in this class; any int is accepted and stored
     * as given.
     */
    public int type;
    /**
     * dayIndex and every time or date field in this class (orderTime, orderDate, payTime,
     * uploadTime, errTime, markTime, shippingDate) are kept as Strings. Nothing here parses or
     * checks their format.
     */
    public String dayIndex;
    public String orderNo;
    public String orderTime;
    public String orderDate;
    /**
     * Money amounts are doubles and are stored exactly as passed, with no rounding.
     * currencyDecimals is held next to them, but nothing in this class applies it to any amount.
     */
    public double total;
    public double baseTotal;
    public double qty;
    public int itemCount;
    public String currencyType;//（销售币种编号）
    /**
     * currencyId, currencyName, currencyDecimals and currencyCode sit alongside currencyType. Each
     * is set on its own, and nothing here checks that they describe the same currency.
     */
    public int currencyId;
    public String currencyName;
    public int currencyDecimals;
    public String currencyCode;
    public long warehouseId;
    public int saleId;
    public String saleName;
    public int posId;
    public String memo;
    /**
     * vatRate is stored next to totalVat and the three tax totals below. None of them is derived
     * from the others here, so changing the rate does not update any total.
     */
    public double vatRate;
    public int priceGroup;
    public double totalVat;
    public double totalTaxPrice;//总含税金额
    public double totalPricePreTax;//总税前金额
    public double totalPriceAfterTax;//总税后金额
    public double serviceFee;//服务费和小费的总额合计
    public double serviceCharge;//服务费
    /**
     * The discount and deduction fields (wholeDiscount, couponDiscount, couponMoney, couponPrice,
     * reductionPrice, wipedZero) are independent values. Setting any of them leaves totalPayable
     * unchanged, so a caller that edits one must also set totalPayable itself.
     */
    public double wholeDiscount;
    public double couponDiscount;
    public double couponMoney;
    public String couponId;
    public double couponPrice;//优惠券抵扣金额
    public double reductionPrice;//满减减免抵免金额
    public double wipedZero;
    public double totalPayable;//应付款
    public int autoSave;
    /**
     * The shipping group is all Strings except shippingFee. Status and type are free text here,
     * and the class checks no values.
     */
    public String shippingAutoNo;
    public String receiverName;
    public String receiverPhone;
    public String shipperName;
    public String shippingAddress;
    public String shippingDate;
    public String shippingMemo;
    public String shippingNo;
    public String shippingStatus;
    public String shippingTimeInfo;
    public String shippingType;
    /**
     * shippingFee is not folded into total or totalPayable by this class.
     */
    public double shippingFee;
    /**
     * paysJson holds payments in serialized form, while the pays list further down holds PayInfo
     * objects. The class never converts one into the other, so a caller must keep both in step.
     */
    public String paysJson;
    public String payTime;
    public double changerCur;
    public int status;
    public int payType;
    public long customerId;
    /**
     * customerJson and customerId are separate values. Updating one does not change the other.
     */
    public String customerJson;//json序列化的客户对象
    public long vipId;
    public String vipName;
    public String vipPhone;
    /**
     * balance, vipPay and balanceAfterPay are three stored numbers. The class does not compute
     * balanceAfterPay from the other two.
     */
    public double balance;
    public double vipPay;
    public double balanceAfterPay;
    /**
     * The paid-currency fields form a second currency set, separate from the sale currency fields
     * above, and the two sets may differ. changerCur is stored next to them as given; no
     * conversion between the two currencies happens in this class.
     */
    public int paidCurrencyId;
    public String paidCurrencyName;
    public int paidCurrencyDecimals;
    public String paidCurrencyCode;
    /**
     * isSync, uploadTime, uploadOrderNo and the err fields are plain values. Nothing here sets
     * them on upload or on failure, and failTimes is never incremented by this class.
     */
    public int isSync;
    public String uploadTime;
    public int serCount;//服务明细的数量
    public double serTotal;//服务明细的总金额
    public long saleOrderId;//搜索到的原销售支付或退货信息
    public String soId;
    public int errCode;
    public String errMsg;
    public String errTime;
    public String errBatchId;
    /**
     * errBatchPageIndex and errBatchPageLimit are ints with no range check, so zero or negative
     * values are stored as given.
     */
    public int errBatchPageIndex;
    public int errBatchPageLimit;
    public String markTime;
    public int failTimes;
    /**
     * hasCouponRelease is an int flag. It is not derived from the releases list, which the
     * constructor never fills.
     */
    public int hasCouponRelease;
    public String uploadOrderNo;
    public String returnVoucherId;//退回的满减券编号
    public double returnVoucherPrice;//退回的满减券金额
    public String returnVoucherJson;//退回满减券对象


    /**
     * From here on, the fields are not parameters of the all-arguments constructor. After
     * construction they hold Java defaults (0, 0.0, false or null) until assigned.
     */
    public int saleDetailType;
    /**
     * option stays null unless a caller assigns it directly, since no constructor or setter
     * touches it.
     */
    public DRTableInfo option;
    /**
     * saleDetails and releases stay null, not empty, until assigned, so code that iterates them
     * must handle null. itemCount and qty are not derived from saleDetails.
     */
    public List<SaleOrderDetail> saleDetails;
    public List<CouponRelease> releases;


    /**
     * totalInput has a getter and a setter but no constructor parameter, so an order built through
     * the long constructor reports 0.0 until it is set.
     */
    public double totalInput;
    public String typeName;//拼付存储当前类型的样式
    /**
     * pays is separate from the stored paysJson string.
     */
    public List<PayInfo> pays;
    /**
     * isPre defaults to false and has no accessor, so it is read and written only as a field.
     */
    public boolean isPre;
    /**
     * voucher and releaseVoucher are object forms kept next to the couponId and returnVoucher
     * fields. The class does not sync them.
     */
    public Voucher voucher;//优惠券
    public Voucher releaseVoucher;//满减时释放的优惠券
    public double totalNonCash;//非现金总金额



    /**
     * Returns 0, which under the Parcelable contract means the parcelled form holds no special
     * objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * The getters from here down to getWipedZero are listed alphabetically. Each returns its field
     * as stored, with no copying, formatting or defaulting.
     */
    public int getAutoSave() {
        return autoSave;
    }

    public double getBalance() {
        return balance;
    }

    public double getBalanceAfterPay() {
        return balanceAfterPay;
    }

    public double getBaseTotal() {
        return baseTotal;
    }

    public double getChangerCur() {
        return changerCur;
    }

    public double getCouponDiscount() {
        return couponDiscount;
    }

    public String getCouponId() {
        return couponId;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getCurrencyDecimals() {
        return currencyDecimals;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerJson() {
        return customerJson;
    }

    public String getDayIndex() {
        return dayIndex;
    }

    public String getErrBatchId() {
        return errBatchId;
    }

    public int getErrBatchPageIndex() {
        return errBatchPageIndex;
    }

    public int getErrBatchPageLimit() {
        return errBatchPageLimit;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrTime() {
        return errTime;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public int getHasCouponRelease() {
        return hasCouponRelease;
    }

    /**
     * May return null. Assigning the result to a primitive long triggers auto-unboxing, which
     * throws NullPointerException when id is null.
     */
    public Long getId() {
        return id;
    }

    /**
     * isSync is returned as an int rather than a boolean, so callers compare it with the values
     * their own code uses.
     */
    public int getIsSync() {
        return isSync;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getMarkTime() {
        return markTime;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPaidCurrencyCode() {
        return paidCurrencyCode;
    }

    public int getPaidCurrencyDecimals() {
        return paidCurrencyDecimals;
    }

    public int getPaidCurrencyId() {
        return paidCurrencyId;
    }

    public String getPaidCurrencyName() {
        return paidCurrencyName;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPayType() {
        return payType;
    }

    public String getPaysJson() {
        return paysJson;
    }

    public int getPosId() {
        return posId;
    }

    public int getPriceGroup() {
        return priceGroup;
    }

    public double getQty() {
        return qty;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public double getReductionPrice() {
        return reductionPrice;
    }

    public String getReturnVoucherId() {
        return returnVoucherId;
    }

    public String getReturnVoucherJson() {
        return returnVoucherJson;
    }

    public double getReturnVoucherPrice() {
        return returnVoucherPrice;
    }

    public int getSaleId() {
        return saleId;
    }

    public String getSaleName() {
        return saleName;
    }

    public long getSaleOrderId() {
        return saleOrderId;
    }

    public int getSerCount() {
        return serCount;
    }

    public double getSerTotal() {
        return serTotal;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public String getShipperName() {
        return shipperName;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getShippingAutoNo() {
        return shippingAutoNo;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public String getShippingMemo() {
        return shippingMemo;
    }

    public String getShippingNo() {
        return shippingNo;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public String getShippingTimeInfo() {
        return shippingTimeInfo;
    }

    public String getShippingType() {
        return shippingType;
    }

    public String getSoId() {
        return soId;
    }

    public int getStatus() {
        return status;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Reads a field the all-arguments constructor does not set, so it is 0.0 unless setTotalInput
     * or a direct write ran first.
     */
    public double getTotalInput() {
        return totalInput;
    }

    /**
     * Like getTotalInput, this returns 0.0 until totalNonCash is assigned; it is not summed from
     * pays.
     */
    public double getTotalNonCash() {
        return totalNonCash;
    }

    /**
     * Returns the stored value, not a figure computed from total and the discounts. It is only as
     * current as the last write.
     */
    public double getTotalPayable() {
        return totalPayable;
    }

    public double getTotalPriceAfterTax() {
        return totalPriceAfterTax;
    }

    public double getTotalPricePreTax() {
        return totalPricePreTax;
    }

    public double getTotalTaxPrice() {
        return totalTaxPrice;
    }

    public double getTotalVat() {
        return totalVat;
    }

    public int getType() {
        return type;
    }

    public String getUploadOrderNo() {
        return uploadOrderNo;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public double getVatRate() {
        return vatRate;
    }

    public long getVipId() {
        return vipId;
    }

    public String getVipName() {
        return vipName;
    }

    public double getVipPay() {
        return vipPay;
    }

    public String getVipPhone() {
        return vipPhone;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public double getWholeDiscount() {
        return wholeDiscount;
    }

    public double getWipedZero() {
        return wipedZero;
    }

    /**
     * The setters from here down to setWipedZero are listed alphabetically. Each assigns its
     * argument directly, with no validation, rounding or change to related fields.
     */
    public void setAutoSave(int autoSave) {
        this.autoSave = autoSave;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBalanceAfterPay(double balanceAfterPay) {
        this.balanceAfterPay = balanceAfterPay;
    }

    public void setBaseTotal(double baseTotal) {
        this.baseTotal = baseTotal;
    }

    public void setChangerCur(double changerCur) {
        this.changerCur = changerCur;
    }

    public void setCouponDiscount(double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerJson(String customerJson) {
        this.customerJson = customerJson;
    }

    public void setDayIndex(String dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setErrBatchId(String errBatchId) {
        this.errBatchId = errBatchId;
    }

    public void setErrBatchPageIndex(int errBatchPageIndex) {
        this.errBatchPageIndex = errBatchPageIndex;
    }

    public void setErrBatchPageLimit(int errBatchPageLimit) {
        this.errBatchPageLimit = errBatchPageLimit;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrTime(String errTime) {
        this.errTime = errTime;
    }

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public void setHasCouponRelease(int hasCouponRelease) {
        this.hasCouponRelease = hasCouponRelease;
    }

    /**
     * Accepts null, which leaves the order with no id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPaidCurrencyCode(String paidCurrencyCode) {
        this.paidCurrencyCode = paidCurrencyCode;
    }

    public void setPaidCurrencyDecimals(int paidCurrencyDecimals) {
        this.paidCurrencyDecimals = paidCurrencyDecimals;
    }

    public void setPaidCurrencyId(int paidCurrencyId) {
        this.paidCurrencyId = paidCurrencyId;
    }

    public void setPaidCurrencyName(String paidCurrencyName) {
        this.paidCurrencyName = paidCurrencyName;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPaysJson(String paysJson) {
        this.paysJson = paysJson;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public void setPriceGroup(int priceGroup) {
        this.priceGroup = priceGroup;
    }

    /**
     * qty is a double, so fractional quantities are stored as given.
     */
    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReductionPrice(double reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public void setReturnVoucherId(String returnVoucherId) {
        this.returnVoucherId = returnVoucherId;
    }

    public void setReturnVoucherJson(String returnVoucherJson) {
        this.returnVoucherJson = returnVoucherJson;
    }

    public void setReturnVoucherPrice(double returnVoucherPrice) {
        this.returnVoucherPrice = returnVoucherPrice;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public void setSaleOrderId(long saleOrderId) {
        this.saleOrderId = saleOrderId;
    }

    public void setSerCount(int serCount) {
        this.serCount = serCount;
    }

    public void setSerTotal(double serTotal) {
        this.serTotal = serTotal;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShippingAutoNo(String shippingAutoNo) {
        this.shippingAutoNo = shippingAutoNo;
    }

    public void setShippingDate(String shippingDate) {
        this.shippingDate = shippingDate;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setShippingMemo(String shippingMemo) {
        this.shippingMemo = shippingMemo;
    }

    public void setShippingNo(String shippingNo) {
        this.shippingNo = shippingNo;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public void setShippingTimeInfo(String shippingTimeInfo) {
        this.shippingTimeInfo = shippingTimeInfo;
    }

    public void setShippingType(String shippingType) {
        this.shippingType = shippingType;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    /**
     * Any int is accepted; the class keeps no list of valid status values and no rules for moving
     * between them.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Changing total leaves baseTotal, totalPayable and the tax totals untouched.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalInput(double totalInput) {
        this.totalInput = totalInput;
    }

    public void setTotalNonCash(double totalNonCash) {
        this.totalNonCash = totalNonCash;
    }

    public void setTotalPayable(double totalPayable) {
        this.totalPayable = totalPayable;
    }

    public void setTotalPriceAfterTax(double totalPriceAfterTax) {
        this.totalPriceAfterTax = totalPriceAfterTax;
    }

    public void setTotalPricePreTax(double totalPricePreTax) {
        this.totalPricePreTax = totalPricePreTax;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public void setTotalVat(double totalVat) {
        this.totalVat = totalVat;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadOrderNo(String uploadOrderNo) {
        this.uploadOrderNo = uploadOrderNo;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public void setVipPay(double vipPay) {
        this.vipPay = vipPay;
    }

    public void setVipPhone(String vipPhone) {
        this.vipPhone = vipPhone;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWholeDiscount(double wholeDiscount) {
        this.wholeDiscount = wholeDiscount;
    }

    public void setWipedZero(double wipedZero) {
        this.wipedZero = wipedZero;
    }

    /**
     * Leaves every field at its Java default: numbers 0, the boolean false, and the Long id,
     * Strings, lists and objects null.
     */
    public Order() {
    }

    /**
     * The parameters follow the field order from id to returnVoucherJson. Many neighbouring
     * parameters share a type (runs of doubles, Strings and ints), so passing two of them in
     * swapped order still compiles and stores the values in the wrong fields; a caller should be
     * checked against this order whenever a field is added or moved.
     */
    public Order(Long id, int type, String dayIndex, String orderNo, String orderTime, String orderDate, double total, double baseTotal, double qty, int itemCount, String currencyType, int currencyId, String currencyName, int currencyDecimals, String currencyCode, long warehouseId, int saleId, String saleName, int posId, String memo, double vatRate, int priceGroup, double totalVat, double totalTaxPrice, double totalPricePreTax, double totalPriceAfterTax, double serviceFee, double serviceCharge, double wholeDiscount, double couponDiscount, double couponMoney, String couponId, double couponPrice, double reductionPrice, double wipedZero, double totalPayable, int autoSave, String shippingAutoNo, String receiverName, String receiverPhone, String shipperName, String shippingAddress, String shippingDate, String shippingMemo, String shippingNo, String shippingStatus, String shippingTimeInfo, String shippingType, double shippingFee, String paysJson, String payTime, double changerCur, int status, int payType, long customerId, String customerJson, long vipId, String vipName, String vipPhone, double balance, double vipPay, double balanceAfterPay, int paidCurrencyId, String paidCurrencyName, int paidCurrencyDecimals, String paidCurrencyCode, int isSync, String uploadTime, int serCount, double serTotal, long saleOrderId, String soId, int errCode, String errMsg, String errTime, String errBatchId, int errBatchPageIndex, int errBatchPageLimit, String markTime, int failTimes, int hasCouponRelease, String uploadOrderNo, String returnVoucherId, double returnVoucherPrice, String returnVoucherJson) {
        // Each parameter is assigned straight to its field, with no null checks or derived values.
        this.id = id;
        this.type = type;
        this.dayIndex = dayIndex;
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.orderDate = orderDate;
        this.total = total;
        this.baseTotal = baseTotal;
        this.qty = qty;
        this.itemCount = itemCount;
        this.currencyType = currencyType;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.currencyCode = currencyCode;
        this.warehouseId = warehouseId;
        this.saleId = saleId;
        this.saleName = saleName;
        this.posId = posId;
        this.memo = memo;
        this.vatRate = vatRate;
        this.priceGroup = priceGroup;
        this.totalVat = totalVat;
        this.totalTaxPrice = totalTaxPrice;
        this.totalPricePreTax = totalPricePreTax;
        this.totalPriceAfterTax = totalPriceAfterTax;
        this.serviceFee = serviceFee;
        this.serviceCharge = serviceCharge;
        this.wholeDiscount = wholeDiscount;
        this.couponDiscount = couponDiscount;
        this.couponMoney = couponMoney;
        this.couponId = couponId;
        this.couponPrice = couponPrice;
        this.reductionPrice = reductionPrice;
        this.wipedZero = wipedZero;
        this.totalPayable = totalPayable;
        this.autoSave = autoSave;
        this.shippingAutoNo = shippingAutoNo;
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
        this.shipperName = shipperName;
        this.shippingAddress = shippingAddress;
        this.shippingDate = shippingDate;
        this.shippingMemo = shippingMemo;
        this.shippingNo = shippingNo;
        this.shippingStatus = shippingStatus;
        this.shippingTimeInfo = shippingTimeInfo;
        this.shippingType = shippingType;
        this.shippingFee = shippingFee;
        this.paysJson = paysJson;
        this.payTime = payTime;
        this.changerCur = changerCur;
        this.status = status;
        this.payType = payType;
        this.customerId = customerId;
        this.customerJson = customerJson;
        this.vipId = vipId;
        this.vipName = vipName;
        this.vipPhone = vipPhone;
        this.balance = balance;
        this.vipPay = vipPay;
        this.balanceAfterPay = balanceAfterPay;
        this.paidCurrencyId = paidCurrencyId;
        this.paidCurrencyName = paidCurrencyName;
        this.paidCurrencyDecimals = paidCurrencyDecimals;
        this.paidCurrencyCode = paidCurrencyCode;
        this.isSync = isSync;
        this.uploadTime = uploadTime;
        this.serCount = serCount;
        this.serTotal = serTotal;
        this.saleOrderId = saleOrderId;
        this.soId = soId;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.errTime = errTime;
        this.errBatchId = errBatchId;
        this.errBatchPageIndex = errBatchPageIndex;
        this.errBatchPageLimit = errBatchPageLimit;
        this.markTime = markTime;
        this.failTimes = failTimes;
        this.hasCouponRelease = hasCouponRelease;
        this.uploadOrderNo = uploadOrderNo;
        this.returnVoucherId = returnVoucherId;
        this.returnVoucherPrice = returnVoucherPrice;
        // returnVoucherJson is the last field the constructor sets. The fields declared after it
        // keep their defaults.
        this.returnVoucherJson = returnVoucherJson;
    }
}
