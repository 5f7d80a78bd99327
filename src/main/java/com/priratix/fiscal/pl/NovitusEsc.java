package com.priratix.fiscal.pl;

import app.fiscal.TextEncoder;
import app.fiscal.frame.ReceiptFrame;

/**
 * Commands for Polish fiscal printers, collected as frames: each command line ("name[TAB]param
 * [TAB]...") becomes STX, the fields, "#", CRC and ETX, all as hex. getHex() is what goes to the
 * device, getEsc() the readable log.
 */
public class NovitusEsc extends ReceiptFrame {

    public NovitusEsc() {
        super();
    }

    public NovitusEsc(String charset) {
        super(charset);
    }

    public String escLine(String command) {
        return buildFrame(command);
    }

    /** A frame without the "#" and CRC part, for commands the device takes unchecked. */
    public String escLineNoCheck(String command) {
        String frame = STX + TextEncoder.encode(charset, command.replace(TAB_TOKEN, "\t")) + ETX;
        frameBuffer.append(frame);
        logBuffer.append(command);
        return frame;
    }

    public String getHex() {
        return frameText();
    }

    public String getEsc() {
        return logText();
    }

    public void clearHex() {
        clear();
    }
}
