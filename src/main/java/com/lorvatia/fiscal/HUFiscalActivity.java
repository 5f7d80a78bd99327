/*
 * Debug screen for a fiscal device, where clickEvent maps each button id to one action. The sale,
 * cash-and-card and return buttons build a text document with FiscalDocumentBuilder from one
 * sample item and a payment list. That document is kept in lastDocument, shown in tvResult and
 * sent as bytes in the charset from charset(), and the copy button resends the stored text. The
 * other buttons send the edit field as text or as hex, strip it down to printable ASCII, or send
 * the test receipt. An exception from any action is shown as a toast with its message.
 */
package com.lorvatia.fiscal;

import android.view.View;

import com.priratix.pda.R;

import app.fiscal.HexCodec;
import app.pos.printer.document.FiscalDocumentBuilder;
import app.pos.printer.document.FiscalItem;
import app.pos.printer.document.FiscalPayment;
import app.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Test screen of the Hungarian fiscal device: sends sale, cash-and-card and return documents
 * built by FiscalDocumentBuilder, the text of the edit field, or the ESC test receipt, over the
 * connection chosen in BaseFiscalActivity.
 */
public class HUFiscalActivity extends BaseFiscalActivity {

    /**
     * Null until the first document is built, so the copy button does nothing before that; it is
     * set before sending, so it holds the document even when sending fails.
     */
    public String lastDocument;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fiscal_hu;
    }

    @Override
    public String getPayloadText() {
        return et.getText().toString();
    }

    public void clickEvent(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_once:
                    sendDocument(sampleItems(), payments(100, 0), false);
                    break;
                case R.id.btn_cash_card:
                    // Splits the payment into 50 cash and 50 card lines; payments(100, 0) gives a
                    // single cash line, because zero amounts are skipped.
                    sendDocument(sampleItems(), payments(50, 50), false);
                    break;
                case R.id.btn_return:
                    sendDocument(sampleItems(), payments(100, 0), true);
                    break;
                case R.id.btn_copy:
                    if (lastDocument != null) {
                        sendData(lastDocument.getBytes(charset()));
                    }
                    break;
                case R.id.btn_send1:
                    sendData(getPayloadText().getBytes(charset()));
                    break;
                case R.id.btn_send2:
                    sendData(HexCodec.hexToBytes(getPayloadText()));
                    break;
                case R.id.btn_filter:
                    // Keeps only characters 0x20 to 0x7E and newline, so tabs, carriage returns
                    // and accented letters are removed: "a\tb" becomes "ab".
                    et.setText(getPayloadText().replaceAll("[^\\x20-\\x7E\\n]", ""));
                    break;
                case R.id.btn_test:
                    sendData(ByteUtil.toBytes(buildTestReceipt().getCommand()));
                    break;
            }
        } catch (Exception e) {
            showToastOnUi(e.getMessage());
        }
    }

    private String charset() {
        // A missing or empty charset falls back to ISO8859-2.
        return charset == null || charset.length() == 0 ? "ISO8859-2" : charset;
    }

    private List<FiscalItem> sampleItems() {
        List<FiscalItem> items = new ArrayList<>();
        items.add(new FiscalItem("Test", 100, 1, "A00"));
        return items;
    }

    private List<FiscalPayment> payments(double cash, double card) {
        List<FiscalPayment> payments = new ArrayList<>();
        if (cash > 0) {
            payments.add(new FiscalPayment("HUF", "CASH", cash, 1.0));
        }
        if (card > 0) {
            payments.add(new FiscalPayment("HUF", "CARD", card, 1.0));
        }
        return payments;
    }

    private void sendDocument(List<FiscalItem> items, List<FiscalPayment> payments, boolean isReturn) throws Exception {
        lastDocument = new FiscalDocumentBuilder().build(items, payments, isReturn);
        tvResult.setText(lastDocument);
        sendData(lastDocument.getBytes(charset()));
    }
}
