/*
 * Builds and reads the frames of the server protocol. The builder subclasses assemble a payload
 * and its 5-byte header, and the Packet constructor takes both over, reading the type from the
 * header's first byte. Session packets also carry the login and a keep-open flag, which
 * ConnectCallback checks after the reply to decide whether the connection stays open. Received
 * frames are wrapped through received, and getResult reads the result code of a reply.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One frame of the TCP protocol between a unit and the tracking server.
 *
 * <pre>
 * Frame:   type (1 byte) | payload length (int32, big-endian) | payload (length bytes)
 *          The 5-byte header is what createHeader(type, length) returns. All numbers are
 *          big-endian; strings are UTF-8 and end with a zero byte.
 *
 * Unit to server:
 *   1  login           login\0 password\0
 *   7  extended login  the same payload as 1, answered the same way
 *   2  message         one message body (Message.build(): tagged blocks, see below)
 *   3  batch           count (uint8, at most 255), then per message: length (int32), body
 *   4  session         login\0 password\0, then one or more channel requests:
 *                        channel (1 = commands, requested by requestGps;
 *                                 2 = chat, requested by requestGprs)
 *                        enabled (uint8 0/1), package name\0, device token\0, id\0
 *                      The session carries its own credentials, so it needs no login first.
 *                      Its device token is the push token, "no_token" when there is none, or
 *                      "no_id" when the session of a previous unit is closed.
 *   9  status          one byte; 1 asks for the unit's configuration
 *
 * Server to unit:
 *   the reply to each packet above has the request's type and a one-byte payload: the result
 *     code (ResultCode: 0 success, 1 no such unit, 2 incorrect password, 3 not logged in,
 *     4 incorrect data).
 *   5  command         a JSON object (UTF-8, no terminator), the same object a push message
 *                      carries in "p" (f, id, s, t, tm, x, y, from, to); it goes to
 *                      MessageManager2.handleIncoming and is not answered. The server sends
 *                      a unit's waiting commands (and, for a status request, its configuration)
 *                      before its reply to a login, session or data packet, and sends new
 *                      commands at once over a connection kept open after a session that
 *                      enabled a channel.
 *
 * Exchange: connect, send a login (1), and once it succeeds send one data packet (2, 3 or 9);
 * the reply to the last packet ends the exchange and the unit disconnects. A session packet (4)
 * is sent alone; after a successful session that enables a channel the unit keeps that
 * connection open to receive commands, until another session of the same unit replaces it.
 *
 * Message body blocks (tag byte, then the value):
 *   10 time int32 seconds | 1 string param name\0 value\0 | 2 binary param name\0 int32 length,
 *   bytes | 3 int param name\0 int32 | 4 float param name\0 float32 | 5 long param name\0 int64 |
 *   6 double param name\0 float64 | 11 location (ProtoLocation, 29 bytes) | 12 text\0 |
 *   13 image name\0 int32 length, bytes | 14 accuracy float32 | 15 SOS (no value) |
 *   16 battery level (1 byte) | 18 LBS (LbsData)
 * </pre>
 */
public class Packet {

    public static final int HEADER_LENGTH = 5;
    /**
     * 16 MiB; TcpConnection rejects a received frame whose declared length is larger, before it
     * allocates the payload.
     */
    public static final int MAX_PAYLOAD_LENGTH = 16 * 1024 * 1024;

    public static final byte TYPE_LOGIN = 1;
    public static final byte TYPE_BATCH = 3;
    public static final byte TYPE_SESSION = 4;
    public static final byte TYPE_COMMAND = 5;

    public static final byte CHANNEL_COMMANDS = 1;
    public static final byte CHANNEL_CHAT = 2;

    public final byte type;
    public final byte[] header;
    public final byte[] payload;
    /** For a session packet: the unit it is for. */
    public String login;
    /** For a session packet: a channel is enabled, so the connection stays open for commands. */
    public boolean keepConnection;

    /**
     * The builder must hold a header of at least one byte; a null payload becomes an empty array,
     * so toBytes and getResult need no null checks.
     */
    public Packet(PacketBuilder builder) {
        this.header = builder.header;
        this.payload = builder.payload == null ? new byte[0] : builder.payload;
        // Built and received frames both get their type this way, from the header's first byte.
        this.type = header[0];
    }

    /** A frame read from the socket. */
    public static Packet received(byte[] header, byte[] payload) {
        PacketBuilder builder = new PacketBuilder();
        builder.header = header;
        builder.payload = payload;
        return new Packet(builder);
    }

    /** Header and payload, as sent. */
    public byte[] toBytes() {
        // A frame ends up as its 5 header bytes followed by the payload, for example 5 + 12 bytes
        // for a 12-byte session payload.
        byte[] bytes = new byte[header.length + payload.length];
        System.arraycopy(header, 0, bytes, 0, header.length);
        System.arraycopy(payload, 0, bytes, header.length, payload.length);
        return bytes;
    }

    /** The result code of a reply: its first payload byte. */
    public ResultCode getResult() {
        if (payload.length == 0) {
            return ResultCode.ErrorUnknown;
        }
        // Masking with 0xff reads the byte as unsigned: byte -1 becomes 255 and maps to
        // ErrorUnknown, and 2 maps to ErrorIncorrectPassword.
        return ResultCode.fromCode(payload[0] & 0xff);
    }

    public enum ResultCode {
        Success(0),
        ErrorNoSuchUnit(1),
        ErrorIncorrectPassword(2),
        ErrorNotLoggedIn(3),
        ErrorIncorrectData(4),
        /**
         * fromCode returns this for any code not listed here, and getResult returns it for an
         * empty payload.
         */
        ErrorUnknown(255);

        public final int code;

        ResultCode(int code) {
            this.code = code;
        }

        public static ResultCode fromCode(int code) {
            // Linear scan over the six values; an unlisted code such as 7 falls through to
            // ErrorUnknown.
            for (ResultCode value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return ErrorUnknown;
        }
    }

    public static class PacketBuilder {
        public byte[] header;
        public byte[] payload;

        public byte[] createHeader(byte type, int length) {
            // Example: type 4 and length 12 give the bytes 04 00 00 00 0C, with the length
            // big-endian as ByteBuffer writes it by default.
            return ByteBuffer.allocate(HEADER_LENGTH).put(type).putInt(length).array();
        }
    }

    public static class MessagePacketBuilder extends PacketBuilder {
        public byte[] messageBytes;
    }

    /** Status request; its payload byte 1 asks for the configuration. */
    public static class StatusPacket extends PacketBuilder {
    }

    public static class ConnectPacketBuilder extends PacketBuilder {
        public String login;
        public String password;
        public boolean extended = false;
    }

    public static class SessionPacketBuilder extends PacketBuilder {
        private final String login;
        private final String password;
        /**
         * Channel requests build up here in call order, and build appends them after the
         * credentials.
         */
        private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
        /**
         * Becomes true once any request enables its channel, and becomes keepConnection of the
         * built packet.
         */
        private boolean anyEnabled = false;

        public SessionPacketBuilder(String login, String password) {
            // A null login or password becomes empty, so its field is just the zero terminator.
            this.login = login == null ? "" : login;
            this.password = password == null ? "" : password;
        }

        /** The commands channel. */
        public SessionPacketBuilder requestGps(boolean enable, String packageName, String deviceToken, String id) {
            return request(CHANNEL_COMMANDS, enable, packageName, deviceToken, id);
        }

        /** The chat channel. */
        public SessionPacketBuilder requestGprs(boolean enable, String packageName, String deviceToken, String id) {
            return request(CHANNEL_CHAT, enable, packageName, deviceToken, id);
        }

        private SessionPacketBuilder request(byte channel, boolean enable, String packageName, String deviceToken, String id) {
            requests.write(channel);
            requests.write(enable ? 1 : 0);
            writeString(requests, packageName);
            writeString(requests, deviceToken);
            writeString(requests, id);
            // OR-ed, so a later disabling request cannot undo an earlier enable: requestGps(true,
            // ...) followed by requestGprs(false, ...) still keeps the connection.
            anyEnabled |= enable;
            return this;
        }

        public Packet build() {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Example: login "u" and password "p" with one request of empty strings give 2 + 2 + 5
            // = 9 payload bytes.
            writeString(stream, login);
            writeString(stream, password);
            byte[] channels = requests.toByteArray();
            stream.write(channels, 0, channels.length);
            payload = stream.toByteArray();
            header = createHeader(TYPE_SESSION, payload.length);
            Packet packet = new Packet(this);
            // This is the login after the null-to-empty step, so a null login is stored as an
            // empty string.
            packet.login = login;
            packet.keepConnection = anyEnabled;
            return packet;
        }
    }

    public static class BatchPacketBuilder extends PacketBuilder {
        /**
         * Each entry is one message body; setMessages stores the list it is given as it is,
         * without copying.
         */
        private List<byte[]> messages = new ArrayList<>();

        public BatchPacketBuilder setMessages(List<byte[]> messages) {
            this.messages = messages;
            return this;
        }

        public Packet build() {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(messages.size());
            for (byte[] message : messages) {
                // Example: bodies of 3 and 5 bytes give 1 + (4 + 3) + (4 + 5) = 17 payload bytes
                // and the header 03 00 00 00 11.
                byte[] length = ByteBuffer.allocate(4).putInt(message.length).array();
                stream.write(length, 0, length.length);
                stream.write(message, 0, message.length);
            }
            payload = stream.toByteArray();
            header = createHeader(TYPE_BATCH, payload.length);
            return new Packet(this);
        }
    }

    static void writeString(ByteArrayOutputStream stream, String value) {
        // null is written like an empty string, as the bare zero terminator.
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        stream.write(bytes, 0, bytes.length);
        stream.write(0);
    }
}
