package kr.co.dorbenix.DorbeNix;

import static java.util.concurrent.TimeUnit.SECONDS;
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
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.Permission;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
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
    /** A second user on the raw protocol. */
    static class Opp {
        int no;
        DataOutputStream out;
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        Opp(String id) throws Exception {
            Socket s = new Socket("127.0.0.1", prefs().getInt("port", 0));
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(s.getOutputStream());
            String enc = "";
            for (char c : id.toCharArray()) enc += String.format("%04x", (int) c);
            out.writeUTF("11◉" + enc + "0000◉0000◉50◉2◉3◉2");
            in.readInt();
            no = Integer.parseInt(in.readUTF().split("◉")[0]);
            new Thread(() -> {
                try {
                    while (true) got.add(in.readUTF());
                } catch (IOException e) {
                }
            }).start();
        }

        void send(String s) throws IOException {
            out.writeUTF(no + "Ⓢ" + s);
            out.flush();
        }

        /** Waits for a line starting with start. */
        void expect(String start) throws Exception {
            String s;
            do s = got.poll(15, SECONDS);
            while (!s.startsWith(start));
        }
    }

    ActivityController<MainBoard> lobby;
    ListView players;
    TextView waiting;
    String me;

    @After
    public void stop() {
        Drive.stop();
    }

    /** Logs in as a guest and opens the lobby; a member gets a paid member's state first. */
    MainBoard open(boolean member) throws Exception {
        startServer();
        login("guest", "");
        lobby = Robolectric.buildActivity(MainBoard.class, nextActivity(MainBoard.class));
        if (member) {
            AppState.defaultGameType = 2;
            AppState.playerColor = 1;
        }
        MainBoard b = lobby.setup().get();
        players = b.findViewById(R.id.id_lv);
        waiting = b.findViewById(R.id.lCount);
        me = AppState.lobbyPanel.userId;
        until(() -> players.getAdapter().getCount() == 1);
        return b;
    }

    Opp second() throws Exception {
        Opp kim = new Opp("kim01");
        until(() -> players.getAdapter().getCount() == 2 && waiting.getText().toString().equals("대기자 2명"));
        return kim;
    }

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
        second().send("9999");
        until(() -> players.getAdapter().getCount() == 1 && waiting.getText().toString().equals("대기자 1명"));
        b.handleCommand("◀", 0, null, null, 0);
        assertEquals(0, players.getAdapter().getCount());
        Button refresh = b.findViewById(R.id.mb_replaceBu);
        refresh.performClick();
        until(() -> players.getAdapter().getCount() == 1 && !refresh.isEnabled());
        assertEquals("대국자와 대기자 정보를 새로 받습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsByPrefix() throws Exception {
        MainBoard b = open(false);
        second();
        b.findViewById(R.id.mb_searchBu).performClick();
        SearchDialog d = (SearchDialog) ShadowDialog.getLatestDialog();
        d.idField.setText("KIM");
        d.searchButton.performClick();
        assertTrue(d.clientField.getText().toString().startsWith("[대기] kim01 "));
        d.idField.setText("zz");
        d.searchButton.performClick();
        assertEquals("찾을수가 없습니다.", d.messageView.getText().toString());
    }

    @Test
    public void refusingChallengesShowsAsHold() throws Exception {
        MainBoard b = open(true);
        Opp kim = second();
        b.playHopButton.performClick();
        assertEquals("대국허용", b.playHopButton.getText().toString());
        assertEquals("대국사절을 했습니다.", ShadowToast.getTextOfLatestToast());
        kim.expect("9031◉" + me);
        assertTrue(row("kim01").findViewById(R.id.idList_btn).isEnabled());
        kim.send("9921");
        until(() -> !row("kim01").findViewById(R.id.idList_btn).isEnabled());
    }

    @Test
    public void autoPlayPairsTwoUsers() throws Exception {
        MainBoard b = open(true);
        second().send("9931◉0◉0◉0");
        b.autoPlayButton.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
    }

    @Test
    public void reconnectResumesTheSession() throws Exception {
        open(false);
        Opp kim = second();
        AppState.lobbyPanel.activity.socket.close();
        until(() -> ShadowDialog.getLatestDialog() instanceof ReconnectDialog);
        kim.expect("9012◉" + me);
        ((ReconnectDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        until(() -> dialogText().contains("접속 성공!"));
        kim.expect("9011◉" + me + " ");
        kim.send("9999");
        until(() -> players.getAdapter().getCount() == 1);
    }

    @Test
    public void afterARestartReconnectFailsAndRefreshLogsIn() throws Exception {
        MainBoard b = open(false);
        server.destroy();
        server.waitFor();
        until(() -> ShadowDialog.getLatestDialog() instanceof ReconnectDialog);
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java",
                "" + prefs().getInt("port", 0)).start();
        new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream())).readLine();
        ((ReconnectDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(dialogText().contains("통신접속이 끊어졌습니다..."));
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        b.replaceButton.performClick();
        until(() -> !AppState.currentBoard.userId.equals(me) && row(AppState.currentBoard.userId) != null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void backTwiceLogsOut() throws Exception {
        MainBoard b = open(false);
        Opp kim = second();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        b.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("종료를 원하시면"));
        assertFalse(b.isFinishing());
        b.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(b.isFinishing());
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            lobby.destroy();
            throw new AssertionError("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        kim.expect("9012◉" + me);
    }
}
