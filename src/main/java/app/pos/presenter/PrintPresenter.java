/*
 * Turns a WebView's content into A4 output, either by handing it to the system print service or by
 * rendering it to a PDF in the public Downloads folder and sharing that file. Both paths use the
 * same attributes: ISO A4, 300×300 dpi, colour, no margins. PDF export drives the WebView's
 * PrintDocumentAdapter by hand: onStart, onLayout, then onWrite from the layout callback, and
 * onFinish once the job ends. The result callbacks are runtime-generated proxies that need a
 * private cache directory. The pdfFile field carries the output path from exportPdf to the share
 * step.
 */
package app.pos.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import androidx.annotation.RequiresApi;

import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.pda.R;

import app.data.manager.AppSettings;
import app.product.view.PlainView;
import app.printer.PrinterBrand;
import com.android.dx.stock.ProxyBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 打印
 */
@SuppressWarnings("ALL")
public class PrintPresenter extends BasePresenter<PlainView> {

  public PrintPresenter() {
  }

  /**
   * WebView打印
   */
  public void printWebView(final Context context, final WebView webView) {
    // Stays null on the pre-KitKat path, and the check at the end uses that to show the
    // not-supported message.
    Object printManager = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        printManager = context.getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter();
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        builder.setResolution(new PrintAttributes.Resolution("id", "print", 300, 300));
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
        PrintAttributes attributes = builder.build();
        ((PrintManager) printManager).print("print_job", printDocumentAdapter, attributes);
      } catch (Exception e) {
        // If getSystemService returned null, the print call throws and lands here, and the
        // not-supported toast below also shows.
        ToastUtil.getInstance().showToast(context, e.getMessage());
      }
    }
    if (printManager == null) {
      ToastUtil.getInstance().showToast(context, context.getString(R.string.print_not_supported));
    }
  }

  /**
   * Output path of the last exportPdf call; the write callback reads it when sharing, so exportPdf
   * must set it before writePages runs.
   */
  public File pdfFile = null;

  /**
   * 导出PDF文件
   */
  public void exportPdf(final Activity activity, final WebView webView) {
    try {
      // Fixed name in Downloads, so each export replaces the previous file, which is deleted and
      // recreated below.
      pdfFile = Environment
          .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/print_a4.pdf");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Private directory where ProxyBuilder caches the generated callback classes; created if
        // missing.
        final File dex2 = activity.getDir("dex", Context.MODE_PRIVATE);
        if (!dex2.exists()) {
          dex2.mkdir();
        }
        try {
          if (pdfFile.exists()) {
            pdfFile.delete();
          }
          pdfFile.createNewFile();
          // The adapter writes the PDF bytes into this descriptor.
          final ParcelFileDescriptor descriptor = ParcelFileDescriptor
              .open(pdfFile, ParcelFileDescriptor.MODE_READ_WRITE);
          //create a new print attributes
          PrintAttributes.Builder builder = new PrintAttributes.Builder();
          builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
          builder.setResolution(new PrintAttributes.Resolution("id", "print", 300, 300));
          builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
          builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
          final PrintAttributes attributes = builder.build();
          final PageRange[] ranges = new PageRange[]{PageRange.ALL_PAGES};
          final PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter();
          try {
            // The same attributes are passed as both old and new layout attributes.
            adapter.onStart();
            adapter.onLayout(attributes, attributes, new CancellationSignal(), createLayoutCallback(new InvocationHandler() {
              @Override
              public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // onLayoutFinished starts the write; any other callback method, such as a failure
                // or cancel, closes the descriptor, finishes the adapter and shows a cancelled
                // toast.
                if (method.getName().equals("onLayoutFinished")) {
                  try {
                    writePages(activity, adapter, descriptor, dex2, ranges);
                  } catch (Throwable t) {
                    closeDescriptor(descriptor);
                    throw t;
                  }
                } else {
                  closeDescriptor(descriptor);
                  adapter.onFinish();
                  ToastUtil.getInstance().showToast(activity, "已取消");
                }
                return null;
              }
            }, dex2.getAbsoluteFile()), new Bundle());
          } catch (Exception e) {
            // Covers synchronous failures from onStart, onLayout or proxy creation.
            closeDescriptor(descriptor);
            ToastUtil.getInstance().showToast(activity, e.getMessage());
          }
        } catch (IOException e) {
          ToastUtil.getInstance().showToast(activity, e.getMessage());
        }
      } else {
        ToastUtil.getInstance().showToast(activity, activity.getString(R.string.print_not_supported));
      }
    } catch (Exception e) {
      ToastUtil.getInstance().showToast(activity, e.getMessage());
    }
  }

  /**
   * Writes all pages into the descriptor. Whatever the write callback reports, it first dismisses
   * the loading dialog, closes the descriptor and finishes the adapter; only onWriteFinished goes
   * on to share pdfFile.
   */
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private void writePages(final Activity activity, final PrintDocumentAdapter adapter, final ParcelFileDescriptor descriptor, File dex2, PageRange[] ranges) throws IOException {
    adapter.onWrite(ranges, descriptor, new CancellationSignal(), createWriteCallback(new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) {
        LoadingDialog.dismissLoading();
        closeDescriptor(descriptor);
        adapter.onFinish();
        if (method.getName().equals("onWriteFinished")) {
          //write finished
          sharePdf(activity, pdfFile);
        } else {
          ToastUtil.getInstance().showToast(activity, activity.getString(R.string.fail));
        }
        return null;
      }
    }, dex2.getAbsoluteFile()));
  }

  /**
   * Swallows IOException so any exit path can call it without its own try block.
   */
  private void closeDescriptor(ParcelFileDescriptor descriptor) {
    try {
      descriptor.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * LayoutResultCallback cannot be subclassed directly from app code, so ProxyBuilder generates a
   * subclass at runtime that routes every call to the handler. The file argument is the class
   * cache directory.
   */
  @SuppressLint("NewApi")
  private PrintDocumentAdapter.LayoutResultCallback createLayoutCallback(InvocationHandler invocationHandler, File file) throws IOException {
    return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class)
        .dexCache(file).handler(invocationHandler).build();
  }

  /**
   * Same proxy approach for the write result callback.
   */
  @SuppressLint("NewApi")
  private PrintDocumentAdapter.WriteResultCallback createWriteCallback(InvocationHandler invocationHandler, File file) throws IOException {
    return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class).dexCache(file)
        .handler(invocationHandler).build();
  }

  /**
   * 分享PDF
   */
  private void sharePdf(Activity activity, File pdfFile) {
    Uri uri;
    try {
      if (pdfFile != null && pdfFile.exists()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
          //provider authority 应用程序的包名.fileProvider
          uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", pdfFile);
        } else {
          uri = Uri.fromFile(pdfFile);
        }

        Intent intent = new Intent();
        //添加授权
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        // 是否使用Epson打印插件
        if (AppSettings.getInstance().getBlankSetting().equalsIgnoreCase(PrinterBrand.EPSON.name())) {
          intent.setPackage("epson.print");
          intent.setClassName("epson.print", "epson.print.ActivityDocsPrintPreview");
          intent.setType("application/pdf");
        } else {
          intent.setDataAndType(uri, "*/*");
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);//传输一个流
        // Needed because the intent is started from the base context, not the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.getBaseContext().startActivity(intent);
      } else {
        ToastUtil.getInstance().showToast(activity, activity.getString(R.string.file_does_not_exist));
      }
    } catch (Exception e) {
      // Also covers a missing target app, such as the named preview activity not being installed.
      ToastUtil.getInstance().showToast(activity, activity.getString(R.string.check_plugin_installed) + e.getMessage());
    }
  }
}
