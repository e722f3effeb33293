/*
 * Plays the end of games between the app, logged in as a guest, and raw Opponent clients of the
 * server from stubs/GameServer.java. play has the opponent challenge the app, accepts, and opens
 * the GoFrame. tap turns board points into touches, and playToPass brings a game to the opponent's
 * pass. Each test then trades frames, waiting with opp.expect for the app's lines and with until
 * for its dialogs and buttons. AppState statics carry over between tests, so stop resets the ones
 * the tests change before Drive.stop ends the session and the server.
 */
package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.MotionEvent;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The end of a game between the app and a raw opponent, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EndgameTest {
    /**
     * Set by play; mediationRequestOpensTheRoomToWatch makes its own two clients instead.
     */
    Opponent opp;
    GoFrame game;

    @After
    public void stop() {
        // Written back so a later test starts without an earlier game's scores, trustLevel or
        // moveIndex.
        AppState.whiteFinalScore = AppState.blackFinalScore = -1.0; // statics outlive the test (the sandbox is shared)
        AppState.trustLevel = AppState.moveIndex = 0;
        Drive.stop();
    }

    /** The opponent challenges the app, which accepts; colour is the app's (1 black, 2 white). */
    GoFrame play(int colour) throws Exception {
        guestLobby();
        AppState.defaultGameType = 3; // a member's level (the membership check stays; the test stands in for it)
        opp = new Opponent("opp");
        // Field 1 names the app's user number as the one challenged, and colour goes in field 4,
        // counting the code as field 0.
        opp.send("9050◉" + AppState.userNo + "◉opp◉69◉" + colour + "◉0◉7◉10◉1◉0◉1◉30◉3◉0");
        until(() -> ShadowDialog.getLatestDialog() instanceof GameApplyDialog);
        press(R.id.apply_okBu);
        // Built from the intent the accept started, so the screen gets the extras the app passed.
        game = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        // expect drops every earlier line, so later expects see only what follows this one.
        opp.expect("9053");
        return game;
    }

    /**
     * Assumes a dialog is open and holds the id; otherwise d or the view is null and the click
     * throws NullPointerException.
     */
    static void press(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }

    /** A tap on point (x, y) of the board, as the user gives it. */
    void tap(int x, int y) {
        B_Board b = game.board;
        // Aims at the centre of cell (x, y): with b.x 10 and cellWidth 20, x 3 gives px 10 + 60 +
        // 10 = 80.
        float px = b.x + x * b.cellWidth + b.cellWidth / 2f, py = b.y + y * b.cellHeight + b.cellHeight / 2f;
        game.boardImage.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        game.boardImage.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** Five moves, the opponent (black) first, and its pass. */
    void playToPass() throws Exception {
        int[][] moves = { { 3, 3 }, { 15, 15 }, { 3, 15 }, { 15, 3 }, { 9, 9 } };
        for (int i = 0; i < moves.length; i++) {
            // Even indexes are the opponent's moves, numbered 1, 3 and 5; odd ones are tapped once
            // it is the app's turn, and the app's 5950 is awaited before the next move.
            if (i % 2 == 0) opp.send("5950◉" + (i + 1) + "◉1◉" + moves[i][0] + "◉" + moves[i][1] + "◉10◉0");
            else {
                until(() -> game.board.myTurn);
                tap(moves[i][0], moves[i][1]);
                opp.expect("5950");
            }
        }
        // Move 6 at -1,-1 is the frame the app answers with its pass dialog.
        opp.send("5950◉6◉1◉-1◉-1◉10◉0");
        until(() -> dialogText().contains("상대가 착수포기를 했습니다."));
    }

    @Test
    public void passCountAgreeAndLeaveSavesTheResult() throws Exception {
        // Set before the game, so the final check can find the record in sqlite_gibo.db.
        prefs().edit().putBoolean("giboSave", true).commit();
        play(2);
        playToPass();
        press(R.id.semessage_okBu);
        opp.expect("6320");
        // Fields 1 and 2 of the app's count are sent back unchanged below as the opponent's
        // agreement.
        String[] count = opp.expect("5980");
        until(() -> game.countDialog == null);
        opp.send("5980◉" + count[1] + "◉" + count[2] + "◉0");
        until(() -> ShadowDialog.getLatestDialog() instanceof JudgmentDialog);
        press(R.id.finishmessage_okBu);
        until(() -> dialogText().contains("집승") && game.exitButton3.isShown());
        game.exitButton3.performClick();
        String[] result = opp.expect("9991");
        // The result is 6.5 above the count's field 1 (a count of 10 gives 16.5), and field 2
        // comes back written as a double, 20 becoming 20.0.
        assertEquals(Double.parseDouble(count[1]) + 6.5, Double.parseDouble(result[1]), 0);
        assertEquals(count[2] + ".0", result[2]);
        Cursor saved = game.openOrCreateDatabase("sqlite_gibo.db", 0, null).rawQuery("SELECT result FROM gibo", null);
        // The saved record's result must end as the dialog did, and score.dat must have been
        // written.
        assertTrue(saved.moveToFirst() && saved.getString(0).endsWith("집승"));
        assertTrue(new File(game.getFilesDir(), "score.dat").length() > 0);
    }

    @Test
    public void resignTellsTheOpponentAndLeavingSendsTheLoss() throws Exception {
        play(1);
        game.resignButton1.performClick();
        until(() -> dialogText().contains("기권하시겠습니까?"));
        press(R.id.semessage_okBu);
        opp.expect("5905");
        // The app played black (play(1)), so the dialog names black as the one who resigned.
        until(() -> dialogText().contains("흑이 기권했습니다") && game.exitButton3.isShown());
        game.exitButton3.performClick();
        until(() -> dialogText().contains("대국을 종료하시겠습니까?"));
        press(R.id.semessage_okBu);
        // Leaving after the resignation sends exactly these three fields.
        assertArrayEquals(new String[] { "9991", "0.0", "-1.0" }, opp.expect("9991"));
    }

    @Test
    public void reviewTogetherAfterTheOpponentResigned() throws Exception {
        play(2);
        opp.send("5950◉1◉1◉3◉3◉10◉0");
        until(() -> game.board.myTurn);
        tap(15, 15);
        opp.expect("5950");
        opp.send("5905");
        until(() -> dialogText().contains("백 불계승! 흑이 기권했습니다") && game.removeButton3.isShown());
        // removeButton3 enters the shared review, which removeButton6 marks as open.
        game.removeButton3.performClick();
        until(() -> game.removeButton6.isShown());
        game.moveFirstButton.performClick();
        opp.expect("6101");
        // Going to the first move sends 6101 and sets moveCursor to 0; the opponent's 6107 brings
        // it back to 2, one move per side.
        assertEquals(0, game.board.moveCursor);
        opp.send("6107");
        until(() -> game.board.moveCursor == 2);
        // Leaving the review sends 6003 and shows removeButton3 again.
        game.removeButton6.performClick();
        opp.expect("6003");
        until(() -> game.removeButton3.isShown());
    }

    @Test
    public void rematchOfferedInTheReviewStartsANewGame() throws Exception {
        play(2);
        opp.send("5905");
        until(() -> game.removeButton3.isShown());
        game.removeButton3.performClick();
        until(() -> game.removeButton6.isShown());
        opp.send("5870");
        until(() -> dialogText().contains("상대가 재대국을 신청했습니다."));
        press(R.id.semessage_okBu);
        String[] terms = opp.expect("5871");
        // The app was white, so field 2 of the terms is 1.
        assertEquals("1", terms[2]); // an even game: the colours change
        // As black the app moves first, so its turn comes with the new game.
        until(() -> game.playType == 1 && game.resignButton1.isShown() && game.board.myTurn);
    }

    @Test
    public void banishReportsTheOpponentsAbuse() throws Exception {
        play(1);
        AppState.trustLevel = 3; // a trusted member's level (the server's, set by the test)
        opp.send("5999◉이 버러지야");
        until(() -> game.lastRemoveCommandOpponent.contains("버러지"));
        shadowOf(game).clickMenuItem(R.id.gfmenu_banish);
        // Field 3 of the report is a fixed reason text, not the opponent's chat line.
        assertEquals("상대가 욕을 합니다.", opp.expect("5907")[3]);
    }

    @Test
    public void mediationRequestOpensTheRoomToWatch() throws Exception {
        guestLobby();
        // The app only watches; the two clients set up their own game and take the room number
        // from field 1 of the 9053 line.
        Opponent black = new Opponent("b1"), white = new Opponent("w1");
        black.send("9050◉" + white.no + "◉b1◉69◉2◉0◉7◉10◉1◉0◉1◉30◉3◉0");
        white.expect("9050");
        white.send("9051◉2◉0◉7◉10◉30◉3◉0◉w1◉69◉b1◉69◉" + black.no + "◉1◉0◉1◉0");
        String room = black.expect("9053")[1];
        // The request names the app's user id, so the app is asked to mediate.
        black.send("9995◉[흑] " + AppState.lobbyPanel.userId);
        until(() -> dialogText().contains("중재요청이 들어왔습니다."));
        press(R.id.semessage_okBu);
        // Accepting opens the game screen with playGame 3 in the two clients' room.
        assertEquals(3, nextActivity(GoFrame.class).getIntExtra("playGame", 0));
        assertEquals(room, AppState.lobbyPanel.currentRoom);
    }

    @Test
    public void countingABoardWithNoStones() throws Exception {
        play(2);
        // The first move is already a pass, so counting starts from an empty board; the test holds
        // if both lines still arrive.
        opp.send("5950◉1◉1◉-1◉-1◉10◉0");
        until(() -> dialogText().contains("상대가 착수포기를 했습니다."));
        press(R.id.semessage_okBu);
        opp.expect("6320");
        opp.expect("5980");
    }

    @Test
    public void manualCountAfterTheAutomaticIsRefused() throws Exception {
        play(2);
        playToPass();
        press(R.id.semessage_okBu);
        opp.expect("6320");
        // agfOkButton shows while the automatic count's countdown runs, before the opponent asks
        // for a manual count.
        until(() -> game.agfOkButton.isShown()); // the count's countdown runs
        opp.send("5982◉0");
        until(() -> dialogText().contains("수동계가로 전환되었습니다.") && game.removeButton2.isShown());
        tap(9, 9);
        // Tapping the stone black played at (9,9) marks it 101, and the manual count sent next
        // ends with that point.
        assertEquals(101, game.board.stones[9][9]);
        game.removeButton2.performClick();
        assertTrue(opp.expect("5980")[4].endsWith("9,9"));
        opp.send("5973");
        until(() -> dialogText().contains("재계가 신청이 들어왔습니다."));
        // After the recount request, the result frame ends the game with a dialog naming white.
        opp.send("5986◉1◉30.5");
        until(() -> dialogText().contains("백 ") && game.exitButton3.isShown());
    }

    @Test
    public void drawOfferAndLifeDeathReviewAreAnswered() throws Exception {
        play(1);
        opp.send("5940");
        until(() -> dialogText().contains("무승부 신청이 들어왔습니다."));
        press(R.id.semessage_okBu);
        opp.expect("5941");
        opp.send("6300");
        until(() -> dialogText().contains("상대가 사활검토를 원합니다."));
        press(R.id.semessage_okBu);
        opp.expect("6301");
        // Agreeing to the review leaves the board counting with the app to act.
        assertTrue(game.board.counting && game.board.myTurn);
    }
}
