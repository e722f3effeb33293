/*
 * Drives the lobby activity MainBoard against the stub game server through Drive's helpers. open
 * logs in as a guest, builds the lobby from the started intent and waits until the own entry is
 * listed; second adds another user, kim01. Tests then send protocol messages as that user, press
 * lobby buttons, and check the list, counters, toasts, dialogs and the messages the other user
 * receives. The fields lobby, players, waiting and me are set by open and read by the helpers and
 * tests, so open must run first in each test.
 */
package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import java.security.Permission;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lobby jobs: lists, search, refusing challenges, auto play, reconnect and exit. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    /**
     * Kept so a test can destroy the lobby itself, as backTwiceLogsOut does to check the exit.
     */
    ActivityController<MainBoard> lobby;
    ListView players;
    /**
     * The label counting waiting users, such as 대기자 2명.
     */
    TextView waiting;
    /**
     * The logged-in user's ID as the lobby panel holds it; compared with the IDs other users
     * receive.
     */
    String me;

    /**
     * JUnit runs this after each test, also after a failure, so Drive's cleanup is never skipped.
     */
    @After
    public void stop() {
        Drive.stop();
    }

    /** Logs in as a guest and opens the lobby; a member gets a paid member's state first. */
    MainBoard open(boolean member) throws Exception {
        startServer();
        login("guest", "");
        lobby = Robolectric.buildActivity(MainBoard.class, nextActivity(MainBoard.class));
        // Set before setup so the activity is created with a member's values; they are static
        // AppState fields, so they stay set after the test.
        if (member) {
            AppState.defaultGameType = 2;
            AppState.playerColor = 1;
        }
        MainBoard b = lobby.setup().get();
        players = b.findViewById(R.id.id_lv);
        waiting = b.findViewById(R.id.lCount);
        me = AppState.lobbyPanel.userId;
        // The guest's own entry is the only one at first.
        until(() -> players.getAdapter().getCount() == 1);
        return b;
    }

    Opponent second() throws Exception {
        Opponent kim = new Opponent("kim01");
        // Both the list and the label must show two users before the test goes on, not just one of
        // them.
        until(() -> players.getAdapter().getCount() == 2 && waiting.getText().toString().equals("대기자 2명"));
        return kim;
    }

    /**
     * Builds each row afresh from the adapter and returns the first whose text contains id, or
     * null; the match is on a substring, so a longer ID containing id would also match.
     */
    View row(String id) {
        for (int i = 0; i < players.getAdapter().getCount(); i++) {
            View v = players.getAdapter().getView(i, null, players);
            if (texts(v).contains(id)) return v;
        }
        return null;
    }

    @Test
    public void listFollowsUsersAndRefreshes() throws Exception {
        MainBoard b = open(false);
        assertEquals("대기자 1명", waiting.getText().toString());
        // The 9999 from kim01 removes kim01, leaving only the own entry and 대기자 1명.
        second().send("9999");
        until(() -> players.getAdapter().getCount() == 1 && waiting.getText().toString().equals("대기자 1명"));
        // The ◀ command with no data empties the list, so the refresh that follows has to fill it
        // again.
        b.handleCommand("◀", 0, null, null, 0);
        assertEquals(0, players.getAdapter().getCount());
        Button refresh = b.findViewById(R.id.mb_replaceBu);
        refresh.performClick();
        // After the click the list is filled again while the refresh button stays disabled.
        until(() -> players.getAdapter().getCount() == 1 && !refresh.isEnabled());
        assertEquals("대국자와 대기자 정보를 새로 받습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsByPrefix() throws Exception {
        MainBoard b = open(false);
        Opponent kim = second(), lee = new Opponent("lee01");
        b.findViewById(R.id.mb_searchBu).performClick();
        SearchDialog d = (SearchDialog) ShadowDialog.getLatestDialog();
        d.goButton.performClick(); // nothing typed or found yet: nothing happens
        assertTrue(d.isShowing());
        // Typed in capitals, yet kim01 is found as a waiting user ([대기]), so the search ignores
        // case.
        d.idField.setText("KIM");
        d.searchButton.performClick();
        assertTrue(d.clientField.getText().toString().startsWith("[대기] kim01 "));
        // After this exchange between kim01 and lee01 the game list holds one game with two
        // players, and searching Lee then reports lee01 as playing ([대국]) with a watch button.
        kim.send("9050◉" + lee.no + "◉kim01◉69◉1◉0◉7◉30◉1◉0◉1◉30◉3◉1");
        lee.expect("9050");
        lee.send("9051◉2◉0◉7◉30◉30◉3◉0◉kim01◉69◉lee01◉69◉" + kim.no + "◉1◉0◉1◉1");
        until(() -> b.listview.getAdapter().getCount() == 1);
        assertEquals("대국자 2명", ((TextView) b.findViewById(R.id.lCount1)).getText().toString());
        d.idField.setText("Lee");
        d.searchButton.performClick();
        assertTrue(d.clientField.getText().toString().startsWith("[대국] lee01 "));
        assertEquals("관전하기", d.goButton.getText().toString());
        d.idField.setText("zz");
        d.searchButton.performClick();
        assertEquals("찾을수가 없습니다.", d.messageView.getText().toString());
    }

    @Test
    public void refusingChallengesShowsAsHold() throws Exception {
        MainBoard b = open(true);
        Opponent kim = second();
        // The button now refuses challenges: its label offers to allow them again, and kim01
        // receives a 9031 carrying the own ID.
        b.playHopButton.performClick();
        assertEquals("대국허용", b.playHopButton.getText().toString());
        assertEquals("대국사절을 했습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(me, kim.expect("9031")[1]);
        assertTrue(row("kim01").findViewById(R.id.idList_btn).isEnabled());
        // A 9921 from kim01 marks kim01 as refusing, which disables the button on kim01's row.
        kim.send("9921");
        until(() -> !row("kim01").findViewById(R.id.idList_btn).isEnabled());
    }

    @Test
    public void autoPlayPairsTwoUsers() throws Exception {
        MainBoard b = open(true);
        Opponent kim = second();
        // kim01 sends 9931 before the app asks for auto play; the request ends with kim01's offer
        // shown to the app.
        kim.send("9931◉0◉0◉0");
        b.autoPlayButton.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the settings dialog, confirmed first; item 1 is then picked in
        // the still-open choice, and the negative button starts the request, as the toast shows.
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the settings dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AutoSettingDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("자동대국신청을 합니다.", ShadowToast.getTextOfLatestToast());
        until(() -> ShadowDialog.getLatestDialog() instanceof GameApplyDialog);
        assertEquals(2, ((GameApplyDialog) ShadowDialog.getLatestDialog()).requestMode);
        assertTrue(dialogText().contains("친선대국 신청이 들어왔습니다"));
        assertTrue(dialogText().contains("kim01"));
        // Accepting sends kim01 a 9053 whose third field is 2, and GoFrame is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_okBu).performClick();
        assertEquals("2", kim.expect("9053")[2]);
        nextActivity(GoFrame.class);
    }

    @Test
    public void reconnectResumesTheSession() throws Exception {
        open(false);
        Opponent kim = second();
        // Closing the app's socket drops the connection: kim01 receives 9012 with the own ID and
        // the reconnect dialog appears.
        AppState.lobbyPanel.activity.socket.close();
        until(() -> ShadowDialog.getLatestDialog() instanceof ReconnectDialog);
        assertEquals(me, kim.expect("9012")[1]);
        ((ReconnectDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        until(() -> dialogText().contains("접속 성공!"));
        // On success kim01 receives 9011, whose second field starts with the own ID and a space.
        assertTrue(kim.expect("9011")[1].startsWith(me + " "));
        // The 9999 then removes kim01, showing that the resumed session still handles lobby
        // messages.
        kim.send("9999");
        until(() -> players.getAdapter().getCount() == 1);
    }

    @Test
    public void reconnectInAGameGetsTheMoveMissed() throws Exception {
        open(false);
        Opponent kim = second();
        // kim01 challenges the own user number with 9050; accepting answers 9053 and starts
        // GoFrame, built here so the move can land on its board.
        kim.send("9050◉" + AppState.userNo + "◉kim01◉69◉2◉0◉7◉30◉5◉0◉1◉30◉3◉1");
        until(() -> ShadowDialog.getLatestDialog() instanceof GameApplyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_okBu).performClick();
        kim.expect("9053");
        GoFrame g = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        AppState.lobbyPanel.activity.socket.close();
        kim.expect("9012");
        // kim01 plays while the app is disconnected; after the reconnect the app still gets the
        // move, so stones[3][3] becomes 1.
        kim.send("5950◉1◉1◉3◉3◉30◉0");
        until(() -> ShadowDialog.getLatestDialog() instanceof ReconnectDialog);
        ((ReconnectDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        until(() -> g.board.stones[3][3] == 1);
        assertTrue(dialogText().contains("접속 성공!"));
    }

    @Test
    public void afterARestartReconnectFailsAndRefreshLogsIn() throws Exception {
        MainBoard b = open(false);
        // Stopping the server process and waiting for it drops the connection from the server
        // side.
        server.destroy();
        server.waitFor();
        until(() -> ShadowDialog.getLatestDialog() instanceof ReconnectDialog);
        // The new server listens on the port saved in the preferences; reading its first output
        // line blocks until it has printed one, so the reconnect is not tried before it is up.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java",
                "" + prefs().getInt("port", 0)).start();
        new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream())).readLine();
        ((ReconnectDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(dialogText().contains("통신접속이 끊어졌습니다..."));
        Throwable[] crash = new Throwable[1];
        // Keeps any exception left uncaught on another thread, so a crash during the new login
        // fails the test; the handler is removed before the check.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        b.replaceButton.performClick();
        // The refresh logs in again under a new ID, different from me, which then appears in the
        // list.
        until(() -> !AppState.currentBoard.userId.equals(me) && row(AppState.currentBoard.userId) != null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void backTwiceLogsOut() throws Exception {
        MainBoard b = open(false);
        Opponent kim = second();
        // The same key-up event is sent twice: the first only shows a toast, the second finishes
        // the lobby.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        b.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("종료를 원하시면"));
        assertFalse(b.isFinishing());
        b.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(b.isFinishing());
        // This security manager allows everything but System.exit, which it turns into an
        // exception carrying the status, so the exit can be checked without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            lobby.destroy();
            // Reached only if destroy did not call System.exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed even when the check fails, so later code can exit normally.
            System.setSecurityManager(null);
        }
        // Logging out sends kim01 a 9012 with the own ID.
        assertEquals(me, kim.expect("9012")[1]);
    }
}
