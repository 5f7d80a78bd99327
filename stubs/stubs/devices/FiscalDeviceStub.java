// Stand-in for the ZFP fiscal device on TCP (the "ZFP_SETTINGS" connection when ZFTLAB_CONN_TYPE
// is not 0). It listens on 127.0.0.1 and, like a device in its idle state, acknowledges every
// frame it receives with ACK; the frames are kept where a run or test can read them.
package stubs.devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class FiscalDeviceStub {

    private static final int ACK = 0x06;
    private final List<byte[]> frames = new ArrayList<>();
    private ServerSocket server;

    public synchronized FiscalDeviceStub start() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket client = server.accept();
                    Thread reader = new Thread(() -> serve(client), "fiscal-stub-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "fiscal-stub");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** A frame is what the app writes at once: it waits for the answer before the next one. */
    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(buffer, 0, n);
                while (in.available() > 0 && (n = in.read(buffer)) > 0) {
                    frame.write(buffer, 0, n);
                }
                synchronized (frames) {
                    frames.add(frame.toByteArray());
                    frames.notifyAll();
                }
                out.write(ACK);
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    public List<byte[]> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    public synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
        }
    }
}
