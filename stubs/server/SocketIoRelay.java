/*
 * Server stand-in, socket.io part: a small socket.io endpoint (path /socket.io/) that StandInServer serves beside
 * its REST answers. The real socket server can't be had; this one only passes events between the clients connected
 * to it, as the app's truck requests need (STRFinalizeActivity / STSViewRequestActivity emit an event and wait for
 * its ack; SocketService listens for events another party sends):
 *   - an event a client emits goes to every other connected client;
 *   - when the emitter waits for an ack, the first ack any receiver returns goes back to the emitter.
 * It knows no event names and gives no answers of its own: the other party (another device, or a test playing it
 * with a plain socket.io client) answers.
 * Protocol: Engine.IO v4 over HTTP long-polling only (the handshake offers no upgrade), Socket.IO v5 text packets
 * (connect, disconnect, event, ack) on the main namespace "/". When the server stops, each client is told it was
 * disconnected by the server, so that it does not reconnect.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocketIoRelay implements HttpHandler {

    private static final long PING_INTERVAL = 25_000;
    private static final long PING_TIMEOUT = 20_000;
    private static final String SEPARATOR = "\u001e";
    /** A Socket.IO packet: type, optional namespace, optional ack id, JSON data. */
    private static final Pattern PACKET = Pattern.compile("(?s)([0-6])(?:(/[^,]*),)?([0-9]*)(.*)");

    /** One Engine.IO session (one client): the packets waiting for its next poll. */
    private static final class Session {
        final String sid = UUID.randomUUID().toString();
        final LinkedBlockingQueue<String> outbox = new LinkedBlockingQueue<>();
        volatile boolean connected;   // joined the namespace "/"
        volatile boolean closed;
    }

    /** An ack the relay waits for: who emitted the event, and under which id. */
    private static final class Pending {
        final Session from;
        final String id;

        Pending(Session from, String id) {
            this.from = from;
            this.id = id;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Pending> acks = new ConcurrentHashMap<>();
    private final AtomicInteger nextAckId = new AtomicInteger();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (!"polling".equals(query.get("transport"))) {
            answer(ex, 400, "{\"code\":0,\"message\":\"Transport unknown\"}");
            return;
        }
        String sid = query.get("sid");
        if (sid == null) {
            Session s = new Session();
            sessions.put(s.sid, s);
            answer(ex, 200, "0{\"sid\":\"" + s.sid + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL
                    + ",\"pingTimeout\":" + PING_TIMEOUT + ",\"maxPayload\":1000000}");
            return;
        }
        Session s = sessions.get(sid);
        if (s == null) {
            answer(ex, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            for (String packet : body(ex).split(SEPARATOR)) receive(s, packet);
            answer(ex, 200, "ok");
        } else {
            answer(ex, 200, poll(s));
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Waits for the session's next packets; with none within the ping interval, pings it. */
    private String poll(Session s) {
        String first;
        try {
            first = s.outbox.poll(PING_INTERVAL, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            first = null;
        }
        if (first == null) return s.closed ? "6" : "2";
        List<String> out = new ArrayList<>();
        out.add(first);
        s.outbox.drainTo(out);
        return String.join(SEPARATOR, out);
    }

    /** One Engine.IO packet from a client. */
    private void receive(Session s, String packet) {
        if (packet.isEmpty()) return;
        switch (packet.charAt(0)) {
            case '1':   // close
                s.closed = true;
                s.connected = false;
                sessions.remove(s.sid);
                s.outbox.add("6");
                break;
            case '4':   // message: a Socket.IO packet
                socketIo(s, packet.substring(1));
                break;
            default:    // '3' pong, '2' ping probe: nothing to do
                break;
        }
    }

    private void socketIo(Session s, String packet) {
        Matcher m = PACKET.matcher(packet);
        if (!m.matches() || (m.group(2) != null && !"/".equals(m.group(2)))) return;
        switch (m.group(1)) {
            case "0":   // connect
                s.connected = true;
                s.outbox.add("40{\"sid\":\"" + UUID.randomUUID() + "\"}");
                break;
            case "1":   // disconnect
                s.connected = false;
                break;
            case "2":   // event: to every other client; an awaited ack is asked of them under the relay's own id
                String id = m.group(3).isEmpty() ? "" : String.valueOf(nextAckId.incrementAndGet());
                if (!id.isEmpty()) acks.put(id, new Pending(s, m.group(3)));
                for (Session other : sessions.values()) {
                    if (other != s && other.connected) other.outbox.add("42" + id + m.group(4));
                }
                break;
            case "3":   // ack: back to the emitter, the first one only
                Pending p = acks.remove(m.group(3));
                if (p != null && p.from.connected) p.from.outbox.add("43" + p.id + m.group(4));
                break;
            default:
                break;
        }
    }

    /** Tells every connected client that the server disconnected it, and gives their polls a moment to take it. */
    public void close() {
        for (Session s : sessions.values()) {
            if (s.connected) s.outbox.add("41");
        }
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end && sessions.values().stream().anyMatch(s -> s.connected && !s.outbox.isEmpty())) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        for (Session s : sessions.values()) {
            s.closed = true;
            s.outbox.add("6");
        }
        sessions.clear();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new java.util.HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void answer(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
