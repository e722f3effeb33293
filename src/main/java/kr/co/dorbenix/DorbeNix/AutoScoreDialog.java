/*
 * Runs an automatic end-of-game count for the board and then lets the player accept or reject it,
 * using the frame's own panels and buttons rather than views from its own layout. Creating the
 * dialog shows it, which binds those frame views and starts a worker thread. The worker converts
 * the stones, has GoBoardAnalyzer compute territory, writes territory marks and runs a timed
 * progress bar. All view and board changes go through numbered messages to the handler, and after
 * some messages the worker pauses until the handler's finally clears the running flag. A button
 * click or the end of the timer closes the dialog through restorePanels, whose cancelled flag
 * stops the worker.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AutoScoreDialog extends Dialog
	implements Runnable
{
	/**
	 * Mode 0 sends an opening request to the server and shows the agree prompt; 1 shows the
	 * request-received prompt; any other value only dismisses the dialog and skips the countdown.
	 */
	int mode = 0;

	TextView messageText;
	TextView subMessageText;
	Button okButton;
	Button noButton;
	ProgressBar progressBar;

	FrameLayout contentPanel;
	FrameLayout buttonPanel;
	FrameLayout countdownPanel;

	Session session;
	GoFrame frame;

	/**
	 * Set together by setPending; when pending is true, an accept compares the board's scores with
	 * accumulated and storedInt instead of sending the scores to the server.
	 */
	boolean pending = false;
	double accumulated;
	int storedInt;

	Thread worker = null;
	/**
	 * Cleared in the handler's finally after each message and polled by waitWhileRunning on the
	 * worker thread.
	 */
	private boolean running = false;

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that constructs the
	 * dialog; the worker posts all view and board work here by message code.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
				case 0:
                    ProgressBar bar = AutoScoreDialog.this.progressBar;
                    // msg.obj carries the percentage, boxed as an Integer by run, from 0 to 100.
                    Integer obj = (Integer)msg.obj;
                    bar.setProgress(obj);
					break;
				case 1:
                    // Sent once at the start of run, before the analysis, to clear earlier scoring
                    // and redraw.
                    AutoScoreDialog.this.frame.board.resetScoring();
                    AutoScoreDialog.this.frame.board.getterritory();
                    AutoScoreDialog.this.frame.board.invalidateBoard();
                    AutoScoreDialog.this.frame.board.refresh();
					break;
				case 2:
                    // Sent after the analysis has rewritten territory and territoryMarks, so
                    // captures are applied and territory is recounted on the new state.
                    AutoScoreDialog.this.frame.board.applyCaptures();
                    AutoScoreDialog.this.frame.board.getterritory();
                    AutoScoreDialog.this.frame.board.invalidateBoard();
                    AutoScoreDialog.this.frame.board.refresh();
					break;
				case 3:
                    AutoScoreDialog.this.frame.board.invalidateBoard();
                    AutoScoreDialog.this.frame.board.refresh();
					break;
				case 5:
					AutoScoreDialog.this.dismiss();
					break;
				case 6:
				{
                    // Timed accept with no pending values; it mirrors the OK button: it locks the
                    // board and the back and stop buttons, then sends the counted scores and keeps
                    // the same string as lastRemoveCommand.
                    AutoScoreDialog.this.frame.removeButton2.startCountdown(7);
                    AutoScoreDialog.this.frame.board.inputEnabled = false;
                    AutoScoreDialog.this.frame.board.disableInput();
                    AutoScoreDialog.this.frame.backButton2.setUse(false);
                    AutoScoreDialog.this.frame.backButton2.setEnabled(false);
                    AutoScoreDialog.this.frame.stopButton.setUse(false);
                    AutoScoreDialog.this.frame.stopButton.setEnabled(false);
					int[] scores = AutoScoreDialog.this.frame.board.getScores();
                    AutoScoreDialog.this.frame.connection.send("5980◉" + scores[0] + "◉" + scores[1]+"◉0");
                    GoFrame gameframe = AutoScoreDialog.this.frame;
                    gameframe.lastRemoveCommand = "5980◉" + scores[0] + "◉" + scores[1]+"◉0";
					gameframe.gameState.keepAlive.retryCount = 0;

					String text;
					// The notice follows the secondary frame's playType; values other than 1 and 2
					// add no notice.
					switch(AppState.secondaryFrame.playType)
					{
					case 1:
						text = "흑이 판정 신청을 했습니다";
                        gameframe.addNotice(text, true);
                        break;
					case 2:
						text = "백이 판정 신청을 했습니다";
                        gameframe.addNotice(text, true);
                        break;
					}
					break;
				}
				case 7:
				{
					// Komi is added to black only while passCount is 0, and the game resolves only
					// when both totals match setPending. Example: setPending(60, 55), scores {60,
					// 55}, komi 6.5: accumulated becomes 66.5 and comp is {66.5, 55.0}, both
					// match, so resolveGame runs; with scores {61, 55} nothing happens.
					int[] scores = AutoScoreDialog.this.frame.board.getScores();

					double[] comp = new double[]{scores[0]+0, scores[1]};
					double komi = 0;
					if(AutoScoreDialog.this.frame.board.passCount==0)
						komi = AppState.komiValue;
					AutoScoreDialog.this.accumulated += komi;
					comp[0] += komi;
					if(comp[0] == AutoScoreDialog.this.accumulated && comp[1] == AutoScoreDialog.this.storedInt*1.0)
					{
						AutoScoreDialog.this.resolveGame();
					}
					break;
				}
				case 8:
                    AutoScoreDialog.this.messageText.setText("자동계가에 동의하십니까?");
                    AutoScoreDialog.this.subMessageText.setText("15초가 지나면 자동으로 동의합니다.");
					break;
				case 9:
                    AutoScoreDialog.this.messageText.setText("자동계가 신청이 들어왔습니다.");
                    AutoScoreDialog.this.subMessageText.setText("15초가 지나면 자동으로 동의합니다.");
					break;
				case 10:
				{
					// Chooses prompt 8 or 9 for modes 0 and 1 by posting another message; other
					// modes post nothing.
					switch (AutoScoreDialog.this.mode)
					{
					case 0:
					{
                        Handler handler = AutoScoreDialog.this.handler;
                        Message msg2 = Message.obtain(handler, 8);
                        handler.sendMessage(msg2);
						break;
					}
					case 1:
					{
                        Handler handler = AutoScoreDialog.this.handler;
                        Message msg2 = Message.obtain(handler, 9);
                        handler.sendMessage(msg2);
						break;
					}
					}
					break;
				}
				case 12:
                    // Sent before the progress loop: the dialog window is hidden and the frame's
                    // countdown panel replaces its board and button panels, with prompt text
                    // chosen by mode.
                    AutoScoreDialog.this.hide();
                    AutoScoreDialog.this.contentPanel.setVisibility(View.INVISIBLE);
                    AutoScoreDialog.this.buttonPanel.setVisibility(View.INVISIBLE);
                    AutoScoreDialog.this.countdownPanel.setVisibility(View.VISIBLE);
					switch (AutoScoreDialog.this.mode)
					{
					case 0:
                        AutoScoreDialog.this.messageText.setText("자동계가에 동의하십니까?");
                        AutoScoreDialog.this.subMessageText.setText("15초가 지나면 자동으로 동의합니다.");
						break;
					case 1:
                        AutoScoreDialog.this.messageText.setText("자동계가 신청이 들어왔습니다.");
                        AutoScoreDialog.this.subMessageText.setText("15초가 지나면 자동으로 동의합니다.");
						break;
					}
					break;
				case 13:
                    AutoScoreDialog.this.restorePanels();
					break;
				}
			}
			catch(Exception e)
			{
			}
			finally
			{
                // Runs after every message, including unknown codes and swallowed exceptions, so a
                // waiting worker is always released.
                AutoScoreDialog.this.running = false;
			}
		}
	};

	/**
	 * Set by restorePanels and dismiss; the worker checks it before each progress step and before
	 * the final accept, so it stops once the dialog closes.
	 */
	private boolean cancelled = false;

	public AutoScoreDialog(GoFrame frame, Session session, int mode)
	{
		super(frame, R.style.myDialog);
		this.frame = frame;
		this.session = session;
		this.mode = mode;
		// The constructor ends with show(), which triggers onCreate and so starts the worker;
		// frame.board must exist before construction.
		frame.board.dialogOpen = true;
		frame.board.dialogCount++;
		show();
	}

	public void restorePanels()
	{
		// Setting cancelled first makes the worker return at its next check instead of posting the
		// accept.
		cancelled = true;
		worker = null;
		frame.countDialog = null;
		contentPanel.setVisibility(View.VISIBLE);
		buttonPanel.setVisibility(View.VISIBLE);
		countdownPanel.setVisibility(View.INVISIBLE);
		dismiss();
	}

	/**
	 * Reached only from the pending comparison in message 7 or the OK button, when both totals
	 * match.
	 */
	public void resolveGame()
	{
		frame.board.inputEnabled = false;
		session.gameEnded = true;
		frame.board.scoringFinished = true;
		frame.board.scoringActive = false;
		frame.board.disableInput();
		frame.currentDialog = frame.board.buildResultDialog(true, true);
		frame.switchPanel(3);
	}

	/**
	 * Left empty, so cancel requests from Dialog, such as the back key, do not close the dialog;
	 * it closes only through dismiss.
	 */
	@Override
	public void cancel()
	{

	}

	/**
	 * Blocks the calling thread for at most 40 polls of 50 ms, about 2 seconds, until the
	 * handler's finally sets running back to false; an interrupt only skips one sleep.
	 */
	public void waitWhileRunning()
	{
		running = true;
		for(int i = 0; i < 40 && running; i++)
		{
			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dismiss()
	{
		// Also stops the worker loop and clears the board's open flag.
		cancelled = true;
		frame.board.dialogOpen = false;
		super.dismiss();
	}

	@Override
	public boolean isShowing()
	{
		return super.isShowing();
	}

	/**
	 * Puts the accept path into comparison mode: acc must equal black's score before komi and
	 * value must equal white's score.
	 */
	public void setPending(double acc, int value)
	{
        pending = true;
        accumulated = acc;
        storedInt = value;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agfinishmessage);

		// Every view used here comes from the frame, so the frame must have created these panels
		// and buttons before show().
		contentPanel = frame.boardPanel;
        buttonPanel = frame.buttonsPanel;
        countdownPanel = frame.agfPanel;
        frame.showToast("자동계가 중입니다.");

		progressBar = frame.agfProgressBar;

		okButton = frame.agfOkButton;
        noButton = frame.agfNoButton;
        messageText = frame.agfText1;
        subMessageText = frame.agfText2;

		okButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);

		// The worker starts only after the listeners and view references are set, because the
		// messages it posts use them.
		worker = new Thread(this);
		worker.start();
	}

    @Override
	public void run()
	{
		try
		{
			// Only mode 0 sends this request; a send failure is ignored and the count still runs.
			if(mode == 0)
                session.connection.send("6320◉0◉0");
		}
		catch(Exception e)
		{
		}
		try
		{
            // scoringActive is set before message 1; the timed accept and the OK button check it
            // later.
            frame.board.scoringActive = true;
            Handler handler = this.handler;
            Message m = Message.obtain(handler, 1);
            handler.sendMessage(m);

            // Waits for message 1 to finish, so the analysis reads the board after scoring was
            // reset.
            waitWhileRunning();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The board size is fixed at 19 here and in the loops below.
        int width = 19;

        // Convert the board stones into the analyzer's signed encoding.
        int[][] stone = new int[width][width];
        for (int x = 0; x < width; x++)
        {
            for (int y = 0; y < width; y++)
            {
                // Stone value 1 becomes -1 and 2 becomes 1 in the analyzer's grid; any other value
                // is empty.
                if (frame.board.stones[x][y] == 1)
                    stone[x][y] = -1;
                else if(frame.board.stones[x][y] == 2)
                    stone[x][y] = 1;
                else
                    stone[x][y] = 0;
            }
        }



        GoBoardAnalyzer goAnalyzer = new GoBoardAnalyzer(stone);
        // The analyzer result replaces the board's territory array, which the later loops index as
        // 19 by 19.
        frame.board.territory = goAnalyzer.computeTerritory();
		for(int x = 0; x < 19; x++)
		{
			for(int y = 0; y < 19; y++)
			{
				stone[x][y] = 0;
			}
		}
		for(int x = 0; x < 19; x++)
		{
			for(int y = 0; y < 19; y++)
			{
                if(frame.board.territory[x][y] == 1)
                {
                    if(frame.board.stones[x][y] == 1)
                        stone[x][y] = 1;
                }
                else if(frame.board.territory[x][y] == -1)
                {
                    if(frame.board.stones[x][y] == 2)
                        stone[x][y] = -1;
                }
			}
		}
        int[][] blackCount = new int[19][19];
        int[][] whiteCount = new int[19][19];
        int[][] totalCount = new int[19][19];

        goAnalyzer.clearBoard(whiteCount);
        for(int x = 0; x < frame.board.territory.length; x++)
        {
            for(int y = 0; y < frame.board.territory.length; y++)
            {
                // A point is marked when its stone's sign in the analyzer encoding is opposite to
                // the territory sign there: a 2 stone (encoded +1) in -1 territory, or a 1 stone
                // (encoded -1) in +1 territory.
                if(frame.board.stones[x][y] == 2 && frame.board.territory[x][y] == -1)
                    totalCount[x][y] = -1;
                else if(frame.board.stones[x][y] == 1 && frame.board.territory[x][y] == 1)
                    totalCount[x][y] = 1;
                else
                    totalCount[x][y] = 0;
            }
        }
        for(int x = 0; x < totalCount.length; x++)
            for(int y = 0; y < totalCount.length; y++)
                if(totalCount[x][y] != 0)
                {
                    // Each marked point is passed to board.addStone as a Move before the territory
                    // marks are written.
                    Move pendingMove = new Move(x,y);
                    frame.board.addStone(pendingMove);
                }

        for(int x = 0; x < width; x++)
		{
			for(int y = 0; y < width; y++)
			{
                // Each point starts at -2; a point that still holds a 1 or 2 stone after the
                // addStone calls keeps -2, positive territory gets 1 and negative territory gets
                // 2.
                frame.board.territoryMarks[x][y] = -2;
				if(frame.board.stones[x][y] == 1 || frame.board.stones[x][y] == 2)
					continue;
                if(frame.board.territory[x][y] > 0)
                    frame.board.territoryMarks[x][y] = 1;
                else if(frame.board.territory[x][y] < 0)
                    frame.board.territoryMarks[x][y] = 2;
                else
                    frame.board.territoryMarks[x][y] = -2;
            }
		}

		{
            Handler handler = this.handler;
            Message msg = Message.obtain(handler, 2);
            // Posted only after all board arrays are updated, so the handler applies captures to
            // the final state.
            handler.sendMessage(msg);
		}


		switch(mode)
		{
		case 0:
        case 1:
            Handler handler = this.handler;
            Message msg = Message.obtain(handler, 12);
            handler.sendMessage(msg);
			int idx = 50;
			// stepFactor is a field set to 7 before the constructor body runs, so each delay is
			// 140 ms; 51 steps of 0, 2, … 100 percent take about 7.1 seconds.
			int delay = stepFactor*20;
			for(int i = 0; i <= idx; i++)
			{
				{
					// Checked before each step, so a click or dismiss ends the countdown within
					// one delay.
					if(cancelled)
						return;
                    Handler handler2 = this.handler;
                    Message progressMessage = Message.obtain(handler2, 0, i*2);
                    handler2.sendMessage(progressMessage);

					try
					{
						Thread.sleep(delay);
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
			handler = this.handler;
			msg = Message.obtain(handler, 0, 100);
			handler.sendMessage(msg);

			if(cancelled)
				return;
			// The timed accept fires only while scoring is active and not yet finished on
			// AppState.secondaryFrame's board.
			if(!AppState.secondaryFrame.board.scoringFinished && AppState.secondaryFrame.board.scoringActive)
			{
                Handler handler2;
                // Without setPending, message 6 sends the scores; with it, message 7 only compares
                // them.
                if(!pending)
				{
                    handler2 = this.handler;
					msg = Message.obtain(handler2, 6);
				}
				else
				{
                    handler2 = this.handler;
					msg = Message.obtain(handler2, 7);
				}
				handler2.sendMessage(msg);
				// Waits for the accept message to finish before message 13 closes the dialog.
				waitWhileRunning();
            }
            // Posted on this path whether or not the accept fired, so the dialog closes either
            // way.
            handler = this.handler;
            msg = Message.obtain(handler, 13);
            handler.sendMessage(msg);
            break;
		default:
            // Modes other than 0 and 1 only close the dialog, wait 2 seconds, then clear the
            // frame's countDialog.
            handler = this.handler;
            msg = Message.obtain(handler, 5);
            handler.sendMessage(msg);
			try
			{
				Thread.sleep(2000);
			}
			catch(Exception e)
			{
			}
			frame.countDialog = null;
			break;
		}
	}

	/**
	 * Multiplier for the per-step delay in run, at 20 ms per unit.
	 */
	int stepFactor = 7;

    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // OK runs the same accept logic as messages 6 and 7, but directly on the click's
            // thread, and only while scoring is active and not finished.
            if(view.getId() == R.id.gf_agf_okBu)
            {
                if(!AppState.secondaryFrame.board.scoringFinished && AppState.secondaryFrame.board.scoringActive)
                {
                    try
                    {
                        if(!pending)
                        {
                            AutoScoreDialog.this.frame.removeButton2.startCountdown(7);
                            AutoScoreDialog.this.frame.board.inputEnabled = false;
                            AutoScoreDialog.this.frame.board.disableInput();
                            AutoScoreDialog.this.frame.backButton2.setUse(false);
                            AutoScoreDialog.this.frame.backButton2.setEnabled(false);
                            AutoScoreDialog.this.frame.stopButton.setUse(false);
                            AutoScoreDialog.this.frame.stopButton.setEnabled(false);
                            int[] scores = AutoScoreDialog.this.frame.board.getScores();
                            AutoScoreDialog.this.frame.connection.send("5980◉" + scores[0] + "◉" + scores[1]+"◉0");
                            AutoScoreDialog.this.frame.lastRemoveCommand = "5980◉" + scores[0] + "◉" + scores[1]+"◉0";
                            AutoScoreDialog.this.frame.gameState.keepAlive.retryCount = 0;

                            String message;
                            int playType = AppState.secondaryFrame.playType;
                            if(playType == 1)
                            {
                                message = "흑이 판정 신청을 했습니다";
                                AutoScoreDialog.this.frame.addNotice(message, true);
                            }
                            else if(playType == 2)
                            {
                                message = "백이 판정 신청을 했습니다";
                                AutoScoreDialog.this.frame.addNotice(message, true);
                            }
                        }
                        else
                        {
                            int[] scores = AutoScoreDialog.this.frame.board.getScores();
                            double[] comp = new double[]{scores[0]+0, scores[1]};
                            double komi = 0;
                            if(AutoScoreDialog.this.frame.board.passCount==0)
                                komi = AppState.komiValue;
                            AutoScoreDialog.this.accumulated += komi;
                            comp[0] += komi;
                            if(comp[0] == AutoScoreDialog.this.accumulated && comp[1] == AutoScoreDialog.this.storedInt*1.0)
                            {
                                AutoScoreDialog.this.resolveGame();
                            }
                        }
                    }
                    catch(Exception e)
                    {
                    }
                }
            }
            else if(view.getId() == R.id.gf_agf_noBu)
            {
                // No switches to manual scoring: clearing lastRemoveCommand and resetting both
                // final scores to -1 drop the automatic count's results, and board input is turned
                // back on.
                AutoScoreDialog.this.frame.currentDialog = new MessageDialog(AutoScoreDialog.this.frame,
                        "수동계가로 전환되었습니다.",
                        "사석을 지정하여 주십시오.");
                AutoScoreDialog.this.frame.lastRemoveCommand = null;
                AutoScoreDialog.this.frame.removeButton2.startCountdown(7);
                AutoScoreDialog.this.frame.stopButton.startCountdown(7);
                AutoScoreDialog.this.frame.stonesPlaced += 1;
                try
                {
                    AutoScoreDialog.this.frame.connection.send("5982◉0");
                }
                catch(Exception e)
                {
                }
                // Captures are applied again only when the board reports a pending undo.
                if(AutoScoreDialog.this.frame.board.hasPendingUndo())
                {
                    AutoScoreDialog.this.frame.board.applyCaptures();
                }
                AutoScoreDialog.this.frame.backButton2.setEnabled(true);
                AutoScoreDialog.this.frame.board.inputEnabled = true;
                AutoScoreDialog.this.frame.board.enableInput();
                AutoScoreDialog.this.frame.board.scoringFinished = false;
                AppState.blackFinalScore = -1;
                AppState.whiteFinalScore = -1;

                String noticeText;
                // This notice follows this frame's playType; values other than 1 and 2 add none.
                switch(AutoScoreDialog.this.frame.playType)
                {
                    case 1:
                        noticeText = "흑이 재계가 신청을 했습니다\n계가를 다시합니다";
                        AutoScoreDialog.this.frame.addNotice(noticeText, true);
                        break;
                    case 2:
                        noticeText = "백이 재계가 신청을 했습니다\n계가를 다시합니다";
                        AutoScoreDialog.this.frame.addNotice(noticeText, true);
                        break;
                }
                if(AutoScoreDialog.this.frame.chatEnabled)
                {
                    noticeText = "[추방]을 누르십시오!\n자동으로 추방됩니다.";
                    AutoScoreDialog.this.frame.addNotice(noticeText, true);
                }
            }
            // Every click, including ids other than the two buttons, ends in restorePanels, which
            // cancels the worker and dismisses the dialog.
            AutoScoreDialog.this.restorePanels();
		}
	};
}
