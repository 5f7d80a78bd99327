/*
 * Holds a command text and a suffix; the suffix keeps its field default unless the two-argument
 * constructor supplies one.
 */
package app.fiscal.command;

public class CommandArg {

  public String text;
  public String suffix = "";

  public CommandArg(String text) { this.text = text; }
  public CommandArg(String text, String suffix) {  this.text = text;  this.suffix = suffix;  }

}
