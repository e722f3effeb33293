/*
 * Drives one app session against a second user, rival, over the game protocol: challenges sent and
 * received, the game's start, moves with a capture and the clock, undo both ways, refused taps and
 * time loss. challenge and accepted build a live game one step at a time and return the GoFrame
 * activity once it is the app's turn. tap turns board coordinates into touches on that activity.
 * Each test reads what the app wrote with op.expect and answers with op.send, so the expects must
 * follow the order in which the app writes its lines.
 */
package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Challenges and play: the app against a second user through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Each test sets this before it expects or sends anything, either through challenge or
     * directly.
     */
    Opponent op;

    @After
    public void stop() {
        Drive.stop();
    }

    /** A member challenges "rival" from its lobby row, picks each (row, item) of terms and presses OK. */
    void challenge(int... terms) throws Exception {
        MainBoard lobby = guestLobby();
        AppState.defaultGameType = 2;
        op = new Opponent("rival");
        ListView players = lobby.findViewById(R.id.id_lv);
        // The two rows are the app's own guest entry and rival. The loop presses only the enabled
        // button on rival's row, whatever order the rows come in.
        until(() -> players.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = players.getAdapter().getView(i, null, players);
            View b = row.findViewById(R.id.idList_btn);
            if (texts(row).contains("rival") && b.isEnabled()) b.performClick();
        }
        until(() -> ShadowDialog.getLatestDialog() instanceof GameApplyDialog);
        Dialog apply = ShadowDialog.getLatestDialog();
        for (int i = 0; i < terms.length; i += 2) {
            View row = apply.findViewById(terms[i]);
            // A down/up pair on a term row opens that row's choice list. terms holds (row id, item
            // index) pairs, so R.id.apply_l1, 1 picks item 1 of that row's list.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(terms[i + 1]);
        }
        apply.findViewById(R.id.apply_okBu).performClick();
    }

    /** rival accepts as GameApplyDialog mode 1 does (as white: its own name first). */
    GoFrame accepted(int... terms) throws Exception {
        challenge(terms);
        // This is the challenge as rival receives it. Index 1 is the challenger's number, which
        // the server puts in place of the target's.
        String[] f = op.expect("9050");
        // The server's 9051 handling reads index 1 to set colours: "1" makes rival black, anything
        // else makes the challenger black. It looks the challenger up by index 12, where f[1]
        // goes.
        op.send(String.join("◉", "9051", f[4], f[5], f[6], f[7], f[11], f[12], "3", "rival", "69", f[2], f[3], f[1],
                f[8], f[9], f[10], f[13]));
        // The game opens through an intent, so the activity is built from the intent that
        // nextActivity returns.
        GoFrame g = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        // The app plays black and moves first, so every test waits for its turn before any tap.
        until(() -> g.board.myTurn);
        return g;
    }

    static void tap(GoFrame g, int x, int y) {
        // This aims at the centre of cell (x, y). For example, with board.x 10 and cellWidth 20, x
        // = 3 gives 10 + 20 × 3.5 = 80.
        float px = g.board.x + g.board.cellWidth * (x + 0.5f), py = g.board.y + g.board.cellHeight * (y + 0.5f);
        g.boardImage.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        g.boardImage.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0));
    }

    @Test
    public void challengeAcceptedOpensTheGame() throws Exception {
        GoFrame g = accepted();
        // 1 marks the side that sent the challenge; incomingChallengeAcceptedStartsTheGame gets 2
        // on the accepting side.
        assertEquals(1, g.playType);
        // Field 2 of rival's 9053 is rival's colour, and 2 means white, so the app is black.
        assertEquals("2", op.expect("9053")[2]);
        until(() -> AppState.lobbyPanel.pendingEvents.size() == 1); // the lobby's games list
        assertTrue(g.whiteTitleLabel.getText().toString().startsWith("rival "));
    }

    @Test
    public void agreedFriendlyGameShowsAsFriendly() throws Exception {
        GoFrame g = accepted(R.id.apply_l1, 1); // 친선대국, although the user's own setting is 승부
        assertEquals("친선대국", g.resultLabel.getText().toString());
    }

    @Test
    public void lastByoyomiPeriodEndsTheGameOnBothSides() throws Exception {
        GoFrame g = accepted(R.id.apply_l4, 0, R.id.apply_l6, 0, R.id.apply_l7, 0); // 1분, 10초 1회, rated with 형세판단
        assertTrue(g.extraButton1.isEnabled()); // 형세
        Thread.sleep(3000); // some main time goes in the first move, so it runs out before a move's minute
        tap(g, 3, 3);
        // The app's first move has to be consumed before rival answers.
        op.expect("5950");
        // Move 2 is white at (15, 15), followed by the clock fields.
        op.send("5950◉2◉2◉15◉15◉1◉0");
        until(() -> g.board.myTurn);
        Thread.sleep(62000); // the rest of the main time and the one 10 s period
        // The app sends its own time loss as 5958 to rival before it shows black's loss.
        op.expect("5958");
        until(() -> dialogText().contains("흑이 시간을 초과했습니다."));
    }

    @Test
    public void declinedChallengeSaysSo() throws Exception {
        challenge();
        // Rival declines using the challenger's number from the challenge; the server then hands
        // the app a 9052 carrying rival's number.
        op.send("9052◉" + op.expect("9050")[1]);
        until(() -> dialogText().contains("상대가 거절했습니다"));
    }

    @Test
    public void incomingChallengeAcceptedStartsTheGame() throws Exception {
        guestLobby();
        op = new Opponent("rival");
        // Field 1 is the target, the app's own user number. The server replaces it with rival's
        // number before passing the challenge on.
        op.send("9050◉" + AppState.userNo + "◉rival◉69◉2◉0◉7◉30◉5◉0◉1◉30◉3◉1");
        until(() -> ShadowDialog.getLatestDialog() instanceof GameApplyDialog);
        assertTrue(dialogText().contains("rival"));
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_okBu).performClick();
        // Field 2 of rival's 9053 is rival's colour, 1 for black, so the app accepts as white.
        assertEquals("1", op.expect("9053")[2]);
        GoFrame g = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        assertEquals(2, g.playType);
    }

    @Test
    public void movesCaptureAndTurnTheClock() throws Exception {
        GoFrame g = accepted();
        tap(g, 1, 0);
        // Black's first move goes out as move 1, colour 1, x 1, y 0, with the clock fields after
        // it.
        assertTrue(String.join("◉", op.expect("5950")).startsWith("5950◉1◉1◉1◉0◉"));
        // After the app moves the clock is in state 2; rival's reply below brings it back to 1.
        assertEquals(2, g.clockController.getState());
        // This label shows the move number rather than captures: 1수 after one move, 2수 after
        // rival's.
        assertEquals("1수", g.captureCountLabel.getText().toString());
        // White plays the corner (0, 0). Black's stones at (1, 0) and then (0, 1) take its only
        // two liberties.
        op.send("5950◉2◉2◉0◉0◉30◉0");
        until(() -> g.board.stones[0][0] == 2 && g.board.myTurn);
        assertEquals("2수", g.captureCountLabel.getText().toString());
        assertEquals(1, g.clockController.getState());
        tap(g, 0, 1);
        op.expect("5950");
        assertEquals(0, g.board.stones[0][0]);
        assertEquals(1, g.whiteDeadDol.deadCount);
    }

    @Test
    public void undoAskedAndGrantedBothWays() throws Exception {
        prefs().edit().putBoolean("backBuFlagSaved", true).commit(); // the settings' 무르기 사용
        GoFrame g = accepted();
        tap(g, 3, 3);
        op.expect("5950");
        // The app asks to undo its (3, 3). Rival's 5961 takes the stone off and gives the turn and
        // the clock back.
        shadowOf((View) g.backButton1).checkedPerformClick();
        op.expect("5960");
        op.send("5961");
        until(() -> g.board.stones[3][3] == 0 && g.board.myTurn && g.clockController.getState() == 1);
        tap(g, 3, 3);
        op.expect("5950");
        op.send("5950◉2◉2◉4◉4◉30◉0");
        // Rival asks to undo the move it has just made at (4, 4); pressing OK in the app grants it
        // with 5961.
        op.send("5960");
        until(() -> ShadowDialog.getLatestDialog() instanceof SeMessageDialog);
        ((SeMessageDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        op.expect("5961");
        // Granting removes only rival's stone and keeps the app's (3, 3); the turn and clock state
        // 2 go back to rival.
        assertEquals(0, g.board.stones[4][4]);
        assertEquals(1, g.board.stones[3][3]);
        until(() -> g.clockController.getState() == 2);
        assertFalse(g.board.myTurn);
    }

    @Test
    public void occupiedSuicideAndKoTapsAreRefused() throws Exception {
        GoFrame g = accepted();
        // The points come in (black, white) pairs. White's last move, (2, 1), captures black's (1,
        // 1), so black retaking at once would be ko.
        int[][] play = { { 2, 0 }, { 1, 0 }, { 3, 1 }, { 0, 1 }, { 2, 2 }, { 1, 2 }, { 1, 1 }, { 2, 1 } };
        for (int i = 0; i < play.length; i += 2) {
            tap(g, play[i][0], play[i][1]);
            op.expect("5950");
            // White's moves are numbered i + 2, which gives 2, 4, 6, 8.
            op.send("5950◉" + (i + 2) + "◉2◉" + play[i + 1][0] + "◉" + play[i + 1][1] + "◉30◉0");
            until(() -> g.board.myTurn);
        }
        assertEquals(0, g.board.stones[1][1]); // white took it: a ko
        // The first three taps are refused: (1, 1) is ko, (0, 0) is suicide next to white's (1, 0)
        // and (0, 1), and (2, 0) is occupied. Only (9, 9) is legal.
        tap(g, 1, 1);
        tap(g, 0, 0);
        tap(g, 2, 0);
        tap(g, 9, 9);
        // The first 5950 rival gets is move 9 by black at (9, 9), so none of the refused taps went
        // out.
        assertTrue(String.join("◉", op.expect("5950")).startsWith("5950◉9◉1◉9◉9◉"));
        assertEquals(0, g.board.stones[1][1] + g.board.stones[0][0]);
    }

    @Test
    public void timeRunningOutEndsTheGameOnEitherSide() throws Exception {
        GoFrame g = accepted(); // the app plays black
        // Rival reports its own time loss, so the app shows that white ran out of time.
        op.send("5958");
        until(() -> dialogText().contains("백이 시간을 초과했습니다."));
        new Thread(() -> g.clockController.sendResult(0)).start(); // as the clock's own thread reports it
        // sendResult(0) is the app's own loss: it sends 5958 to rival and then shows black's
        // message.
        op.expect("5958");
        until(() -> dialogText().contains("흑이 시간을 초과했습니다."));
    }
}
