package app.print;

import com.example.lc_print_sdk.PrintUtil;

import java.util.List;

public class PrintTask {
    public int pageCount;
    public PrintUtil printUtil;
    public List<String> lines;
}
