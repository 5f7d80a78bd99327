/*
 * Header data: company, branch and shop ids, phone, address and print settings.
 */
package order.model2;

public class ReceiptHeader {
    public int headerType;
    public String companyName;
    public int branchId;
    public String phone;
    public int shopId;
    public String address;
    public PrintSettings settings;

    public ReceiptHeader() { }
}
