/*
 * Tests the settings dialog, phrase editing in the chat dialog and the magnified board. Choices
 * picked as (row, item) pairs are checked in AppState, in the user's own lobby row, in the lines
 * the app writes to the server socket and in shared preferences. The other two tests start from
 * RecordsTest.watch. Because AppState keeps its statics across tests, stop puts back every field
 * these tests change.
 */
package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings dialog, the own chat phrases and the zoomed board with its tip. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void stop() {
        Drive.stop();
        // AppState outlives the test class (Robolectric reuses its sandbox): back to the defaults.
        AppState.defaultGameType = 3;
        AppState.boardMagnification = 1;
        AppState.autoLevelUp = AppState.ratingDelta = 0;
        AppState.isPremiumUser = false;
    }

    static void touch(View v) {
        // A down/up pair at (1, 1) acts as a tap anywhere on the row.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Touches a settings row and picks the item at index in the list it opens. */
    static void choose(SettingsDialog d, int row, int index) {
        touch(d.findViewById(row));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
    }

    @Test
    public void settingsApplyTellTheServerAndAreKeptForMembers() throws Exception {
        MainBoard lobby = guestLobby();
        // Reads the app's lines straight from the server side of the socket, one per readLine.
        BufferedReader standIn = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Before the change only the guest itself is listed.
        until(() -> AppState.lobbyPanel.playerEntries.size() == 1);
        lobby.findViewById(R.id.mb_initBu).performClick();
        SettingsDialog d = (SettingsDialog) ShadowDialog.getLatestDialog();
        // The three picks together give autoLevelUp 1, magnification 3 and 1 in field 9 of the
        // user's record.
        choose(d, R.id.init_l5, 1);
        choose(d, R.id.init_l12, 0);
        choose(d, R.id.init_l13, 2);
        d.okButton.performClick();
        assertEquals("설정을 저장했습니다!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppState.autoLevelUp);
        assertEquals(3, AppState.boardMagnification);
        // Field 9 of the slash-separated record in the user's own lobby row.
        assertEquals("1", ((PlayerInfo) AppState.lobbyPanel.playerEntries.get(0)).record.split("/")[9]);
        // A one-element array so the lambda can append to it.
        String[] log = { "" };
        until(() -> {
            try {
                while (standIn.ready()) log[0] += standIn.readLine() + "\n";
            } catch (Exception e) {
            }
            return log[0].contains("9916◉1");
        });
        assertTrue(log[0].contains("9918◉1"));
        // A guest's settings last for the session only; a paid member's level (set here) keeps them.
        assertFalse(prefs().contains("multiplier"));
        AppState.defaultGameType = 2;
        lobby.findViewById(R.id.mb_initBu).performClick();
        ((SettingsDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // This time OK stores the magnification of 3 picked earlier.
        assertEquals(3, prefs().getInt("multiplier", 0));
    }

    @Test
    public void ownChatPhrasesAreEditedAndKept() throws Exception {
        GoFrame game = RecordsTest.watch("1 1 3 3 29 50");
        game.findViewById(R.id.gf_hello).performClick();
        ChatDialog chat = (ChatDialog) ShadowDialog.getLatestDialog();
        chat.findViewById(R.id.addChatBu).performClick();
        ChatEditDialog edit = (ChatEditDialog) ShadowDialog.getLatestDialog();
        // The text is padded with spaces; the list holds it trimmed.
        edit.chatField2.setText(" 잘 부탁합니다 ");
        edit.okButton.performClick();
        assertEquals("잘 부탁합니다", chat.additionList.getAdapter().getItem(1));
        // Blanking the slot before starting Baduk320 shows the phrase comes back from storage and
        // not from memory.
        AppState.chatPhrases[1] = "";
        Robolectric.buildActivity(Baduk320.class).setup();
        assertEquals("잘 부탁합니다", AppState.chatPhrases[1]);
    }

    @Test
    public void zoomedBoardFollowsTheTapAndTheTipShowsOnce() throws Exception {
        GoFrame game = RecordsTest.watch("1 1 3 3 29 50");
        AppState.boardMagnification = 2;
        // The board is zoomed and hidden twice; the tip dialog may show after the first zoom only.
        for (int i = 0; i < 2; i++) {
            // At magnification 2 a DOWN alone is enough to zoom.
            game.boardImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            assertTrue(game.board.zoomed);
            game.hideBoardView();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof TipDialog).count());
    }
}
