/*
 * Shows a "judgment requested" prompt for a game and settles it, either when the user taps OK or
 * automatically after a countdown. onCreate starts a worker thread that waits up to 10 seconds,
 * hides the prompt, then counts 60 seconds down on the timer labels and posts numbered messages to
 * messageHandler, which does all view work. If the countdown finishes while waiting is still true
 * and this frame is still in progress, message 7 accepts the judgment automatically. Both
 * acceptance paths compare the requester's scores with a local count: if they agree the game ends,
 * and if they disagree the local count is sent as a "5980" command that ConnectionKeepAlive keeps
 * resending.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class JudgmentDialog extends Dialog implements Runnable {
	TextView messageView;
	Button okButton;
	Button noButton;
	GoFrame frame;
	Session player;
	Thread waitThread;
	/**
	 * Cleared by OK, by dismiss and by submitJudgment. The worker reads it to stop early and to
	 * skip automatic acceptance.
	 */
	boolean waiting = true;
	/**
	 * The requester's two scores. Both zero means no scores were sent and the game simply ends.
	 * Komi is added to remainingA in place during the check.
	 */
	double remainingA;
	double remainingB;
	boolean declined = false; // 不接受判定
	/**
	 * Selects where cases 4 and 5 show the countdown: green shows it on this frame's board, red on
	 * secondaryFrame's board with index 1.
	 */
	int pendingColor = 0xFF00FF00; // 计时显示颜色
	View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// “是”
			if (v.getId() == R.id.finishmessage_okBu) {
				// 提交判定结果
				submitJudgment();
				// Clearing waiting after submitJudgment makes the worker return at its next check
				// instead of posting message 7 again.
				frame.waitDialog = null;
				waiting = false;
				// 释放线程引用
				if (waitThread != null) {
					waitThread = null;
				}
				// 重置计时器按钮标签
				frame.resetTimerLabels();
				dismiss();
			} else if (v.getId() == R.id.finishmessage_noBu) {
				// 隐藏对话框
				hide();
				// The dialog is only hidden, so the worker stops its 10-second wait early and
				// still runs the 60-second countdown.
				declined = true;
			}
		}
	};
	/**
	 * Created on the thread that builds the dialog. Worker messages therefore touch views on that
	 * thread: 0 hide, 1 dismiss, 2 notice, 3 keep-alive, 4/5 timer label, 6 reset labels, 7
	 * auto-accept.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int m;
			switch (msg.what) {
			case 0:
				// 隐藏对话框
				hide();
				break;
			// 关闭对话框
			case 1:
				dismiss();
				break;
			case 2:
				// 显示消息
				frame.currentDialog = new MessageDialog(frame,
						"60초가 지나면 자동으로 판정에 동의합니다.");
				break;
			case 3:
				// 发送Keep Alive命令
				frame.sendKeepAlive();
				break;
			case 4:
				// 修改白方时间标签
				m = (Integer) msg.obj;
				// The worker sends case 4 for playType 2 and case 5 for playType 1, so only one
				// side's label shows the countdown.
				frame.updateWhiteTimer(m, 0, pendingColor);
				if (pendingColor == 0xFF00FF00)
					frame.board.showCountdown(m + "", 0);
				else if (pendingColor == 0xFFFF0000)
					AppState.secondaryFrame.board.showCountdown(
							m + "", 1);
				break;
			case 5:
				// 修改黑方时间标签
				m = (Integer) msg.obj;
				frame.updateBlackTimer(m, 0, pendingColor);
				if (pendingColor == 0xFF00FF00)
					frame.board.showCountdown(m + "", 0);
				else if (pendingColor == 0xFFFF0000)
					AppState.secondaryFrame.board.showCountdown(
							m + "", 1);
				break;
			case 6:
				// 重置计时器按钮标签
				frame.resetTimerLabels();
				// 滚动到最后一手
				frame.board.scrollToLastMove();
				break;
			case 7:
				// 如果没有申请方的判定结果
				if (remainingA == 0 && remainingB == 0) {
					// 终局
					endGame();
				} else {
					// 无让子时加上贴目
					int[] score = frame.board.countScore();
					// They agree when the requester's difference and the local difference have the
					// same sign. For example, with no handicap and komi 6.5: requester 50 vs 40
					// gives 56.5 > 40, and local 45 vs 44 gives 51.5 > 44, so the game ends. A
					// local 40 vs 50 gives 46.5 < 50, so the local count is sent.
					double[] scoresDouble = {(double) score[0], (double) score[1]};
					remainingA += (frame.board.handicap == 0 ? AppState.komiValue
							: 0);
					scoresDouble[0] += (frame.board.handicap == 0 ? AppState.komiValue
							: 0);
					// 双方判定结果一致
					if (remainingA > remainingB && scoresDouble[0] > scoresDouble[1] || remainingA < remainingB
							&& scoresDouble[0] < scoresDouble[1] || remainingA == remainingB && scoresDouble[0] == scoresDouble[1])
						// 终局
						endGame();
					else {
						// 切换判定按钮状态
						frame.removeButton2
								.startCountdown(7);
						frame.board.timerRunning = false;
						// 清除子连接
						frame.board.clearStoneLinks();
						// 禁用“回退一手”按钮
						frame.backButton2.setUse(false);
						frame.backButton2.setEnabled(false);
						frame.stopButton.setUse(false);
						frame.stopButton.setEnabled(false);
						// 发送判定结果
						try {
							// The full message carries judgeInfo and judgeDetail.
							// lastRemoveCommand keeps only the score prefix, and that prefix is
							// what the keep-alive thread resends.
							frame.connection.send("5980◉" + score[0]
									+ "◉" + score[1] + "◉0◉"
									+ frame.board.judgeInfo
									+ frame.board.judgeDetail());
							frame.lastRemoveCommand = "5980◉"
									+ score[0] + "◉" + score[1]
									+ "◉0";
							// Resetting to 0 restarts the keep-alive resend schedule from its
							// first slots.
							player.keepAlive.retryCount = 0;
						} catch (Exception e) {
						}
					}
				}
				// Cleared in both branches, so the frame no longer points at this dialog once
				// auto-acceptance has run.
				frame.waitDialog = null;
				break;
			}
		}
	};

	public JudgmentDialog(GoFrame owner, Session session, double ra, double ba) {
		super(owner);
		frame = owner;
		player = session;
		remainingA = ra;
		remainingB = ba;
		initViews();
	}

	/**
	 * Left empty so the back key and touches outside the dialog cannot close it. Only OK, dismiss
	 * or the worker close it.
	 */
	@Override
	public void cancel() {
	}

	@Override
	public void dismiss() {
		// Clearing waiting first lets the worker see the close and stop before it posts message 7.
		waiting = false;
		super.dismiss();
	}

	// 提交判定结果
	public void submitJudgment() {
		// Set before scoring so the worker, which is still counting, cannot also run the
		// auto-accept path.
		waiting = false;
		// 如果没有申请方的判定结果
		if (remainingA == 0 && remainingB == 0) {
			// 终局
			endGame();
		} else {
			// 无让子时加上贴目
			int[] score = frame.board.countScore();
			double[] scoresDouble = {(double) score[0], (double) score[1]};
			remainingA += (frame.board.handicap == 0 ? AppState.komiValue : 0);
			scoresDouble[0] += (frame.board.handicap == 0 ? AppState.komiValue : 0);
			// 双方判定结果一致
			if (remainingA > remainingB && scoresDouble[0] > scoresDouble[1] || remainingA < remainingB && scoresDouble[0] < scoresDouble[1]
					|| remainingA == remainingB && scoresDouble[0] == scoresDouble[1])
				endGame(); // 终局
			else {
				// Counts disagreements on this frame. The fourth one (counter going from 3 to 4)
				// raises a banish request and opens SeMessageDialog instead of sending scores.
				if (++frame.stonesPlaced >= 4) {
					// 标记驱逐请求
					frame.banishRequested = true;
					frame.currentDialog = new SeMessageDialog(
							frame, 15, player, 15);
				} else {
					// 切换判定按钮状态
					frame.removeButton2.startCountdown(7);
					frame.board.timerRunning = false;
					// 清除子连接
					frame.board.clearStoneLinks();
					// 禁用“回退一手”按钮
					frame.backButton2.setUse(false);
					frame.backButton2.setEnabled(false);
					frame.stopButton.setUse(false);
					frame.stopButton.setEnabled(false);
					// 发送判定结果
					try {
						frame.connection.send("5980◉" + score[0]
								+ "◉" + score[1] + "◉0◉"
								+ frame.board.judgeInfo
								+ frame.board.judgeDetail());
						frame.lastRemoveCommand = "5980◉" + score[0]
								+ "◉" + score[1] + "◉0";
						player.keepAlive.retryCount = 0;
					} catch (Exception e) {
					}
				}
			}
		}
	}

	// 初始化界面组件
	public void initViews() {
		// The title must be removed before the content view is set. The buttons must be found
		// before show, because show runs onCreate, which attaches their listeners.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.finishmessage);
		okButton = (Button) findViewById(R.id.finishmessage_okBu);
		noButton = (Button) findViewById(R.id.finishmessage_noBu);
		messageView = (TextView) findViewById(R.id.finishmessage_tv1);
		messageView.setText("승부[판정] 신청이 들어왔습니다.\n지금 판정할까요?");
		show();
	}

	// 终局
	public void endGame() {
		// 切换显示
		frame.switchPanel(3);
		// 结束定时器
		frame.board.timerRunning = false;
		// 标记已终局
		player.gameEnded = true;
		// 设置被终局标记
		frame.board.gameOver = true;
		// 清除子连接
		frame.board.clearStoneLinks();
		// 弹出终局提示
		frame.currentDialog = frame.board
				.showResultDialog(true, true);
		// 启用按钮
		if (AppState.onlineCount == 1)
			frame.removeButton3.setEnabledState(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 为按钮添加单击事件监听器
		okButton.setOnClickListener(buttonListener);
		noButton.setOnClickListener(buttonListener);
		// 创建/运行线程
		waitThread = new Thread(this);
		waitThread.setName("SeMessage");
		waitThread.start();
	}

	// 计时器线程
	@Override
	public void run() {
		// 初始化计数器
		for (int i = 0; i < 20; i++) {
			// 休眠500毫秒
			try {
				// Twenty 500 ms sleeps give a 10-second prompt that a decline cuts short.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			// 如果拒绝判定
			if (declined)
				break;
		}
		// If OK already closed the dialog there is nothing left to do. Returning here also skips
		// the dismiss message.
		if (!waiting)
			return;
		// 隐藏对话框
		messageHandler.sendMessage(Message.obtain(messageHandler, 0));
		// 如果棋局未终局
		if (!frame.board.gameOver) {
			// The notice says the judgment is accepted automatically after 60 seconds. The
			// countdown below carries that out.
			messageHandler.sendMessage(Message.obtain(messageHandler, 2));
			countdown: {
				// 初始化计数器
				for (int i = 60; i >= 0; i--) {
					// Ten seconds into the countdown the prompt is hidden again, in case it was
					// shown since the first hide.
					if (i == 50)
						// 隐藏对话框
						messageHandler.sendMessage(Message.obtain(
								messageHandler, 0));
					// 最后10秒
					if (i < 10) {
						// 发送Keep Alive命令
						messageHandler.sendMessage(Message.obtain(
								messageHandler, 3));
					}
					// 按对局类型更新计时
					if (frame.playType == 1)
						messageHandler.sendMessage(Message.obtain(
								messageHandler, 5, i));
					else if (frame.playType == 2)
						messageHandler.sendMessage(Message.obtain(
								messageHandler, 4, i));
					// 休眠1秒
					try {
						// The loop makes 61 one-second ticks from 60 to 0. Keep-alive messages go
						// out on ticks 9 to 0, ten in all.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					// 如果棋局未终局
					if (!frame.board.gameOver) {
						// 如果等待已结束
						if (!waiting) {
							// Closing or accepting during the countdown resets the labels and
							// exits without posting dismiss again.
							messageHandler.sendMessage(Message.obtain(
									messageHandler, 6));
							return;
						}
					} else {
						messageHandler.sendMessage(Message.obtain(
								messageHandler, 6));
						// A game that has ended during the countdown skips automatic acceptance.
						// The labels are reset and the dialog is still dismissed below.
						break countdown;
					}
				}
				// 倒计时结束
				messageHandler.sendMessage(Message.obtain(messageHandler, 6));
				// 如果等待已结束
				if (!waiting)
					return;
				// 如果当前对局仍在进行
				if (AppState.secondaryFrame == frame
						&& AppState.secondaryFrame.board.inProgress)
					messageHandler.sendMessage(Message.obtain(messageHandler, 7));
			}
		}
		// 关闭对话框
		messageHandler.sendMessage(Message.obtain(messageHandler, 1));
	}
}
