package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Vector;

/**
 * One login: created by Baduk320 after a successful handshake, it registers itself as
 * AppState.lobbyPanel, opens the lobby (MainBoard), owns the reader (CommInputBuffer) and the
 * pinger (ConnectionKeepAlive), and hands every line the server sends to the part that handles
 * it, on the UI thread. The codes it dispatches on are listed once, in the header of
 * stubs/GameServer.java.
 */
public class Session implements Runnable {
	CommThread connection;
	Baduk320 activity;
	/** The lobby; MainBoard.bindSession sets it. */
	MainBoard board;
	/** The open game window; GoFrame.onCreate sets it, onGameClosed clears it. */
	GoFrame frame;
	ConnectionKeepAlive keepAlive;
	CommInputBuffer reader;
	/** The "loading…" watcher of a watch or record request; GoFrame dismisses it on opening. */
	TimeoutDialogThread clock;
	/** The "challenging…" watcher; non-null while a challenge waits for its answer. */
	LoadingWatcher timer;
	/** The open reconnect prompt. */
	Dialog pendingDialog;
	/** Open challenge dialogs, dismissed before a new challenge. */
	Dialog dialog, pendingPrompt;

	String userId, cachedText, currentRoom, partnerId, partnerNick, pendingText, lastMessage;
	String opponentId, opponentLevel, handicapLabel;
	int retryCount, handledCount, timeLimit, handicap, gameType, playMode;

	Vector playerEntries = new Vector(), rankEntries = new Vector();
	Vector messageLog = new Vector(), pendingEvents = new Vector();
	GameInfo helper;

	boolean closing, closing2, exiting, closed, loggedIn, reconnecting, gameEnded;
	boolean replyPending = true, serverMessageClosed;

	private final Handler ui = new Handler(Looper.getMainLooper());

	public Session(int userNo, String userId, String rankLabel, CommThread link, Baduk320 activity) {
		this.userId = userId;
		AppState.userId = userId; // GoFrame sends it when watching (9089)
		this.cachedText = rankLabel;
		this.connection = link;
		this.activity = activity;
		// The session becomes the app-wide lobbyPanel before any of the threads below start.
		AppState.lobbyPanel = this;
		reader = new CommInputBuffer(connection, this);
		keepAlive = new ConnectionKeepAlive(connection, this);
		Thread dispatcher = new Thread(this);
		dispatcher.setName("Session" + userNo);
		// As a daemon, the dispatcher never keeps the process alive by itself.
		dispatcher.setDaemon(true);
		dispatcher.start();
		// The lobby opens before MainBoard.bindSession sets board. Lobby lines that arrive in
		// between find board null and are dropped.
		activity.startActivity(new Intent(activity, MainBoard.class));
	}

	/** Takes each line off the reader, counts it for the keep-alive and hands it on. */
	public void run() {
		// Ends only after disconnect sets closedByUser. A null from the reader is skipped and not
		// counted.
		while (!connection.closedByUser) {
			String line = reader.take();
			if (line == null) continue;
			handledCount++;
			handle(line);
		}
	}

	/** Hands one server line to its handler on the UI thread ("-9999" is a lost connection). */
	public void handle(final String line) {
		// Every handler runs on the main looper, so board, frame and the dialogs are touched only
		// on the UI thread. An exception is printed and the loop goes on.
		ui.post(new Runnable() {
			public void run() {
				try {
					dispatch(line);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** CommThread calls this when a write fails. */
	public void onDisconnected() {
		handle("-9999");
	}

	private Context context() {
		if (frame != null) return frame;
		if (board != null) return board;
		return activity;
	}

	private void dispatch(String line) {
		lastMessage = line;
		// The code is everything before the first ◉. A line without one, such as "99", is a bare
		// code with an empty payload and no fields.
		int cut = line.indexOf('◉');
		String code = cut < 0 ? line : line.substring(0, cut);
		String payload = cut < 0 ? "" : line.substring(cut + 1);
		String[] f = splitString(payload, '◉');
		int lobbyCase = 0;
		switch (code) {
		case "-9999":
			// Only one reconnect prompt is open at a time, and none while closing, exiting or
			// after the user closed the link. retryCount counts only the prompts shown.
			if (closing || exiting || pendingDialog != null || connection.closedByUser) return;
			retryCount++;
			pendingDialog = new ReconnectDialog(context(), this);
			return;
		// 9005 maps to case 0 and the other lobby codes map to their last two digits. All of them
		// go on to MainBoard.handleCommand after the switch.
		case "9005": lobbyCase = 0; break;
		case "9011": lobbyCase = 11; break;
		case "9012": lobbyCase = 12; break;
		case "9021": lobbyCase = 21; break;
		case "9022": lobbyCase = 22; break;
		case "9023": lobbyCase = 23; break;
		case "9031": lobbyCase = 31; break;
		case "9032": lobbyCase = 32; break;
		case "9050":
		case "9150":
			receiveChallenge(f, code.equals("9050") ? 1 : 2);
			return;
		case "9052":
			if (board != null) board.messageHandler.sendEmptyMessage(1);
			// Without a second field, the dialog shows message 7.
			new MessageDialog(context(), f.length > 1 ? Integer.parseInt(f[1]) : 7);
			return;
		case "9053":
			startGame(f);
			return;
		case "9087": // a room to watch (asked with 9087, or with 9994 from a game screen, which makes way)
			// frame holds one game at a time, so an open game screen is closed before the watched
			// room opens.
			if (frame != null) frame.closeGame(false);
			// Play mode 3 with pid "-1" opens the room to watch. The full field list goes along as
			// ccmessage.
			openGame(f[0], 3, "-1", f);
			return;
		case "5999":
			if (frame == null) return;
			if (f[1].startsWith("⇅⇆msg")) f[1] = AppState.greetingMessages[Integer.parseInt(f[1].substring(5))]; // ChatDialog's phrase i
			// An index outside greetingMessages throws, and the catch in handle drops the line.
			frame.addNotice("<" + f[0] + ">" + f[1], false);
			if (f[0].equals(opponentId)) frame.lastRemoveCommandOpponent = f[1]; // read by 추방
			return;
		case "9089": // a user came into the room: id, rank code, role
			if (frame != null) frame.addChatUser(f[0], AppState.formatRank(f[1]), f[2]);
			return;
		case "9090": // who is in the room, three fields a user as in 9089
			// Stops at the last full triple, so leftover fields that do not make three are
			// ignored.
			for (int i = 0; frame != null && i + 2 < f.length; i += 3)
				frame.addChatUser(f[i], AppState.formatRank(f[i + 1]), f[i + 2]);
			return;
		case "9993": // a user left the room
			if (frame != null) frame.removeChatUser(f[0]);
			return;
		case "5950":
			if (frame != null) frame.placeStone(Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[1]));
			// Checked after placeStone, so myTurn is the turn as the move left it.
			if (frame != null && frame.board.myTurn && !frame.board.freePlay) { // our turn: pass offered, undo not
				frame.setCountOffered(true);
				// An f[2] of "-1" marks a pass. The assignment records that in passPending, and
				// dialog 24 opens only in that case.
				if (frame.passPending = f[2].equals("-1")) frame.currentDialog = new SeMessageDialog(frame, 24, this, frame);
			}
			return;
		case "5960":
			if (frame != null) frame.currentDialog = new SeMessageDialog(frame, 20, this, frame);
			return;
		case "5961":
			if (frame == null) return;
			frame.board.undoLastMove(); // our last move goes, and our clock runs again
			if (frame.playType == 1) frame.clockController.pauseSideOne();
			else frame.clockController.pauseSideTwo();
			return;
		case "5962":
			if (frame != null) frame.currentDialog = new MessageDialog(frame, 10);
			return;
		case "8100":
			if (!replyPending || AppState.isSpectator) return; // a refused note, or the 쪽지사절 setting
			// The code comes first, then the first six fields. A note with fewer fields throws and
			// is dropped.
			String[] note = new String[] { code, f[0], f[1], f[2], f[3], f[4], f[5] };
			// Shown over the game screen if one is open, otherwise over the lobby, otherwise not
			// at all.
			if (frame != null) new ReplyMessageDialog(frame, note);
			else if (board != null) new ReplyMessageDialog(board, note);
			return;
		case "9995": // a mediation request: the room to watch
			new SeMessageDialog(context(), 23, this, frame).targetId = f[0];
			return;
		case "9000":
			serverMessageClosed = false;
			// The whole payload, ◉ included, is the message.
			new ServerMessageDialog(context(), payload);
			return;
		case "9001":
			new MessageDialog(context(), Integer.parseInt(f[0]));
			return;
		default:
			// Any other code is handled only while a game screen is open.
			if (frame != null) endOfGame(code, f);
			return; // "99", the answer to a ping, is only counted
		}
		// Only the lobby codes get here. The raw payload, not f, is passed on.
		if (board != null) board.handleCommand(payload, lobbyCase, null, null, 0);
	}

	/** The room's lines that end a game, count it, review it or start the next one. */
	private void endOfGame(String code, String[] f) {
		GoFrame g = frame;
		// Players (gameMode 1 or 2) take every code. Anyone else takes only 6000, 6003 and the
		// 61xx navigation codes.
		if (g.gameMode != 1 && g.gameMode != 2 && !code.matches("6000|61..|6003")) return; // watchers follow the review only
		switch (code) {
		case "5905": // the opponent resigned: the win stands
			g.clockController.stop();
			// The two scores always sum to -1: gameMode 1 gives white -1 and black 0, any other
			// mode gives white 0 and black -1.
			AppState.whiteFinalScore = g.gameMode == 1 ? -1.0 : 0.0;
			AppState.blackFinalScore = -1.0 - AppState.whiteFinalScore;
			g.currentDialog = g.board.showResultDialog(false, true);
			g.switchPanel(3);
			return;
		case "5958": // the opponent's clock ran out (3: black's, 4: white's)
			g.clockController.stop();
			onGameResult(AppState.moveIndex, g.gameMode == 1 ? 4 : 3);
			return;
		case "5971": g.requestCount(); return;
		case "6320": // counting starts: the asker's id first
			g.switchPanel(2);
			g.board.startLifeDeathReview();
			// Only the player who did not ask gets the score dialog.
			if (!f[0].equals(userId)) g.countDialog = new AutoScoreDialog(g, this, 1);
			return;
		case "5980": // a count to agree on: white, black
			// A count that arrives after the game is over is ignored.
			if (g.board.gameOver) return;
			double w = Double.parseDouble(f[0]), b = Double.parseDouble(f[1]);
			// Komi is added to white only in an even game. w 6.0 with komi 6.5 gives 12.5; with a
			// handicap it stays 6.0.
			AppState.whiteFinalScore = w + (g.handicapCount == 0 ? AppState.currentKomiValue : 0);
			AppState.blackFinalScore = b;
			// The count dialog gets b cut to an int, while JudgmentDialog gets it whole.
			if (g.countDialog != null) g.countDialog.setPending(w, (int) b);
			else g.waitDialog = new JudgmentDialog(g, this, w, b);
			return;
		case "5982": // the opponent counts by hand
			if (g.countDialog != null) g.countDialog.restorePanels();
			g.lastRemoveCommand = null;
			g.board.inputEnabled = true;
			g.board.enableInput();
			g.currentDialog = new MessageDialog(g, "수동계가로 전환되었습니다.", "사석을 지정하여 주십시오.");
			return;
		case "5973": g.currentDialog = new MessageDialog(g, 24); return;
		case "5986": g.finishScoring(1, Integer.parseInt(f[0]), Double.parseDouble(f[1]), 0); return;
		case "5940": g.currentDialog = new SeMessageDialog(g, 11, this, 11); return;
		case "5974": g.currentDialog = new SeMessageDialog(g, 16, this, 16); return;
		case "6300": g.currentDialog = new SeMessageDialog(g, 13, this, g); return;
		case "6301": g.board.startLifeDeathReview(); return;
		case "6000": // a review starts: the asker's id first, who plays it
			g.enterReviewMode(f[0].equals(userId));
			g.showKiboRules();
			return;
		case "6101": g.board.moveToStart(); return;
		case "6102": g.board.moveBack10(); return;
		case "6103": g.board.moveBack1(); return;
		case "6105": g.board.canMoveForward(); return;
		case "6106": g.board.moveForward10(); return;
		case "6107": g.board.moveToEnd(); return;
		case "6104": g.resetBoard(); return;
		case "6003": g.endReview(); return;
		case "5870": new SeMessageDialog(g, f[0], f[1], f[2], f[3], AppState.passCount); return;
		case "5871": // the rematch starts: the accepter's id, his colour, the handicap
			handicap = Integer.parseInt(f[2]);
			// The colour is given from the accepter's side, so the other player takes 3 minus it:
			// 1 becomes 2 and 2 becomes 1.
			g.startNewGame(f[0].equals(userId) ? Integer.parseInt(f[1]) : 3 - Integer.parseInt(f[1]));
			return;
		case "5872": g.currentDialog = new MessageDialog(g, 7); return;
		}
	}

	/**
	 * An incoming challenge (9050) or counter-offer (9150): challenger's number, id, rank value,
	 * colour offered to me, handicap, komi, main minutes, move minutes, rated, undo, byo-yomi
	 * seconds and count, position judgment, challenger's record.
	 */
	private void receiveChallenge(String[] f, int mode) {
		// Ignored outside the lobby and while a game screen is open.
		if (board == null || frame != null) return;
		// Only one challenge dialog at a time: an open one is dismissed first.
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		// Fields 0 to 12 must be present and the numeric ones must parse, or the challenge is
		// dropped; only field 13, the record, may be absent. Field 12 is passed before fields 10
		// and 11.
		dialog = new GameApplyDialog(board, f[0], this, userId, f[1], board.homeValue,
				Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]),
				Integer.parseInt(f[6]), f.length > 13 ? f[13] : "", mode, false, Integer.parseInt(f[7]),
				f[8].equals("1"), f[9].equals("1"), Integer.parseInt(f[12]), Integer.parseInt(f[10]),
				Integer.parseInt(f[11]));
	}

	/**
	 * A game starts (9053): room, my colour (1 black, 2 white), opponent's id, rank code and pid,
	 * handicap, rated (1/0), main minutes, minutes per move, komi (k: k - 0.5 points, 0 none), undo (1/0),
	 * byo-yomi seconds and count.
	 */
	private void startGame(String[] f) {
		if (board != null) board.messageHandler.sendEmptyMessage(1);
		opponentId = f[2];
		opponentLevel = AppState.formatRank(f[3]);
		handicap = Integer.parseInt(f[5]);
		gameType = Integer.parseInt(f[6]);
		AppState.timeLimitMinutes = Integer.parseInt(f[7]);
		AppState.moveMinutes = Integer.parseInt(f[8]);
		int komi = Integer.parseInt(f[9]);
		// komi indexes komiLabels, so it must lie within that array.
		handicapLabel = AppState.komiLabels[komi]; // an even game's title; setupGame names a handicap
		// k of 7 gives 6.5 points, and 0 gives none.
		AppState.currentKomiValue = komi == 0 ? 0 : komi - 0.5;
		AppState.isUndoAllowed = f[10].equals("1"); // undo agreed: the back button follows it
		AppState.byoyomiSeconds = Integer.parseInt(f[11]); // the clock's byo-yomi seconds and periods
		AppState.byoyomiPeriods = Integer.parseInt(f[12]);
		// Cleared before the game screen opens, so the new game does not start as ended.
		gameEnded = false;
		openGame(f[0], Integer.parseInt(f[1]), f[4], null);
	}

	private void openGame(String room, int playGame, String pid, String[] state) {
		// The intent starts from the first of frame, board and activity that is set.
		Context from = context();
		Intent intent = new Intent(from, GoFrame.class);
		intent.putExtra("id", userId);
		intent.putExtra("bangNumber", room);
		intent.putExtra("playGame", playGame);
		intent.putExtra("yourPid", pid);
		// Only a watched room carries a field list. A started game passes null and sends no
		// ccmessage.
		if (state != null) intent.putExtra("ccmessage", state);
		from.startActivity(intent);
	}

	/**
	 * ReconnectDialog gives up: 0 the user declined, 1 the reconnect failed. The game screen and the
	 * lobby close, and closing the lobby ends the app (MainBoard.onDestroy).
	 */
	public void onConnectionError(int reason) {
		// closing is set before anything else, so any -9999 that follows returns without opening a
		// prompt.
		closing = true;
		disconnect();
		if (frame != null) frame.finish();
		if (board != null) board.finish();
	}

	/**
	 * The result of the game at move moveNo: 3/4 black/white ran out of time, 5/6 black/white
	 * resigned, 7 the connection was lost.
	 */
	public void onGameResult(int moveNo, int code) {
		// Set even when no game screen is open.
		gameEnded = true;
		GoFrame g = frame;
		if (g == null) return;
		int shown;
		switch (code) {
		case 3: shown = 34; break;
		case 4: shown = 35; break;
		case 5: shown = 32; break;
		case 6: shown = 33; break;
		// Code 7 and any unknown code give 37 for playType 2 and 36 otherwise.
		default: shown = g.playType == 2 ? 37 : 36; break;
		}
		g.runOnUiThread(() -> { // the clock and the reconnect report from their own threads
			g.addNotice(moveNo + "수에서 대국이 끝났습니다.", true);
			// For a lost connection (7), the dialog appears only with playType 1 or 2; everyone
			// else gets just the notice.
			if (code != 7 || g.playType == 1 || g.playType == 2)
				g.currentDialog = new MessageDialog(g, shown);
			if (g.playType != 3) g.switchPanel(3);
		});
	}

	public void showResult(int moveNo, int code) {
		onGameResult(moveNo, code);
	}

	/** GoFrame is closing: back to the lobby. */
	public void onGameClosed() {
		// Game lines that still arrive find frame null and are dropped.
		frame = null;
		playMode = 0;
	}

	/** Closes the connection for good: stops the reader and the pinger and closes the socket. */
	public void disconnect() {
		// closedByUser ends run's loop once reader.take returns, and stops -9999 from opening a
		// prompt.
		connection.closedByUser = true;
		connection.connected = false;
		reader.stop();
		keepAlive.stopWorker();
		try {
			connection.closeStreams();
		} catch (IOException e) {
		}
	}

	/** Splits on every ch after trimming, keeping empty parts: "a//b" gives a, "", b. */
	public String[] splitString(String source, char ch) {
		return AppState.split(source, ch);
	}
}
