/*
 * Tests the app as a watcher of a game between two other users, black and white. watch has black
 * accept a game against white and play one move. The app then picks that game from the lobby's
 * games list, and watch returns the GoFrame once the app has announced itself to the room. The
 * tests cover relayed moves, leaving, saving the watched game, a mediation call from another game,
 * the room's user list and chat. Each is checked by matching what black or white receive against
 * what the app did.
 */
package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Watching a game between two other users, who is in the room, and chat. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    /**
     * The two players whose game the app watches; other users are created inside single tests.
     */
    Opponent black, white;

    @After
    public void stop() {
        Drive.stop();
    }

    /** "black" and "white" start a game with one move; the app watches it from the 관전 tab. */
    GoFrame watch() throws Exception {
        MainBoard lobby = guestLobby();
        white = new Opponent("white");
        // white is made first because black's accept names white's user number.
        black = new Opponent("black");
        // This is an accept in the form the server reads. Field 1 is 1, so black, the sender,
        // plays black, and field 12 names white as the other player. The server opens the room,
        // sends 9053 to both and 9021 to everyone.
        black.send("9051◉1◉0◉7◉30◉30◉3◉3◉black◉69◉white◉69◉" + white.no + "◉10◉0◉1◉0");
        // Each Opponent consumes its lines in order, so black's 9053 is read before its move is
        // sent.
        black.expect("9053");
        // Move 1 is black at (3, 3); the server keeps it for watchers and relays it to white.
        black.send("5950◉1◉1◉3◉3◉30◉0");
        white.expect("5950");
        ListView games = lobby.findViewById(R.id.lv);
        // The 9021 for the new room fills the games list.
        until(() -> games.getAdapter().getCount() == 1);
        games.getAdapter().getView(0, null, games).findViewById(R.id.playListItem_btn).performClick();
        GoFrame g = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        // The app's 9089 on entering goes to everyone in the room, white included.
        white.expect("9089");
        return g;
    }

    @Test
    public void watchFollowsMovesAndLeaves() throws Exception {
        GoFrame g = watch();
        // 3 marks a watched game.
        assertEquals(3, g.playType);
        assertTrue(g.blackTitleLabel.getText().toString().startsWith("black "));
        assertEquals(1, g.board.stones[3][3]);
        white.send("5950◉2◉2◉4◉4◉30◉0");
        until(() -> g.board.stones[4][4] == 2);
        shadowOf((View) g.exitButton4).checkedPerformClick();
        // When a user leaves, the server sends 9993 with that user's id to the rest of the room.
        assertEquals(AppState.userId, black.expect("9993")[1]);
        assertTrue(g.isFinishing());
        assertEquals(null, g.gameState.frame);
    }

    @Test
    public void moveNumberFollowsTheWatchAndTheSavedRecord() throws Exception {
        GoFrame g = watch();
        white.send("5950◉2◉2◉4◉4◉30◉0");
        // The label shows the move number, 2수 after white's reply.
        until(() -> g.captureCountLabel.getText().toString().equals("2수"));
        shadowOf(g).clickMenuItem(R.id.gfmenu_save);
        shadowOf((View) g.exitButton4).checkedPerformClick();
        AppState.boardPanel.findViewById(R.id.mb_giboBu).performClick();
        GiboFrame list = Robolectric.buildActivity(GiboFrame.class, nextActivity(GiboFrame.class)).setup().get();
        shadowOf((ListView) list.findViewById(R.id.giboframe_lv)).performItemClick(0);
        list.findViewById(R.id.giboframe_openBu).performClick();
        GoFrame record = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        assertEquals("2수", record.captureCountLabel.getText().toString());
        // gf_left steps back one move, gf_leftEnd goes back to the empty board, and gf_right steps
        // forward one.
        record.findViewById(R.id.gf_left).performClick();
        assertEquals("1수", record.captureCountLabel.getText().toString());
        record.findViewById(R.id.gf_leftEnd).performClick();
        assertEquals("0수", record.captureCountLabel.getText().toString());
        record.findViewById(R.id.gf_right).performClick();
        assertEquals("1수", record.captureCountLabel.getText().toString());
    }

    @Test
    public void mediationWhileWatchingOpensTheOtherRoom() throws Exception {
        GoFrame g = watch();
        Opponent black2 = new Opponent("black2"), white2 = new Opponent("white2");
        // A second game between new users, so its room differs from the watched one.
        black2.send("9051◉1◉0◉7◉30◉30◉3◉3◉black2◉69◉white2◉69◉" + white2.no + "◉10◉0◉1◉0");
        String room = black2.expect("9053")[1];
        // The server sends 9995 with black2's room to the user whose id ends this text, here the
        // app.
        black2.send("9995◉[흑] " + AppState.userId);
        until(() -> dialogText().contains("중재요청이 들어왔습니다."));
        ShadowDialog.getLatestDialog().findViewById(R.id.semessage_okBu).performClick();
        // Accepting first leaves the watched room, which black sees as a 9993.
        assertEquals(AppState.userId, black.expect("9993")[1]);
        assertEquals(room, nextActivity(GoFrame.class).getStringExtra("bangNumber"));
        assertTrue(g.isFinishing());
    }

    @Test
    public void roomUsersListedAndKeptUp() throws Exception {
        GoFrame g = watch();
        shadowOf(g).clickMenuItem(R.id.gfmenu_watchs);
        // Three users are in the room: black, white and the app.
        until(() -> g.buddyPanel.watchers.size() == 3);
        assertTrue(dialogText().contains("입실자(3)"));
        Opponent late = new Opponent("late");
        // late joins as a watcher and gets the room state back before it announces itself.
        late.send("9087◉" + g.bangNumber);
        late.expect("9087");
        late.send("9089◉late◉0");
        until(() -> g.buddyPanel.watchers.size() == 4);
        // late leaving sends 9993 to the room, which takes the count back to 3.
        late.send("9993");
        until(() -> g.buddyPanel.watchers.size() == 3);
        assertTrue(dialogText().contains("입실자(3)"));
    }

    @Test
    public void chatReachesTheRoomAndComesBack() throws Exception {
        GoFrame g = watch();
        g.findViewById(R.id.gf_chatBu).performClick();
        g.chatInput.setText("hello all");
        g.findViewById(R.id.gf_chatOKBu).performClick();
        // Field 2 of the room-wide 5999 is the text; field 1 is the sender's id.
        assertEquals("hello all", black.expect("5999")[2]);
        g.helloButton.performClick();
        ChatDialog canned = (ChatDialog) ShadowDialog.getLatestDialog();
        canned.basicList.performItemClick(canned.basicList.getAdapter().getView(0, null, canned.basicList), 0, 0);
        // A canned phrase goes out as this code and shows in chat as its text, 안녕하세요?, as the
        // check below expects.
        assertEquals("⇅⇆msg0", black.expect("5999")[2]);
        white.send("5999◉nice game");
        // black receives white's line too and must consume it to keep its queue in step.
        black.expect("5999");
        // At least four, not exactly four; the check looks for the three lines in sequence.
        until(() -> g.chatMessages.size() >= 4);
        String all = g.chatMessages.stream().map(m -> m.getName() + ":" + m.getMessage()).reduce("", (a, b) -> a + b + "\n");
        assertTrue(all, all.contains(AppState.userId + ":hello all\n" + AppState.userId + ":안녕하세요?\nwhite:nice game"));

        g.helloButton.performClick();
        ChatDialog own = (ChatDialog) ShadowDialog.getLatestDialog();
        own.additionChatButton.performClick(); // 추가
        own.findViewById(R.id.addChatBu).performClick();
        ChatEditDialog edit = (ChatEditDialog) ShadowDialog.getLatestDialog();
        edit.chatField1.setText("수고하셨습니다");
        edit.okButton.performClick();
        // Own phrases go out as typed, with no code.
        own.additionList.performItemClick(own.additionList.getAdapter().getView(0, null, own.additionList), 0, 0);
        assertEquals("수고하셨습니다", black.expect("5999")[2]);
        AppState.chatPhrases[0] = "";
        Robolectric.buildActivity(Baduk320.class).setup(); // loads the saved phrases
        assertEquals("수고하셨습니다", AppState.chatPhrases[0]);
    }

    @Test
    public void filterKeepsResignWordsAndAbuseOutOfWatchersChat() throws Exception {
        GoFrame g = watch();
        AppState.isChatFilterOn = true; // the settings' 욕설필터
        // The two filtered words are sent first. If either had reached the room, black's next 5999
        // would carry it instead of good move.
        for (String t : new String[] { "졌습니다", "개새끼", "good move" }) {
            g.chatInput.setText(t);
            g.findViewById(R.id.gf_chatOKBu).performClick();
        }
        assertEquals("good move", black.expect("5999")[2]);
    }
}
