package app.socket;

import android.content.Context;
import android.util.Log;

import b.e.a.a.l0;
import b.e.a.a.n0;
import b.e.a.a.p0;
import b.e.a.a.r0;
import b.e.a.a.s0;
import b.e.a.a.u0;
import b.e.a.a.w0;

import com.welratro.ls.SessionDetails;

import g.t;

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
    public n0 socket;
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
    public n0 connect(final Context context, String url, final SocketListener listener, final t<SessionDetails> userProvider)
    {
        r0 factory = new r0().m(10000);
        SSLContext context1 = null;
        try
        {
            context1 = SSLContext.getInstance("TLS");
            factory.n(context1);

            // Initialize the SSL context with the platform's default trust managers
            context1.init(null, null, null);

            factory.o(true);

            // The listener is attached before the connect call below, so the connected callback
            // cannot be missed.
            socket = factory.d(url);
            socket.a(new u0() {
                @Override public void A(n0 ws, Throwable t) { }
                @Override public void B(n0 ws, s0 f) { }
                @Override
                public void a(final n0 websocket,Map<String, List<String>> headers)
                {
                    Log.d("Socket", "onConnected ");
                    listener.onStatus("Socket connected");
                    // Once connected, the client asks for the online user list and identifies
                    // itself as an investigator using the current session. The session is fetched
                    // again for each field rather than once.
                    JSONObject joRoot = new JSONObject();


                    try {

                        joRoot.put("mtype", "getOnlineUserList");
                        joRoot.put("userName", userProvider.a().getUserName());
                        joRoot.put("tabRefNo", userProvider.a().getTabRefNo());
                        joRoot.put("caseId", userProvider.a().getCaseId());
                        joRoot.put("supervisorId", userProvider.a().getSupervisorId());
                        joRoot.put("userType", "investigator");
                        joRoot.put("callType", "APP");
                        joRoot.put("userId", userProvider.a().getUserId());
                        joRoot.put("webReferenceNumber", userProvider.a().getWebReferenceNumber());
                        Log.d("sddasas",joRoot.toString());
                        websocket.J(joRoot.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override public void b(n0 ws, l0 f, Thread ct) { }
                @Override public void c(n0 ws, l0 f, Thread ct) { }
                @Override public void d(n0 ws, s0 s) { }
                @Override
                public void e(n0 websocket, p0 cause, s0 clientCloseFrame)
                {

                    Log.d("socket", cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();
                }
                @Override public void f(n0 ws, p0 cause, s0 f) { }
                @Override public void g(n0 ws, s0 f) { }
                @Override public void h(n0 ws, l0 f, Thread ct) { }
                @Override public void i(n0 ws, s0 f) { }
                @Override
                public void j(n0 websocket, p0 cause)
                {
                    Log.d("Socket", "onConnectError "+cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();
                }
                @Override public void k(n0 ws, s0 f) { }
                @Override
                public void l(n0 websocket, byte[] binary)
                {
                    Log.d("socket", "onBinaryMessage ");
                }
                @Override
                public void m(n0 websocket, p0 e, byte[] bytes)
                {
                    listener.onError(e.getMessage());
                }
                @Override
                public void n(n0 websocket, p0 cause)
                {

                    Log.d("socket", "Onerror"+cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();

                }
                @Override
                public void o(n0 websocket, p0 cause, List<s0> clientCloseFrames)
                {

                    Log.d("socket", cause.getMessage());
                    listener.onError(cause.getMessage());
                    cause.printStackTrace();
                }
                @Override public void p(n0 ws, p0 e, byte[] data) { }
                @Override public void q(n0 ws, String t, List<String[]> v) { }
                @Override
                public void r(n0 websocket, String text) {
                    Log.d("socket", "onTextMessage "+text);
                    // Incoming text is passed on as-is. Parsing, for example into
                    // OnlineUserListMessage, is left to the listener.
                    listener.onMessage(text);

                }
                @Override public void s(n0 ws, s0 s) { }
                @Override public void t(n0 ws, s0 s) { }
                @Override public void u(n0 ws, w0 w) { }
                @Override public void v(n0 ws, s0 f) {
                Log.d("socket", "onTextFrame ");
                }
                @Override public void w(n0 ws, s0 f) { }
                @Override public void x(n0 ws, s0 c, s0 s, boolean closedByServer) {
                    Log.d("Socket", "onDisconnected   "+" closedByServer :"+closedByServer);
                }
                @Override public void y(n0 ws, s0 f) { }
                @Override
                public void z(n0 websocket, p0 cause)
                {
                    listener.onError(cause.getMessage());
                }});
            // Connecting is done synchronously in this call, so connect must not run on the main
            // thread.
            try {
                socket.e();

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
