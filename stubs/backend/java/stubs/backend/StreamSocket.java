// Stand-in for the app's stream socket server (the "wss://...:8071/path" socket that
// app.socket.SocketClient opens), for tests and manual runs; started by BackendServer. Plain ws://
// on loopback, any path. Each connection is known by its query values (userName, userId,
// userType, supervisorId...), updated by the fields of each message it sends. "getOnlineUserList"
// is answered with the supervisors connected at that moment whose userId is the sender's
// supervisorId; a supervisor is busy while another investigator of theirs is connected.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class StreamSocket extends WebSocketServer {

    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    StreamSocket(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS))
                throw new IOException("Stream socket did not start");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (startError != null)
            throw new IOException(startError);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        int query = resource.indexOf('?');
        connection.setAttachment(new ConcurrentHashMap<>(BackendServer.query(query < 0 ? null : resource.substring(query + 1))));
    }

    @Override
    public void onMessage(WebSocket connection, String text) {
        JsonObject message = BackendServer.GSON.fromJson(text, JsonObject.class);
        Map<String, String> sender = connection.getAttachment();
        for (Map.Entry<String, JsonElement> entry : message.entrySet())
            if (entry.getValue().isJsonPrimitive())
                sender.put(entry.getKey(), entry.getValue().getAsString());
        if (!"getOnlineUserList".equals(sender.get("mtype")))
            return;
        JsonArray list = new JsonArray();
        for (WebSocket other : getConnections()) {
            Map<String, String> user = other.getAttachment();
            if (other != connection && user != null && "supervisor".equalsIgnoreCase(user.get("userType"))
                    && user.get("userId") != null && user.get("userId").equals(sender.get("supervisorId"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("userName", user.get("userName"));
                entry.addProperty("userId", user.get("userId"));
                entry.addProperty("isBusy", inCall(user.get("userId"), connection) ? "True" : "False");
                list.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("mtype", "getOnlineUserList");
        reply.add("list", list);
        connection.send(reply.toString());
    }

    private boolean inCall(String supervisorId, WebSocket asking) {
        for (WebSocket other : getConnections()) {
            Map<String, String> user = other.getAttachment();
            if (other != asking && user != null && "investigator".equalsIgnoreCase(user.get("userType"))
                    && supervisorId.equals(user.get("supervisorId")))
                return true;
        }
        return false;
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket connection, Exception error) {
        if (connection == null) {
            startError = error;
            started.countDown();
        }
    }
}
