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

/**
 * Opens one websocket and forwards text messages and errors to a SocketListener. Only the last
 * connection made is kept in the socket field.
 */
public class SocketClient {
    public WebSocket socket;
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
     * Returns null after calling listener.onError when setup or connecting fails, so callers must
     * check for null before using the result.
     */
    public WebSocket connect(final Context context, String url, final SocketListener listener, final Response<UserSession> userProvider)
    {
        WebSocketFactory factory = new WebSocketFactory().setConnectionTimeout(10000);
        SSLContext context1 = null;
        try
        {
            context1 = SSLContext.getInstance("TLS");
            factory.setSSLContext(context1);

            // Initialize the SSL context with the platform's default trust managers
            context1.init(null, null, null);

            factory.setVerifyHostname(true);

            // The listener is attached before the connect call below, so the connected callback
            // cannot be missed.
            socket = factory.createSocket(url);
            socket.addListener(new WebSocketAdapter() {
                @Override public void handleCallbackError(WebSocket ws, Throwable t) { }
                @Override public void onBinaryFrame(WebSocket ws, WebSocketFrame f) { }
                @Override
                public void onConnected(final WebSocket websocket,Map<String, List<String>> headers)
                {
                    Log.d("Socket", "onConnected ");
                    listener.onStatus("Socket connected");
                    // Once connected, the client asks for the online user list and identifies
                    // itself as an investigator using the current session. The session is fetched
                    // again for each field rather than once.
                    JSONObject joRoot = new JSONObject();


                    try {

                        joRoot.put("mtype", "getOnlineUserList");
                        joRoot.put("userName", userProvider.body().getUserName());
                        joRoot.put("tabRefNo", userProvider.body().getTabReferenceNumber());
                        joRoot.put("caseId", userProvider.body().getCaseId());
                        joRoot.put("supervisorId", userProvider.body().getSupervisorId());
                        joRoot.put("userType", "investigator");
                        joRoot.put("callType", "APP");
                        joRoot.put("userId", userProvider.body().getInvestigatorId());
                        joRoot.put("webReferenceNumber", userProvider.body().getWebReferenceNumber());
                        Log.d("sddasas",joRoot.toString());
                        websocket.sendText(joRoot.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override public void onThreadCreated(WebSocket ws, ThreadType f, Thread ct) { }
                @Override public void onThreadStarted(WebSocket ws, ThreadType f, Thread ct) { }
                @Override public void onCloseFrame(WebSocket ws, WebSocketFrame s) { }
                @Override
                public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame clientCloseFrame)
                {

                    Log.d("socket", cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();
                }
                @Override public void onSendError(WebSocket ws, WebSocketException cause, WebSocketFrame f) { }
                @Override public void onContinuationFrame(WebSocket ws, WebSocketFrame f) { }
                @Override public void onThreadStopping(WebSocket ws, ThreadType f, Thread ct) { }
                @Override public void onFrame(WebSocket ws, WebSocketFrame f) { }
                @Override
                public void onConnectError(WebSocket websocket, WebSocketException cause)
                {
                    Log.d("Socket", "onConnectError "+cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();
                }
                @Override public void onFrameSent(WebSocket ws, WebSocketFrame f) { }
                @Override
                public void onBinaryMessage(WebSocket websocket, byte[] binary)
                {
                    Log.d("socket", "onBinaryMessage ");
                }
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
                @Override public void onMessageDecompressionError(WebSocket ws, WebSocketException e, byte[] data) { }
                @Override public void onSendingHandshake(WebSocket ws, String t, List<String[]> v) { }
                @Override
                public void onTextMessage(WebSocket websocket, String text) {
                    Log.d("socket", "onTextMessage "+text);
                    // Incoming text is passed on as-is. Parsing, for example into
                    // OnlineUserListMessage, is left to the listener.
                    listener.onMessage(text);

                }
                @Override public void onPingFrame(WebSocket ws, WebSocketFrame s) { }
                @Override public void onPongFrame(WebSocket ws, WebSocketFrame s) { }
                @Override public void onStateChanged(WebSocket ws, WebSocketState w) { }
                @Override public void onTextFrame(WebSocket ws, WebSocketFrame f) {
                Log.d("socket", "onTextFrame ");
                }
                @Override public void onSendingFrame(WebSocket ws, WebSocketFrame f) { }
                @Override public void onDisconnected(WebSocket ws, WebSocketFrame c, WebSocketFrame s, boolean closedByServer) {
                    Log.d("Socket", "onDisconnected   "+" closedByServer :"+closedByServer);
                }
                @Override public void onFrameUnsent(WebSocket ws, WebSocketFrame f) { }
                @Override
                public void onUnexpectedError(WebSocket websocket, WebSocketException cause)
                {
                    listener.onError(cause.getMessage());
                }});
            // Connecting is done synchronously in this call, so connect must not run on the main
            // thread.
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
        return socket;
    }

}
