/*
 * Maps the events of one connection to one result code for a MessageSenderListener: connecting
 * triggers the send, and the reply or a failure picks the code. Static fields shared by all
 * instances track the one connection kept open for pushed commands, together with its login.
 */
package unnamed;

import com.jalberix.wiatagkit.MessageSenderListener;

/**
 * Sends one session packet when its connection is up and reports the reply to the listener with
 * the same codes as MessageManager2.connectAndSend. After a successful session that enables a
 * channel the connection is kept open, so the server can push commands over it; it replaces the
 * connection kept before. A successful session of the same unit that enables nothing closes the
 * kept connection.
 */
public class ConnectCallback implements ConnectionListener {

    /**
     * Guards keptConnection and keptLogin, which the threads of different connections read and
     * change.
     */
    private static final Object lock = new Object();
    private static Connection keptConnection = null;
    private static String keptLogin = null;

    private final Connection connection;
    private final Packet packet;
    private final MessageSenderListener listener;

    public ConnectCallback(Connection connection, Packet packet, MessageSenderListener listener) {
        this.connection = connection;
        this.packet = packet;
        this.listener = listener;
    }

    @Override
    public void onConnected() {
        connection.sendPacket(packet);
    }

    @Override
    public void onFailedToConnect() {
        connection.disconnect();
        MessageManager2.notifyResult(listener, (byte) 3);
    }

    @Override
    public void onFailedToSend() {
        connection.disconnect();
        MessageManager2.notifyResult(listener, (byte) 4);
    }

    @Override
    public void onDisconnected() {
        synchronized (lock) {
            // Cleared only if this is still the kept connection, so a replaced connection that
            // closes later cannot wipe the record of its successor.
            if (keptConnection == connection) {
                keptConnection = null;
                keptLogin = null;
            }
        }
    }

    @Override
    public void onPacketReceived(Packet reply) {
        Packet.ResultCode code = reply.getResult();
        // Codes sent: 0 success, 5 no such unit, 6 incorrect password, and 4 for any other reply,
        // the same code as a failed send; a failed connect gives 3.
        if (code == Packet.ResultCode.Success) {
            keepOrClose();
            MessageManager2.notifyResult(listener, (byte) 0);
        } else {
            connection.disconnect();
            if (code == Packet.ResultCode.ErrorNoSuchUnit) {
                MessageManager2.notifyResult(listener, (byte) 5);
            } else if (code == Packet.ResultCode.ErrorIncorrectPassword) {
                MessageManager2.notifyResult(listener, (byte) 6);
            } else {
                MessageManager2.notifyResult(listener, (byte) 4);
            }
        }
    }

    private void keepOrClose() {
        Connection toClose = null;
        synchronized (lock) {
            if (packet.keepConnection) {
                // Example: a session for one login kept connection A; a new enabling session on B
                // closes A and keeps B, whatever login A served.
                if (keptConnection != null && keptConnection != connection) {
                    toClose = keptConnection;
                }
                keptConnection = connection;
                keptLogin = packet.login;
            } else if (keptConnection != null && packet.login != null && packet.login.equals(keptLogin)) {
                toClose = keptConnection;
                keptConnection = null;
                keptLogin = null;
            }
        }
        // Closed outside the lock, so socket work never runs while other connections wait for it.
        if (toClose != null) {
            toClose.disconnect();
        }
        if (!packet.keepConnection) {
            connection.disconnect();
        }
    }
}
