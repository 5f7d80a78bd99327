/*
 * Holds printer settings as public mutable fields. Defaults cover the ESC protocol, 80 paper
 * width, 560 print area, density, barcode size, margin and title limits; the other fields keep
 * Java defaults until a caller fills them. One constructor takes label width and height, the other
 * leaves both 0. Dot sizes are set separately through setSizeInDots: nothing here derives them
 * from millimetres and dotsPerMm.
 */
package app.print;

import app.enums.LabelProtocol;

public class PrintConfig {
    /**
     * Starts as ESC; callers switch it for label protocols.
     */
    public LabelProtocol protocol = LabelProtocol.ESC;
    /**
     * 宽度点数
     */
    public int widthDots;
    /**
     * 高度点数
     */
    public int heightDots;
    /**
     * 标签宽度(毫米)
     */
    public int labelWidth;
    /**
     * 标签高度(毫米)
     */
    public int labelHeight;
    /**
     * 纸宽
     */
    public int paperWidth = 80;
    /**
     * 打印区域宽度
     */
    public int printArea = 560;
    /**
     * 打印浓度
     */
    public int density = 10;
    /**
     * 每毫米点数
     */
    public int dotsPerMm = 8;
    /**
     * 条码宽度
     */
    public int barcodeWidth = 3;
    /**
     * 条码高度
     */
    public int barcodeHeight = 40;
    /**
     * 打印速度
     */
    public double speed = 10;
    /**
     * 左边距
     */
    public int marginLeft = 20;
    /**
     * 标题最大长度
     */
    public int titleMaxLength = 20;
    /**
     * 标题字号像素
     */
    public int titleFontSize = 24;
    /**
     * 条码比例(标签宽度的十分之几)
     */
    public double barcodeScale = 2;
    /**
     * 固定小数位
     */
    public int fixedDecimals = 0;
    public String customCurrency;
    /**
     * 是否打印价格
     */
    public boolean printPrice = true;
    /**
     * 打印启用
     */
    public boolean printEnabled = true;
    /**
     * 字符集
     */
    public String charset;
    /**
     * 设备名称
     */
    public String deviceName;
    /**
     * 端口
     */
    public String serialPort;
    /**
     * 波特率
     */
    public int speedBps;
    public int currencyDecimals;
    /**
     * Compared with PaperMode.BLACK.ordinal() in TestPageBuilder to choose black mark over gap.
     */
    public int pageType;
    public int barcodeAreaWidth;
    public int lineHeight;
    public int feedLines;
    public int titleType;
    public boolean invertColor;
    public boolean bold;
    /**
     * leftOffset and topOffset become the label reference point in TestPageBuilder.
     */
    public int leftOffset;
    public int topOffset;
    /**
     * Used as the copy count in TestPageBuilder's setPrintCopies.
     */
    public int copies;
    public String printerAddress;
    public String currencySymbol;
    /**
     * Used as the black mark height or as the gap size, depending on pageType.
     */
    public int labelGap;
    /**
     * A value of 1 selects backward print direction in TestPageBuilder; any other value selects
     * forward.
     */
    public int direction;
    public String currencyPrefix;
    public String currencySuffix;
    public boolean currencyPlace;
    public String locale;
    public String priceTierText;
    public boolean autoCut;
    public int priceType;
    public int packingType;
    public boolean enableImage;
    /** Print the weight/volume and unit price line. */
    public boolean printBulk;
    public boolean printSupplier;
    /** Number of price tiers, set by LabelHelper's tiered price text. */
    public int priceTierCount;

    public PrintConfig(int width, int height) {
        this.labelWidth = width;
        this.labelHeight = height;
    }
    public PrintConfig() {
    }

    /**
     * Sets only the dot fields; labelWidth and labelHeight are left as they are.
     */
    public void setSizeInDots(int width, int height) {
        this.widthDots = width;
        this.heightDots = height;
    }

    public String normalize(String text) {
        text = text.replace("", "");
        return text;
    }
}
