package app.print;

import app.enums.LabelProtocol;

public class PrintConfig {
    public LabelProtocol protocol = LabelProtocol.ESC;
    /**
     * 偏移X
     */
    public int originX;
    /**
     * 偏移Y
     */
    public int originY;
    /**
     * 打印宽度
     */
    public int printWidth;
    /**
     * 打印高度
     */
    public int printHeight;
    /**
     * 纸宽
     */
    public int paperWidth = 80;
    /**
     * 标签长度
     */
    public int labelLength = 560;
    /**
     * 行间距
     */
    public int lineSpacing = 10;
    /**
     * 打印浓度
     */
    public int darkness = 8;
    /**
     * 间隙
     */
    public int labelGap = 3;
    /**
     * 区间尺寸
     */
    public int blockSize = 40;
    /**
     * 打印速度
     */
    public double speed = 10;
    /**
     * 左边距
     */
    public int marginLeft = 20;
    /**
     * 字号
     */
    public int fontSize = 20;
    /**
     * 字号像素
     */
    public int fontPixels = 24;
    /**
     * 比例尺
     */
    public double scale = 2;
    /**
     * 起始坐标
     */
    public int startOffset = 0;
    public String fontFamily;
    /**
     * 是否打印条码
     */
    public boolean printBarcode = true;
    /**
     * 打印启用
     */
    public boolean printEnabled = true;
    /**
     * 打印机型号
     */
    public String model;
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
    public int bitmapMode;
    public int colorMode;
    public int lineWidth;
    public int lineHeight;
    public int fontWidth;
    public int pageBreak;
    public boolean invertColor;
    public boolean bold;
    public int positionX;
    public int positionY;
    public int feedLines;
    public String printerAddress;
    public String printerName;
    public int bitmapThreshold;
    public int reverse;
    public String headerText;
    public String footerText;
    public boolean printPreview;
    public String locale;
    public String templateName;
    public boolean autoCut;
    public int offsetX;
    public int offsetY;
    public boolean autoFeed;
    /** Print the weight/volume and unit price line. */
    public boolean printSpec;
    public boolean printSupplier;
    /** Number of price tiers, set by LabelHelper's tiered price text. */
    public int retryCount;

    public PrintConfig(int width, int height) {
        this.printWidth = width;
        this.printHeight = height;
    }
    public PrintConfig() {
    }

    public void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    public String normalize(String text) {
        text = text.replace("", "");
        return text;
    }
}
