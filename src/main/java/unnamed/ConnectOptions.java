/*
 * TcpConnection reads these timeouts: the connect one bounds opening the socket, and the reply one
 * becomes the socket read timeout.
 */
package unnamed;

/**
 * Timeouts of a connection, in milliseconds. Override a getter to change one; a null options
 * argument means these defaults.
 */
public abstract class ConnectOptions {

    public int getConnectTimeout() {
        return 15000;
    }

    /** How long a sent packet may wait for its reply before sending counts as failed. */
    public int getReplyTimeout() {
        return 30000;
    }
}
