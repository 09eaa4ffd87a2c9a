// Stand-in for the tracking server that the TCP messaging kit (com.jalberix.wiatagkit and the
// unnamed package) talks to. It speaks the packet protocol described at the top of
// unnamed/Packet.java: it accepts the logins and sessions of the units it is told about and
// answers each packet with a result code (success, no such unit, wrong password, not logged in,
// incorrect data); it decodes, prints and records every message it gets (time, position, params,
// text, image, SOS, battery, accuracy, LBS; single or in a batch); it keeps the connection of a
// unit whose session enabled a channel and pushes commands (the JSON objects that
// MessageManager2.handleIncoming reads) over it, or, while the unit has no such connection,
// queues them and sends them before its reply to the unit's next login, session or data packet.
// A status request (type 9, byte 1) is answered with the unit's configuration, when one is set,
// sent as a command before the reply.
//
// Stand-alone, JDK only:
//     java stubs/servers/TcpServer.java <port> <unit>:<password> [<unit>:<password> ...]
// then type lines on stdin:
//     <unit> <json>            send a command, e.g.  123 {"f":6,"id":"c1"}
//     config <unit> <json>     set the configuration sent in answer to a status request
// Point the app's host at 127.0.0.1 (or localhost) and its port at <port>.
//
// From tests: new TcpServer(0) (0 picks a free port), addUnit(id, password), start(), getPort(),
// then getMessages() / awaitMessages(n, ms), getSessions(), getEvents(), sendCommand(unit, json),
// hasKeptConnection(unit), setConfig(unit, json), and stop().
package stubs.servers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Inflater;

public class TcpServer {

    // Packet types
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_BATCH = 3;
    public static final int TYPE_SESSION = 4;
    public static final int TYPE_COMMAND = 5;
    public static final int TYPE_LOGIN_EXTENDED = 7;
    public static final int TYPE_STATUS = 9;

    // Result codes
    public static final int SUCCESS = 0;
    public static final int NO_SUCH_UNIT = 1;
    public static final int INCORRECT_PASSWORD = 2;
    public static final int NOT_LOGGED_IN = 3;
    public static final int INCORRECT_DATA = 4;

    private static final int MAX_PAYLOAD_LENGTH = 16 * 1024 * 1024;

    /** One cell of an LBS block. rssi and age are null when the unit did not send them. */
    public static final class Cell {
        public int lac;
        public int mnc;
        public int mcc;
        public int cellId;
        public Integer rssi;
        public Integer age;

        @Override
        public String toString() {
            return "lac " + lac + " mnc " + mnc + " mcc " + mcc + " cell " + cellId
                    + (rssi != null ? " rssi " + rssi : "") + (age != null ? " age " + age : "");
        }
    }

    public static final class Position {
        public double latitude;
        public double longitude;
        public double altitude;
        /** km/h */
        public int speed;
        public int course;
        public int satellites;

        @Override
        public String toString() {
            return latitude + "," + longitude + " alt " + altitude + " speed " + speed + " km/h course " + course
                    + " sats " + satellites;
        }
    }

    /** One decoded message. Unset blocks stay null (false for sos). */
    public static final class DecodedMessage {
        public final String unitId;
        /** TYPE_MESSAGE or TYPE_BATCH */
        public final int packetType;
        /** Place in its batch (0 for a single message) and size of that batch (1 for a single message). */
        public final int batchIndex;
        public final int batchSize;
        /** Seconds since the epoch. */
        public long time;
        public Position position;
        /** Values are String, byte[], Integer, Float, Long or Double. */
        public final Map<String, Object> params = new LinkedHashMap<>();
        public String text;
        public String imageName;
        public byte[] image;
        public Float accuracy;
        public boolean sos;
        public Integer batteryLevel;
        public List<Cell> lbs;

        DecodedMessage(String unitId, int packetType, int batchIndex, int batchSize) {
            this.unitId = unitId;
            this.packetType = packetType;
            this.batchIndex = batchIndex;
            this.batchSize = batchSize;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("unit ").append(unitId);
            sb.append(packetType == TYPE_BATCH ? " batch message " + (batchIndex + 1) + "/" + batchSize : " message");
            sb.append(": time ").append(formatTime(time * 1000L));
            if (position != null) {
                sb.append(", position ").append(position);
            }
            if (accuracy != null) {
                sb.append(", accuracy ").append(accuracy);
            }
            if (batteryLevel != null) {
                sb.append(", battery ").append(batteryLevel);
            }
            if (sos) {
                sb.append(", SOS");
            }
            if (text != null) {
                sb.append(", text \"").append(text).append('"');
            }
            if (imageName != null) {
                sb.append(", image ").append(imageName).append(" (").append(image.length).append(" bytes)");
            }
            if (!params.isEmpty()) {
                sb.append(", params {");
                boolean first = true;
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (!first) {
                        sb.append(", ");
                    }
                    first = false;
                    sb.append(e.getKey()).append('=').append(describeParam(e.getKey(), e.getValue()));
                }
                sb.append('}');
            }
            if (lbs != null) {
                sb.append(", LBS ").append(lbs);
            }
            return sb.toString();
        }
    }

    /** A session packet that was accepted. */
    public static final class Session {
        public String unitId;
        public String packageName;
        public boolean commandsEnabled;
        public String commandsToken;
        public boolean chatEnabled;
        public String chatToken;

        @Override
        public String toString() {
            return "unit " + unitId + " session: commands " + (commandsEnabled ? "on" : "off") + " (token " + commandsToken
                    + "), chat " + (chatEnabled ? "on" : "off") + " (token " + chatToken + "), package " + packageName;
        }
    }

    private final int requestedPort;
    private final Map<String, String> units = new ConcurrentHashMap<>();
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final Map<String, Queue<String>> pendingCommands = new ConcurrentHashMap<>();
    private final Map<String, Client> keptConnections = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<DecodedMessage> messages = new CopyOnWriteArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Object signal = new Object();
    private volatile ServerSocket serverSocket;
    private Thread acceptThread;

    public TcpServer(int port) {
        this.requestedPort = port;
    }

    public TcpServer addUnit(String unitId, String password) {
        units.put(unitId, password);
        return this;
    }

    /** The configuration JSON sent to the unit in answer to its status request. */
    public void setConfig(String unitId, String json) {
        configs.put(unitId, json);
    }

    public synchronized void start() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
        serverSocket = socket;
        acceptThread = new Thread(this::acceptLoop, "TcpServer accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        log("listening on " + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        ServerSocket socket = serverSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        for (Client client : clients) {
            client.close();
        }
        if (acceptThread != null) {
            try {
                acceptThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Decoded messages in the order they came. */
    public List<DecodedMessage> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    public List<Session> getSessions() {
        return Collections.unmodifiableList(sessions);
    }

    /** Every line the server printed, without its time stamp. */
    public List<String> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /** Waits until at least count messages have come, or the time is up; returns what came. */
    public List<DecodedMessage> awaitMessages(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (signal) {
            while (messages.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                signal.wait(left);
            }
        }
        return getMessages();
    }

    /** Waits until at least count sessions have been accepted, or the time is up. */
    public List<Session> awaitSessions(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (signal) {
            while (sessions.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                signal.wait(left);
            }
        }
        return getSessions();
    }

    /** Whether the unit has a connection kept open for commands. */
    public boolean hasKeptConnection(String unitId) {
        Client client = keptConnections.get(unitId);
        return client != null && !client.closed;
    }

    /**
     * Sends a command (a JSON object, as handleIncoming reads it) to the unit. Returns true when it
     * went out at once over the unit's kept connection, false when it was queued for the unit's
     * next login, session or data packet.
     */
    public boolean sendCommand(String unitId, String json) {
        Client client = keptConnections.get(unitId);
        if (client != null && !client.closed) {
            try {
                client.writeFrame(TYPE_COMMAND, json.getBytes(StandardCharsets.UTF_8));
                log("unit " + unitId + " command sent: " + json);
                return true;
            } catch (IOException e) {
                client.close();
            }
        }
        pendingCommands.computeIfAbsent(unitId, k -> new ConcurrentLinkedQueue<>()).add(json);
        log("unit " + unitId + " command queued: " + json);
        return false;
    }

    private void acceptLoop() {
        while (true) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Client client = new Client(socket);
            clients.add(client);
            Thread thread = new Thread(client::run, "TcpServer client " + socket.getRemoteSocketAddress());
            thread.setDaemon(true);
            thread.start();
        }
    }

    private int checkCredentials(String unitId, String password) {
        String known = units.get(unitId);
        if (known == null) {
            return NO_SUCH_UNIT;
        }
        return known.equals(password) ? SUCCESS : INCORRECT_PASSWORD;
    }

    private void log(String line) {
        events.add(line);
        synchronized (System.out) {
            System.out.println(formatTime(System.currentTimeMillis()) + " " + line);
            System.out.flush();
        }
    }

    private void signalAll() {
        synchronized (signal) {
            signal.notifyAll();
        }
    }

    private static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String resultName(int code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case NO_SUCH_UNIT:
                return "no such unit";
            case INCORRECT_PASSWORD:
                return "incorrect password";
            case NOT_LOGGED_IN:
                return "not logged in";
            default:
                return "incorrect data";
        }
    }

    private static String describeParam(String name, Object value) {
        if (!(value instanceof byte[])) {
            return String.valueOf(value);
        }
        byte[] bytes = (byte[]) value;
        StringBuilder sb = new StringBuilder("<").append(bytes.length).append(" bytes");
        if (name.endsWith(".zip")) {
            try {
                sb.append(", inflated ").append(inflate(bytes).length);
            } catch (Exception e) {
                sb.append(", not deflated");
            }
        } else {
            String text = new String(bytes, StandardCharsets.UTF_8);
            boolean printable = !text.isEmpty();
            for (int i = 0; i < text.length() && printable; i++) {
                char c = text.charAt(i);
                printable = c >= 0x20 && c != 0xFFFD || c == '\n' || c == '\t';
            }
            if (printable) {
                sb.append(": ").append(text.length() > 200 ? text.substring(0, 200) + "..." : text);
            }
        }
        return sb.append('>').toString();
    }

    /** Inflates zlib data, such as the mobile.log.zip param of a log upload. */
    public static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new IOException("Truncated deflate data");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    // #### Decoding ####

    private static String readString(DataInputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != 0) {
            if (b < 0) {
                throw new EOFException("Unterminated string");
            }
            out.write(b);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > in.available()) {
            throw new IOException("Bad length " + length);
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }

    static DecodedMessage decodeMessage(byte[] body, String unitId, int packetType, int index, int size) throws IOException {
        DecodedMessage m = new DecodedMessage(unitId, packetType, index, size);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
        boolean hasTime = false;
        int tag;
        while ((tag = in.read()) >= 0) {
            switch (tag) {
                case 10:
                    m.time = in.readInt() & 0xFFFFFFFFL;
                    hasTime = true;
                    break;
                case 1: {
                    String name = readString(in);
                    m.params.put(name, readString(in));
                    break;
                }
                case 2: {
                    String name = readString(in);
                    m.params.put(name, readBytes(in));
                    break;
                }
                case 3: {
                    String name = readString(in);
                    m.params.put(name, in.readInt());
                    break;
                }
                case 4: {
                    String name = readString(in);
                    m.params.put(name, in.readFloat());
                    break;
                }
                case 5: {
                    String name = readString(in);
                    m.params.put(name, in.readLong());
                    break;
                }
                case 6: {
                    String name = readString(in);
                    m.params.put(name, in.readDouble());
                    break;
                }
                case 11: {
                    Position p = new Position();
                    p.longitude = in.readDouble();
                    p.latitude = in.readDouble();
                    p.altitude = in.readDouble();
                    p.speed = in.readShort();
                    p.course = in.readShort();
                    p.satellites = in.readUnsignedByte();
                    m.position = p;
                    break;
                }
                case 12:
                    m.text = readString(in);
                    break;
                case 13:
                    m.imageName = readString(in);
                    m.image = readBytes(in);
                    break;
                case 14:
                    m.accuracy = in.readFloat();
                    break;
                case 15:
                    m.sos = true;
                    break;
                case 16:
                    m.batteryLevel = (int) in.readByte();
                    break;
                case 18: {
                    int cells = in.readUnsignedByte();
                    int mask = in.readUnsignedByte();
                    if ((mask & 15) != 15 || (mask & ~63) != 0) {
                        throw new IOException("Bad LBS field mask " + mask);
                    }
                    List<Cell> list = new ArrayList<>();
                    for (int i = 0; i < cells; i++) {
                        Cell c = new Cell();
                        c.lac = in.readInt();
                        c.mnc = in.readInt();
                        c.mcc = in.readInt();
                        c.cellId = in.readInt();
                        if ((mask & 16) != 0) {
                            c.rssi = in.readInt();
                        }
                        if ((mask & 32) != 0) {
                            c.age = in.readInt();
                        }
                        list.add(c);
                    }
                    m.lbs = list;
                    break;
                }
                default:
                    throw new IOException("Unknown block tag " + tag);
            }
        }
        if (!hasTime) {
            throw new IOException("Message without a time block");
        }
        return m;
    }

    // #### One connection ####

    private final class Client {
        private final Socket socket;
        private DataOutputStream out;
        private volatile String unitId;
        /** Whether this connection's last session enabled a channel, so commands may go over it. */
        private volatile boolean channelEnabled;
        private volatile boolean closed = false;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            String peer = String.valueOf(socket.getRemoteSocketAddress());
            log("connection from " + peer);
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                synchronized (this) {
                    out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                }
                while (true) {
                    int type = in.read();
                    if (type < 0) {
                        break;
                    }
                    int length = in.readInt();
                    if (length < 0 || length > MAX_PAYLOAD_LENGTH) {
                        log("bad frame length " + length + " from " + peer);
                        break;
                    }
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    handle(type, payload);
                }
            } catch (IOException e) {
                if (!closed) {
                    log("connection error " + peer + ": " + e);
                }
            } finally {
                close();
                log("connection closed " + peer + (unitId != null ? " (unit " + unitId + ")" : ""));
            }
        }

        private void handle(int type, byte[] payload) throws IOException {
            switch (type) {
                case TYPE_LOGIN:
                case TYPE_LOGIN_EXTENDED:
                    handleLogin(type, payload);
                    break;
                case TYPE_MESSAGE:
                case TYPE_BATCH:
                    handleData(type, payload);
                    break;
                case TYPE_SESSION:
                    handleSession(payload);
                    break;
                case TYPE_STATUS:
                    handleStatus(payload);
                    break;
                default:
                    log("unknown packet type " + type + " (" + payload.length + " bytes)");
                    reply(type, INCORRECT_DATA);
            }
        }

        private void handleLogin(int type, byte[] payload) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
            String id;
            String password;
            try {
                id = readString(in);
                password = readString(in);
            } catch (IOException e) {
                log("bad login packet: " + e.getMessage());
                reply(type, INCORRECT_DATA);
                return;
            }
            int code = checkCredentials(id, password);
            log("unit " + id + (type == TYPE_LOGIN_EXTENDED ? " extended" : "") + " login: " + resultName(code));
            if (code == SUCCESS) {
                unitId = id;
                sendPending();
            }
            reply(type, code);
        }

        private void handleSession(byte[] payload) throws IOException {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
            Session session = new Session();
            String password;
            try {
                session.unitId = readString(in);
                password = readString(in);
                int channel;
                while ((channel = in.read()) >= 0) {
                    boolean enabled = in.readUnsignedByte() != 0;
                    session.packageName = readString(in);
                    String token = readString(in);
                    readString(in); // id
                    if (channel == 1) {
                        session.commandsEnabled = enabled;
                        session.commandsToken = token;
                    } else if (channel == 2) {
                        session.chatEnabled = enabled;
                        session.chatToken = token;
                    } else {
                        throw new IOException("Unknown channel " + channel);
                    }
                }
            } catch (IOException e) {
                log("bad session packet: " + e.getMessage());
                reply(TYPE_SESSION, INCORRECT_DATA);
                return;
            }
            int code = checkCredentials(session.unitId, password);
            if (code != SUCCESS) {
                log("unit " + session.unitId + " session: " + resultName(code));
                reply(TYPE_SESSION, code);
                return;
            }
            unitId = session.unitId;
            channelEnabled = session.commandsEnabled || session.chatEnabled;
            if (channelEnabled) {
                keptConnections.put(unitId, this);
            } else {
                keptConnections.remove(unitId);
            }
            sessions.add(session);
            log(session.toString());
            signalAll();
            sendPending();
            reply(TYPE_SESSION, SUCCESS);
        }

        private void handleData(int type, byte[] payload) throws IOException {
            if (unitId == null) {
                log((type == TYPE_BATCH ? "batch" : "message") + " before login");
                reply(type, NOT_LOGGED_IN);
                return;
            }
            List<DecodedMessage> decoded = new ArrayList<>();
            try {
                if (type == TYPE_MESSAGE) {
                    decoded.add(decodeMessage(payload, unitId, type, 0, 1));
                } else {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
                    int count = in.readUnsignedByte();
                    for (int i = 0; i < count; i++) {
                        decoded.add(decodeMessage(readBytes(in), unitId, type, i, count));
                    }
                    if (in.available() != 0) {
                        throw new IOException(in.available() + " bytes after the last message");
                    }
                    log("unit " + unitId + " batch of " + count + " messages");
                }
            } catch (IOException e) {
                log("unit " + unitId + " bad " + (type == TYPE_BATCH ? "batch" : "message") + ": " + e.getMessage());
                reply(type, INCORRECT_DATA);
                return;
            }
            for (DecodedMessage m : decoded) {
                messages.add(m);
                log(m.toString());
            }
            signalAll();
            sendPending();
            reply(type, SUCCESS);
        }

        private void handleStatus(byte[] payload) throws IOException {
            if (unitId == null) {
                log("status request before login");
                reply(TYPE_STATUS, NOT_LOGGED_IN);
                return;
            }
            boolean configRequest = payload.length > 0 && payload[0] == 1;
            log("unit " + unitId + " status request" + (configRequest ? " (configuration)" : ""));
            sendPending();
            String config = configs.get(unitId);
            if (configRequest && config != null) {
                writeFrame(TYPE_COMMAND, config.getBytes(StandardCharsets.UTF_8));
                log("unit " + unitId + " configuration sent: " + config);
            }
            reply(TYPE_STATUS, SUCCESS);
        }

        private void sendPending() throws IOException {
            Queue<String> queue = pendingCommands.get(unitId);
            if (queue == null) {
                return;
            }
            String json;
            while ((json = queue.poll()) != null) {
                writeFrame(TYPE_COMMAND, json.getBytes(StandardCharsets.UTF_8));
                log("unit " + unitId + " command sent: " + json);
            }
        }

        private void reply(int type, int code) throws IOException {
            writeFrame(type, new byte[]{(byte) code});
        }

        synchronized void writeFrame(int type, byte[] payload) throws IOException {
            if (out == null || closed) {
                throw new IOException("Connection closed");
            }
            out.writeByte(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }

        void close() {
            closed = true;
            clients.remove(this);
            // A unit may hold more than one session connection: another open one takes over.
            if (unitId != null && keptConnections.remove(unitId, this)) {
                for (Client other : clients) {
                    if (!other.closed && other.channelEnabled && unitId.equals(other.unitId)) {
                        keptConnections.putIfAbsent(unitId, other);
                        break;
                    }
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // #### Stand-alone run ####

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/servers/TcpServer.java <port> <unit>:<password> ...");
            System.exit(2);
        }
        TcpServer server = new TcpServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            if (colon < 0) {
                System.err.println("not <unit>:<password>: " + args[i]);
                System.exit(2);
            }
            server.addUnit(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        server.start();
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = stdin.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("config") && parts.length == 3) {
                server.setConfig(parts[1], parts[2]);
                server.log("unit " + parts[1] + " configuration set");
            } else if (parts.length >= 2 && line.indexOf('{') > 0) {
                int brace = line.indexOf('{');
                server.sendCommand(line.substring(0, brace).trim(), line.substring(brace));
            } else {
                System.err.println("expected: <unit> <json>  or  config <unit> <json>");
            }
        }
        // stdin closed: keep serving until the process is stopped.
        Thread.currentThread().join();
    }
}
