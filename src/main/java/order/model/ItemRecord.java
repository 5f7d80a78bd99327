/*
 * Plain record of an item; the two-argument constructor fills only sequence and label, leaving the
 * other fields null or zero.
 */
package order.model;

public class ItemRecord {

    public long sequence;
    public String label;
    public String code;
    public String title;
    public String remark;
    public double ratio;
    public long recordId;


    public ItemRecord() {
    }

    public ItemRecord(long sequence, String label) {
        this.sequence = sequence;
        this.label = label;
    }

}
