/*
 * A test screen for a fiscal device that uses its own layout, hides the inherited checkbox and
 * sends five buttons to one click handler. Three of those handlers build a command sequence in a
 * new NovitusEsc and show its text in et. They then turn its hex form into bytes with HexCodec and
 * pass them to the inherited sendData. The filter button instead runs filterText and shows the
 * result in tvResult. Every method that builds commands creates its own NovitusEsc, so no command
 * state carries over from one click to the next.
 */
package com.lorvatia.fiscal;

import android.view.View;

import butterknife.OnClick;

import com.lorvatia.core.utils.DateUtil;
import com.priratix.fiscal.pl.NovitusEsc;
import com.priratix.pda.R;

import shared.pos.fiscal.model.LocalizedName;
import app.fiscal.HexCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PLFiscalActivity extends BaseFiscalActivity {


    @Override
    public int getLayoutId() {
        return R.layout.act_fiscal_pl;
    }


    @Override
    public void afterInitView() {
        super.afterInitView();
        // This runs after super.afterInitView, so it overrides whatever the base set: the
        // inherited checkBox ends up unchecked and, being GONE, takes no space in the layout.
        checkBox.setChecked(false);
        checkBox.setVisibility(View.GONE);
    }

    /**
     * These ids must match the ones PLFiscalActivity_ViewBinding wires to clickEvent; an id that
     * has no case in the switch is ignored.
     */
    @OnClick({R.id.btn_filter, R.id.btn_test, R.id.btn_send, R.id.btn_send2, R.id.btn_open_drawer})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_test:
                loadSettings();
                break;

            case R.id.btn_send2:
                writeSerialPort();
                break;
            case R.id.btn_send:
                writeSerialDevice();
                break;
            case R.id.btn_filter:
                sendToFiscalDevice();
                break;
            case R.id.btn_open_drawer:
                openSerialPort();
                break;
        }
    }

    // Keeps the pattern matches of the cleaned text, cut to size, then strips further characters.
    public String filterText( String text, int size )
    {
        // Any exception below is caught and returns an empty string instead of throwing, for
        // example a null text or a pattern that does not compile.
        try {
            Matcher matcher = null;

            String str = text.replaceAll("", "");
            String strPattern = "";
            Pattern pattern = Pattern.compile( strPattern );
            matcher = pattern.matcher( str );
            StringBuffer sb = new StringBuffer();
            // Only the matched pieces are kept, joined in order; any text between matches is
            // dropped.
            while( matcher.find() )
            {
                sb.append( matcher.group() );
            }

            String str1 = sb.toString();

            // The cut is made on the matched text before the replacements below. With 30 matched
            // characters and size 25, only the first 25 are kept. A size of 0 gives an empty
            // string. A negative size makes substring throw, and the catch then returns "".
            int valueLen = str1.length();
            if (valueLen > size){
                str1 = str1.substring(0, size);
            }

            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");

            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");

            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");

            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");

            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");
            str1 = str1.replace("", "");

            return str1;
        } catch (Exception e) {
            return "";
        }
    }

    private void sendToFiscalDevice(){
        // The limit here is 25 and the result is trimmed before it is shown. Because filterText
        // catches its own failures, a failure shows as blank text and not as an error.
        tvResult.setText("" + filterText("", 25).trim());
    }

    /**
     * Builds four lines, puts the date string and the builder text in et, then sends the bytes
     * decoded from the builder's hex.
     */
    private void saveSettings(){
        NovitusEsc novitusEsc = new NovitusEsc();

        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        et.setText(DateUtil.getCurDateStr("") + "\n" +novitusEsc.getEsc());

        sendData(HexCodec.hexToBytes(novitusEsc.getHex()));
    }

    private void closeSerialDevice(){
        NovitusEsc novitusEsc = new NovitusEsc();

        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        et.setText(DateUtil.getCurDateStr("") + "\n" +novitusEsc.getEsc());

        sendData(HexCodec.hexToBytes(novitusEsc.getHex()));
    }

    /**
     * This method sends twice. The first sendData carries the hex after three lines, then clearHex
     * runs before two more lines are added and sent. getEsc is read only after both sends.
     */
    private void closeSerialPort(){
        NovitusEsc novitusEsc = new NovitusEsc();

        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        sendData(HexCodec.hexToBytes(novitusEsc.getHex()));

        novitusEsc.clearHex();

        novitusEsc.escLine("");
        novitusEsc.escLine("");
        sendData(HexCodec.hexToBytes(novitusEsc.getHex()));

        et.setText(DateUtil.getCurDateStr("") + "\n" +novitusEsc.getEsc());
    }

    private void openSerialDevice(){
        NovitusEsc novitusEsc = new NovitusEsc();

        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        et.setText(DateUtil.getCurDateStr("") + "\n" +novitusEsc.getEsc());

        sendData(HexCodec.hexToBytes(novitusEsc.getHex()));
    }

    /**
     * This handler is bound to the open-drawer button. Its single line is added with
     * escLineNoCheck instead of escLine, and et shows only the builder text, with no date.
     */
    private void openSerialPort(){
        NovitusEsc novitusEsc = new NovitusEsc();

        novitusEsc.escLineNoCheck("");
        String esc = novitusEsc.getHex();

        et.setText(novitusEsc.getEsc());

        sendData(HexCodec.hexToBytes(esc));
    }

    /**
     * Unlike the builders above, this one is built with the activity's charset. It adds three
     * lines and is reached from btn_send.
     */
    private void writeSerialDevice(){
        NovitusEsc novitusEsc = new NovitusEsc(charset);

        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        String esc = novitusEsc.getHex();

        et.setText(novitusEsc.getEsc());

        sendData(HexCodec.hexToBytes(esc));
    }

    /**
     * Also uses the charset, with four lines; it is reached from btn_send2.
     */
    private void writeSerialPort(){

        NovitusEsc novitusEsc = new NovitusEsc(charset);

        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        novitusEsc.escLine("");
        String esc = novitusEsc.getHex();

        et.setText(novitusEsc.getEsc());

        sendData(HexCodec.hexToBytes(esc));
    }

    private void loadSettings(){
        List<LocalizedName> items = new ArrayList<>();
        items.add(new LocalizedName("", "",1.0,10.0,10.0,0.0));
    }





    /**
     * Returns whatever et holds right now; the command handlers overwrite et on each click.
     */
    @Override
    public String getPayloadText(){
        return et.getText().toString();
    }
}
