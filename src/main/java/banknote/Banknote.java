/*
 * Holds a note value and its image name: base link, underscore, value, .png.
 */
package banknote;

public class Banknote {
    public int value;
    public String fileName;

    public Banknote(int value, String baseLink) {
        this.value = value;
        this.fileName = baseLink + "_" + value + ".png";
    }
}
