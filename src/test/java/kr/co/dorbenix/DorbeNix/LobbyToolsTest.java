/*
 * Checks lobby features that need no second user: the rank filter buttons and how they order the
 * player list, including players who arrive while a filter is on; buttons that open web pages
 * through ACTION_VIEW intents; the banner's about dialog; and the payment dialog shown when a
 * member logs in. Player data is fed straight into the lobby panel with handle, and rows reads the
 * list back as one string.
 */
package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lobby's own tools: rank filters, links, the about box, payment. */
@RunWith(RobolectricTestRunner.class)
public class LobbyToolsTest {
    @After
    public void stop() {
        Drive.stop();
    }

    /**
     * Joins the first text line of each row, each followed by a comma, so the whole list in order
     * compares as one string such as two 2단,held 2단,.
     */
    static String rows(ListView lv) {
        String s = "";
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            s += texts(lv.getAdapter().getView(i, null, lv)).split("\n")[0] + ",";
        return s;
    }

    @Test
    public void rankFiltersShowTheirRangeHeldPlayersLast() throws Exception {
        MainBoard lobby = guestLobby();
        ListView players = lobby.findViewById(R.id.id_lv);
        until(() -> players.getAdapter().getCount() == 1);
        // The record part shared by every entry; per the assertions below, the first number after
        // a name shows as 50 → 2단, 47 → 5단, 30 → PRO9단, 49 → 3단, and the flag after the record is
        // 1 only for held.
        String rec = " 0/0/0/0/0/0/0/0/5/0/0 false ";
        AppState.lobbyPanel.handle("9005◉◀held 50 0 2001" + rec + "1◁pro 30 0 2002" + rec + "0◁two 50 0 2003" + rec
                + "0◁five 47 0 2004" + rec + "0◁four 55 0 2005" + rec + "0◁" + AppState.lobbyPanel.userId + " 69 0 1001"
                + rec + "0◁");
        until(() -> players.getAdapter().getCount() == 6);
        lobby.findViewById(R.id.mb_sort2Bu).performClick();
        assertEquals("유단자 보기입니다.", ShadowToast.getTextOfLatestToast());
        // Only two and held fall in the dan range; both show 2단, and held, the held player, comes
        // last.
        assertEquals("two 2단,held 2단,", rows(players));
        // Arrivals are shown only inside the chosen range.
        AppState.lobbyPanel.handle("9011◉low 60 0 2006" + rec);
        // low at 60 falls outside the range and is not added; late at 49 shows as 3단 and is
        // appended after held.
        AppState.lobbyPanel.handle("9011◉late 49 0 2007" + rec);
        until(() -> players.getAdapter().getCount() == 3);
        assertEquals("two 2단,held 2단,late 3단,", rows(players));
        lobby.findViewById(R.id.mb_sort1Bu).performClick();
        // The other filter shows pro and five, in that order.
        assertEquals("pro PRO9단,five 5단,", rows(players));
    }

    @Test
    public void linksAndAboutBox() throws Exception {
        MainBoard lobby = guestLobby();
        String urls = "";
        // Each button must start a view intent; the URLs are gathered in click order and compared
        // at once.
        for (int id : new int[] { R.id.mb_homeBu, R.id.mb_gameHowToBu, R.id.mb_boardBu }) {
            lobby.findViewById(id).performClick();
            Intent i = shadowOf(lobby).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            urls += i.getDataString() + " ";
        }
        assertEquals("https://www.goclub.example/ https://www.goclub.example/android/manual.html "
                + "https://www.goclub.example/biz/payment.html ", urls);
        lobby.findViewById(R.id.mb_banner).performClick();
        assertTrue(dialogText().contains("Android DorbeNix V " + AppState.appVersion));
    }

    @Test
    public void renewalOpensThePaymentPageForTheAccount() throws Exception {
        startServer();
        Baduk320 app = login("member1", "secret1");
        until(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        ((PayDialog) ShadowDialog.getLatestDialog()).payButton.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The ID and password typed at login reach the page URL, joined by $.
        assertEquals("https://www.stone-game.example/servlets/MainFrameRegRenew?id=member1$password=secret1$lang=ko",
                i.getDataString());
    }
}
