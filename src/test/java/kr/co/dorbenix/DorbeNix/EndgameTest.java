package kr.co.dorbenix.DorbeNix;

import static kr.co.dorbenix.DorbeNix.Drive.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The end of a game (jobs 15, 16, 18, 19, 20) between the app and a raw opponent, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EndgameTest {
    Opponent opp;
    GoFrame game;

    @After
    public void stop() {
        Drive.stop();
    }

    /** The opponent challenges the app, which accepts; colour is the app's (1 black, 2 white). */
    GoFrame play(int colour) throws Exception {
        guestLobby();
        AppState.defaultGameType = 3; // a member's level (the membership check stays; the test stands in for it)
        opp = new Opponent("opp");
        opp.send("9050◉" + AppState.spectatorCount + "◉opp◉69◉" + colour + "◉0◉7◉10◉1◉0◉1◉30◉3◉0");
        until(() -> ShadowDialog.getLatestDialog() instanceof GameApplyDialog);
        press(R.id.apply_okBu);
        game = Robolectric.buildActivity(GoFrame.class, nextActivity(GoFrame.class)).setup().get();
        opp.expect("9053");
        return game;
    }

    static void press(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
    }

    @Test
    public void resignTellsTheOpponentAndLeavingSendsTheLoss() throws Exception {
        play(1);
        game.resignButton1.performClick();
        until(() -> dialogText().contains("기권하시겠습니까?"));
        press(R.id.semessage_okBu);
        opp.expect("5905");
        until(() -> dialogText().contains("흑이 기권했습니다") && game.exitButton3.isShown());
        game.exitButton3.performClick();
        until(() -> dialogText().contains("대국을 종료하시겠습니까?"));
        press(R.id.semessage_okBu);
        assertArrayEquals(new String[] { "9991", "0.0", "-1.0" }, opp.expect("9991"));
    }
}
