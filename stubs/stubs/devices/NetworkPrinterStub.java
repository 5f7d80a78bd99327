// Stand-in for a network receipt or label printer (the device at the other end of a Wi-Fi
// printer slot). It listens on 127.0.0.1, keeps every byte it receives where a run or test can
// read it, and answers the real-time status queries DLE EOT n and GS r n as an idle printer with
// paper does.
package stubs.devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class NetworkPrinterStub {

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private ServerSocket server;

    /** Starts listening on a free port of 127.0.0.1. */
    public synchronized NetworkPrinterStub start() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket client = server.accept();
                    Thread reader = new Thread(() -> serve(client), "printer-stub-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "printer-stub");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            int prev2 = -1;
            int prev = -1;
            int b;
            while ((b = in.read()) >= 0) {
                synchronized (received) {
                    received.write(b);
                    received.notifyAll();
                }
                if (prev2 == 0x10 && prev == 0x04) {
                    // DLE EOT n: 1 printer (online), 2 offline causes, 3 errors, 4 paper: none set
                    out.write(b == 1 ? 0x16 : 0x12);
                    out.flush();
                } else if (prev2 == 0x1D && prev == 'r') {
                    // GS r n: paper and drawer status, paper present
                    out.write(0x00);
                    out.flush();
                }
                prev2 = prev;
                prev = b;
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** Everything received so far. */
    public byte[] received() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    public String receivedText(String charset) {
        return new String(received(), Charset.forName(charset));
    }

    /** Waits until at least count bytes have arrived or the time is up; returns what arrived. */
    public byte[] waitFor(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received.size() < count && System.currentTimeMillis() < end) {
                received.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return received.toByteArray();
        }
    }

    public synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
        }
    }
}
