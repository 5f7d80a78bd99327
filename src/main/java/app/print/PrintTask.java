/*
 * Groups a device type, a PrintUtil and printer ids, with no behavior.
 */
package app.print;

import com.example.lc_print_sdk.PrintUtil;

import java.util.List;

public class PrintTask {
    public int deviceType;
    public PrintUtil printUtil;
    public List<String> printerIds;
}
