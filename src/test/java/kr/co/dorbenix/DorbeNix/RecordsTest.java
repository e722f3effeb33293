/*
 * Covers the game record store: saving a watched game from GoFrame's menu, listing and searching
 * records, and reviewing one with a variation saved back. It also covers deleting one record or
 * all of them, and scoring a record through the position estimate. watch builds a game from a room
 * state handed straight to the lobby. saveAndList takes that game through save, exit and the
 * lobby's record button to the list screen. Records outlive a GiboFrame, so the tests build new
 * lists to check what was stored.
 */
package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.ListView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving a game record and reviewing saved records (GiboFrame, sqlite_gibo.db). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @After
    public void stop() {
        Drive.stop();
    }

    /** Watches a game whose room state the test sends as the server would (9087). */
    static GoFrame watch(String moves) throws Exception {
        guestLobby();
        // The fields follow the order of the server's Room.state: room 7, then the terms 0, 7 and
        // 30. Next come black kim with rank code 47 and white lee with 50. The moves follow as
        // number colour x y minutes seconds joined by /, then the flag and the last term.
        AppState.lobbyPanel.handle("9087◉7◉0◉0◉7◉30◉kim◉47◉lee◉50◉" + moves + "◉false◉1");
        return Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
    }

    /** Saves the watched game through the menu and opens the lobby's record list. */
    static GiboFrame saveAndList(String moves) throws Exception {
        GoFrame game = watch(moves);
        shadowOf(game).clickMenuItem(R.id.gfmenu_save);
        assertEquals("기보가 저장 되었습니다.", ShadowToast.getTextOfLatestToast());
        // The game is exited so that the lobby's record button can be reached.
        game.findViewById(R.id.gf_BtTb4_exitBu).performClick();
        AppState.boardPanel.findViewById(R.id.mb_giboBu).performClick();
        return Robolectric.buildActivity(GiboFrame.class, nextActivity(GiboFrame.class)).setup().get();
    }

    @Test
    public void savedGameIsFoundAndOpensForReview() throws Exception {
        GiboFrame list = saveAndList("1 1 3 3 29 50/2 2 15 15 29 40/3 1 3 15 28 10");
        ListView lv = list.findViewById(R.id.giboframe_lv);
        assertEquals(1, lv.getAdapter().getCount());
        // The row shows the game as unfinished, then lee above kim, with the ranks their codes 50
        // and 47 show as.
        assertTrue(texts(lv.getAdapter().getView(0, null, lv)).matches("(?s).*<진행중>\nlee 2단\nkim 5단\n"));
        list.findViewById(R.id.giboframe_searchBu).performClick();
        list.searchField.setText("lee");
        list.findViewById(R.id.giboframe_gibosearchBu).performClick();
        list.findViewById(R.id.giboframe_openBu).performClick();
        GoFrame review = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        assertEquals(910, review.playType);
        assertEquals(3, review.board.moveCount);
        // The komi field 7 reads as 7 − 0.5 = 6.5 points.
        assertEquals(6.5, AppState.currentKomiValue, 0);
        // One step back from move 3 removes black's (3, 15) and leaves white's (15, 15).
        review.findViewById(R.id.gf_left).performClick();
        assertEquals(0, review.board.stones[3][15]);
        assertEquals(2, review.board.stones[15][15]);
        // One pixel inside the top-left corner of cell (10, 10), which is where the variation
        // stone lands.
        int px = review.board.x + 10 * review.board.cellWidth + 1, py = review.board.y + 10 * review.board.cellHeight + 1;
        review.boardImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        review.boardImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px, py, 0));
        // A tap plays a variation from the shown position; saving keeps the variation.
        shadowOf(review).clickMenuItem(R.id.gfmenu_save);
        GiboFrame again = Robolectric.buildActivity(GiboFrame.class).setup().get();
        // The record is opened by id, without the list's select and open buttons.
        again.openRecord(again.records.get(0).id);
        GoFrame v = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        // The reopened record has move 3 as black at (10, 10) in place of (3, 15), so the
        // variation replaced the saved line.
        assertEquals(3, v.board.moveCount);
        assertEquals(1, v.board.stones[10][10]);
        assertEquals(0, v.board.stones[3][15]);
    }

    @Test
    public void recordsAreDeletedOneOrAll() throws Exception {
        GoFrame game = watch("1 1 3 3 29 50");
        shadowOf(game).clickMenuItem(R.id.gfmenu_save);
        // Three saves of the same game make three records.
        shadowOf(game).clickMenuItem(R.id.gfmenu_save);
        shadowOf(game).clickMenuItem(R.id.gfmenu_save);
        GiboFrame list = Robolectric.buildActivity(GiboFrame.class).setup().get();
        ListView lv = list.findViewById(R.id.giboframe_lv);
        list.findViewById(R.id.giboframe_delBu).performClick();
        // populateItems lays out the rows so that performItemClick has a row 1 to click.
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(1);
        list.findViewById(R.id.giboframe_deleteBu).performClick();
        // Between delBu and deleteBu only row 1 is picked, so the count drops from 3 to 2.
        assertEquals(2, lv.getAdapter().getCount());
        GiboFrame again = Robolectric.buildActivity(GiboFrame.class).setup().get();
        // A fresh list reads the store again, which shows the deletion was stored and not only
        // dropped from the adapter.
        assertEquals(2, again.records.size());
        again.findViewById(R.id.giboframe_deleteAllBu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The emptying follows the dialog's positive button, so it is polled for rather than
        // asserted at once.
        until(() -> again.records.isEmpty());
        assertEquals(0, Robolectric.buildActivity(GiboFrame.class).setup().get().records.size());
    }

    @Test
    public void positionEstimateAndCountOfARecord() throws Exception {
        // Black walls on columns 4 and 8, white walls on 12 and 16: black holds 133 points, white 95.
        String moves = "";
        for (int y = 0, n = 1; y < 19; y++)
            for (int x : new int[] { 4, 12, 8, 16 }) moves += "/" + n++ + " " + (x < 10 ? 1 : 2) + " " + x + " " + y + " 9 0";
        // substring(1) drops the leading slash.
        GiboFrame list = saveAndList(moves.substring(1));
        list.findViewById(R.id.giboframe_openBu).performClick();
        // Pressing open with nothing selected only shows this toast.
        assertEquals("기보를 선택하십시오!", ShadowToast.getTextOfLatestToast());
        shadowOf((ListView) list.findViewById(R.id.giboframe_lv)).performItemClick(0);
        list.findViewById(R.id.giboframe_openBu).performClick();
        GoFrame review = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        review.findViewById(R.id.gf_BtTb7_exBu).performClick();
        review.findViewById(R.id.gf_BtTb5_gaigaBu).performClick();
        until(() -> review.countButton.getText().toString().equals("판정"));
        // White's score comes first. Black owns columns 0–3 and 5–7, 7 × 19 = 133; white owns
        // 13–15 and 17–18, 5 × 19 = 95. Columns 9–11 lie between the walls and count for neither
        // side.
        assertArrayEquals(new int[] { 95, 133 }, review.board.getScores());
        review.findViewById(R.id.gf_BtTb5_exBu).performClick();
        AGView ag = Robolectric.buildActivity(AGView.class, nextActivity(AGView.class)).setup().get();
        // 133 − 95 = 38, the board difference before komi.
        assertEquals("반면으로 흑이 38집정도 우세합니다.", ag.tv2.getText().toString());
    }
}
