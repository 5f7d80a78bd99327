/*
 * Pairs a currency code with its banknotes, filled by NoteGenerator.createNotes.
 */
package banknote;

import java.util.List;

public class CurrencyNotes {
    public String currency;
    public List<Banknote> notes;
}
