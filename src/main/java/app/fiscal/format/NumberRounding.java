/*
 * Rounds doubles by formatting them with DecimalFormat and parsing the text back, turning a comma
 * decimal separator into a dot so the parse also works in comma locales. plainText writes a double
 * without exponent or trailing zeros.
 */
package app.fiscal.format;

import java.text.DecimalFormat;

@Deprecated
public class NumberRounding {

  /**
   * Public and not final, so changing it alters round2 and roundedText for every caller.
   */
  public static int DECIMAL_PLACES = 2;

  public static double round2(double value) {
    return (roundTo(value, DECIMAL_PLACES));
  }

  public static String roundedText(double value) {
    return (plainText(roundTo(value, DECIMAL_PLACES)));
  }

  /**
   * Prints up to ten fraction digits and drops trailing zeros, so 2.50 gives "2.5"; zero returns
   * "0" at once.
   */
  public static String plainText(double value) {
    String plainText = "";
    if (value == 0) { plainText = "0"; }
    else {
        double valued = value;
        DecimalFormat decimalFormat = new DecimalFormat("##########.##########");

        plainText = decimalFormat.format(valued);
        plainText = commaToDot(plainText);
    }
    return (plainText);
  }

  public static double roundTo(double value, int places) {
    double roundedNumber = value;
    if (value != 0) {
      // The pattern gets one 0 per place, so 2 places gives "#0.00" and 3.14159 comes out as 3.14;
      // zero is returned unchanged without formatting.
      String patternD = "#0.";
      for (int i = 0; i < places; i++) {
          patternD = patternD + "" + 0;
      }
      DecimalFormat decimalFormat = new DecimalFormat(patternD);
      String stringNumber = decimalFormat.format(value);
      stringNumber = stringNumber.replace(",", ".");
      roundedNumber = Double.parseDouble(stringNumber);
    }
    return (roundedNumber);
  }

  public static String roundedTextTo(double value, int places) {
    return (plainText(roundTo(value, places)));
  }

  public static String commaToDot(String number) {
     String numberType = number;
     numberType = numberType.replace(",", ".");
     return (numberType);
  }


}
