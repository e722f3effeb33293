/*
 * Runs a lobby screen for online Go (baduk) play. It is a three-tab activity that lists waiting
 * players and games in progress, filtered by rank level. Server updates arrive through
 * handleCommand, which changes the session's full lists (playerEntries, messageLog) and the
 * filtered lists (rankEntries, pendingEvents). The filtered lists mirror the two list adapters row
 * for row. sortMode and the rank range stored in AppState decide which entries are shown;
 * filterByRank and refreshList rebuild the filtered lists from the full ones, and sortPlayers
 * reorders them. startMatch works out handicap stones and colour from the two rank levels and
 * opens the apply dialog, while the buttons send server codes for match acceptance, auto play and
 * refreshes. bindSession must run before anything that uses session or connection.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Two index-aligned pairs must stay in step: session.pendingEvents with playItems, and
 * session.rankEntries with recordItems. Every method here that removes or replaces a row by index
 * relies on that, so always add to or remove from both sides together.
 */
public class MainBoard extends TabActivity {

	String myRank;

	/**
	 * The waiting count is the size of the full player list. The playing count is twice the number
	 * of games, since messageLog holds one entry per game of two players. Called at the end of
	 * every handleCommand that does not return early.
	 */
	public void updateCounts() {

		waitCountView.setText("대기자 " + session.playerEntries.size() + "명");
		playCountView.setText("대국자 " + session.messageLog.size() * 2 + "명");
	}

	/**
	 * Same path as startMatch, with no dialog argument and audio off.
	 */
	public void challenge(PlayerInfo p) {
		startMatch(p, null, false);
	}

	/**
	 * Preconditions, checked in order: a member account (defaultGameType at least 1), no pending
	 * apply (session.timer null), and a target whose kind is 0, 3, 4 or 5, who is not this user,
	 * is not on hold and whose id does not start with any of the four listed prefixes. When the
	 * match toggle is off, a playerColor of 2 aborts; otherwise code 9922 is sent first, and send
	 * errors are ignored.
	 */
	public void startMatch(PlayerInfo p, GameApplyDialog observe, boolean audio) {

		int guest = AppState.defaultGameType;
		if (guest < 1) {
			showToast("회원가입을 하십시오.");
			return;
		}

		try {
			if (!playHopOn) {
				if (AppState.playerColor == 2) {
					return;
				} else {
					connection.send("9922");
				}
			}
		} catch (Exception e) {
		}

		// session.timer is set by messageHandler case 0 while an earlier apply is still pending,
		// so a second apply is refused here.
		if (session.timer != null) {
			return; // 대기중이다.
		}

		if (p.kind.equals("0") || p.kind.equals("3") || p.kind.equals("4") || p.kind.equals("5")) {

			if (myId.equals(p.userId) || p.hold || p.userId.startsWith("admin") || p.userId.startsWith("도우미")
					|| p.userId.startsWith("운영자") || p.userId.startsWith("관리자")) {
				return;
			}
			session.partnerId = p.userId;
			session.partnerNick = p.rank;

			// Dialogs left open by an earlier request are closed so that only the new apply dialog
			// remains.
			if (session.dialog != null && session.dialog.isShowing()) {
				session.dialog.dismiss();
			}
			if (session.pendingPrompt != null && session.pendingPrompt.isShowing()) {
				session.pendingPrompt.dismiss();
			}

			int homeLevel = homeValue / 1000;
			String[] s1 = null;
			int etc = 0;
			int ai = 0;

			try {

				// Record fields used: 0 is compared with 300, 2 is wins, 3 is losses. A malformed
				// record jumps to the catch, which keeps etc as set so far and resets ai to 0.
				s1 = splitString(p.record, '/');

				int gd = Integer.parseInt(s1[0]);
				int win = Integer.parseInt(s1[2]);
				int lose = Integer.parseInt(s1[3]);

				int ge = 0;
				if (win != 0) {
					// Win percentage in integer math: 1500 wins and 300 losses give 150000 / 1800
					// = 83.
					ge = win * 100 / (lose + win);
				}
				if (gd >= 300) {
					etc = 1;
				}
				// These are bonuses added to the opponent level below: etc adds 100, and ai adds
				// 1000 per unit. Example: 8단 with 2500 wins at 85% gives ai = 2. A rank other than
				// 8단 or 9단 that passes the same test gets etc = 1 instead.
				if (ge >= 80 && win >= 1000) {
					if (p.rank.equals("8단")) {
						ai = win / 1000;
					} else if (p.rank.equals("9단")) {
						ai = win / 2000;
					} else {
						etc = 1;
					}
				}

			} catch (Exception e) {
				ai = 0;
			}

			// Signed level gap between this user and the opponent, with both levels clamped to at
			// least 38 by rankDifference. A positive gap gives playValue 1 and a negative one
			// gives 2. Equal levels fall back to compareRank on record field 4.
			yStone = (short) rankDifference(p, homeValue);

			if (yStone == 0) {

				playValue = compareRank(s1);
			} else {
				if (yStone > 0) {
					playValue = 1;
				}

				if (yStone < 0) {
					playValue = 2;
				}
			}

			// From here the gap is used as a stone count from 0 to 9, so a gap of -12 becomes 9.
			if (yStone < 0)
				yStone = (short) (-yStone);

			if (yStone > 9)
				yStone = 9;

			int xStone = 0;
			int xN = 0;

			// Komi applies only to an even game and is rounded half up, so 6.5 gives 7.
			if (yStone == 0) {
				xStone = (int) (AppState.currentKomiValue + 0.5);
			}

			// Only the exact string "true" counts; any other value gives false.
			boolean white = p.blackFirst.equals("true");

			boolean undoAllowed = AppState.isUndoAllowed;

			// Gaps of more than 3 always start with undo allowed and with the autoSaveEnabled
			// argument false, whatever the user setting.
			if (yStone > 3) {

				// The opponent level passed on includes the bonus terms: level 40 with etc 1 and
				// ai 1 gives 1140. The last three arguments are the same in both branches.
				new GameApplyDialog(this, p.userNumber, session, myId, p.userId, homeValue,
						AppState.parseRankToLevel(p.rank) + (etc * 100) + (ai * 1000), playValue, yStone, xStone,
						AppState.challengeMinutes, p.record, xN, white, AppState.waitMinutes, false, audio, true, 1, 30, 3);

			} else {

				new GameApplyDialog(this, p.userNumber, session, myId, p.userId, homeValue,
						AppState.parseRankToLevel(p.rank) + (etc * 100) + (ai * 1000), playValue, yStone, xStone,
						AppState.challengeMinutes, p.record, xN, white, AppState.waitMinutes, AppState.autoSaveEnabled,
						audio, undoAllowed, 1, 30, 3);
			}
		}

		// Set whenever the earlier guards passed, even when the kind check skipped the dialog.
		session.loggedIn = true;
	}

	/**
	 * Adds a game row and redraws. The caller must push the matching GameInfo onto
	 * session.pendingEvents at the same position.
	 */
	public void addPlayItem(ListItem item) {

		playItems.add(item);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Adds without redrawing, for batch rebuilds that call notifyPlayChanged once at the end, as
	 * sortPlayers does.
	 */
	public void addPlayItemSilently(ListItem item) {

		playItems.add(item);
	}

	/**
	 * idx must be the index the game had in session.pendingEvents.
	 */
	public void removePlayItem(int idx) {

		playItems.remove(idx);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Empties the list in place, so the adapter keeps the same backing list.
	 */
	public void clearPlayItems() {

		playItems.removeAll(playItems);
		adapter.notifyDataSetChanged();
	}

	public void setPlayItem(ListItem item, int idx) {

		playItems.set(idx, item);
		adapter.notifyDataSetChanged();
	}

	public void notifyPlayChanged() {

		adapter.notifyDataSetChanged();
	}

	public void onPlayItemTap(int idx) {

		return;
	}

	/**
	 * Asks the server for the moves of room no. Nothing is sent when the connection is down (a
	 * message is shown instead) or when a loading watcher exists and has been cancelled. The
	 * loading dialog is started before the send, so session.clock exists when the reply arrives.
	 * With isObserve, a trailing field of 1 is appended. Send errors are dropped.
	 */
	public void requestRecord(int no, boolean isObserve) {

		if (!connection.connected) {
			new MessageDialog(this, "자료를 받지 못했습니다.", "새로고침을 누른후 이용해 주십시오.");
			return;
		}

		try {
			if (session.clock != null && session.clock.isCancelled()) {
				return;
			}
			session.currentRoom = "" + no;

			showLoadingDialog();
			if (isObserve) {
				connection.send("9087◉" + no + "◉" + 1);
			} else {

				connection.send("9087◉" + no);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only games whose comment is "P" are requested. The game is kept in session.helper, and its
	 * room title serves as both currentRoom and the request key.
	 */
	public void requestGameRecord(GameInfo gr) {

		if (!connection.connected) {
			new MessageDialog(this, "자료를 받지 못했습니다.", "새로고침을 누른후 이용해 주십시오.");
			return;
		}

		try {
			session.helper = gr;
			if ("P".equals(gr.getComment())) {
				session.currentRoom = session.helper.getRoomTitle();
				showLoadingDialog();
				connection.send("9087◉" + session.helper.getRoomTitle());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows an indeterminate progress dialog and hands it to a TimeoutDialogThread stored as
	 * session.clock. messageHandler case 3 dismisses it, and requestRecord checks it.
	 */
	public void showLoadingDialog() {

		ProgressDialog dialog = ProgressDialog.show(this, "", "관전자료를 받고있습니다. \n잠시기다려 주십시오...", true);
		session.clock = new TimeoutDialogThread(dialog, session);
		session.clock.start();
	}

	/**
	 * Must run before anything that uses session or connection. homeValue here is the bare level
	 * of the cached rank; a full player list (handleCommand case 0) later adds this user's bonus
	 * terms.
	 */
	public void bindSession(Session session) {
		this.session = session;
		myId = session.userId;
		myRank = session.cachedText;
		myGrade = session.retryCount;
		connection = session.connection;
		homeValue = AppState.parseRankToLevel(myRank);
		session.board = this;
	}

	/**
	 * View presets: 0 rebuilds through refreshList, 1 is this user's level plus and minus one, 2
	 * to 5 are fixed rank bands, and other values do nothing. The range goes through handleCommand
	 * case 50, so it runs under the same lock as server updates and the counts are redrawn.
	 */
	public void sortByRank(int n) {

		if (n == 0) {
			refreshList();
			return;
		}

		String start;
		String end;

		if (n == 1) {
			int gradeRank = AppState.parseRankToLevel(myRank.trim());
			start = AppState.formatRank("" + (gradeRank - 1));
			end = AppState.formatRank("" + (gradeRank + 1));
		} else if (n == 2) {
			start = "PRO10단";
			end = "5단";
		} else if (n == 3) {
			start = "4단";
			end = "1단";
		} else if (n == 4) {
			start = "1급";
			end = "10급";
		} else if (n == 5) {
			start = "11급";
			end = "18급";
		} else {
			return;
		}
		handleCommand("", 50, start, end, 0);
	}

	public void showToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * With fewer than 100 people online (each game counts as two), everything is shown, sorted
	 * ascending, and the stored range is reset to the full band. Otherwise the widest window
	 * around this user's level holding fewer than 100 people is chosen, trying 15, 12, 9, 6, 3 and
	 * 1. If even a window of one is full, only this user's level is shown.
	 */
	public void refreshList() {

		if (session.playerEntries.size() + session.messageLog.size() * 2 < 100) {
			session.rankEntries.removeAllElements();
			session.pendingEvents.removeAllElements();
			clearPlayItems();
			clearRecordItems();
			for (int s = 0; s < session.messageLog.size(); s++) {
				GameInfo gr = (GameInfo) session.messageLog.elementAt(s);
				session.pendingEvents.addElement(gr);
			}
			for (int s = 0; s < session.playerEntries.size(); s++) {
				PlayerInfo pi = (PlayerInfo) session.playerEntries.elementAt(s);
				session.rankEntries.addElement(pi);
			}
			sortPlayers(true);
			AppState.rankRangeStart = "PRO10단";
			AppState.rankRangeEnd = "40급";
			return;
		}

		int gradeRank = AppState.parseRankToLevel(myRank.trim());

		// numberList[i] counts the people inside window rankSet[i]. Players use strict bounds, so
		// with level 50 and window 15 only levels 36 to 64 count.
		int[] numberList = new int[6];

		int[] rankSet = { 15, 12, 9, 6, 3, 1 };

		for (int s = 0; s < session.playerEntries.size(); s++) {
			PlayerInfo entry = (PlayerInfo) session.playerEntries.elementAt(s);
			int rank = AppState.parseRankToLevel(entry.rank);

			for (int i = 0; i < rankSet.length; i++) {

				if ((gradeRank + rankSet[i]) > rank && (gradeRank - rankSet[i]) < rank) {
					numberList[i] += 1;
				}
			}
		}

		// the last game in the list is not counted
		for (int s = 0; s < session.messageLog.size() - 1; s++) {

			session.helper = (GameInfo) session.messageLog.elementAt(s);
			int black = AppState.parseRankToLevel(session.helper.getBlackPlayer());
			int white = AppState.parseRankToLevel(session.helper.getMemo());

			for (int i = 0; i < rankSet.length; i++) {

				// Games use inclusive bounds and add 2 when either player falls in the window,
				// matching the doubling in updateCounts.
				if ((gradeRank + rankSet[i]) >= black && (gradeRank - rankSet[i]) <= black
						|| (gradeRank + rankSet[i] >= white && (gradeRank - rankSet[i]) <= white)) {
					numberList[i] += 2;
				}
			}
		}

		String lowerBar;
		String upperBar;

		if (numberList[0] < 100) {
			lowerBar = AppState.formatRank("" + (gradeRank - 15));
			// upperBar stays a raw level here and is formatted at the filterByRank call.
			// filterByRank puts the two ends in order itself.
			upperBar = "" + (gradeRank + 15);
		} else if (numberList[1] < 100) {
			lowerBar = AppState.formatRank("" + (gradeRank - 12));
			upperBar = "" + (gradeRank + 12);
		} else if (numberList[2] < 100) {
			lowerBar = AppState.formatRank("" + (gradeRank - 9));
			upperBar = "" + (gradeRank + 9);
		} else if (numberList[3] < 100) {
			lowerBar = AppState.formatRank("" + (gradeRank - 6));
			upperBar = "" + (gradeRank + 6);
		} else if (numberList[4] < 100) {
			lowerBar = AppState.formatRank("" + (gradeRank - 3));
			upperBar = "" + (gradeRank + 3);
		} else if (numberList[5] < 100) {
			lowerBar = AppState.formatRank("" + (gradeRank - 1));
			upperBar = "" + (gradeRank + 1);
		} else {
			lowerBar = AppState.formatRank("" + gradeRank);
			upperBar = "" + gradeRank;
		}

		filterByRank(lowerBar, AppState.formatRank(upperBar));
		return;
	}

	/**
	 * Unlike String.split, this keeps every empty field, including a trailing one, and never
	 * treats the delimiter as a regex. Example: " 1//3/ " is trimmed and yields ["1", "", "3",
	 * ""]. An empty string gives one empty field, and null throws.
	 */
	public String[] splitString(String source, char delim) {

		source = source.trim();
		int numSentsences = 0;

		for (int i = 0; i < source.length(); i++) {
			if (source.charAt(i) == delim) {
				numSentsences += 1;
			}
		}
		numSentsences += 1;

		String[] sentence = new String[numSentsences];
		int nowSentence = 0;
		int beginPos = 0;

		for (int i = 0; i < source.length(); i++) {
			if (source.charAt(i) == delim) {
				sentence[nowSentence] = source.substring(beginPos, i);
				beginPos = (i + 1);
				nowSentence += 1;
			}
		}
		sentence[nowSentence] = source.substring(beginPos);

		return sentence;
	}

	/**
	 * Marks the game in room roomId with comment "S" in the full list and, if shown, in the
	 * filtered list. The row at the same index is then rebuilt, so its status label switches away
	 * from the in-play text.
	 */
	public void updateGameStatus(String roomId) {

		for (int i = 0; i < session.messageLog.size(); i++) {
			GameInfo gr = (GameInfo) session.messageLog.elementAt(i);
			if (gr.getRoomTitle().equals(roomId)) {
				gr.setComment("S");
				break;
			}
		}

		for (int i = 0; i < session.pendingEvents.size(); i++) {
			GameInfo gr = (GameInfo) session.pendingEvents.elementAt(i);
			if (gr.getRoomTitle().equals(roomId)) {
				gr.setComment("S");
				setPlayItem(toListItem(gr), i);
				break;
			}
		}
	}

	public void onIdle() {

		return;
	}

	public void onTick(int idx) {

		return;
	}

	/**
	 * Switches to range mode and rebuilds both filtered lists from the full lists. The ends may
	 * come in either order: after the swap, start1 is the higher level. When that level is 69 or
	 * more, the upper end is widened to 91 and the stored range is rewritten as end1 to 91. A game
	 * is kept when either player's level is inside the inclusive range. The displayed rows are
	 * cleared first and refilled by sortPlayers.
	 */
	public void filterByRank(String start, String end) {

		sortMode = 0;

		AppState.rankRangeStart = start;
		AppState.rankRangeEnd = end;

		int start1 = AppState.parseRankToLevel(start.trim());
		int end1 = AppState.parseRankToLevel(end.trim());
		int temp;

		if (end1 >= start1) {

			temp = start1;
			start1 = end1;
			end1 = temp;
		}

		if (start1 >= 69) {
			start1 = 91;
			AppState.rankRangeStart = AppState.formatRank("" + end1);
			AppState.rankRangeEnd = AppState.formatRank("" + 91);
		}

		session.rankEntries.removeAllElements();
		session.pendingEvents.removeAllElements();
		clearPlayItems();
		clearRecordItems();

		AppState.parseRankToLevel(myRank.trim());

		for (int s = 0; s < session.playerEntries.size(); s++) {
			PlayerInfo entry = (PlayerInfo) session.playerEntries.elementAt(s);
			int rank = AppState.parseRankToLevel(entry.rank);
			if (start1 >= rank && end1 <= rank) {

				session.rankEntries.addElement(entry);
			}
		}

		for (int s = 0; s < session.messageLog.size(); s++) {

			session.helper = (GameInfo) session.messageLog.elementAt(s);
			int black = AppState.parseRankToLevel(session.helper.getBlackPlayer());
			int white = AppState.parseRankToLevel(session.helper.getMemo());

			if ((start1 >= black && end1 <= black) || (start1 >= white && end1 <= white)) {

				session.pendingEvents.addElement(session.helper);
			}
		}

		sortPlayers(true);

		return;
	}

	/**
	 * Used when sortMode is -1. A game is ignored if either of its two player ids (getWhitePlayer
	 * and getGrade) already appears in a known game. New games are always stored in messageLog,
	 * but are shown only when one of those ids is in AppState.bannedWords.
	 */
	public void addPlayerIfNew(GameInfo gr) {

		for (int i = 0; i < session.messageLog.size(); i++) {
			GameInfo gt = (GameInfo) session.messageLog.elementAt(i);
			if (gt.getWhitePlayer().equals(gr.getWhitePlayer()) || gt.getWhitePlayer().equals(gr.getGrade())
					|| gt.getGrade().equals(gr.getWhitePlayer()) || gt.getGrade().equals(gr.getGrade())) {
				return;
			}
		}
		session.messageLog.addElement(gr);

		for (int s = 0; s < AppState.bannedWords.size(); s++) {

			currentName = (String) AppState.bannedWords.elementAt(s);

			if (gr.getWhitePlayer().equals(currentName) || gr.getGrade().equals(currentName)) {

				session.pendingEvents.addElement(gr);
				addPlayItem(toListItem(gr));
				break;
			}
		}
	}

	/**
	 * Uses the same duplicate test as addPlayerIfNew. The game is stored either way, but shown
	 * only if whiteRank or blackRank equals state.
	 */
	public void addPlayerByState(GameInfo gr, int state) {

		for (int i = 0; i < session.messageLog.size(); i++) {
			GameInfo gt = (GameInfo) session.messageLog.elementAt(i);
			if (gt.getWhitePlayer().equals(gr.getWhitePlayer()) || gt.getWhitePlayer().equals(gr.getGrade())
					|| gt.getGrade().equals(gr.getWhitePlayer()) || gt.getGrade().equals(gr.getGrade())) {
				return;
			}
		}

		if (gr.whiteRank == state || gr.blackRank == state) {
			session.messageLog.addElement(gr);
			session.pendingEvents.addElement(gr);
			addPlayItem(toListItem(gr));
		} else {
			session.messageLog.addElement(gr);
		}

		return;
	}

	/**
	 * The start and end arguments are not used. The range is read from AppState.rankRangeStart and
	 * AppState.rankRangeEnd, which filterByRank keeps up to date.
	 */
	public void addPlayerInRange(GameInfo gr, String start, String end) {

		// Bounds are inclusive and expect the stored start to parse to a level no higher than the
		// end.
		int black = AppState.parseRankToLevel(gr.getBlackPlayer());
		int white = AppState.parseRankToLevel(gr.getMemo());

		int start1 = AppState.parseRankToLevel(AppState.rankRangeStart);
		int end1 = AppState.parseRankToLevel(AppState.rankRangeEnd);

		for (int i = 0; i < session.messageLog.size(); i++) {
			GameInfo gt = (GameInfo) session.messageLog.elementAt(i);
			if (gt.getWhitePlayer().equals(gr.getWhitePlayer()) || gt.getWhitePlayer().equals(gr.getGrade())
					|| gt.getGrade().equals(gr.getWhitePlayer()) || gt.getGrade().equals(gr.getGrade())) {
				return;
			}
		}
		if ((end1 >= black && start1 <= black) || (end1 >= white && start1 <= white)) {
			session.messageLog.addElement(gr);
			session.pendingEvents.addElement(gr);
			addPlayItem(toListItem(gr));
		} else {
			session.messageLog.addElement(gr);
		}
	}

	/**
	 * Players are keyed by userId, and a repeated id is dropped. A new player is always stored in
	 * playerEntries, but shown only if the id is in AppState.bannedWords.
	 */
	public void addPlayerInfo(PlayerInfo pi) {

		for (int i = 0; i < session.playerEntries.size(); i++) {
			PlayerInfo pt = (PlayerInfo) session.playerEntries.elementAt(i);
			if (pi.userId.equals(pt.userId)) {
				return;
			}
		}
		session.playerEntries.addElement(pi);

		for (int s = 0; s < AppState.bannedWords.size(); s++) {

			if (pi.userId.equals((String) AppState.bannedWords.elementAt(s))) {

				session.rankEntries.addElement(pi);
				addRecordItem(toRecordItem(pi));
				break;
			}
		}
	}

	/**
	 * Shown only when the player's grade equals state; stored either way.
	 */
	public void addPlayerInfoByState(PlayerInfo pi, int state) {

		for (int i = 0; i < session.playerEntries.size(); i++) {
			PlayerInfo pt = (PlayerInfo) session.playerEntries.elementAt(i);
			if (pi.userId.equals(pt.userId)) {
				return;
			}
		}
		session.playerEntries.addElement(pi);

		if (state == pi.grade) {
			session.rankEntries.addElement(pi);
			addRecordItem(toRecordItem(pi));
		}

		return;
	}

	/**
	 * Inclusive check point1 <= level <= point2, so start must parse to the lower level. The
	 * player is stored even when not shown.
	 */
	public void addPlayerInfoInRange(PlayerInfo pi, String start, String end) {

		for (int i = 0; i < session.playerEntries.size(); i++) {
			PlayerInfo pt = (PlayerInfo) session.playerEntries.elementAt(i);
			if (pi.userId.equals(pt.userId)) {
				return;
			}
		}

		int point1 = AppState.parseRankToLevel(start);
		int point2 = AppState.parseRankToLevel(end);
		int point3 = AppState.parseRankToLevel(pi.rank);

		session.playerEntries.addElement(pi);

		if (point1 <= point3 && point2 >= point3) {

			session.rankEntries.addElement(pi);
			addRecordItem(toRecordItem(pi));
		}
	}

	/**
	 * Marks the session as closing, sends 9999 (errors ignored) and hides the window. It then
	 * sleeps three seconds on the calling thread before disconnecting and ending the process with
	 * System.exit. Because onDestroy calls it, finishing this activity ends the whole app.
	 */
	public void exitApp() {

		session.closing = true;
		session.exiting = true;

		try {
			connection.send("9999");
		} catch (IOException e) {
		}
		setVisible(false);

		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		session.disconnect();
		System.exit(0);
	}

	/**
	 * Single entry point for server updates and local view changes, synchronized on this activity.
	 * ready 0 dispatches on value, -1 calls onIdle, and any other value is passed to onTick.
	 * member and disablement are read only by case 50, as the range ends.
	 */
	public synchronized void handleCommand(String text, int value, String member, String disablement, int ready) {

		if (ready == 0) {
			switch (value) {
			case 0:

				try {
					// Case 0 is a full reload. parseEntries returns the games with the player rows
					// appended as a final String[][] element, which is taken off so that
					// messageLog holds only games. closed stays false until the whole rebuild
					// succeeds; any exception leaves it false and skips the rest of the try.
					session.playerEntries.removeAllElements();
					session.messageLog.removeAllElements();
					session.closed = false;
					session.messageLog = connection.parseEntries(text, this);
					recordRows = (String[][]) session.messageLog.elementAt(session.messageLog.size() - 1);
					session.messageLog.removeElementAt(session.messageLog.size() - 1);

					for (int j = 0; j < recordRows.length; j++) {

						// A row whose id is already listed as a waiting player or in a game is
						// skipped.
						if (countById(recordRows[j][0]) > 0)
							continue;

						// Row layout used: 0 id, 1 rank, 4 slash record, 6 "0" or not for the
						// boolean flag, and an optional 7 for extra text. Record field 5, when
						// present, is the grade.
						String[] s1 = splitString(recordRows[j][4], '/');
						int grade = 0;

						if (s1.length > 5) {
							grade = Integer.parseInt(s1[5]);
						}

						boolean w = false;
						if (!recordRows[j][6].equals("0")) {
							w = true;
						}

						String uniqueText = "";
						if (recordRows[j].length > 7) {
							uniqueText = recordRows[j][7];
						}

						session.playerEntries.addElement(new PlayerInfo(recordRows[j][0], recordRows[j][1],
								recordRows[j][2], recordRows[j][3], recordRows[j][4], recordRows[j][5], grade, w,
								uniqueText));
						// For this user's own row, the code refreshes the rank, manner (record
						// field 7), wins, losses, rating delta (field 9) and memberCode (field
						// 10). homeValue gets the same bonus terms startMatch gives opponents,
						// except that a rank other than 8단 or 9단 gets no etc from the win test
						// here.
						if (myId.equals(recordRows[j][0])) {
							session.cachedText = myRank = recordRows[j][1];
							String[] st = splitString(recordRows[j][4], '/');
							if (st.length > 7) {
								myManner = Integer.parseInt(st[7]);
							}
							int win = Integer.parseInt(st[2]);
							int lose = Integer.parseInt(st[3]);
							int gd = Integer.parseInt(st[0]);

							int ge = 0;
							if (win != 0) {
								ge = win * 100 / (win + lose);
							}
							int etc = 0;
							if (gd >= 300) {
								etc = 1;
							}
							int ai = 0;
							if (ge >= 80 && win >= 1000) {
								if (myRank.equals("8단")) {
									ai = win / 1000;
								} else if (myRank.equals("9단")) {
									ai = win / 2000;
								}
							}

							homeValue = AppState.parseRankToLevel(myRank) + (etc * 100) + (ai * 1000);

							myWins = win;
							myLosses = lose;
							myScore = AppState.parseRankToLevel(recordRows[j][1]);
							if (st.length > 9) {
								AppState.ratingDelta = Integer.parseInt(st[9]);
							}

							if (st.length > 10) {
								memberCode = st[10];
							}
						}
					}

					// Reapplies the view chosen by the last sort button.
					sortByRank(sort);
					session.closed = true;
				} catch (Exception e) {

				}

				// Each AppState.bannedWords name found online, either as a waiting player or as a
				// player in a game, is passed to addFavorite. This runs even when the reload above
				// failed.
				for (int j = 0; j < AppState.bannedWords.size(); j++) {
					String name = (String) AppState.bannedWords.elementAt(j);
					boolean found = false;

					for (int h = 0; h < session.playerEntries.size(); h++) {
						if (name.equals(((PlayerInfo) session.playerEntries.elementAt(h)).userId)) {
							found = true;
							break;
						}
					}

					if (!found) {
						for (int s = 0; s < session.messageLog.size(); s++) {
							GameInfo gr = (GameInfo) session.messageLog.elementAt(s);
							if (name.equals(gr.getWhitePlayer()) || name.equals(gr.getGrade())) {
								found = true;
								break;
							}
						}
					}

					if (found) {
						addFavorite(name);
					}
				}
				break;
			// Case 11 handles a space-separated player line: 0 id, 1 rank, 2 to 5 passed to
			// PlayerInfo, with 4 also a slash record whose field 5 is the grade, and an optional 6
			// for extra text. A line that cannot be split ends the call without redrawing the
			// counts.
			case 11: {

				String[] s;
				try {
					s = splitString(text, ' ');
				} catch (Exception e) {
					return;
				}
				int etc = 0;

				try {
					String[] s1 = splitString(s[4], '/');
					if (s1.length > 5) {
						etc = Integer.parseInt(s1[5]);
					}
				} catch (Exception e) {
				}

				String specialString = "";

				if (s.length > 6) {
					specialString = s[6];
				}

				PlayerInfo pi = new PlayerInfo(s[0], AppState.formatRank(s[1].trim()), s[2], s[3], s[4], s[5], etc);

				pi.extra = specialString;

				// Where the player is shown depends on sortMode: 0 uses the AppState range, -1
				// uses AppState.bannedWords, and any other value is matched against the grade.
				if (sortMode == 0) {

					addPlayerInfoInRange(pi, AppState.rankRangeStart, AppState.rankRangeEnd);
				} else if (sortMode == -1) {
					addPlayerInfo(pi);
				} else {
					addPlayerInfoByState(pi, sortMode);
				}
				// A player now waiting is dropped from any game that still lists the id.
				removePlayer(s[0]);
				break;
			}
			case 12:
				removeGamePlayer(text);
				break;
			// Case 21 handles a new game. The code treats getWhitePlayer and getGrade (set from
			// getWinner) as the two player ids, and getBlackPlayer and getMemo as their ranks.
			// Both players then leave the waiting lists.
			case 21: {

				GameParser parser = new GameParser();
				parser.parseFields(text);
				GameInfo gr = new GameInfo(parser.getRoomId(), parser.getWhiteName(),
						AppState.formatRank(parser.getBlackName()), parser.getStartTime(),
						parser.getGameType().replace('_', ' '));

				gr.setComment(parser.getObservers());
				gr.setGrade(parser.getWinner());
				gr.setMemo(AppState.formatRank(parser.getResult()));
				gr.setRecord(parser.getMoveCount());
				int n = sortMode;

				if (n == 0) {
					addPlayerInRange(gr, AppState.rankRangeStart, AppState.rankRangeEnd);
				} else if (n == -1) {
					addPlayerIfNew(gr);
				} else {
					addPlayerByState(gr, n);
				}

				removeGamePlayer(parser.getWhiteName());
				removeGamePlayer(parser.getWinner());
				break;
			}
			case 22:
				removePlayer(text);
				break;
			case 23:
				updateGameStatus(text);
				break;
			case 31:
				setHold(text, true);
				break;
			case 32:
				setHold(text, false);
				break;
			case 50:
				filterByRank(member, disablement);
				break;
			case 61:
				sortPlayers(true);
				break;
			case 62:
				sortPlayers(false);
				break;
			}

		} else if (ready == -1) {
			onIdle();
		} else {
			onTick(ready);
		}
		updateCounts();
		return;
	}

	/**
	 * Removes the first game whose room title or either player id equals name. It is removed from
	 * the full list, then from the filtered list together with the row at the same index.
	 */
	public void removePlayer(String name) {
		for (int i = 0; i < session.messageLog.size(); i++) {
			GameInfo gr = (GameInfo) session.messageLog.elementAt(i);
			if (gr.getRoomTitle().equals(name) || gr.getWhitePlayer().equals(name) || gr.getGrade().equals(name)) {
				session.messageLog.removeElementAt(i);
				break;
			}
		}
		for (int i = 0; i < session.pendingEvents.size(); i++) {
			GameInfo gr = (GameInfo) session.pendingEvents.elementAt(i);
			if (gr.getRoomTitle().equals(name) || gr.getWhitePlayer().equals(name) || gr.getGrade().equals(name)) {
				session.pendingEvents.removeElementAt(i);
				removePlayItem(i);
				break;
			}
		}
	}

	/**
	 * Removes the player with this id from the shown list (with its row) and from the full list,
	 * only the first match in each.
	 */
	public void removeGamePlayer(String id) {

		for (int i = 0; i < session.rankEntries.size(); i++) {
			PlayerInfo pi = (PlayerInfo) session.rankEntries.elementAt(i);
			if (pi.userId.equals(id)) {
				session.rankEntries.removeElementAt(i);
				removeRecordItem(i);
				break;
			}
		}

		for (int i = 0; i < session.playerEntries.size(); i++) {
			PlayerInfo pi = (PlayerInfo) session.playerEntries.elementAt(i);
			if (pi.userId.equals(id)) {

				session.playerEntries.removeElementAt(i);
				break;
			}
		}
	}

	/**
	 * Both levels are raised to at least 38 before subtracting, so differences below that floor
	 * disappear. Levels 40 and 30 give 2, while 30 and 20 give 0.
	 */
	public int rankDifference(PlayerInfo pi, int g) {

		int rank = AppState.parseRankToLevel(myRank);
		int rankQ = AppState.parseRankToLevel(pi.rank);

		if (rank < 38) {
			rank = 38;
		}
		if (rankQ < 38) {
			rankQ = 38;
		}
		return rank - rankQ;
	}

	/**
	 * Decorates the rank with "*" in front when record field 0 is 300 or more. At 80% or better
	 * with at least 1000 wins, it appends "+" or "++" after 8단 (win / 1000) or 9단 (win / 2000),
	 * and adds another "*" in front for other ranks. Example: 9단 with 4500 wins at 90% gives
	 * "9단++". A bad record is printed and the rank returned with any decoration added so far.
	 */
	public String formatName(PlayerInfo pi) {

		String s = pi.rank;

		try {
			String[] s1 = splitString(pi.record, '/');
			int gd = Integer.parseInt(s1[0]);
			int win = Integer.parseInt(s1[2]);
			int lose = Integer.parseInt(s1[3]);
			int ge = 0;
			if (win != 0) {
				ge = win * 100 / (lose + win);
			}

			if (gd >= 300) {
				s = "*" + s;
			}
			if (ge >= 80 && win >= 1000) {
				if (pi.rank.equals("8단")) {
					if (win / 1000 == 1) {
						s += '+';
					} else {
						s += "++";
					}
				} else if (pi.rank.equals("9단")) {
					if (win / 2000 == 1) {
						s += '+';
					} else {
						s += "++";
					}
				} else {
					s = "*" + s;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Builds the row for one game, showing each player's id and rank. startTime "B" swaps which
	 * player comes first. whiteRank 23 puts the first AppState.circledLetterChars mark before the
	 * getGrade player, and blackRank 23 puts it before the getWhitePlayer one. gr.version must be
	 * numeric or this throws. Comment "P" marks the game as in play.
	 */
	public ListItem toListItem(GameInfo gr) {

		String blackName = gr.getWhitePlayer();
		String blackRank = " " + gr.getBlackPlayer();
		String startTime = gr.getStartTime();
		String blackNameQ = gr.getGrade();
		String blackRankQ = " " + gr.getMemo();
		String comment = gr.getComment();
		String msg4 = "(" + gr.speed + "명)";
		int moveCount = Integer.parseInt(gr.version);
		String blackTime;
		boolean isPlay = false;

		if (comment.equals("P")) {
			blackTime = "대국중";
			isPlay = true;
		} else {
			blackTime = "복기중";
		}
		String blackName2 = "현재 " + moveCount + "수진행 " + msg4;
		String blackName1 = "";
		String blackNameQ1 = "";
		if (gr.whiteRank == 23) {
			blackName1 = "" + AppState.circledLetterChars[0];
		}
		if (gr.blackRank == 23) {
			blackNameQ1 = "" + AppState.circledLetterChars[0];
		}

		if (startTime.equals("B")) {

			return new ListItem(R.drawable.player, blackTime, blackName2, blackName1 + blackNameQ + blackRankQ,
					blackNameQ1 + blackName + blackRank, isPlay);
		} else {

			return new ListItem(R.drawable.player, blackTime, blackName2, blackNameQ1 + blackName + blackRank,
					blackName1 + blackNameQ + blackRankQ, isPlay);
		}
	}

	/**
	 * Builds the row for a waiting player. The manner letter is 'A' plus record field 7, capped at
	 * 'F' (2 gives 'C', 9 gives 'F'), and 'A' when the field is missing. Field 4, field 6 and the
	 * win rate appear only when AppState.ratingDelta is 0 and field 9 exists and is 0; otherwise
	 * only manner is shown. A parse error leaves the text empty. The row is enabled unless the
	 * player is on hold.
	 */
	public RecordItem toRecordItem(PlayerInfo pi) {

		String recordText = "";

		try {
			String[] s = splitString(pi.record, '/');
			int win = Integer.parseInt(s[2]);
			int lose = Integer.parseInt(s[3]);
			int ratio = 0;
			if (win != 0) {
				ratio = win * 100 / (win + lose);
			}
			char manner = 'F';
			if (s.length > 7) {
				manner = (char) ('A' + Integer.parseInt(s[7]));
				if (manner > 'F')
					manner = 'F';
			} else {
				manner = 'A';
			}
			if (AppState.ratingDelta == 0 && s.length > 9 && Integer.parseInt(s[9]) == 0) {
				recordText = "승점" + s[4] + " 연승" + s[6] + " 승률" + ratio + "% 매너(" + manner + ")";
			} else {
				recordText = "매너(" + manner + ")";
			}
		} catch (Exception e) {
		}
		return new RecordItem(pi.userId, pi.userId + " " + formatName(pi), recordText, "", !pi.hold);
	}

	/**
	 * Order matters: views and adapters are created before bindSession, and bindSession runs
	 * before the first sends, since connection comes from the session. Guests (defaultGameType 0)
	 * get the match toggle off and both toggles disabled. Type 1 keeps the toggle but forces
	 * autoSaveEnabled off and disables auto play.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_mainboard);
		AppState.boardPanel = this;

		TabHost tabHost = getTabHost();

		tabHost.addTab(tabHost.newTabSpec("first_tab").setIndicator("대국",
				getResources().getDrawable(R.drawable.people1)).setContent(R.id.first));
		tabHost.addTab(tabHost.newTabSpec("second_tab").setIndicator("관전",
				getResources().getDrawable(R.drawable.player1)).setContent(R.id.second));
		tabHost.addTab(tabHost.newTabSpec("third_tab").setIndicator("메뉴", getResources().getDrawable(R.drawable.setup1))
				.setContent(R.id.third));
		tabHost.setCurrentTab(0);

		listView = (ListView) findViewById(R.id.id_lv);
		recordItems = new ArrayList<RecordItem>();
		recordAdapter = new IdListAdapter(this, R.layout.idlist, recordItems);
		listView.setAdapter(recordAdapter);

		listview = (ListView) findViewById(R.id.lv);
		playItems = new ArrayList<ListItem>();
		adapter = new PlayAdapter(this, R.layout.playlist, playItems);
		listview.setAdapter(adapter);
		waitCountView = (TextView) findViewById(R.id.lCount);
		playCountView = (TextView) findViewById(R.id.lCount1);
		replaceButton = (Button) findViewById(R.id.mb_replaceBu);
		searchButton = (Button) findViewById(R.id.mb_searchBu);
		exitButton = (Button) findViewById(R.id.mb_exitBu);

		playHopButton = (Button) findViewById(R.id.mb_playHopBu);

		autoPlayButton = (Button) findViewById(R.id.mb_autoPlayBu);

		initButton = (Button) findViewById(R.id.mb_initBu);
		giboButton = (Button) findViewById(R.id.mb_giboBu);
		sameButton = (Button) findViewById(R.id.mb_sameBu);
		sort1Button = (Button) findViewById(R.id.mb_sort1Bu);
		sort2Button = (Button) findViewById(R.id.mb_sort2Bu);
		sort3Button = (Button) findViewById(R.id.mb_sort3Bu);
		sort4Button = (Button) findViewById(R.id.mb_sort4Bu);
		homeButton = (Button) findViewById(R.id.mb_homeBu);
		boardButton = (Button) findViewById(R.id.mb_boardBu);
		gameHowToButton = (Button) findViewById(R.id.mb_gameHowToBu);
		banner = (ImageView) findViewById(R.id.mb_banner);

		replaceButton.setOnClickListener(buttonListener);
		searchButton.setOnClickListener(buttonListener);
		exitButton.setOnClickListener(buttonListener);
		playHopButton.setOnClickListener(buttonListener);
		autoPlayButton.setOnClickListener(buttonListener);
		initButton.setOnClickListener(buttonListener);
		giboButton.setOnClickListener(buttonListener);
		sameButton.setOnClickListener(buttonListener);
		sort1Button.setOnClickListener(buttonListener);
		sort2Button.setOnClickListener(buttonListener);
		sort3Button.setOnClickListener(buttonListener);
		sort4Button.setOnClickListener(buttonListener);
		homeButton.setOnClickListener(buttonListener);
		boardButton.setOnClickListener(buttonListener);
		gameHowToButton.setOnClickListener(buttonListener);
		banner.setOnClickListener(buttonListener);

		if (AppState.defaultGameType == 0) {

			playHopOn = false;
			playHopButton.setBackgroundResource(R.drawable.setupplayx);
			playHopButton.setText("대국허용");
			playHopButton.setEnabled(false);
			autoPlayButton.setEnabled(false);
		} else if (AppState.defaultGameType == 1) {
			AppState.autoSaveEnabled = false;
			autoPlayButton.setEnabled(false);
		}

		bindSession(AppState.lobbyPanel);

		try {
			// 9921 is sent for guests or a playerColor above 2, and 9005 unless AppState.isPaused;
			// send errors are ignored.
			if (AppState.playerColor > 2 || AppState.defaultGameType == 0) {
				connection.send("9921");
			}
			if (!AppState.isPaused) {
				connection.send("9005");
			}
		} catch (Exception e) {
		}

		// A non-empty stored email opens the PayDialog prompt.
		if (AppState.userEmail != null && AppState.userEmail.length() > 0) {
			new PayDialog(this, AppState.userEmail, "회원연장을 하십시오.", true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exitApp();
	}

	/**
	 * Returns 2 when this user's record field 4 is higher than the opponent's s[4], and 1
	 * otherwise. It also returns 1 when this user is not in the shown list, when s is null, or
	 * when a field cannot be parsed.
	 */
	public int compareRank(String[] s) {
		int i = 0;
		try {
			for (i = 0; i < session.rankEntries.size(); i++) {
				PlayerInfo pi = (PlayerInfo) session.rankEntries.elementAt(i);

				if (pi.userId.equals(myId)) {
					String[] s1 = splitString(pi.record, '/');
					int point1 = Integer.parseInt(s1[4]);
					int point2 = Integer.parseInt(s[4]);
					if (point1 > point2) {
						return 2;
					} else {
						return 1;
					}
				}
			}
		} catch (Exception e) {

			return 1;
		}
		return 1;
	}

	/**
	 * Counts the appearances of userId as a waiting player and as either player of a game. Case 0
	 * skips any id with a count above zero.
	 */
	public int countById(String userId) {
		int nb = 0;
		for (int i = 0; i < session.playerEntries.size(); i++) {
			if (userId.equals(((PlayerInfo) session.playerEntries.elementAt(i)).userId)) {
				nb += 1;
			}
		}
		for (int i = 0; i < session.messageLog.size(); i++) {
			GameInfo gr = (GameInfo) session.messageLog.elementAt(i);
			if (userId.equals(gr.getWhitePlayer())) {
				nb += 1;
			}
			if (userId.equals(gr.getGrade())) {
				nb += 1;
			}
		}
		return nb;
	}

	public void addRecordItem(RecordItem item) {
		recordItems.add(item);
		recordAdapter.notifyDataSetChanged();
	}

	public void addRecordItemSilently(RecordItem item) {
		recordItems.add(item);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public void removeRecordItem(int idx) {
		recordItems.remove(idx);
		recordAdapter.notifyDataSetChanged();
	}

	public void clearRecordItems() {
		recordItems.removeAll(recordItems);
		recordAdapter.notifyDataSetChanged();
	}

	public void setRecordItem(RecordItem item, int idx) {
		recordItems.set(idx, item);
		recordAdapter.notifyDataSetChanged();
	}

	public void notifyRecordChanged() {
		recordAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the flag on the shown entry (and redraws its row), then on the first full-list entry
	 * with the same id.
	 */
	public void setHold(String name, boolean hold) {
		for (int i = 0; i < session.rankEntries.size(); i++) {
			PlayerInfo pi = (PlayerInfo) session.rankEntries.elementAt(i);
			if (pi.userId.equals(name)) {
				pi.hold = hold;
				setRecordItem(toRecordItem(pi), i);
				break;
			}
		}
		for (int i = 0; i < session.playerEntries.size(); i++) {
			PlayerInfo pi = (PlayerInfo) session.playerEntries.elementAt(i);
			if (pi.userId.equals(name)) {
				pi.hold = hold;
				break;
			}
		}
	}

	/**
	 * Adds name to onlineFavorites only if it is in AppState.bannedWords and not already there.
	 * Returns whether it was added.
	 */
	public boolean addFavorite(String name) {
		for (int i = 0; i < AppState.onlineFavorites.size(); i++) {
			if (name.equals((String) AppState.onlineFavorites.elementAt(i))) {
				return false;
			}
		}
		for (int i = 0; i < AppState.bannedWords.size(); i++) {
			if (name.equals((String) AppState.bannedWords.elementAt(i))) {
				AppState.onlineFavorites.addElement(name);
				return true;
			}
		}
		return false;
	}

	/**
	 * Insertion sort of both filtered lists by level. Players on hold keep their relative order
	 * and go after the others. In ascending mode, a player goes before the first one whose level
	 * is equal or higher, so players with equal levels end up in reverse arrival order. Both
	 * adapters are filled silently and notified once.
	 */
	public void sortPlayers(boolean ascending) {
		Vector<Object> sorted = new Vector<Object>(session.rankEntries.size(), 4);
		Vector<Object> held = new Vector<Object>(20, 4);

		// players on hold go to the end of the list
		players: for (int i = 0; i < session.rankEntries.size(); i++) {
			PlayerInfo pi = (PlayerInfo) session.rankEntries.elementAt(i);
			if (pi.hold) {
				held.addElement(pi);
			} else {
				int rank = AppState.parseRankToLevel(pi.rank);
				if (sorted.size() != 0) {
					for (int j = 0; j < sorted.size(); j++) {
						int other = AppState.parseRankToLevel(((PlayerInfo) sorted.elementAt(j)).rank);
						if (ascending ? rank <= other : rank >= other) {
							sorted.insertElementAt(pi, j);
							continue players;
						}
					}
				}
				sorted.addElement(pi);
			}
		}
		for (int i = 0; i < held.size(); i++) {
			sorted.addElement(held.elementAt(i));
		}
		clearRecordItems();
		session.rankEntries.removeAllElements();
		for (int i = 0; i < sorted.size(); i++) {
			PlayerInfo pi = (PlayerInfo) sorted.elementAt(i);
			session.rankEntries.addElement(pi);
			addRecordItemSilently(toRecordItem(pi));
		}
		notifyRecordChanged();
		// The same vector is reused for the games pass and must be empty here. Otherwise players
		// would be cast to GameInfo in the loop below.
		sorted.removeAllElements();

		// games are ordered by the rank of the player of the chosen color, then by move count
		games: for (int i = 0; i < session.pendingEvents.size(); i++) {
			GameInfo gr = (GameInfo) session.pendingEvents.elementAt(i);
			if (sorted.size() != 0) {
				// The compared rank is getBlackPlayer when startTime is "W", otherwise getMemo. An
				// unparsable move count counts as 0.
				int rank = AppState.parseRankToLevel(gr.getStartTime().equals("W") ? gr.getBlackPlayer() : gr.getMemo());
				int moves = 0;
				try {
					moves = Integer.parseInt(gr.version);
				} catch (Exception e) {
				}
				for (int j = 0; j < sorted.size(); j++) {
					GameInfo other = (GameInfo) sorted.elementAt(j);
					int otherRank = AppState.parseRankToLevel(other.getStartTime().equals("W") ? other.getBlackPlayer()
							: other.getMemo());
					int otherMoves = 0;
					try {
						otherMoves = Integer.parseInt(other.version);
					} catch (Exception e) {
					}
					// In both directions, ties on rank put the game with more moves (or the same
					// number) first.
					if (ascending ? rank < otherRank || rank == otherRank && moves >= otherMoves
							: rank > otherRank || rank == otherRank && moves >= otherMoves) {
						sorted.insertElementAt(gr, j);
						continue games;
					}
				}
			}
			sorted.addElement(gr);
		}
		session.pendingEvents.removeAllElements();
		clearPlayItems();
		for (int i = 0; i < sorted.size(); i++) {
			GameInfo gr = (GameInfo) sorted.elementAt(i);
			session.pendingEvents.addElement(gr);
			addPlayItemSilently(toListItem(gr));
		}
		notifyPlayChanged();
	}

	/**
	 * Volume keys adjust the music stream and show the system slider. Back is consumed here and
	 * handled on key up.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_BACK:
			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
					AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME,
					AudioManager.FLAG_SHOW_UI);
			return true;
		case KeyEvent.KEYCODE_BACK:

			// The first Back shows a toast and starts a three-second reset. A second Back within
			// 3000 ms finishes the activity, which through onDestroy exits the app. A later second
			// press only clears the flag.
			if (backKeyPressed == false) {

				backKeyPressed = true;
				backKeyTime = Calendar.getInstance().getTimeInMillis();
				Toast.makeText(MainBoard.this, "종료를 원하시면 다시 한 번 \"Back key\"를 눌러 주십시오!",
						Toast.LENGTH_SHORT).show();
				scheduleBackKeyReset();
			} else {
				if (Calendar.getInstance().getTimeInMillis() <= (backKeyTime + 3000)) {
					backKeyPressed = false;
					finish();

					return true;
				} else {
					backKeyPressed = false;
				}
			}
			break;
		default:
			return false;
		}

		return true;
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int viewId = view.getId();

			if (viewId == R.id.mb_replaceBu) {
				new ButtonDelayThread(60, replaceButton);
				try {
					// Logs in again only when the connection is down and session.frame is null.
					// Otherwise 9005 is sent on the open connection.
					if (!connection.connected && session.frame == null) {
						// loginDirect opens a new socket and logs in again with the stored id and
						// password; it does network I/O, so it runs off the UI thread as in Baduk320.run.
						new Thread(new Runnable() {
							public void run() {
								AppState.currentBoard.loginDirect();
							}
						}).start();
					} else {
						connection.send("9005");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showToast("대국자와 대기자 정보를 새로 받습니다.");
			} else if (viewId == R.id.mb_searchBu) {
				if (playDialog == null) {
					playDialog = new SearchDialog(MainBoard.this);
				}
				playDialog.show();
			} else if (viewId == R.id.mb_exitBu) {
				finish();
			} else if (viewId == R.id.mb_playHopBu) {
				new ButtonDelayThread(15, playHopButton);
				// Turning the toggle off sends 9921, and also cancels auto play with 9932 if it is
				// on. Turning it on sends 9922. Local state changes even when a send fails.
				if (playHopOn) {
					try {
						connection.send("9921");
					} catch (IOException e) {
					}
					playHopOn = false;
					playHopButton.setBackgroundResource(R.drawable.setupplayx);
					playHopButton.setText("대국허용");
					if (playAuto) {
						try {
							connection.send("9932");
						} catch (IOException e) {
						}
						playAuto = false;
					}
					showToast("대국사절을 했습니다.");
				} else {
					try {
						connection.send("9922");
					} catch (IOException e) {
					}
					playHopOn = true;
					playHopButton.setBackgroundResource(R.drawable.setupnoplayx);
					playHopButton.setText("대국사절");
					showToast("대국사절을 취소했습다.");
				}
			} else if (viewId == R.id.mb_autoPlayBu) {
				new ButtonDelayThread(15, autoPlayButton);
				// autoChoice preselects the current mode and is updated by the radio items.
				// Nothing is sent unless the confirmed choice differs from playAuto.
				if (playAuto) {
					autoChoice = 1;
				} else {
					autoChoice = 0;
				}
				CharSequence[] items = { "수동대국신청", "자동대국신청" };
				AlertDialog.Builder builder = new AlertDialog.Builder(MainBoard.this);
				builder.setTitle("수동대국신청");
				builder.setPositiveButton("자동대국설정", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AutoSettingDialog(MainBoard.this, autoDialog);
					}
				});
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int choice = autoChoice;
						if (choice == 0 && playAuto || choice == 1 && !playAuto) {
							if (choice == 0) {
								if (playAuto) {
									try {
										connection.send("9932");
									} catch (IOException e) {
									}
								}
								playAuto = false;
								showToast("수동대국신청을 합니다.");
							} else if (choice == 1) {
								// Switching to auto first turns the match toggle on, then sends
								// 9931 with the opponent, mode and speed settings joined by the
								// field separator.
								if (!playHopOn) {
									try {
										connection.send("9922");
										playHopOn = true;
										playHopButton.setBackgroundResource(R.drawable.setupnoplayx);
										playHopButton.setText("대국사절");
									} catch (IOException e) {
									}
								}
								if (!playAuto) {
									try {
										connection.send("9931◉" + AppState.autoPlayOpponent + "◉" + AppState.sbwMode
												+ "◉" + AppState.autoPlaySpeed);
									} catch (IOException e) {
									}
								}
								playAuto = true;
								showToast("자동대국신청을 합니다.");
							}
						}
						autoDialog.dismiss();
					}
				});
				builder.setSingleChoiceItems(items, autoChoice, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						autoChoice = which;
					}
				});
				autoDialog = builder.create();
				autoDialog.show();
			} else if (viewId == R.id.mb_initBu) {
				new SettingsDialog(MainBoard.this).show();
			} else if (viewId == R.id.mb_giboBu) {
				startActivity(new Intent(MainBoard.this, GiboFrame.class));
			} else if (viewId == R.id.mb_sameBu) {
				// sort is remembered so that handleCommand case 0 reapplies the same view after a
				// full reload.
				sort = 1;
				sortByRank(1);
				showToast("맞바둑 보기입니다.");
			} else if (viewId == R.id.mb_sort1Bu) {
				sort = 2;
				sortByRank(2);
				showToast("고단자 보기입니다.");
			} else if (viewId == R.id.mb_sort2Bu) {
				sort = 3;
				sortByRank(3);
				showToast("유단자 보기입니다.");
			} else if (viewId == R.id.mb_sort3Bu) {
				sort = 4;
				sortByRank(4);
				showToast("1급-10급 보기입니다.");
			} else if (viewId == R.id.mb_sort4Bu) {
				sort = 5;
				sortByRank(5);
				showToast("11급 이하보기 입니다.");
			} else if (viewId == R.id.mb_homeBu) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.goclub.example/")));
			} else if (viewId == R.id.mb_boardBu) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.goclub.example/biz/payment.html")));
			} else if (viewId == R.id.mb_gameHowToBu) {
				startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.goclub.example/android/manual.html")));
			} else if (viewId == R.id.mb_banner) {
				new BannerDialog(MainBoard.this);
			}
		}
	};

	/**
	 * Lets other threads drive dialogs on the UI thread. 0 opens the apply progress dialog and
	 * stores a LoadingWatcher in session.timer, which blocks new applies in startMatch. 1 asks
	 * that watcher to exit, 2 opens the loading dialog, and 3 dismisses session.clock.
	 */
	Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ProgressDialog progressDialog = ProgressDialog.show(MainBoard.this, "",
						"대국을 신청합니다.\n잠시기다려 주십시오...", true);
				session.timer = new LoadingWatcher(progressDialog, session);
				session.timer.start();
				return;
			case 1:
				if (session.timer != null) {
					session.timer.setExit();
				}
				return;
			case 2:
				showLoadingDialog();
				return;
			case 3:
				if (session.clock != null) {
					session.clock.dismiss();
				}
				return;
			}
		}
	};

	/**
	 * Clears the back-key flag after 3000 ms through backKeyHandler, matching the window checked
	 * in onKeyUp.
	 */
	private void scheduleBackKeyReset() {
		backKeyHandler.sendEmptyMessageDelayed(1, 3000);
	}

	private boolean backKeyPressed = false;
	private long backKeyTime = 0;
	private Handler backKeyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				backKeyPressed = false;
			}
		};
	};

	/**
	 * Colour choice sent with an apply, 1 or 2, set in startMatch.
	 */
	int playValue;
	public int autoChoice;
	public AlertDialog autoDialog = null;

	Button replaceButton;
	Button searchButton;
	Button exitButton;

	Button autoPlayButton;

	Button initButton;

	Button giboButton;
	Button sameButton;
	Button sort1Button;
	Button sort2Button;
	Button sort3Button;
	Button sort4Button;
	Button homeButton;
	Button boardButton;
	Button gameHowToButton;
	Button playHopButton;

	ImageView banner;
	TextView waitCountView;
	TextView playCountView;

	private PlayAdapter adapter;

	/**
	 * Index-aligned with session.pendingEvents.
	 */
	private ArrayList<ListItem> playItems;

	Session session;
	CommThread connection;
	String receivedText = null;
	/**
	 * This user's level plus bonus terms; see handleCommand case 0.
	 */
	int homeValue = 0;
	String myId;
	int myGrade;
	String roomId = null;
	String currentName = "";
	int myManner = 0;
	/**
	 * Last view preset; handleCommand case 0 passes it to sortByRank.
	 */
	int sort = 0;
	/**
	 * Chooses how new players and games are shown: 0 by the AppState range, -1 by
	 * AppState.bannedWords, and other values by matching rank or grade fields.
	 */
	int sortMode = 0;

	SearchDialog playDialog = null;
	String[] tokens = null;
	String pass = null;
	String[][] recordRows;
	boolean audioTurn = false;
	boolean playAuto = false;
	/**
	 * Match toggle state. When false, startMatch checks playerColor and may send 9922 before
	 * applying.
	 */
	boolean playHopOn = true;
	boolean firstLoad = true;
	String savedText = null;
	String savedTitle = null;
	String savedLink = null;
	String savedNote = null;
	long lastTime = 0L;
	String memberCode = "-1";
	private int myWins = 0;
	private int myLosses = 0;
	private int myScore = 0;
	int yStone = 0;
	/**
	 * Index-aligned with session.rankEntries.
	 */
	private ArrayList<RecordItem> recordItems = null;

	ListView listview;

	ListView listView;

	private IdListAdapter recordAdapter = null;

	int chatBlock = 0;
	int loadedFlag = 0;
	int lobbyIndex = 0;
	String pendingGame = null;
	String pendingMoves = null;
	String rangeMin = null;
	String rangeMax = null;
	String lastSearch = null;
	String lastTarget = null;

	/**
	 * Switches to the tab at index tab: 0, 1 or 2, in the order added in onCreate.
	 */
	public void showLobby(int tab) {
		getTabHost().setCurrentTab(tab);
	}
}
