/*
 * Opens a TLS-capable WebSocket, announces the logged-in user to the server once the handshake
 * completes, and relays what happens on the connection to a SocketListener. connect sets up the
 * factory and SSL context, creates the socket, attaches an adapter whose callbacks send incoming
 * text to onMessage, the connection notice to onStatus and failures to onError, then connects. The
 * socket is stored in the public field and returned, or null is returned when setup or connecting
 * fails.
 */
package app.socket;

import android.content.Context;
import android.util.Log;

import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketState;

import com.welratro.ls.UserSession;

import retrofit2.Response;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class SocketClient {
    /**
     * Replaced by every connect call as soon as the socket is created, so after a failed connect
     * it still points at the unconnected socket although connect returned null.
     */
    public WebSocket socket;
    /**
     * Implemented by the caller; its methods are invoked from the adapter callbacks below and from
     * the catch blocks of connect.
     */
    public interface SocketListener{
        void onMessage(String text);
        void onStatus(String msg);
        void onError(String msg);
    }
    public static final TrustManager[] trustAllManagers = new TrustManager[] {new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] chain,String authType) {
            // Nothing needs to be done here. We trust all root certificates.
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,String authType) {
            // Nothing needs to be done here. We trust all root certificates.
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[] { };
        }

    } };

    /**
     * The session response is read only later, in onConnected, so its body must still be usable
     * when the handshake finishes; failures at any stage go to listener.onError and end with a
     * null return.
     */
    public WebSocket connect(final Context context, String url, final SocketListener listener, final Response<UserSession> sessionResponse)
    {
        // Ten seconds, given in milliseconds, to establish the connection before it fails.
        WebSocketFactory factory = new WebSocketFactory().setConnectionTimeout(10000);
        SSLContext sslContext = null;
        try
        {
            sslContext = SSLContext.getInstance("TLS");
            // The factory receives the context before init runs; init still has to finish before
            // connect, since an SSLContext that was never initialised cannot create sockets.
            factory.setSSLContext(sslContext);

            // Initialize the SSL context with the platform's default trust managers
            sslContext.init(null, null, null);

            // The server certificate must match the host in url, otherwise the handshake fails and
            // connect throws into the inner catch.
            factory.setVerifyHostname(true);

            // A malformed url makes this throw, which the outer catch turns into onError and a
            // null return.
            socket = factory.createSocket(url);
            socket.addListener(new WebSocketAdapter() {
                @Override public void handleCallbackError(WebSocket websocket, Throwable cause) { }
                @Override public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) { }
                // Runs once per successful handshake and sends a single text frame, a JSON object
                // such as
                // {"mtype":"getOnlineUserList","userType":"investigator","callType":"APP",...}
                // plus the user and case fields from the session body.
                @Override
                public void onConnected(final WebSocket websocket,Map<String, List<String>> headers)
                {
                    Log.d("Socket", "onConnected ");
                    listener.onStatus("Socket connected");
                    JSONObject joRoot = new JSONObject();


                    // Any exception here, including a NullPointerException from a null session
                    // body, is only printed: the request is not sent and the listener, already
                    // told the socket is connected, hears nothing more.
                    try {

                        joRoot.put("mtype", "getOnlineUserList");
                        // JSONObject.put with a null value removes the key instead of storing
                        // null, so session fields that are null are left out of the message.
                        joRoot.put("userName", sessionResponse.body().getUserName());
                        joRoot.put("tabRefNo", sessionResponse.body().getTabReferenceNumber());
                        joRoot.put("caseId", sessionResponse.body().getCaseId());
                        joRoot.put("supervisorId", sessionResponse.body().getSupervisorId());
                        joRoot.put("userType", "investigator");
                        joRoot.put("callType", "APP");
                        joRoot.put("userId", sessionResponse.body().getInvestigatorId());
                        joRoot.put("webReferenceNumber", sessionResponse.body().getWebReferenceNumber());
                        Log.d("Socket",joRoot.toString());
                        websocket.sendText(joRoot.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override public void onThreadCreated(WebSocket websocket, ThreadType threadType, Thread thread) { }
                @Override public void onThreadStarted(WebSocket websocket, ThreadType threadType, Thread thread) { }
                @Override public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) { }
                @Override
                public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame clientCloseFrame)
                {

                    Log.d("socket", cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();
                }
                @Override public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) { }
                @Override public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) { }
                @Override public void onThreadStopping(WebSocket websocket, ThreadType threadType, Thread thread) { }
                @Override public void onFrame(WebSocket websocket, WebSocketFrame frame) { }
                @Override
                public void onConnectError(WebSocket websocket, WebSocketException cause)
                {
                    Log.d("Socket", "onConnectError "+cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();
                }
                @Override public void onFrameSent(WebSocket websocket, WebSocketFrame frame) { }
                @Override
                public void onBinaryMessage(WebSocket websocket, byte[] binary)
                {
                    Log.d("socket", "onBinaryMessage ");
                }
                // Called when a received text message cannot be decoded as UTF-8; only the error
                // text reaches the listener, not the bytes.
                @Override
                public void onTextMessageError(WebSocket websocket, WebSocketException e, byte[] bytes)
                {
                    listener.onError(e.getMessage());
                }
                @Override
                public void onError(WebSocket websocket, WebSocketException cause)
                {

                    Log.d("socket", "Onerror"+cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();

                }
                @Override
                public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> clientCloseFrames)
                {

                    Log.d("socket", cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();
                }
                @Override public void onMessageDecompressionError(WebSocket websocket, WebSocketException cause, byte[] compressed) { }
                @Override public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) { }
                // Receives a whole text message, already joined from any continuation frames, and
                // passes the raw string on; parsing is left to the listener, while onTextFrame
                // below fires per frame and only logs.
                @Override
                public void onTextMessage(WebSocket websocket, String text) {
                    Log.d("socket", "onTextMessage "+text);
                    listener.onMessage(text);

                }
                @Override public void onPingFrame(WebSocket websocket, WebSocketFrame frame) { }
                @Override public void onPongFrame(WebSocket websocket, WebSocketFrame frame) { }
                @Override public void onStateChanged(WebSocket websocket, WebSocketState newState) { }
                @Override public void onTextFrame(WebSocket websocket, WebSocketFrame frame) {
                Log.d("socket", "onTextFrame ");
                }
                @Override public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) { }
                // Disconnection is only logged: the listener is not notified and no reconnect is
                // attempted.
                @Override public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
                    Log.d("Socket", "onDisconnected   "+" closedByServer :"+closedByServer);
                }
                @Override public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) { }
                @Override
                public void onUnexpectedError(WebSocket websocket, WebSocketException cause)
                {
                    listener.onError(cause.getMessage());
                }});
            // socket.connect() performs the opening handshake synchronously, blocking the calling
            // thread until it succeeds or fails.
            try {
                socket.connect();

            } catch (Exception  ex) {
                ex.printStackTrace();

                listener.onError(ex.getMessage());
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onError(e.getMessage());
            return null;
        }
        // The same object as the socket field, now connected.
        return socket;
    }

}
