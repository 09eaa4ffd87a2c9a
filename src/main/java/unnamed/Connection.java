/*
 * A ConnectCallback drives this contract in order: connect, then sendPacket once onConnected
 * fires, then disconnect. TcpConnection implements it over a socket.
 */
package unnamed;

/**
 * One connection to the tracking server. connect returns at once and reports through the
 * listener; sendPacket frames and writes a packet; disconnect closes the connection.
 */
public interface Connection {

    void connect(String host, int port, ConnectionListener listener, ConnectOptions options);

    void sendPacket(Packet packet);

    void disconnect();
}
