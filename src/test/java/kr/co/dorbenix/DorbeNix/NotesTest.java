/*
 * Exercises notes between users against the stub server. guestLobby opens a lobby, and each
 * Opponent is another connected user whose expect returns a received message split into fields.
 * The tests send a note from the search dialog once the member right is granted, answer and report
 * incoming notes through the reply dialog, reach a user who is in a game, and type a notice and a
 * warning into the server's console. The right is granted by setting the static
 * AppState.playerColor, which stays set after the test.
 */
package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Notes (쪽지) between the app and another user, and the server's notices and warnings. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    @After
    public void stop() {
        Drive.stop();
    }

    @Test
    public void noteReplyAndReject() throws Exception {
        MainBoard lobby = guestLobby();
        Opponent opp = new Opponent("opp");
        // Two entries means both the own user and opp are listed, so the search can find opp.
        until(() -> lobby.session.playerEntries.size() == 2);
        lobby.findViewById(R.id.mb_searchBu).performClick();
        SearchDialog search = lobby.playDialog;
        search.idField.setText("opp");
        search.searchButton.performClick();
        assertFalse(search.sendButton.isEnabled()); // a guest sends no notes
        AppState.playerColor = 1; // a member's right
        search.searchButton.performClick();
        search.messageField.setText("hello");
        search.sendButton.performClick();
        String me = lobby.session.userId;
        // The note is an 8100 with the own ID, the own user number and the text last; the .* parts
        // are fields the test leaves open.
        assertTrue(String.join("◉", opp.expect("8100")).matches("8100◉" + me + "◉.*◉" + AppState.userNo + "◉.*◉hello"));

        // An incoming 8100 names the own user number and the text; it opens a reply dialog showing
        // opp's ID and that text.
        opp.send("8100◉" + AppState.userNo + "◉hi there");
        until(() -> ShadowDialog.getLatestDialog() instanceof ReplyMessageDialog);
        ReplyMessageDialog reply = (ReplyMessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(reply.recipientIdField.getText().toString().startsWith("opp "));
        assertEquals("hi there", reply.messageField.getText().toString());
        reply.receiveButton.performClick(); // 답장
        reply.messageField.setText("thanks");
        reply.receiveButton.performClick(); // 답장보내기
        // The reply ends with the own number, the record string and the text.
        assertTrue(String.join("◉", opp.expect("8100")).endsWith("◉" + AppState.userNo + "◉0/0/0/0/0/0/0/0/5/0/0◉thanks"));

        opp.send("8100◉" + AppState.userNo + "◉spam");
        // A new note opens a new reply dialog, told apart from the earlier one by identity.
        until(() -> ShadowDialog.getLatestDialog() != reply);
        ((ReplyMessageDialog) ShadowDialog.getLatestDialog()).rejectButton.performClick();
        until(() -> dialogText().contains("대화내용을 신고 했습니다."));
        // The report confirmation is kept: a later note from opp opens no new dialog, and once
        // 9921 has marked opp as held it is still the latest dialog.
        Object warning = ShadowDialog.getLatestDialog();
        opp.send("8100◉" + AppState.userNo + "◉more spam");
        opp.send("9921");
        until(() -> lobby.session.playerEntries.stream().anyMatch(p -> ((PlayerInfo) p).hold && ((PlayerInfo) p).userId.equals("opp")));
        assertSame(warning, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noteToAPlayerInAGameArrives() throws Exception {
        MainBoard lobby = guestLobby();
        Opponent white = new Opponent("white"), black = new Opponent("black");
        // black's 9051 puts white and black into a game, and the lobby logs one message for it.
        black.send("9051◉1◉0◉7◉30◉30◉3◉3◉black◉69◉white◉69◉" + white.no + "◉10◉0◉1◉0");
        until(() -> lobby.session.messageLog.size() == 1);
        lobby.findViewById(R.id.mb_searchBu).performClick();
        SearchDialog search = lobby.playDialog;
        AppState.playerColor = 1; // a member's right
        search.idField.setText("white");
        search.searchButton.performClick();
        // white is found as playing ([대국]), and the note still reaches white's connection.
        assertTrue(search.clientField.getText().toString().startsWith("[대국] white"));
        search.messageField.setText("hello");
        search.sendButton.performClick();
        assertTrue(String.join("◉", white.expect("8100")).endsWith("◉hello"));
    }

    @Test
    public void serverNoticeAndWarning() throws Exception {
        MainBoard lobby = guestLobby();
        // Lines written to the server's standard input act as its console: a plain line comes to
        // the app as a notice, and a warn line naming the own user number shows a warning.
        Writer console = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8);
        console.write("서버 점검 안내\n");
        console.flush();
        until(() -> ShadowDialog.getLatestDialog() instanceof ServerMessageDialog);
        ServerMessageDialog notice = (ServerMessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("서버 점검 안내", notice.messageView.getText().toString());
        notice.exitButton.performClick();
        // Closing the notice sets the session's serverMessageClosed flag.
        assertTrue(lobby.session.serverMessageClosed);
        console.write("warn " + AppState.userNo + " 64\n");
        console.flush();
        until(() -> dialogText().contains("경고! 장난하면 추방당할 수 있습니다."));
    }
}
