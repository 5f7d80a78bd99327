/*
 * BaseFlags subclass holding a ReportSummary with count, label, amount and tax.
 */
package order.model2;

public class ReportData
extends BaseFlags
{
    public ReportSummary summary;

    public ReportData() { }

    /**
     * Inner and not static, so a summary can only be created through a ReportData instance.
     */
    public class ReportSummary
    {
        public int count;
        public String label;
        public double amount;
        public double tax;
    }
}
