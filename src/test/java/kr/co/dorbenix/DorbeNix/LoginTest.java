package kr.co.dorbenix.DorbeNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The login jobs, through Baduk320 and the stand-in server (stubs/GameServer.java). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    Process server;

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_account", Context.MODE_PRIVATE);
    }

    /** Starts the stand-in on a free port and points the app's "port" preference at it. */
    void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java", "" + port)
                .redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        prefs().edit().putInt("port", port).commit();
    }

    @After
    public void stop() {
        if (AppState.lobbyPanel != null) AppState.lobbyPanel.disconnect();
        if (server != null) server.destroy();
    }

    Baduk320 login(String id, String pw) throws Exception {
        Baduk320 app = Robolectric.buildActivity(Baduk320.class).setup().get();
        app.idInput.setText(id);
        app.pwInput.setText(pw);
        app.okButton.performClick();
        return app;
    }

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

    @Test
    public void guestReachesLobbyWithOwnRow() throws Exception {
        startServer();
        login("guest", "");
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainBoard.class.getName(), next[0].getComponent().getClassName());
        MainBoard lobby = Robolectric.buildActivity(MainBoard.class, next[0]).setup().get();
        ListView players = lobby.findViewById(R.id.id_lv);
        String me = AppState.lobbyPanel.userId;
        until(() -> players.getAdapter().getCount() == 1
                && texts(players.getAdapter().getView(0, null, players)).contains(me));
    }

    @Test
    public void memberLoginShowsExpiredMembership() throws Exception {
        startServer();
        Session before = AppState.lobbyPanel;
        Baduk320 app = login("member1", "secret1");
        until(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertTrue(dialogText().contains("만료되었습니다"));
        assertFalse(app.okButton.isEnabled());
        assertSame(before, AppState.lobbyPanel);
    }

    @Test
    public void badInputShowsItsMessageAndSendsNothing() throws Exception {
        try (ServerSocket sentinel = new ServerSocket(0)) {
            prefs().edit().putInt("port", sentinel.getLocalPort()).commit();
            String[][] cases = { { "bad$id", "pw1", "ID가 없습니다." }, { "member1", "", "비밀번호가 일치하지 않습니다." },
                    { "member1", "비밀1", "비밀번호는 영자와 숫자로" }, { "", "", "" } };
            for (String[] c : cases) {
                Baduk320 app = login(c[0], c[1]);
                app.loginThread.join(5000);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(c[2].isEmpty(), ShadowDialog.getLatestDialog() == null);
                assertTrue(dialogText().contains(c[2]));
                ShadowDialog.reset();
            }
            sentinel.setSoTimeout(500);
            try {
                sentinel.accept();
                throw new AssertionError("the client connected");
            } catch (SocketTimeoutException expected) {
            }
        }
    }

    @Test
    public void savedAccountFillsFieldsAndUncheckingClearsIt() throws Exception {
        prefs().edit().putString("id", "member1").putString("pw", "secret1").commit();
        Baduk320 app = Robolectric.buildActivity(Baduk320.class).setup().get();
        assertEquals("member1", app.idInput.getText().toString());
        assertEquals("secret1", app.pwInput.getText().toString());
        ((CheckBox) app.findViewById(R.id.idSave)).setChecked(false);
        ((CheckBox) app.findViewById(R.id.pwSave)).setChecked(false);
        assertEquals("", prefs().getString("id", null));
        assertEquals("", prefs().getString("pw", null));
    }
}
