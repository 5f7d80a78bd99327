package banknote;

/**
 * One banknote tile of the pay screens: its currency, face value, image and the count of notes
 * given.
 */
public class PaperItem {
    public String currency;
    public int value;
    public String imageUrl;
    public int count;

    public PaperItem(String currency, int value, String imageUrl) {
        this.currency = currency;
        this.value = value;
        this.imageUrl = imageUrl;
    }
}
