/*
 * In TcpConnection at most one of the two failure callbacks fires per connection, and
 * onDisconnected follows only a connection that was opened.
 */
package unnamed;

/**
 * Callbacks of a Connection, made on its own thread. Commands the server pushes do not come
 * here: the connection hands them to MessageManager2.handleIncoming.
 */
public interface ConnectionListener {

    void onConnected();

    void onFailedToConnect();

    void onFailedToSend();

    void onDisconnected();

    void onPacketReceived(Packet packet);
}
