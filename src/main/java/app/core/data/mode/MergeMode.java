package app.core.data.mode;

/**
 * How a scanned item joins the cart (pref SaleAddMode, default 1): a new row each time, merged
 * into the last row when it is the same item, or merged into any row of the same item.
 */
public enum MergeMode {
    NewRecord("NewRecord", 0),
    LastMerge("LastMerge", 1),
    AllMerge("AllMerge", 2);

    public String name;
    public int value;

    MergeMode(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
