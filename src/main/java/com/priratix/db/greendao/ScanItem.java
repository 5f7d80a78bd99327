/*
 * Holds one scanned product line: identity and barcodes, price and titles, packing sizes, per-spec
 * counts, a total quantity, warehouse placement and order links. The total and scan quantities can
 * be changed in steps by unit type through plusNumber, minusNumber, plusScanNumber and
 * minusScanNumber. Each step is one unit or one full box, big bag or bag, using the matching
 * packing field. setSpecQty writes one per-spec count, and resetQty rebuilds number from all four
 * counts. So callers must run resetQty after editing the counts, or number stays stale.
 */
package com.priratix.db.greendao;

import com.priratix.db.litepal.Product;

import app.enums.UnitType;

public class ScanItem {

    /**
     * Boxed so that it can stay null until a persisted record is given an id.
     */
    public Long id;

    /**
     * No constructor in this class assigns this, and it is not part of the long constructor's
     * arguments, so it has to be set directly on the field.
     */
    public Product product;

    /**
     * Plain product id used for storage, separate from the product object reference above.
     */
    public long productId;
    public String productNumber;

    public String barcode;
    public String barcode2;

    /**
     * Unit price; unitPrice further down is a separate field that nothing in this class reads or
     * writes.
     */
    public double price;
    public String title1;
    public String title2;
    public String title3;
    /**
     * Units per box, per big bag and per bag. These are the step sizes for the plus/minus methods
     * and the multipliers in resetQty.
     */
    public double packingBox;
    public double packingBigBag;
    public double packingBag;

    public String currencyName;
    /**
     * Defaults to 2 for instances built with the no-arg constructor; the long constructor
     * overwrites it with whatever is passed.
     */
    public int currencyDecimals = 2;

    /**
     * Total quantity in single units; resetQty derives it from the four per-spec counts below.
     */
    public double number;

    /**
     * Per-spec counts, each in its own packing spec; setSpecQty selects which one to write by unit
     * type.
     */
    public double boxNumber;
    public double bigBagNumber;
    public double bagNumber;
    public double unitNumber;

    public long warehouseId;
    public String warehouseName;
    /**
     * These three default to an empty string rather than null when the no-arg constructor is used.
     */
    public String warehouseZone = "";
    public String color = "";
    public String size = "";

    /**
     * A second warehouse id, name and zone kept alongside warehouseId; this class only stores and
     * returns them.
     */
    public long warehouseId0;
    public String warehouseName0;
    public String warehouseZone0 = "";

    public int scanType;
    public String scanTime;

    /**
     * Quantity scanned so far, kept apart from number. A Single-type plus sets it to number and a
     * Single-type minus sets it to zero.
     */
    public double scanNumber;

    public double stock;

    /**
     * Raw JSON text stored as-is; nothing here parses it.
     */
    public String proJson;

    public double unitPrice;



    /**
     * Order reference by number and by id.
     */
    public String orderNo;
    public long orderId;
    //关联详情Id
    public long detailId;

    //缩略图
    public String thumbnailUrl;

    /**
     * Stored as text; no date parsing happens in this class.
     */
    public String expireDate;

    public String memo;

    /**
     * Copies every argument into the matching field. The product object is not an argument, so it
     * stays null.
     */
    public ScanItem(Long id, long productId, String productNumber, String barcode,
            String barcode2, double price, String title1, String title2,
            String title3, double packingBox, double packingBigBag,
            double packingBag, String currencyName, int currencyDecimals,
            double number, double boxNumber, double bigBagNumber,
            double bagNumber, double unitNumber, long warehouseId,
            String warehouseName, String warehouseZone, String color,
            String size, long warehouseId0, String warehouseName0,
            String warehouseZone0, int scanType, String scanTime,
            double scanNumber, double stock, String proJson, String orderNo,
            long orderId, long detailId, String thumbnailUrl, String expireDate,
            String memo) {
        this.id = id;
        this.productId = productId;
        this.productNumber = productNumber;
        this.barcode = barcode;
        this.barcode2 = barcode2;
        this.price = price;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.packingBox = packingBox;
        this.packingBigBag = packingBigBag;
        this.packingBag = packingBag;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.number = number;
        this.boxNumber = boxNumber;
        this.bigBagNumber = bigBagNumber;
        this.bagNumber = bagNumber;
        this.unitNumber = unitNumber;
        this.warehouseId = warehouseId;
        this.warehouseName = warehouseName;
        this.warehouseZone = warehouseZone;
        this.color = color;
        this.size = size;
        this.warehouseId0 = warehouseId0;
        this.warehouseName0 = warehouseName0;
        this.warehouseZone0 = warehouseZone0;
        this.scanType = scanType;
        this.scanTime = scanTime;
        this.scanNumber = scanNumber;
        this.stock = stock;
        this.proJson = proJson;
        this.orderNo = orderNo;
        this.orderId = orderId;
        this.detailId = detailId;
        this.thumbnailUrl = thumbnailUrl;
        this.expireDate = expireDate;
        this.memo = memo;
    }

    /**
     * Leaves all fields at their defaults, including currencyDecimals 2 and the empty-string zone,
     * color and size.
     */
    public ScanItem() {
    }

    public double getBagNumber() {
        return this.bagNumber;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getBarcode2() {
        return this.barcode2;
    }

    public double getBigBagNumber() {
        return this.bigBagNumber;
    }

    public double getBoxNumber() {
        return this.boxNumber;
    }

    public String getColor() {
        return this.color;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public long getDetailId() {
        return this.detailId;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public Long getId() {
        return this.id;
    }

    public String getMemo() {
        return this.memo;
    }

    public double getNumber() {
        return this.number;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public double getPackingBag() {
        return this.packingBag;
    }

    public double getPackingBigBag() {
        return this.packingBigBag;
    }

    public double getPackingBox() {
        return this.packingBox;
    }

    public double getPrice() {
        return this.price;
    }

    public String getProJson() {
        return this.proJson;
    }

    public long getProductId() {
        return this.productId;
    }

    public String getProductNumber() {
        return this.productNumber;
    }

    public double getScanNumber() {
        return this.scanNumber;
    }

    public String getScanTime() {
        return this.scanTime;
    }

    public int getScanType() {
        return this.scanType;
    }

    public String getSize() {
        return this.size;
    }

    public double getStock() {
        return this.stock;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getTitle1() {
        return this.title1;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getTitle3() {
        return this.title3;
    }

    public double getUnitNumber() {
        return this.unitNumber;
    }

    public long getWarehouseId() {
        return this.warehouseId;
    }

    public long getWarehouseId0() {
        return this.warehouseId0;
    }

    public String getWarehouseName() {
        return this.warehouseName;
    }

    public String getWarehouseName0() {
        return this.warehouseName0;
    }

    public String getWarehouseZone() {
        return this.warehouseZone;
    }

    public String getWarehouseZone0() {
        return this.warehouseZone0;
    }

    /**
     * Lowers number by one step of the given unit type, for example 30 minus one box with
     * packingBox 12 gives 18. A type that matches none of the four branches leaves number
     * unchanged, and no lower bound is applied.
     */
    public void minusNumber(int unitType) {
        if(unitType == UnitType.Unit.getValue()) {
            number -= 1;
        }
        else if (unitType == UnitType.Box.getValue()) {
            number -= packingBox;
        }
        else if (unitType == UnitType.BigBag.getValue()) {
            number -= packingBigBag;
        }
        else if (unitType == UnitType.Bag.getValue()) {
            number -= packingBag;
        }
    }

    /**
     * Same stepping as minusNumber but on scanNumber, with one extra case: Single is checked first
     * and clears the scanned quantity instead of stepping.
     */
    public void minusScanNumber(int unitType) {

        if(unitType == UnitType.Single.getValue()) {
            scanNumber = 0;
        }
        else if(unitType == UnitType.Unit.getValue()) {
            scanNumber -= 1;
        }
        else if (unitType == UnitType.Box.getValue()) {
            scanNumber -= packingBox;
        }
        else if (unitType == UnitType.BigBag.getValue()) {
            scanNumber -= packingBigBag;
        }
        else if (unitType == UnitType.Bag.getValue()) {
            scanNumber -= packingBag;
        }
    }

    /**
     * Mirror of minusNumber: adds one unit or one packing multiple to number, and ignores any unit
     * type that none of the four branches handles.
     */
    public void plusNumber(int unitType) {
        if(unitType == UnitType.Unit.getValue()) {
            number += 1;
        }
        else if (unitType == UnitType.Box.getValue()) {
            number += packingBox;
        }
        else if (unitType == UnitType.BigBag.getValue()) {
            number += packingBigBag;
        }
        else if (unitType == UnitType.Bag.getValue()) {
            number += packingBag;
        }
    }

    /**
     * Single copies the current total into scanNumber, marking the whole line as scanned in one
     * go; the other types add one step as in plusNumber.
     */
    public void plusScanNumber(int unitType) {

        if(unitType == UnitType.Single.getValue()) {
            scanNumber = number;
        }
        else if(unitType == UnitType.Unit.getValue()) {
            scanNumber += 1;
        }
        else if (unitType == UnitType.Box.getValue()) {
            scanNumber += packingBox;
        }
        else if (unitType == UnitType.BigBag.getValue()) {
            scanNumber += packingBigBag;
        }
        else if (unitType == UnitType.Bag.getValue()) {
            scanNumber += packingBag;
        }

    }

    /**
     * Recomputes the unit total from the per-spec counts and returns it. For example, unitNumber
     * 3, bagNumber 2 × packingBag 6, bigBagNumber 1 × packingBigBag 24 and boxNumber 0 gives 3 +
     * 12 + 24 = 39. Any value previously in number, including steps from plusNumber, is
     * overwritten.
     */
    public double resetQty(){
        number = unitNumber+bagNumber*packingBag+bigBagNumber*packingBigBag+boxNumber*packingBox;
        return number;
    }

    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcode2(String barcode2) {
        this.barcode2 = barcode2;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProJson(String proJson) {
        this.proJson = proJson;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setScanNumber(double scanNumber) {
        this.scanNumber = scanNumber;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Stores specQty in the count field for the given unit type without touching number; call
     * resetQty afterwards to bring the total in line.
     */
    public void setSpecQty(int unitType, double specQty){
        if (unitType == UnitType.Unit.getValue()) {
            this.unitNumber = specQty;
        } else if (unitType == UnitType.Box.getValue()) {
            this.boxNumber = specQty;
        } else if (unitType == UnitType.Bag.getValue()) {
            this.bagNumber = specQty;
        } else if (unitType == UnitType.BigBag.getValue()) {
            this.bigBagNumber = specQty;
        } else {
            // Any unit type not matched above, such as Single, is treated as single units.
            this.unitNumber = specQty;
        }
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseId0(long warehouseId0) {
        this.warehouseId0 = warehouseId0;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setWarehouseName0(String warehouseName0) {
        this.warehouseName0 = warehouseName0;
    }

    public void setWarehouseZone(String warehouseZone) {
        this.warehouseZone = warehouseZone;
    }

    public void setWarehouseZone0(String warehouseZone0) {
        this.warehouseZone0 = warehouseZone0;
    }
}
