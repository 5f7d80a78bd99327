/*
 * Builds ReceiptFrame objects from command text with [TAB] tokens between fields. buildFrames
 * makes one frame per newline-separated line, all appended to the same ReceiptFrame buffers;
 * buildPapFeed makes a single paper-feed frame.
 */
package app.fiscal.frame;

public class ReceiptBuilder {

  public static final String SYSTEM_NAME = "POS_Fiscal";

  public ReceiptFrame buildFrames(String commands) {

    ReceiptFrame frames = new ReceiptFrame();
    String[] lines = commands.split("\n");
    for (String line : lines) { frames.buildFrame(line); }
    frames.logText();
    frames.frameText();
    return(frames);

  }

  public ReceiptFrame buildPapFeed() {

    ReceiptFrame frames = new ReceiptFrame();
    // The int is joined as text, giving "papfeed[TAB]ln1[TAB]".
    frames.buildFrame("papfeed[TAB]ln" + 1 + "[TAB]");
    frames.logText();
    frames.frameText();
    return(frames);
  }

}
