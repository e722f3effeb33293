/*
 * Checks the login screen Baduk320: a guest reaching the lobby, an expired member, a retry after a
 * failed connect, input errors caught before any connection, and the saved-account preferences.
 * Tests that connect set the "port" preference first, and stop ends the session and the server
 * after each test.
 */
package kr.co.dorbenix.DorbeNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.robolectric.Shadows.shadowOf;


import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login jobs, through Baduk320 and the stand-in server (stubs/GameServer.java). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void stop() {
        Drive.stop();
    }

    @Test
    public void guestReachesLobbyWithOwnRow() throws Exception {
        MainBoard lobby = guestLobby();
        ListView players = lobby.findViewById(R.id.id_lv);
        String me = AppState.lobbyPanel.userId;
        // The list fills from the server, so until waits for exactly one row, the app's own,
        // holding the session's user id.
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
        // The disabled button and the unchanged lobbyPanel show that no new session replaced the
        // old one.
        assertFalse(app.okButton.isEnabled());
        assertSame(before, AppState.lobbyPanel);
    }

    @Test
    public void loginAfterAFailedConnectReachesTheLobby() throws Exception {
        // freePort closes its socket, so the first login finds nothing listening; the server then
        // starts on that same port for the second click.
        int port = freePort();
        prefs().edit().putInt("port", port).commit();
        Baduk320 app = login("guest", "");
        until(() -> dialogText().contains("접속할 수 없습니다."));
        ShadowDialog.getLatestDialog().dismiss();
        startServer(port);
        app.okButton.performClick();
        nextActivity(MainBoard.class);
    }

    @Test
    public void badInputShowsItsMessageAndSendsNothing() throws Exception {
        // Listens on the configured port, so any connection the client tried would be accepted
        // below; none may come.
        try (ServerSocket sentinel = new ServerSocket(0)) {
            prefs().edit().putInt("port", sentinel.getLocalPort()).commit();
            // The empty pair expects no dialog: dialogText then returns "", which still contains
            // "".
            String[][] cases = { { "bad$id", "pw1", "ID가 없습니다." }, { "member1", "", "비밀번호가 일치하지 않습니다." },
                    { "member1", "비밀1", "비밀번호는 영자와 숫자로" }, { "", "", "" } };
            for (String[] c : cases) {
                Baduk320 app = login(c[0], c[1]);
                // join gives the login thread up to 5 seconds; idle then runs what it posted to
                // the main looper.
                app.loginThread.join(5000);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(c[2].isEmpty(), ShadowDialog.getLatestDialog() == null);
                assertTrue(dialogText().contains(c[2]));
                // Clears the dialog, so the next case cannot see this one's.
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
        // Unchecking stores "" rather than removing the key, since a missing key would return the
        // null default.
        assertEquals("", prefs().getString("id", null));
        assertEquals("", prefs().getString("pw", null));
    }
}
