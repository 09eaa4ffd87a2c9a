/*
 * Implements Connection over a socket whose whole life runs on one daemon thread: it connects,
 * reports onConnected, then reads frames in a loop until end of stream, an error or disconnect.
 * sendPacket writes from the caller's thread and marks a reply as awaited; a read timeout or end
 * of stream while that mark is set becomes onFailedToSend. disconnect may come from any thread: it
 * sets closed, which stops the loop and silences later failure reports, and it closes the socket,
 * which wakes a blocked read.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * A plain TCP connection (java.net.Socket) carrying Packet frames. Connecting and reading run on
 * one thread of its own, which also makes the listener's callbacks. Command frames (type 5) go to
 * MessageManager2.handleIncoming; every other frame goes to the listener. A failure (to connect,
 * or to send and get a reply) is reported once.
 */
public class TcpConnection implements Connection {

    /**
     * Serializes writes so that two packets sent from different threads never interleave their
     * bytes.
     */
    private final Object writeLock = new Object();
    /**
     * The connect and send failures share this flag, so a connection reports at most one of them.
     */
    private final AtomicBoolean failureReported = new AtomicBoolean(false);
    private volatile Socket socket;
    private volatile ConnectionListener listener;
    private volatile boolean closed = false;
    /**
     * True from a send until a non-command frame arrives; the reader checks it on a timeout and
     * when the loop ends.
     */
    private volatile boolean awaitingReply = false;

    @Override
    public void connect(final String host, final int port, final ConnectionListener listener, ConnectOptions options) {
        this.listener = listener;
        final ConnectOptions connectOptions = options == null ? MessageManager2.defaultCallback : options;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectAndRead(host, port, connectOptions);
            }
        }, "TcpConnection " + host + ":" + port);
        // Daemon, so the reader of a kept connection never keeps the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    private void connectAndRead(String host, int port, ConnectOptions options) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), options.getConnectTimeout());
            // From here on each read blocks for at most the reply timeout, 30 s by default.
            s.setSoTimeout(options.getReplyTimeout());
        } catch (Exception e) {
            closeQuietly(s);
            MessageManager2.logMessage("Failed to connect", host + ":" + port + " " + e);
            if (!closed && failureReported.compareAndSet(false, true)) {
                listener.onFailedToConnect();
            }
            return;
        }
        // Same monitor as disconnect: if disconnect ran during the connect, the new socket is
        // closed at once; otherwise the socket is published before any disconnect can look for it.
        synchronized (this) {
            if (closed) {
                closeQuietly(s);
                return;
            }
            socket = s;
        }
        listener.onConnected();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (!closed) {
                int type;
                try {
                    type = in.read();
                } catch (SocketTimeoutException e) {
                    // A timeout with no reply due is only a quiet kept connection waiting for
                    // pushed commands, so reading goes on.
                    if (awaitingReply) {
                        reportFailedToSend();
                        break;
                    }
                    continue;
                }
                if (type < 0) {
                    break;
                }
                int length = in.readInt();
                // Guards the allocation below; a negative length or one over 16 MiB ends the loop
                // through the IOException handler.
                if (length < 0 || length > Packet.MAX_PAYLOAD_LENGTH) {
                    throw new IOException("Bad frame length " + length);
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                // Commands can arrive before the reply, so they leave awaitingReply set.
                if (type == Packet.TYPE_COMMAND) {
                    dispatchCommand(payload);
                    continue;
                }
                byte[] header = new Packet.PacketBuilder().createHeader((byte) type, length);
                // Cleared before the callback, so a send made from inside the callback sets the
                // mark again instead of being cleared afterwards.
                awaitingReply = false;
                listener.onPacketReceived(Packet.received(header, payload));
            }
        } catch (IOException e) {
            MessageManager2.logMessage("Connection closed", String.valueOf(e));
        } finally {
            // The server went away while a reply was awaited.
            if (awaitingReply) {
                reportFailedToSend();
            }
            disconnect();
            listener.onDisconnected();
        }
    }

    private void dispatchCommand(byte[] payload) {
        try {
            MessageManager2.handleIncoming(new JSONObject(new String(payload, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            MessageManager2.logMessage("Wrong command received", String.valueOf(e));
        }
    }

    @Override
    public void sendPacket(Packet packet) {
        Socket s = socket;
        if (packet == null || s == null || closed) {
            reportFailedToSend();
            return;
        }
        try {
            // Set before writing: the reply can only follow the write, so the reader never clears
            // the mark before it is set.
            awaitingReply = true;
            synchronized (writeLock) {
                OutputStream out = s.getOutputStream();
                out.write(packet.toBytes());
                out.flush();
            }
        } catch (IOException e) {
            MessageManager2.logMessage("Failed to send", String.valueOf(e));
            reportFailedToSend();
        }
    }

    private void reportFailedToSend() {
        // Example: after onFailedToSend, ConnectCallback calls disconnect; the finally block still
        // sees awaitingReply set, but closed and the spent flag prevent a second report.
        if (!closed && failureReported.compareAndSet(false, true)) {
            listener.onFailedToSend();
        }
    }

    @Override
    public void disconnect() {
        Socket s;
        synchronized (this) {
            closed = true;
            s = socket;
        }
        if (s != null) {
            closeQuietly(s);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
