// Stand-in for the vendor AIDL interface android.bld.print.aidl.PrinterBinderListener (built-in
// printer service of a PDA, no registry). No member of it is called.
package android.bld.print.aidl;

public interface PrinterBinderListener {
}
