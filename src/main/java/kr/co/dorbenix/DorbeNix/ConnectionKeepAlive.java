/*
 * Runs a background keep-alive loop for one session: each pass it checks whether the session
 * handled anything since the last pass, reports that as a state in a "99" message, and sleeps 10
 * seconds six times, so one pass takes about a minute. Between sleeps it resends the frame's
 * stored removal command on a thinning schedule while a type 1 or 2 game is in progress. It also
 * sends a "5904" message when a timer started with startTimer is over 60 seconds old. The loop
 * shares handledCount with other code: it resets the count to zero and reads it again after 10
 * seconds, so any activity in between shows as handled.
 */
package kr.co.dorbenix.DorbeNix;

public class ConnectionKeepAlive implements Runnable {
	/**
	 * Used for every send and for the idle test, which reads its lastActivityTime; the player's
	 * own connection is only read for closedByUser.
	 */
	CommThread connection = null;

	Session player = null;

	// 定时器
	private boolean timerActive = false; // 定时器活动标记

	/**
	 * Seconds since the epoch, set by startTimer and zeroed by stopTimer. It is separate from
	 * connection.lastActivityTime, which drives the 60-second idle check.
	 */
	long lastActivityTime = 0L; // 定时器启动时间

	int lastState = -1;

	private int keepAliveCode; // 定时器代码

	/**
	 * Counts resend slots since JudgmentDialog last set it to 0 after sending a "5980" command. It
	 * grows by one in each of the six slots per pass, whether or not that slot sends.
	 */
	int retryCount = 0;

	private Thread worker;

	// 是否停止线程
	boolean stopRequested = false;

	/**
	 * The worker thread starts here, so the connection and player must be ready before
	 * construction returns.
	 */
	public ConnectionKeepAlive(CommThread connection, Session player) {
		this.connection = connection;
		this.player = player;
		lastActivityTime = 0;
		worker = new Thread(this);
		worker.setName("CommInputBuffer");
		worker.start();
	}

	public void resumeWorker() {
		worker.resume();
	}

	/**
	 * Only raises the flag. run checks it once per pass, so the thread may keep sleeping and
	 * sending for up to about a minute.
	 */
	public void stopWorker() {
		if (worker != null) {
			stopRequested = true;
			worker = null;
		}
	}

	/**
	 * Timestamp is in whole seconds to match the comparison in run.
	 */
	public void startTimer(int kind) {
		lastActivityTime = System.currentTimeMillis() / 1000;
		timerActive = true;
		keepAliveCode = kind;
	}

	public void stopTimer() {
		lastActivityTime = 0;
		timerActive = false;
	}

	@Override
	public void run() {
		int state = 0;
		while (!stopRequested) {
			try {
				// handledCount below 1 means nothing was handled since the last reset. The state
				// is 2 during an unfinished, in-progress game of type 1 or 2, and 1 otherwise. A
				// count of 1 or more gives state 0 and is reset, so the next pass starts from
				// zero.
				if (player.handledCount < 1) {
					AppState.lossCount = 1;
					if (player.frame != null
							&& (!player.frame.board.gameOver)
								&& player.frame.board.inProgress)
						state = player.frame.playType == 1
								|| player.frame.playType == 2 ? 2 : 1;
					else
						state = 1;
				} else {
					state = 0;
					AppState.lossCount = 0;
					player.handledCount = 0;
				}
				// With state 0, a ping is sent only when the connection has been idle for 60
				// seconds or more. For example, a last activity 45 s ago sends nothing, while 61 s
				// ago sends "99◉0◉6".
				if (state != 0
						|| System.currentTimeMillis() / 1000
								- connection.lastActivityTime >= 60)
					// 发送Alive状态
					connection.send("99◉" + state + "◉6");
				// 休眠10秒
				Thread.sleep(1 * 10000);
				// A state of 1 or 2 that is still unhandled 10 seconds after the ping, with no
				// dialog pending, is passed to the lobby as "-9999". The loop ends instead if the
				// user closed the connection.
				if (state == 1 || state == 2) {
					if (player.handledCount < 1
							&& player.pendingDialog == null) {
						if (player.connection.closedByUser)
							break;
						AppState.lobbyPanel.handle("-9999");
					}
				}
				// 定时器活动
				try {
					// 定时器已启动超过60秒
					if (lastActivityTime + 60 < System.currentTimeMillis() / 1000
							&& timerActive
							&& AppState.secondaryFrame.board.moveCount > 1) {
						// Reached only when the timer is active, more than 60 s old and
						// secondaryFrame has more than one move. It sends the move count plus one
						// and that frame's play type.
						connection.send("5904◉"
								+ (AppState.secondaryFrame.board.moveCount + 1)
								+ "◉"
								+ AppState.secondaryFrame.playType);
					}
				} catch (Exception e) {
					// A missing secondaryFrame or board throws here. The error is printed and the
					// pass continues to the resends.
					e.printStackTrace();
				}
				// 重发上一次的判定指令
				if (player.frame != null
						&& (!player.frame.board.gameOver)
						&& (player.frame.playType == 1 || player.frame.playType == 2)
						&& player.frame.board.inProgress) {
					if (player.frame.currentDialog == null
							|| !player.frame.currentDialog
									.isShowing()) {
						if (player.frame.lastRemoveCommand != null
								&& player.frame.lastRemoveCommand
										.length() > 7 ) {
						    // retryCount values 1 and 2 send, then every multiple of 3 from 6 (6,
						    // 9, 12...). Slots are about 10 s apart, so a resend goes out about 10
						    // and 20 s after the reset, then about 60, 90 and 120 s after it, and
						    // every 30 s after that.
						    if (retryCount == 1 || retryCount == 2
								    || (retryCount > 5 && (retryCount % 3) == 0))
								connection.send(player.frame.lastRemoveCommand);
							// Increments only while a command longer than 7 characters is stored.
							// A stored "5980◉a◉b◉0" is at least 10 characters, so it always
							// qualifies.
							retryCount++;
						}
					}
				}
				// 休眠10秒
				Thread.sleep(1 * 10000);
				// 重发上一次的判定指令
				if (player.frame != null
						&& (!player.frame.board.gameOver)
						&& (player.frame.playType == 1 || player.frame.playType == 2)
						&& player.frame.board.inProgress) {
					if (player.frame.currentDialog == null
							|| !player.frame.currentDialog
									.isShowing()) {
						if (player.frame.lastRemoveCommand != null
								&& player.frame.lastRemoveCommand
										.length() > 7 ) {
							if (retryCount == 1 || retryCount == 2
									|| (retryCount > 5 && (retryCount % 3) == 0))
							    connection.send(player.frame.lastRemoveCommand);
							retryCount++;
						}
					}
				}
				// 休眠10秒
				Thread.sleep(1 * 10000);
				// 重发上一次的判定指令
				if (player.frame != null
						&& (!player.frame.board.gameOver)
						&& (player.frame.playType == 1 || player.frame.playType == 2)
						&& player.frame.board.inProgress) {
					if (player.frame.currentDialog == null
							|| !player.frame.currentDialog
									.isShowing()) {
						if (player.frame.lastRemoveCommand != null
								&& player.frame.lastRemoveCommand
										.length() > 7 ) {
							if (retryCount == 1 || retryCount == 2
									|| (retryCount > 5 && (retryCount % 3) == 0))
							    connection.send(player.frame.lastRemoveCommand);
							retryCount++;
						}
					}
				}
				// 休眠10秒
				Thread.sleep(1 * 10000);
				// 重发上一次的判定指令
				if (player.frame != null
						&& (!player.frame.board.gameOver)
						&& (player.frame.playType == 1 || player.frame.playType == 2)
						&& player.frame.board.inProgress) {
					if (player.frame.currentDialog == null
							|| !player.frame.currentDialog
									.isShowing()) {
						if (player.frame.lastRemoveCommand != null
								&& player.frame.lastRemoveCommand
										.length() > 7 ) {
							if (retryCount == 1 || retryCount == 2
									|| (retryCount > 5 && (retryCount % 3) == 0))
									connection.send(player.frame.lastRemoveCommand);
							retryCount++;
						}
					}
				}
				// 休眠10秒
				Thread.sleep(1 * 10000);
				// 重发上一次的判定指令
				if (player.frame != null
						&& (!player.frame.board.gameOver)
						&& (player.frame.playType == 1 || player.frame.playType == 2)
						&& player.frame.board.inProgress) {
					if (player.frame.currentDialog == null
							|| !player.frame.currentDialog
									.isShowing()) {
						if (player.frame.lastRemoveCommand != null
								&& player.frame.lastRemoveCommand
										.length() > 7 ) {
                            if (retryCount == 1 || retryCount == 2
									|| (retryCount > 5 && (retryCount % 3) == 0))
								connection.send(player.frame.lastRemoveCommand);
							retryCount++;
						}
					}
				}
				// 休眠10秒
				Thread.sleep(1 * 10000);
				// 重发上一次的判定指令
				if (player.frame != null
						&& (!player.frame.board.gameOver)
						&& (player.frame.playType == 1 || player.frame.playType == 2)
						&& player.frame.board.inProgress) {
					if (player.frame.currentDialog == null
							|| !player.frame.currentDialog
									.isShowing()) {
						if (player.frame.lastRemoveCommand != null
								&& player.frame.lastRemoveCommand
										.length() > 7 ) {
							if (retryCount == 1 || retryCount == 2
									|| (retryCount > 5 && (retryCount % 3) == 0))
								connection.send(player.frame.lastRemoveCommand);
							retryCount++;
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
