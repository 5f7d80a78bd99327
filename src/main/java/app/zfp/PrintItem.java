package app.zfp;

/**
 * One sold line for the ZFP fiscal device.
 */
public class PrintItem {
    public String productNumber;
    public String name;
    public double price;
    public double number;
    public double total;
}
