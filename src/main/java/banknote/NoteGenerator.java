/*
 * Builds the banknote set for a currency code from a fixed table of denominations and turns it
 * into PaperItem entries. createNotes fills a CurrencyNotes, and toEntries then flattens it,
 * keeping the note order.
 */
package banknote;

import java.util.ArrayList;
import java.util.List;

public class NoteGenerator {

    //转换为纸币条目
    public List<PaperItem> toEntries(CurrencyNotes notes) {
        // Produces one PaperItem per banknote in list order, each carrying the same currency; an
        // empty notes list gives an empty result.
        List<PaperItem> items = new ArrayList<>();
        String currency = notes.currency;
        for (Banknote note : notes.notes) {
            items.add(new PaperItem(currency, note.value, note.fileName));
        }
        return items;
    }

    //获取货币对应的纸币列表数据
    public CurrencyNotes createNotes(String currency) {
        int[] values;
        // The currency must be non-null because it is lowercased; for "EUR" the lowercased "eur"
        // is used both as the folder and as the file prefix.
        String baseLink = "https://notes.example/download/pos/note/" + currency.toLowerCase() +
                "/" + currency.toLowerCase();
        CurrencyNotes notes = new CurrencyNotes();
        notes.currency = currency;
        notes.notes = new ArrayList<>();

        // Codes match case-insensitively and values run largest first; an unlisted code leaves
        // values empty, giving a CurrencyNotes with its currency set but no notes.
        if (currency.equalsIgnoreCase("CNY")) {
            values = new int[]{100, 50, 20, 10, 5};
        } else if (currency.equalsIgnoreCase("HUF")) {
            values = new int[]{20000, 10000, 5000, 2000, 1000, 500};
        } else if (currency.equalsIgnoreCase("EUR")) {
            values = new int[]{200, 100, 50, 20, 10, 5};
        } else if (currency.equalsIgnoreCase("CLP")) {
            values = new int[]{20000, 10000, 5000, 2000, 1000};
        } else if (currency.equalsIgnoreCase("PLN")) {
            values = new int[]{500, 200, 100, 50, 20, 10};
        } else if (currency.equalsIgnoreCase("ARS")) {
            values = new int[]{1000, 500, 200, 100, 50, 20, 10, 5};
        } else if (currency.equalsIgnoreCase("RON")) {
            values = new int[]{500, 200, 100, 50, 10, 5, 1};
        } else {
            values = new int[0];
        }

        // For example, CNY yields five notes, the first named with the base link followed by
        // _100.png.
        for (int value : values) {
            notes.notes.add(new Banknote(value, baseLink));
        }
        return notes;
    }
}
