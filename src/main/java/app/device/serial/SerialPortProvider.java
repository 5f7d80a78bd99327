/*
 * Reads the kernel's tty driver table line by line and, for each driver whose last column is
 * serial, collects the files whose path starts with that driver's device prefix. An unreadable
 * table gives an empty array.
 */
package app.device.serial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the serial device files of the machine: the /dev nodes of every driver that
 * /proc/tty/drivers marks as serial.
 */
public class SerialPortProvider {

    public String[] getPorts() {
        List<String> ports = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split(" +");
                if (f.length < 5 || !"serial".equals(f[f.length - 1])) {
                    continue;
                }
                // Columns are split on runs of spaces, and the prefix sits four columns before the
                // last: a line ending "/dev/ttyS 4 64-111 serial" gives /dev/ttyS.
                String prefix = f[f.length - 4];
                File dir = new File(prefix).getParentFile();
                File[] files = dir == null ? null : dir.listFiles();
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    if (file.getAbsolutePath().startsWith(prefix)) {
                        ports.add(file.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            // no /proc/tty/drivers: no serial ports
        }
        return ports.toArray(new String[0]);
    }
}
