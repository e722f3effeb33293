package kr.co.dorbenix.DorbeNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test support: runs the stand-in server and drives the app as a user does. */
class Drive {
    static Process server;

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_account", Context.MODE_PRIVATE);
    }

    /** Starts the stand-in on a free port and points the app's "port" preference at it. */
    static int startServer() throws Exception {
        return startServer(freePort());
    }

    /** A port that nothing listens on. */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts the stand-in on the given port and points the app's "port" preference at it. */
    static int startServer(int port) throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java", "" + port)
                .redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        prefs().edit().putInt("port", port).commit();
        return port;
    }

    /** Logs out and stops the stand-in (call from @After). */
    static void stop() {
        if (AppState.lobbyPanel != null && AppState.lobbyPanel.frame != null)
            AppState.lobbyPanel.frame.clockController.stop(); // a game's clock thread would outlive the test
        if (AppState.lobbyPanel != null) AppState.lobbyPanel.disconnect();
        AppState.secondaryFrame = null; // as a closed game screen leaves it (statics outlive a test class)
        if (server != null) server.destroy();
        server = null;
    }

    static Baduk320 login(String id, String pw) throws Exception {
        Baduk320 app = Robolectric.buildActivity(Baduk320.class).setup().get();
        app.idInput.setText(id);
        app.pwInput.setText(pw);
        app.okButton.performClick();
        return app;
    }

    /** Starts the stand-in, logs in as a guest and opens the lobby the session starts. */
    static MainBoard guestLobby() throws Exception {
        startServer();
        login("guest", "");
        return Robolectric.buildActivity(MainBoard.class, nextActivity(MainBoard.class)).setup().get();
    }

    /** Waits for the next activity the app starts, which must be of class c. */
    static Intent nextActivity(Class<?> c) throws Exception {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(c.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Runs the main looper until done holds, for up to 15 seconds. */
    static void until(BooleanSupplier done) throws Exception {
        boolean ok;
        for (int i = 0; !(ok = done.getAsBoolean()) && i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(ok);
    }

    static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** A second user: a raw client of the stand-in that logs in as a guest with the app's frames. */
    static class Opponent {
        final DataOutputStream out;
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        final int no;

        Opponent(String id) throws Exception {
            Socket s = new Socket(InetAddress.getLoopbackAddress(), prefs().getInt("port", 0));
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(s.getOutputStream());
            out.writeUTF("11◉" + encrypt(id) + "◉" + encrypt("") + "◉50◉2◉3◉2");
            assertEquals(1, in.readInt());
            no = Integer.parseInt(in.readUTF().split("◉")[0]);
            Thread t = new Thread(() -> {
                try {
                    while (true) lines.add(in.readUTF());
                } catch (Exception e) {
                }
            });
            t.setDaemon(true);
            t.start();
        }

        /** CommThread.encrypt with its key table of zeros and a fixed salt. */
        static String encrypt(String a) {
            String r = "";
            for (char c : a.toCharArray()) r += String.format("%04x", c ^ 0x1234);
            return r + "1234";
        }

        void send(String line) throws Exception {
            out.writeUTF(no + "Ⓢ" + line);
            out.flush();
        }

        /** The fields of the next line with this code (earlier other lines are dropped). */
        String[] expect(String code) throws Exception {
            String[] got = new String[1];
            until(() -> {
                for (String l; (l = lines.poll()) != null; )
                    if ((l + "◉").startsWith(code + "◉")) return (got[0] = l) != null;
                return false;
            });
            return got[0].split("◉", -1);
        }
    }
}
