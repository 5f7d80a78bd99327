package app.barcode;

import android.content.Context;

import com.priratix.db.greendao.ScanItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes scanned items to a spreadsheet that Excel opens: an Excel 2003 XML workbook (.xls) with
 * one named sheet, the column titles as the first row, then one row per item with product number,
 * quantity, colour, size and scan time.
 */
public class ExcelExporter {

    /**
     * Saves fileName.xls in the app's "excel" folder (external files when there are, else
     * internal) and gives its full path.
     */
    public String exportToExcel(Context context, List<ScanItem> items, String fileName, String sheetName,
                                String[] columns) throws IOException {
        File dir = context.getExternalFilesDir("excel");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "excel");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName + ".xls");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n");
            out.write("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
                    + " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n");
            out.write("<Worksheet ss:Name=\"" + escape(sheetName) + "\">\n<Table>\n<Row>\n");
            for (String column : columns) {
                cell(out, "String", column);
            }
            out.write("</Row>\n");
            for (ScanItem item : items) {
                out.write("<Row>\n");
                cell(out, "String", item.productNumber);
                cell(out, "Number", String.valueOf(item.number));
                cell(out, "String", item.color);
                cell(out, "String", item.size);
                cell(out, "String", item.scanTime);
                out.write("</Row>\n");
            }
            out.write("</Table>\n</Worksheet>\n</Workbook>\n");
        }
        return file.getAbsolutePath();
    }

    private static void cell(Writer out, String type, String value) throws IOException {
        out.write("<Cell><Data ss:Type=\"" + type + "\">" + escape(value) + "</Data></Cell>\n");
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
