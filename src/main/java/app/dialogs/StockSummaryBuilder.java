/*
 * Turns a product's stock rows into one comma-separated text line per row, plus their total
 * quantity.
 */
package app.dialogs;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pda.bean.SimpleStock;

import app.param.NameAmount;

import java.util.List;

public class StockSummaryBuilder {
    /**
     * Each line holds name, color, size, quantity, warehouse, zone, cost and price1, and ends in a
     * newline. Cost and price1 come from product, so they repeat on every row. A non-empty
     * printName replaces each row's productNumber, and an empty field stays blank, so an empty
     * color leaves two adjacent commas. An empty list yields an empty name and an amount of 0.
     */
    public NameAmount buildStockSummary(ProductInfo product, List<SimpleStock> list, String printName) {
        String ss = "";
        double number = 0;
        for (SimpleStock ss1 : list) {
            ss = ss + (StringUtils.isEmpty(printName) ? ss1.productNumber : printName) + ",";
            ss = ss + (StringUtils.isEmpty(ss1.color) ? "" : ss1.color) + ",";
            ss = ss + (StringUtils.isEmpty(ss1.size) ? "" : ss1.size) + ",";
            ss = ss + (NumericFormat.formatDouble(ss1.number)) + ",";
            ss = ss + (StringUtils.isEmpty(ss1.warehouseName) ? "" : ss1.warehouseName) + ",";
            ss = ss + (StringUtils.isEmpty(ss1.warehouseZone) ? "" : ss1.warehouseZone) + ",";
            ss = ss + (NumericFormat.formatDouble(product.costPrice)) + ",";
            ss = ss + (NumericFormat.formatDouble(product.price1)) + "\n";
            number += ss1.number;
        }

        NameAmount nm = new NameAmount();
        nm.name = ss;
        nm.amount = number;
        return nm;
    }
}
