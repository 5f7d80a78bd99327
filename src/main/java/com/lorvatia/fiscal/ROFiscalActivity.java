/*
 * A test screen for a fiscal device that keeps the inherited checkbox checked and sends four
 * buttons through clickEvent. Two handlers encode text with the activity's charset, pass the bytes
 * to sendData and then call notifySent. A third shows HexCodec conversions in tvResult. An invoice
 * flow opens FiscalInvoiceDialog, whose callback passes items and payments to sendInvoice.
 * sendInvoice builds an XML document with FiscalDocumentBuilder, encodes it and sends it on the
 * schedulers from RxSchedulers.normalSchedulers.
 */
package com.lorvatia.fiscal;

import android.view.View;

import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pda.R;

import shared.pos.fiscal.dialog.FiscalInvoiceDialog;
import app.fiscal.HexCodec;
import app.pos.printer.document.FiscalDocumentBuilder;
import app.pos.printer.document.FiscalItem;
import app.pos.printer.document.FiscalPayment;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

public class ROFiscalActivity extends BaseFiscalActivity {

    public String tag = "ROFiscalActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_fiscal_ro;
    }

    // Formats each character of the input on its own and joins the results.
    private String splitToHex( String sourceStr) {
        // Each character is passed to String.format as its own one-character substring and the
        // results are joined in order. An empty input returns an empty string, and a null input
        // throws at length().
        String outStr = "";

        for (int index = 0; index < sourceStr.length(); ++index) {
            outStr += String.format("", sourceStr.substring(index, index + 1));
        }

        System.out.println("hexSplit=" + outStr);
        return (outStr);

    }

    @Override
    public void afterInitView() {
        super.afterInitView();
        // This runs after super.afterInitView, so the checkbox starts checked whatever the base
        // set.
        checkBox.setChecked(true);
    }
    
    /**
     * These ids must match the four that ROFiscalActivity_ViewBinding wires to clickEvent.
     */
    @OnClick({R.id.btn, R.id.btn_fiscalNetEn, R.id.btn_fiscalNetEn2, R.id.btn_wrap})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_fiscalNetEn:
                saveSettings();
                break;
            case R.id.btn_fiscalNetEn2:
                closeSerialDevice();
                break;
            case R.id.btn_wrap:
                sendToFiscalDevice();
                break;
            case R.id.btn:
                openSerialDevice();
                break;
        }
    }

    /**
     * Replaces the matches of one regex with spaces, then keeps only the pieces that match a
     * second pattern, joined in order. There is no length limit and no catch, so a null response
     * or a bad pattern throws to the caller.
     */
    public String openUsbDevice(String response)
    {
        String content = response.replaceAll("", " ");

        String strPattern = "";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(content);

        StringBuffer sb = new StringBuffer();
        while( matcher.find() )
        {
            sb.append( matcher.group() );
        }

        return sb.toString();
    }

    public void sendToFiscalDevice(){
        // The prefix joins to 00002005 before it is appended after the first converted text.
        String strPre = "00" + "0020";
        strPre += "05";
        String cmdText = "" + strPre;

        // The frame is put together in this order: 01, the first converted text, the command part,
        // the second converted text, then 03.
        String hex = "01" + splitToHex("");
        hex = hex + cmdText;
        hex += splitToHex("");
        hex += "03";

        String strHex = "Hex:" + hex;
    }

    /**
     * getBytes throws UnsupportedEncodingException for an unknown charset. The catch prints it and
     * shows its message with showToastOnUi, so it never escapes the click handler. notifySent runs
     * only after sendData returns normally.
     */
    private void saveSettings(){
        try{
            byte[] bytes = "".getBytes(charset);
            sendData(bytes);
            tvResult.setText("");
            String hex = "command\n" + "";
            notifySent();
        }catch (Exception e){
            e.printStackTrace();
            showToastOnUi(e.getMessage());
        }
    }

    /**
     * The steps are the same as in saveSettings, including the catch that turns failures into a
     * toast.
     */
    private void closeSerialDevice(){
        try{
            byte[] bytes = "".getBytes(charset);
            sendData(bytes);
            tvResult.setText("");
            String hex = "command\n" + "";
            notifySent();
        }catch (Exception e){
            e.printStackTrace();
            showToastOnUi(e.getMessage());
        }
    }

    /**
     * The listener is set after show(). When the dialog reports an invoice, it passes the preview
     * flag, type, items and payments unchanged to sendInvoice; the tag names the fragment in the
     * support fragment manager.
     */
    private void closeSerialPort(){
        FiscalInvoiceDialog fiscalInvoiceDialog =  new FiscalInvoiceDialog();
        fiscalInvoiceDialog.show(getSupportFragmentManager(), "huFiscal");
        fiscalInvoiceDialog.setOnInvoiceListener(new FiscalInvoiceDialog.OnInvoiceListener() {
            @Override
            public void onInvoice(boolean pre, String type, List<FiscalItem> items, List<FiscalPayment> payments) {
                ROFiscalActivity.this.sendInvoice(pre,type, items,payments);
            }
        });
    }

    /**
     * The hex of the charset-encoded text goes into tvResult first, then two labelled lines are
     * appended. An encoding failure is only printed and leaves tvResult as it was.
     */
    private void openSerialDevice(){
        System.out.println("==send xml------------------------------------------------------------------------------");
        System.out.println("");
        try {
            byte[] gbks = "".getBytes(charset);

            String hex = HexCodec.toHex(gbks);
            tvResult.setText("hex1:" + hex);

            System.out.println("==hex1:------------------------------------------------------------------------------");
            System.out.println(hex);

            // Only this line converts 33 itself, through intToByte and then byteToHex; the next
            // appended line uses the same label for textToHex output.
            byte hexByte = HexCodec.intToByte(33);
            tvResult.append( "\n" + "INT[33]=HEX[" + HexCodec.byteToHex(hexByte) + "]");

            String hexStr = HexCodec.textToHex("");
            tvResult.append( "\n" + "INT[33]=HEX[" + hexStr + "]");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPayloadText() {
        return et.getText().toString();
    }

    private void sendInvoice(boolean pre, String type,List<FiscalItem> items,List<FiscalPayment> payments) {
        // Observable.just emits a single item, and map does the whole build and send. map returns
        // null, so _onNext receives null and does nothing with it.
        mRxManager.add(Observable.just("invoice")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {

                        try {
                            FiscalDocumentBuilder b = new FiscalDocumentBuilder();
                            String xml = b.build(items,payments,pre);
                            System.out.println("==send xml------------------------------------------------------------------------------");
                            System.out.println(xml);
                            // The bytes are sent before the hex dump is printed, so the printout
                            // follows the send.
                            byte[] gbks = xml.getBytes(charset);
                            sendData(gbks);

                            String hex = HexCodec.toHex(gbks);
                            System.out.println("==hex1:------------------------------------------------------------------------------");
                            System.out.println(hex);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity, "") {

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }

                    @Override
                    public void _onNext(Object o, int what) {

                    }

                })
        );
    }
}
