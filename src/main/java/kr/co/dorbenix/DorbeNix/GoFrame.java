/*
 * Runs a Go game screen as an Android activity: playing as black (mode 1) or white (mode 2),
 * following a game rebuilt from server state (mode 3), or viewing a stored record (910, 920, 930).
 * onCreate takes the shared lobby Session from AppState and calls setupGame. setupGame binds the
 * views, builds a ClockController for the mode, sets up the B_Board, and fills names, clocks and
 * stones from the Session or from the string array passed in the Intent. One click listener and
 * one Handler route the buttons; most branches change board state and send a numbered command
 * through the Session's CommThread, and the scoring paths turn board.stones into a signed grid for
 * GoBoardAnalyzer. Final scores travel through AppState.blackFinalScore and whiteFinalScore, and
 * the exit paths report them, log and save the record, then closeGame releases the clock and
 * board.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The accelerometer callbacks tilt the board drawing; the editor-action callback here returns
 * false, and the chat field gets its own listener in setupGame.
 */
public class GoFrame extends Activity implements SensorEventListener, TextView.OnEditorActionListener {

   Button chatSendButton;
   Button agfOkButton;
   SlidingDrawer chatDrawer;
   Button agfNoButton;
   EditText chatInput;
   Button helloButton;
   Button moveLeftButton,moveRightButton,moveLeft10Button,moveRight10Button,moveFirstButton,moveLastButton;
   TextView titleLabel;
   TextView whiteTimeLabel,blackTimeLabel;
   TextView whiteTitleLabel,blackTitleLabel;
   LinearLayout displayPanel1,displayPanel2;
   LinearLayout whiteFrame,blackTimerLayout;
   RelativeLayout whiteTimerOverlay,blackTimerOverlay;
   TextView whiteSecondsLabel;
   /**
    * Role on this screen: 1 plays black, 2 plays white, 3 rebuilds a game without taking a side,
    * and 910, 920 and 930 show a record; forfeitGame moves a player to 7. Most branches test this
    * value rather than gameMode.
    */
   int playType;
   TextView whiteLastLabel;
   CommThread connection;
   ImageView whiteCount1,whiteCount2,whiteCount3,whiteCount4,whiteCount5;
   /**
    * Room number from the Intent, sent with the 5903 and 9090 commands.
    */
   String bangNumber;
   /**
    * Set in onCreate; closeGame sends modes 3 and 910–930 back to the lobby without 9005 when they
    * close within 180000 ms (three minutes) of it.
    */
   long startTime;
   ChatAdapter chatAdapter;
   ListView chatList;
   TextView blackSecondsLabel;
   ChButton stopButton;
   TextView blackLastLabel;
   /**
    * Stones given to black: 0 means an even game with komi, 1 only changes the label, and more
    * than 1 places that many starting stones. saveRecord stores komi only when this is 0.
    */
   int handicapCount;
   ChButton removeButton1;
   ImageView blackCount1,blackCount2,blackCount3,blackCount4,blackCount5;
   ChButton removeButton2,removeButton3,removeButton6;
   DeadDol blackDeadDol;
   ChButton replayButton;
   DeadDol whiteDeadDol;
   ChButton exitButton3;
   LinearLayout toolbarLayout1,toolbarLayout2,toolbarLayout3,toolbarLayout4,toolbarLayout5,toolbarLayout6,toolbarLayout7;
   ChButton exitButton4;
   ImageView bannerImage;
   ChButton exitButton5;
   private SensorManager sSensorManager;
   ChButton exitButton7;
   private Sensor accelerometer;
   ChButton backButton1;
   /**
    * Minutes per move, from AppState.moveMinutes or parts[11]; 0 falls back to the total minutes,
    * and restoreGame also caps it at the total.
    */
   int timeLimit;
   ChButton backButton2;
   String gameComment;
   ChButton backButton4;
   String commentaryOwner;
   ChButton backButton6;
   FrameLayout whiteClockFrame;
   String giboTitle;
   ChButton extraButton1;
   FrameLayout blackClockFrame;
   ChButton extraButton3;
   TextView whiteSecondsLabel2;
   ChButton extraButton4;
   TextView blackSecondsLabel2;
   ChButton extraButton5;
   FrameLayout boardPanel;
   ChButton extraButton7;
   FrameLayout buttonsPanel;
   ChButton resignButton1;
   FrameLayout agfPanel;
   ChButton resignButton2;
   TextView agfText1;
   ChButton countButton;
   TextView agfText2;
   Button chatToggleButton;
   ProgressBar agfProgressBar;
   ArrayList<ChatMessage> chatMessages = new ArrayList<>();
   /**
    * Judgment countdown dialog; a Tb2 remove press while it is waiting submits it, and
    * requestCount stops and drops it.
    */
   JudgmentDialog waitDialog=null;
   boolean boardFlipped=false;
   BlinkLabel resultLabel=null;
   TextView captureCountLabel=null;
   TextView resultExtraLabel=null;
   public RelativeLayout mainLayout=null;
   public Board1Image boardImage=null;
   public B_Board board=null;
   public int screenHeight=0;
   Thread workerThread=null;
   String myId=null;
   String bangId=null;
   String blackPlayerName=null,blackPlayerRank=null,whitePlayerName=null,whitePlayerRank=null;
   String blackDisplayName=null,whiteDisplayName=null;
   /**
    * The lobby's Session shared with this screen; it supplies the connection, opponent id and
    * level, handicap and game type, and receives the result through onGameResult and onGameClosed.
    */
   Session gameState=null;
   /**
    * Recreated for each new game by startNewGame and restartGame, and set to null by
    * releaseResources, so code running after a close cannot rely on it.
    */
   ClockController clockController=null;
   /**
    * Last dialog opened by this screen; requestCount dismisses it before opening the count dialog.
    */
   Dialog currentDialog=null;
   int handicapBonus=0;
   int chatMode=1;
   boolean chatModeOn=false;
   boolean resignPending=false;
   boolean passPending=false;
   boolean reviewMode=false;
   String chatLog=null,lastChatLine=null,lastSystemLine=null;
   /**
    * Reset by startNewGame together with the counters below; retryCount2 counts Tb2 undo presses
    * toward the limit of four.
    */
   public int gameStage2=2;
   public int moveNumber2=0;
   public int stonesPlaced=0;
   public int retryCount2=0;
   public int captureTotal2=0;
   int moveNumber=0;
   boolean boardReady=true;
   /**
    * undoInProgress above 0 makes further Tb2 undo presses return at once.
    */
   int timeoutCount=0,captureTotal=0,undoCount=0,undoInProgress=0;
   /**
    * Set by a Tb2 remove press; while it is set, Tb2 undo presses are ignored.
    */
   boolean removeRequested=false;
   /**
    * Copy of the setup mode; sendCountResult and cancelGame read it instead of playType, so it
    * keeps 1 or 2 after forfeitGame changes playType to 7.
    */
   int gameMode=0;
   boolean hideBoardFlag=false;
   boolean exitPendingFlag=false;
   boolean recreateFlag=false;
   boolean handicapApplied=false;
   boolean chatEnabled=false;
   boolean banishRequested=false;
   boolean pendingDialogFlag=false;
   boolean recordSaved=false;
   int gameTypeCode=0;
   boolean voteInProgress=false;
   boolean moveLocked=false;
   boolean exitPending=false;
   /**
    * Ranked flag read from restored state; saveRecord uses it to title mode 3 records.
    */
   boolean rankedGame=true;
   boolean nextBoardReady=true;
   boolean pendingRemoval=false;
   /**
    * Score part of the last 5980 command, without the comment and move text; the Tb2 remove branch
    * reads its length to refuse a repeat after the game has finished.
    */
   public String lastRemoveCommand=null;
   public boolean resultTriggered=false;
   public int lastResultCode=0;
   public boolean replayStarted=false;
   public boolean chatSent=false;
   /**
    * Member code from the Intent; "-1" means unknown, and appendRecordLog then writes names
    * without codes.
    */
   String myPid="-1";
   int undoRequests=0;
   int retryCount=0;
   int chatSentCount=0;
   /**
    * Checked against the banned-word list before a banish request is offered.
    */
   public String lastRemoveCommandOpponent="";
   /**
    * Non-null while an AutoScoreDialog exists, so requestCount opens at most one; startNewGame
    * asks it to restore the panels.
    */
   AutoScoreDialog countDialog=null;
   boolean scoreRequested=false;
   /**
    * Taken from AppState.lastPlayedMoveIndex in mode 3 and sent with 9089.
    */
   int lastMarkedPosition=0;
   /**
    * While set, every navigation button first removes the board markers and clears this flag.
    */
   boolean marksShown=false;
   Bitmap territoryBitmap=null;
   /**
    * String array from the Intent extra "ccmessage", parsed by restoreGame, restoreGibo or
    * restoreMoves depending on the mode.
    */
   String[] savedStateParts=null;
   WaitDialog progressDialog=null;
   /**
    * Set by closeGame, quitGame and cancelGame so onDestroy does not start another exit.
    */
   private boolean exiting=false;
   /**
    * Created on first use by watchGame; addChatUser and removeChatUser do nothing until it exists.
    */
   WatchersDialog buddyPanel=null;
   // Read by Board1Image and SeMessageDialog: the move-4/5 report was sent, the last-move tap
   // resends "5920" instead of the last move, and an undo was agreed in this game.
   boolean earlyMoveReported=false;
   boolean sendFixedUndo=false;
   boolean gameEnded=false;

   /**
    * One listener for all toolbar, navigation and chat buttons, chosen by view id. Each connection
    * send in it sits in a try block whose exception is dropped, so a failed send leaves the local
    * changes made before it in place.
    */
   View.OnClickListener goButtonListener=new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         // Tb1 undo posts a notice naming our color and disables the button, which setCountOffered
         // can enable again, before sending 5960.
         if (v.getId() == R.id.gf_BtTb1_backBu) {
            if (GoFrame.this.playType == 1) {
               GoFrame.this.addNotice("흑이 무르기 신청을 했습니다", true);
            }
            else if (GoFrame.this.playType == 2) {
               GoFrame.this.addNotice("백이 무르기 신청을 했습니다", true);
            }
            GoFrame.this.backButton1.setEnabledState(false);
            try {
               GoFrame.this.connection.send("5960");
            }
            catch (Exception e) {
               ;
            }
            GoFrame.this.showToast("무르기 신청을 했습니다");
         }
         else if (v.getId() == R.id.gf_BtTb1_remove) {
            if(!GoFrame.this.board.inputEnabled){
               return;
            }
            // Counting can be asked for only after move 30 (AppState.moveIndex above 30); before
            // that the press opens the same SeMessageDialog as the resign buttons.
            if(AppState.moveIndex>30){
               if(GoFrame.this.playType == 1||GoFrame.this.playType == 2){
                  // Signed copy of the board for the analyzers: board value 1 becomes -1, 2
                  // becomes +1, anything else 0. Every scoring method in this class uses the same
                  // mapping.
                  int[][] stones = new int[19][19];
                  for (int i = 0; i < 19; i++) {
                     for (int j = 0; j < 19; j++) {
                        int[][] cells = GoFrame.this.board.stones;
                        if (cells[i][j] == 1) {
                           stones[i][j] = -1;
                        }
                        else if (cells[i][j] == 2) {
                           stones[i][j] = 1;
                        }
                        else {
                           stones[i][j] = 0;
                        }
                     }
                  }
                  // BoardAnalyzer builds the grid GoBoardAnalyzer works on; countCaptures then
                  // also receives the raw signed grid and the BoardAnalyzer itself.
                  BoardAnalyzer boardAnalyzer = new BoardAnalyzer(stones);
                  GoBoardAnalyzer analyzer = new GoBoardAnalyzer(boardAnalyzer.grid);
                  // two or more unsettled groups mean the game is not finished yet
                  if (analyzer.countCaptures(analyzer.computeTerritory(), stones, boardAnalyzer) >= 2) {
                     GoFrame.this.currentDialog = new MessageDialog(GoFrame.this,"마무리가 덜 되었습니다.", "대국을 계속 하십시오.");
                     return;
                  }
               }
               // Reached when the check passes, or at once for modes other than 1 and 2, which
               // skip the check.
               GoFrame.this.requestAutoScore();
               return;
            }
            GoFrame.this.currentDialog = new SeMessageDialog(GoFrame.this,7,GoFrame.this.gameState,7);
         }
         else if (v.getId() == R.id.gf_BtTb1_exBu) {
            GoFrame.this.openResultView();
         }
         else if (v.getId() == R.id.gf_BtTb1_resignBu) {
            GoFrame.this.currentDialog = new SeMessageDialog(GoFrame.this,7,GoFrame.this.gameState,7);
         }
         else if (v.getId() == R.id.gf_BtTb2_backBu) {
            if(GoFrame.this.undoInProgress>0||GoFrame.this.removeRequested){
               return;
            }
            GoFrame.this.undoInProgress++;
            GoFrame.this.stopButton.startCountdown(7);
            GoFrame.this.retryCount2++;
            if(AppState.undoMode!=2&&GoFrame.this.retryCount2>=4){
               GoFrame.this.exitPending=true;
               GoFrame.this.currentDialog = new SeMessageDialog(GoFrame.this,15,GoFrame.this.gameState,15);
               GoFrame.this.retryCount2=0;
               return;
            }
            try{
               GoFrame.this.connection.send("5973");
            }
            catch (Exception e){
               ;
            }
         }
         else if(v.getId() == R.id.gf_BtTb2_remove) {

            // Set before any early return, so Tb2 undo stays blocked even when this press itself
            // is ignored.
            GoFrame.this.removeRequested=true;

            // Refuses a repeat: the game is finished but not scored, no dialog is showing, and a
            // 5980 command longer than seven characters was already recorded.
            if(!GoFrame.this.board.scoring){
               if((GoFrame.this.playType == 1||GoFrame.this.playType == 2)&&GoFrame.this.board.finished){
                  if(GoFrame.this.currentDialog ==null||!GoFrame.this.currentDialog.isShowing()){
                     if(GoFrame.this.lastRemoveCommand!=null&&GoFrame.this.lastRemoveCommand.length()>7){
                        return;
                     }
                  }
               }
            }

            // A judgment already counting down is answered by this press instead of a new request
            // being started.
            if(GoFrame.this.waitDialog !=null&&GoFrame.this.waitDialog.waiting){
               GoFrame.this.waitDialog.submitJudgment();
               GoFrame.this.waitDialog.dismiss();
               GoFrame.this.waitDialog =null;
               GoFrame.this.resetTimerLabels();
               return;
            }

            // Locks the board and disables undo and stop before the request goes out, so neither
            // can be pressed while the judgment is pending.
            GoFrame.this.removeButton2.startCountdown(7);
            GoFrame.this.board.inputEnabled=false;
            GoFrame.this.board.refreshState();

            GoFrame.this.backButton2.setUse(false);
            GoFrame.this.backButton2.setEnabled(false);

            GoFrame.this.stopButton.setUse(false);
            GoFrame.this.stopButton.setEnabled(false);

            // currentScore gives white in [0] and black in [1], as finishScoring reads it; the
            // command carries both, a 0, then the board comment and move text.
            int[] dResult = GoFrame.this.board.currentScore();
            try {
               GoFrame.this.connection.send("5980◉" + dResult[0] + "◉" + dResult[1] + "◉0◉" + GoFrame.this.board.commentText + GoFrame.this.board.getMoveText());
               GoFrame.this.lastRemoveCommand = "5980◉" + dResult[0] + "◉" + dResult[1] + "◉0";
               // A successful send restarts the keep-alive retry count.
               GoFrame.this.gameState.keepAlive.retryCount=0;
            }
            catch (Exception e) {
               ;
            }

            if (GoFrame.this.playType == 1) {
               GoFrame.this.addNotice("흑이 판정 신청을 했습니다", true);
            }
            else if (GoFrame.this.playType == 2) {
               GoFrame.this.addNotice("백이 판정 신청을 했습니다", true);
            }
         }
         else if (v.getId() == R.id.gf_BtTb2_stopBu){
            // Scores locally with source 0, which also sends 5986 with the result.
            GoFrame.this.finishScoring(0,0,0.0,0);
         }
         else if (v.getId() == R.id.gf_BtTb2_resignBu){
            GoFrame.this.currentDialog = new SeMessageDialog(GoFrame.this,7,GoFrame.this.gameState,7);
         }
         else if (v.getId() == R.id.gf_BtTb3_exBu) {

            if(GoFrame.this.board.scoring&&GoFrame.this.board.finished){
               GoFrame.this.board.cancelPending();
               GoFrame.this.board.clearMarks();
               GoFrame.this.board.resetHistory();
               GoFrame.this.board.redraw();
               GoFrame.this.board.refresh();
               GoFrame.this.board.updateView();
               GoFrame.this.board.finished=false;
            }

            if(GoFrame.this.board.boardVisible){
               GoFrame.this.hideBoardView();
            }
            GoFrame.this.switchPanel(5);

            // board.phase 0 means no count is under way; startCounting runs only on the move to
            // phase 1, so entering the count view again does not call it a second time.
            if(GoFrame.this.board.phase!=0){
               return;
            }

            GoFrame.this.board.startCounting();
            GoFrame.this.board.phase=1;
         }
         else if (v.getId() == R.id.gf_BtTb3_rePlBu) {

            GoFrame.this.replayButton.setEnabled(false);
            if((GoFrame.this.playType== 1||GoFrame.this.playType== 2)&&!GoFrame.this.board.scoring){
               GoFrame.this.currentDialog = new SeMessageDialog(GoFrame.this,7,GoFrame.this.gameState,18);
               return;
            }

            try {
               // The one-second pause runs on the calling thread before 5870 is sent; an
               // interruption returns without sending.
               Thread.sleep(1000);
               GoFrame.this.connection.send("5870");
            }
            catch (Exception e) {
               return;
            }
         }
         else if (v.getId() == R.id.gf_BtTb3_remove) {
            try {
               GoFrame.this.connection.send("6000");
            }
            catch (Exception e) {
               ;
            }
         }
         else if (v.getId() == R.id.gf_BtTb3_exitBu) {
            GoFrame.this.quitGame();
         }
         else if (v.getId() == R.id.gf_BtTb4_backBu) {
            if(!GoFrame.this.board.scoring&&GoFrame.this.board.finished){
               return;
            }

            GoFrame.this.backButton4.startCountdown(7);

            try {
               GoFrame.this.connection.send("5903◉"+ GoFrame.this.bangNumber);
            }
            catch (Exception e) {
               ;
            }
         }
         else if(v.getId() == R.id.gf_BtTb4_exBu) {
            if(!GoFrame.this.board.scoring&&GoFrame.this.board.finished){
               return;
            }

            if(GoFrame.this.board.scoring&&GoFrame.this.board.finished){
               GoFrame.this.board.cancelPending();
               GoFrame.this.board.clearMarks();
               GoFrame.this.board.resetHistory();
               GoFrame.this.board.redraw();
               GoFrame.this.board.refresh();
               GoFrame.this.board.updateView();
               GoFrame.this.board.finished=false;
            }

            if(GoFrame.this.board.boardVisible){
               GoFrame.this.hideBoardView();
            }
            GoFrame.this.switchPanel(5);

            if(GoFrame.this.board.phase!=0){
               return;
            }

            GoFrame.this.board.startCounting();
            GoFrame.this.board.phase=1;
         }
         else if(v.getId() == R.id.gf_BtTb4_exitBu) {
            GoFrame.this.quitGame();
         }
         else if(v.getId() == R.id.gf_BtTb5_exBu) {
            GoFrame.this.openResultView();
         }
         else if(v.getId() == R.id.gf_BtTb5_gaigaBu) {
            Thread thread;
            if(GoFrame.this.countButton.getText().toString().equals("계가")){
               GoFrame.this.showProgress();
               // The progress dialog is shown before the thread starts, and messageHandler
               // dismisses it after case 0 or 2 has run.
               thread = new Thread(new Thread() {
                  @Override
                  public void run() {
                     setPriority(Thread.MIN_PRIORITY);
                     Handler handler = GoFrame.this.messageHandler;
                     handler.sendMessage(Message.obtain(handler,0));
                  }
               });
            }
            else if(GoFrame.this.countButton.getText().toString().equals("판정")){
               GoFrame.this.showResult();
               return;
            }
            else if(GoFrame.this.countButton.getText().toString().equals("재계가")){
               GoFrame.this.showProgress();
               thread = new Thread(new Thread() {
                  @Override
                  public void run() {
                     setPriority(Thread.MIN_PRIORITY);
                     Handler handler = GoFrame.this.messageHandler;
                     handler.sendMessage(Message.obtain(handler,2));
                  }
               });
            }
            else {
               if(GoFrame.this.countButton.getText().toString().equals("자동계가")){
                  GoFrame.this.finishScoring(0,0,0.0,0);
               }
               return;
            }
            thread.start();
         }
         else if(v.getId() == R.id.gf_BtTb5_exitBu) {
            GoFrame.this.releaseAndSwitch();
         }
         else if(v.getId() == R.id.gf_BtTb6_backBu) {
            GoFrame.this.resetBoard();
            try {
               GoFrame.this.connection.send("6104");
            }
            catch (Exception e) {
               ;
            }
         }
         else if(v.getId() == R.id.gf_BtTb6_remove) {
            GoFrame.this.endReview();
            try {
               GoFrame.this.connection.send("6003");
            }
            catch (Exception e) {
               ;
            }
         }
         else if(v.getId() == R.id.gf_BtTb7_exBu) {
            if(GoFrame.this.board.boardVisible){
               GoFrame.this.hideBoardView();
            }
            GoFrame.this.switchPanel(5);

            if(GoFrame.this.board.phase!=0){
               return;
            }

            GoFrame.this.board.startCounting();
            GoFrame.this.board.phase=1;
         }
         else if(v.getId() == R.id.gf_BtTb7_exitBu) {
            GoFrame.this.quitGame();
         }
         else if(v.getId() == R.id.gf_leftEnd) {   // 기보의 첫수로 간다.

            if(GoFrame.this.board.finished&&!GoFrame.this.board.scoring) return;
            if(GoFrame.this.marksShown){
               GoFrame.this.board.removeMarkers();
               GoFrame.this.marksShown=false;
            }

            GoFrame.this.board.moveToStart();
            GoFrame.this.onBoardChanged();

            if(!GoFrame.this.board.navigable) return;

            try {
               GoFrame.this.connection.send("6101");
            }
            catch (Exception e) {
               ;
            }
         }
         else if(v.getId() == R.id.gf_left10) {

            if(GoFrame.this.board.finished&&!GoFrame.this.board.scoring) return;
            if(GoFrame.this.marksShown) {
               GoFrame.this.board.removeMarkers();
               GoFrame.this.marksShown=false;
            }

            GoFrame.this.board.moveBack10();
            GoFrame.this.onBoardChanged();

            if(!GoFrame.this.board.navigable) return;

            try {
               GoFrame.this.connection.send("6102");
            }
            catch (Exception e) {
               ;
            }
         }
         else if(v.getId() == R.id.gf_left){
            if(GoFrame.this.board.finished&&!GoFrame.this.board.scoring) return;
            if(GoFrame.this.marksShown){
               GoFrame.this.board.removeMarkers();
               GoFrame.this.marksShown=false;
            }

            GoFrame.this.board.moveBack1();
            GoFrame.this.onBoardChanged();

            if(!GoFrame.this.board.navigable) return;

            try{
               GoFrame.this.connection.send("6103");
            }
            catch (Exception e){
               ;
            }
         }
         else if(v.getId() == R.id.gf_right){
            if(GoFrame.this.board.finished&&!GoFrame.this.board.scoring) return;
            if(GoFrame.this.marksShown){
               GoFrame.this.board.removeMarkers();
               GoFrame.this.marksShown=false;
            }

            // Results are shown at the end of a record only for types 910, 920 and 930, and only
            // when AppState.showResultAtEnd is set.
            if(GoFrame.this.board.canMoveForward()&&AppState.showResultAtEnd){
               if(GoFrame.this.playType==910||GoFrame.this.playType==920||GoFrame.this.playType==930){
                  GoFrame.this.showResultDialog();
               }
            }

            GoFrame.this.onBoardChanged();

            if(!GoFrame.this.board.navigable) return;

            try{
               GoFrame.this.connection.send("6105");
            }
            catch (Exception e){
               ;
            }
         }
         else if(v.getId() == R.id.gf_right10){
            if(GoFrame.this.board.finished&&!GoFrame.this.board.scoring) return;
            if(GoFrame.this.marksShown){
               GoFrame.this.board.removeMarkers();
               GoFrame.this.marksShown=false;
            }

            GoFrame.this.board.moveForward10();
            GoFrame.this.onBoardChanged();

            if(!GoFrame.this.board.navigable) return;

            try{
               GoFrame.this.connection.send("6106");
            }
            catch (Exception e){
               ;
            }
         }
         else if(v.getId() == R.id.gf_rightEnd){
            if(GoFrame.this.board.finished&&!GoFrame.this.board.scoring) return;
            if(GoFrame.this.marksShown){
               GoFrame.this.board.removeMarkers();
               GoFrame.this.marksShown=false;
            }

            GoFrame.this.board.moveToEnd();
            GoFrame.this.onBoardChanged();

            if(!GoFrame.this.board.navigable) return;

            try{
               GoFrame.this.connection.send("6107");
            }
            catch (Exception e){
               ;
            }
         }
         else if (v.getId() == R.id.gf_chatBu) {
            GoFrame.this.flipView(GoFrame.this.chatToggleButton, 0.0F, 180.0F, 360.0F, 0.0F);
            GoFrame.this.chatDrawer.animateOpen();
         }
         else if (v.getId() == R.id.gf_chatOKBu) {
            if(AppState.penaltyLevel>2){
               return;
            }
            GoFrame.this.sendChat();
         }
      }
   };

   boolean showRules=false;
   boolean territoryMarked=false;
   int currentPanel=1;  // 보여주고 있는 패널번호
   private int panelSide=1;   // 디스플레이 패널 구분값 (1 또는 2)
   /**
    * Which white clock layout shows: 0 the normal frame, 1 the seconds overlay with count balls, 2
    * the large seconds label alone. resetTimerLabels returns both sides to 0.
    */
   int whiteTimerState=0;
   /**
    * Ball count currently drawn, so the images change only when the level does.
    */
   private int whiteCountLevel=5;
   int blackTimerState=0;
   private int blackCountLevel=5;
   Toast toast=null;
   MenuItem undoMenuItem=null;
   MenuItem removeMenuItem=null;
   public int moveIntervalStart=-1;
   /**
    * Time of the last Back press in phase 0; a second press within 2000 ms quits.
    */
   private long lastBackPressTime = 0L;

   /**
    * Runs the count steps posted by the count button. Cases 0 to 2 dismiss the progress dialog
    * afterwards, 3 shows it and leaves it up, 4 only dismisses it, and any other code is ignored.
    */
   Handler messageHandler= new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch(msg.what) {
            case 0:
               GoFrame.this.autoScore();
               break;
            case 1:
               GoFrame.this.showResult();
               break;
            case 2:
               GoFrame.this.judgeGame();
               break;
            case 3:
               GoFrame.this.showProgress();
               return;
            case 4:
               break;
            default:
               return;
         }

         GoFrame.this.dismissProgress();
      }
   };

   /**
    * Fades the layout in over 1000 ms while it slides down from one own height above its place
    * over 500 ms; the set shares one interpolator between both.
    */
   public static void animateIn(ViewGroup layout) {
      AnimationSet set = new AnimationSet(true);
      Animation animation = new AlphaAnimation(0.0f, 1.0f);
      animation.setDuration(1000);
      set.addAnimation(animation);
      Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
      slide.setDuration(500);
      set.addAnimation(slide);
      layout.startAnimation(set);
   }

   /**
    * Plays the first half of a flip from fromDegrees to toDegrees; the listener then plays a
    * second FlipAnimation from toDegrees to nextToDegrees. Pivots come from the view's size at
    * call time, so a view not yet laid out turns around its corner.
    */
   private void flipView(View myView, float fromDegrees, float toDegrees, float nextToDegrees, float depth) {
      Animation flipToBack = new FlipAnimation(fromDegrees, toDegrees, myView.getWidth() / 2.0F, myView.getHeight() / 2.0F, depth, true);

      flipToBack.setDuration(500);
      flipToBack.setAnimationListener(new FlipAnimationListener(myView, toDegrees, nextToDegrees, depth));
      myView.startAnimation(flipToBack);
   }

   /**
    * Creates the gibo table only when sqlite_master lists no table of that name, so it can run
    * before every insert. The last row read gives the count; an empty cursor leaves it at 0 and
    * the table is created.
    */
   private void createGiboTable(SQLiteDatabase database){
      Cursor cursor = database.query("sqlite_master", new String[] { "count(*)" },"name=?", new String[] { "gibo" }, null, null, null);
      Integer count = 0;
      cursor.moveToFirst();

      while(!cursor.isAfterLast()) {
         count = cursor.getInt(0);
         cursor.moveToNext();
      }

      cursor.close();
      if(count.intValue() == 0) {
         database.execSQL("CREATE TABLE gibo (giboNum INTEGER PRIMARY KEY AUTOINCREMENT,"+ "playTime TEXT,"+ "km TEXT,"+ "diff TEXT,"+ "wid TEXT,"+ "wlevel TEXT,"+ "wtime TEXT,"+ "wscore TEXT,"+ "bid TEXT,"+ "blevel TEXT,"+ "btime TEXT,"+ "bscore TEXT,"+ "bwdol TEXT,"+ "result TEXT,"+ "date TEXT,"+ "title TEXT,"+ "comment TEXT);");
      }
   }

   /**
    * Writes one finished or abandoned game as a row of the local gibo table, with clock times,
    * scores, result text, moves, date and a ranked or friendly title.
    */
   public void saveRecord(boolean showMessage) {
      Calendar calendar = Calendar.getInstance();
      // The saved date uses a 12-hour clock with an am/pm marker.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd hh:mm a");
      // Times are stored as 00:minutes:seconds, the layout restoreGibo splits on ':' with minutes
      // at index 1 and seconds at index 2.
      String whiteTime = "00" + ":" + this.clockController.getMinutesRight() + ":" + this.clockController.getSecondsRight();
      String blackTime = "00" + ":" + this.clockController.getMinutesLeft() + ":" + this.clockController.getSecondsLeft();
      String wScore;
      String bScore;
      String result;
      String moves;

      // Score pairs chosen elsewhere pick the text: both -1 is in progress, 0 against -1 is a
      // resignation by the -1 side, 0 against -2 a loss on time by the -2 side, and any other pair
      // a counted result.
      if(AppState.blackFinalScore == -1.0 && AppState.whiteFinalScore == -1.0) {
         wScore = "" + AppState.whiteFinalScore;
         bScore = "" + AppState.blackFinalScore;
         result = "진행중";
      }else if(AppState.blackFinalScore == 0.0 && AppState.whiteFinalScore == -1.0) {
         wScore = "" + AppState.whiteFinalScore;
         bScore = "" + AppState.blackFinalScore;
         result = "백기권";
      }else if(AppState.blackFinalScore == -1.0 && AppState.whiteFinalScore == 0.0) {
         wScore = "" + AppState.whiteFinalScore;
         bScore = "" + AppState.blackFinalScore;
         result = "흑기권";
      }else if(AppState.blackFinalScore == 0.0 && AppState.whiteFinalScore == -2.0) {
         wScore = "" + AppState.whiteFinalScore;
         bScore = "" + AppState.blackFinalScore;
         result = "백시간패";
      }else if(AppState.blackFinalScore == -2.0 && AppState.whiteFinalScore == 0.0) {
         wScore = "" + AppState.whiteFinalScore;
         bScore = "" + AppState.blackFinalScore;
         result = "흑시간패";
      }else {
         wScore = "" + AppState.whiteFinalScore;
         bScore = "" + AppState.blackFinalScore;
         // Example: black 185.0 and white 181.5 give 3.5 and the text 흑3.5집승; a negative
         // difference is printed without its sign under 백, and 0 gives 무승부.
         double difference = AppState.blackFinalScore - AppState.whiteFinalScore;
         if(difference > 0.0) {
            result = "흑" + difference + "집승";
         } else if(difference < 0.0) {
            result = "백" + -difference + "집승";
         } else {
            result = "무승부";
         }
      }

      // moves are stored as "number color x y" groups; x == 101 marks the end of the record
      if(this.board.reviewed) {
         moves = "1 " + this.board.reviewMoves[0].color + " " + this.board.reviewMoves[0].x + " " + this.board.reviewMoves[0].y;

         for(int i = 1; i < this.board.reviewMoves.length && this.board.reviewMoves[i].x != 101; ++i) {
            moves = moves + " " + (i + 1) + " " + this.board.reviewMoves[i].color + " " + this.board.reviewMoves[i].x + " " + this.board.reviewMoves[i].y;
         }
      } else {
         moves = "1 " + this.board.moves[0].color + " " + this.board.moves[0].x + " " + this.board.moves[0].y;

         for(int i = 1; i < this.board.moves.length && this.board.moves[i].x != 101; ++i) {
            moves = moves + " " + (i + 1) + " " + this.board.moves[i].color + " " + this.board.moves[i].x + " " + this.board.moves[i].y;
         }
      }

      String komiText;
      // A handicap game stores its komi as 0.
      if(this.handicapCount == 0) {
         komiText = "" + AppState.currentKomiValue;
      } else {
         komiText = "0";
      }

      SQLiteDatabase database = this.openOrCreateDatabase("sqlite_gibo.db", 268435456, null);
      this.createGiboTable(database);
      ContentValues values = new ContentValues();
      values.put("playTime", "" + AppState.timeLimitMinutes);
      values.put("km", komiText);
      values.put("diff", "" + this.handicapCount);
      values.put("wid", this.whitePlayerName);
      values.put("wlevel", this.whitePlayerRank);
      values.put("wtime", whiteTime);
      values.put("wscore", wScore);
      values.put("bid", this.blackPlayerName);
      values.put("blevel", this.blackPlayerRank);
      values.put("btime", blackTime);
      values.put("bscore", bScore);
      values.put("bwdol", moves);
      values.put("result", result);
      values.put("date", dateFormat.format(calendar.getTime()));
      // Type 3 takes its ranked flag from the restored room state (rankedGame). Other types use
      // the game's own flag, the session's gameType (1 rated) from the agreed terms.
      if(this.playType == 3 ? this.rankedGame : this.gameState.gameType == 1) {
         values.put("title", "승부대국");
      } else {
         values.put("title", "친선대국");
      }

      values.put("comment", "");
      // The toast appears only when the insert returned a row id and the caller asked for it;
      // resignGame, quitGame and cancelGame pass false.
      if(database.insert("gibo", null, values) != -1L && showMessage) {
         this.showToast("기보가 저장 되었습니다.");
      }

      database.close();
   }

   /**
    * Ends our own game before scoring: controls lock, Session.onGameResult gets code 6 when we are
    * white and 5 when black, playType becomes 7 before 5905 is sent, and the clock and renderer
    * stop. Watchers, records and scored games are left alone.
    */
   public void forfeitGame() {
      if((this.playType== 1 || this.playType== 2) && !this.board.scoring) {
         this.resignButton1.setEnabledState(false);
         this.resignButton2.setEnabledState(false);
         this.stopButton.setEnabledState(false);
         this.backButton1.setEnabledState(false);
         this.backButton2.setEnabledState(false);
         this.board.inputEnabled=false;
         this.board.refreshState();

         if(this.playType==2) {
            this.gameState.onGameResult(AppState.moveIndex, 6);
         }
         else{
            this.gameState.onGameResult(AppState.moveIndex, 5);
         }

         try {
            this.playType = 7;
            AppState.currentPlayType = 7;
            this.connection.send("5905");
         }
         catch(Exception e) {
            ;
         }
         this.clockController.stop();
         this.board.boardRenderer.stop();
      }
   }

   /**
    * Order matters here: the ClockController is built before board.setup because the board
    * receives it, and the board size comes from the display first. The mode branches then fill
    * names, clocks and stones and choose the toolbar panel.
    */
   public void setupGame(String id,String roomNumber,int mode) {
      this.myId=id;
      this.bangNumber=roomNumber;
      // Cleared on entry; finishScoring sets it again when this game is scored.
      this.gameState.gameEnded=false;
      this.playType=mode;
      this.gameState.playMode=mode;
      this.mainLayout = (RelativeLayout)this.findViewById(R.id.gf_main);
      this.boardImage = (Board1Image)this.findViewById(R.id.gf_board1image);
      this.whiteClockFrame = (FrameLayout)this.findViewById(R.id.gf_wclockframe);
      this.blackClockFrame = (FrameLayout)this.findViewById(R.id.gf_bclockframe);
      this.whiteSecondsLabel2 = (TextView)this.findViewById(R.id.gf_wSecL2);
      this.blackSecondsLabel2 = (TextView)this.findViewById(R.id.gf_bSecL2);
      this.stopButton = (ChButton)this.findViewById(R.id.gf_BtTb2_stopBu);
      this.removeButton1 = (ChButton)this.findViewById(R.id.gf_BtTb1_remove);
      this.removeButton2 = (ChButton)this.findViewById(R.id.gf_BtTb2_remove);
      this.removeButton3 = (ChButton)this.findViewById(R.id.gf_BtTb3_remove);
      this.removeButton6 = (ChButton)this.findViewById(R.id.gf_BtTb6_remove);
      this.replayButton = (ChButton)this.findViewById(R.id.gf_BtTb3_rePlBu);
      this.exitButton3 = (ChButton)this.findViewById(R.id.gf_BtTb3_exitBu);
      this.exitButton4 = (ChButton)this.findViewById(R.id.gf_BtTb4_exitBu);
      this.exitButton5 = (ChButton)this.findViewById(R.id.gf_BtTb5_exitBu);
      this.exitButton7 = (ChButton)this.findViewById(R.id.gf_BtTb7_exitBu);
      this.backButton1 = (ChButton)this.findViewById(R.id.gf_BtTb1_backBu);
      this.backButton2 = (ChButton)this.findViewById(R.id.gf_BtTb2_backBu);
      this.backButton4 = (ChButton)this.findViewById(R.id.gf_BtTb4_backBu);
      this.backButton6 = (ChButton)this.findViewById(R.id.gf_BtTb6_backBu);
      this.extraButton1 = (ChButton)this.findViewById(R.id.gf_BtTb1_exBu);
      this.extraButton3 = (ChButton)this.findViewById(R.id.gf_BtTb3_exBu);
      this.extraButton4 = (ChButton)this.findViewById(R.id.gf_BtTb4_exBu);
      this.extraButton5 = (ChButton)this.findViewById(R.id.gf_BtTb5_exBu);
      this.extraButton7 = (ChButton)this.findViewById(R.id.gf_BtTb7_exBu);
      this.countButton = (ChButton)this.findViewById(R.id.gf_BtTb5_gaigaBu);
      this.resignButton1 = (ChButton)this.findViewById(R.id.gf_BtTb1_resignBu);
      this.resignButton2 = (ChButton)this.findViewById(R.id.gf_BtTb2_resignBu);
      this.chatToggleButton = (Button)this.findViewById(R.id.gf_chatBu);

      // Chat opens only for modes 1 to 3; the record modes hide the button.
      if (mode!= 1&&mode!= 2&&mode!= 3) {
         this.chatToggleButton.setVisibility(View.GONE);
      }
      else{
         this.chatToggleButton.setOnClickListener(this.goButtonListener);
      }

      this.moveLeftButton = (Button)this.findViewById(R.id.gf_left);
      this.moveRightButton = (Button)this.findViewById(R.id.gf_right);
      this.moveLeft10Button = (Button)this.findViewById(R.id.gf_left10);
      this.moveRight10Button = (Button)this.findViewById(R.id.gf_right10);
      this.moveFirstButton = (Button)this.findViewById(R.id.gf_leftEnd);
      this.moveLastButton = (Button)this.findViewById(R.id.gf_rightEnd);

      this.titleLabel = (TextView)this.findViewById(R.id.gf_titleLa);
      this.whiteTimeLabel = (TextView)this.findViewById(R.id.gf_wtimeLa);
      this.blackTimeLabel = (TextView)this.findViewById(R.id.gf_btimeLa);
      this.whiteTitleLabel = (TextView)this.findViewById(R.id.gf_wtitleLa);
      this.blackTitleLabel = (TextView)this.findViewById(R.id.gf_btitleLa);

      this.displayPanel1 = (LinearLayout)findViewById(R.id.gf_DpTb1);
      this.displayPanel2 = (LinearLayout)findViewById(R.id.gf_DpTb2);

      this.whiteFrame = (LinearLayout)this.findViewById(R.id.gf_wmf);
      this.whiteTimerOverlay = (RelativeLayout)this.findViewById(R.id.gf_wmf2);
      this.whiteSecondsLabel = (TextView)this.findViewById(R.id.gf_wSecL);
      this.whiteLastLabel = (TextView)this.findViewById(R.id.gf_wlastLa);
      this.whiteCount1 = (ImageView)this.findViewById(R.id.gf_wsecCount1);
      this.whiteCount2 = (ImageView)this.findViewById(R.id.gf_wsecCount2);
      this.whiteCount3 = (ImageView)this.findViewById(R.id.gf_wsecCount3);
      this.whiteCount4 = (ImageView)this.findViewById(R.id.gf_wsecCount4);
      this.whiteCount5 = (ImageView)this.findViewById(R.id.gf_wsecCount5);
      this.blackTimerLayout = (LinearLayout)this.findViewById(R.id.gf_bmf);
      this.blackTimerOverlay = (RelativeLayout)this.findViewById(R.id.gf_bmf2);
      this.blackSecondsLabel = (TextView)this.findViewById(R.id.gf_bSecL);
      this.blackLastLabel = (TextView)this.findViewById(R.id.gf_blastLa);
      this.blackCount1 = (ImageView)this.findViewById(R.id.gf_bsecCount1);
      this.blackCount2 = (ImageView)this.findViewById(R.id.gf_bsecCount2);
      this.blackCount3 = (ImageView)this.findViewById(R.id.gf_bsecCount3);
      this.blackCount4 = (ImageView)this.findViewById(R.id.gf_bsecCount4);
      this.blackCount5 = (ImageView)this.findViewById(R.id.gf_bsecCount5);

      this.toolbarLayout1 = (LinearLayout)findViewById(R.id.gf_BtTb1);
      this.toolbarLayout2 = (LinearLayout)findViewById(R.id.gf_BtTb2);
      this.toolbarLayout3 = (LinearLayout)findViewById(R.id.gf_BtTb3);
      this.toolbarLayout4 = (LinearLayout)findViewById(R.id.gf_BtTb4);
      this.toolbarLayout5 = (LinearLayout)findViewById(R.id.gf_BtTb5);
      this.toolbarLayout6 = (LinearLayout)findViewById(R.id.gf_BtTb6);
      this.toolbarLayout7 = (LinearLayout)findViewById(R.id.gf_BtTb7);

      this.resultLabel = (BlinkLabel)this.findViewById(R.id.gf_L0);
      this.resultExtraLabel = (TextView)this.findViewById(R.id.gf_L0_ex);
      this.captureCountLabel = (TextView)this.findViewById(R.id.gf_L);

      this.chatList = (ListView)this.findViewById(R.id.chatList);
      this.chatAdapter = new ChatAdapter(this, this.chatMessages);
      this.chatList.setAdapter(this.chatAdapter);

      this.blackDeadDol = (DeadDol)this.findViewById(R.id.gf_bddol);
      this.blackDeadDol.setColorMode(Color.BLACK);

      this.whiteDeadDol = (DeadDol)this.findViewById(R.id.gf_wddol);
      this.whiteDeadDol.setColorMode(Color.WHITE);

      this.stopButton.setOnClickListener(this.goButtonListener);
      this.removeButton1.setOnClickListener(this.goButtonListener);
      this.removeButton2.setOnClickListener(this.goButtonListener);
      this.removeButton3.setOnClickListener(this.goButtonListener);
      this.removeButton6.setOnClickListener(this.goButtonListener);
      this.replayButton.setOnClickListener(this.goButtonListener);
      this.exitButton3.setOnClickListener(this.goButtonListener);
      this.exitButton4.setOnClickListener(this.goButtonListener);
      this.exitButton5.setOnClickListener(this.goButtonListener);
      this.exitButton7.setOnClickListener(this.goButtonListener);
      this.backButton1.setOnClickListener(this.goButtonListener);
      this.backButton2.setOnClickListener(this.goButtonListener);
      this.backButton4.setOnClickListener(this.goButtonListener);
      this.backButton6.setOnClickListener(this.goButtonListener);
      this.extraButton1.setOnClickListener(this.goButtonListener);
      this.extraButton3.setOnClickListener(this.goButtonListener);
      this.extraButton4.setOnClickListener(this.goButtonListener);
      this.extraButton5.setOnClickListener(this.goButtonListener);
      this.extraButton7.setOnClickListener(this.goButtonListener);
      this.resignButton1.setOnClickListener(this.goButtonListener);
      this.resignButton2.setOnClickListener(this.goButtonListener);
      this.countButton.setOnClickListener(this.goButtonListener);
      this.moveLeftButton.setOnClickListener(this.goButtonListener);
      this.moveRightButton.setOnClickListener(this.goButtonListener);
      this.moveLeft10Button.setOnClickListener(this.goButtonListener);
      this.moveRight10Button.setOnClickListener(this.goButtonListener);
      this.moveFirstButton.setOnClickListener(this.goButtonListener);
      this.moveLastButton.setOnClickListener(this.goButtonListener);
      this.boardPanel = (FrameLayout)this.findViewById(R.id.gf_bwpanel);
      this.buttonsPanel = (FrameLayout)this.findViewById(R.id.gf_buttonspanel);
      this.agfPanel = (FrameLayout)this.findViewById(R.id.gf_agfpanel);
      this.agfText1 = (TextView)this.findViewById(R.id.gf_agf_tv1);
      this.agfText2 = (TextView)this.findViewById(R.id.gf_agf_tv2);
      this.agfProgressBar = (ProgressBar)this.findViewById(R.id.gf_agf__progressBar);
      this.agfOkButton = (Button)this.findViewById(R.id.gf_agf_okBu);
      this.agfNoButton = (Button)this.findViewById(R.id.gf_agf_noBu);

      this.bannerImage = (ImageView)this.findViewById(R.id.gf_banner);

      this.boardPanel.setVisibility(View.VISIBLE);
      this.buttonsPanel.setVisibility(View.VISIBLE);
      this.agfPanel.setVisibility(View.INVISIBLE);

      if (mode == 1) {
         // Only modes 1 and 2 give the clock the connection; modes 3 and 910–930 get a type-3
         // clock without it.
         this.clockController = new ClockController(1, AppState.timeLimitMinutes, this.blackTimeLabel,this.whiteTimeLabel, this.whiteClockFrame, this.blackClockFrame,this.connection);
      }
      else if (mode == 2) {
         this.clockController = new ClockController(2, AppState.timeLimitMinutes, this.blackTimeLabel,this.whiteTimeLabel, this.whiteClockFrame, this.blackClockFrame,this.connection);
      }
      else if(mode == 3||mode == 910||mode==920||mode==930){
         this.clockController = new ClockController(3, AppState.timeLimitMinutes,this.blackTimeLabel, this.whiteTimeLabel, this.whiteClockFrame, this.blackClockFrame);
      }

      this.board = (B_Board)this.findViewById(R.id.gf_board);

      this.boardImage.board = this.board;
      this.boardImage.gameScreen = this;

      Display display = this.getWindowManager().getDefaultDisplay();
      display.getMetrics(new DisplayMetrics());
      // screenHeight also feeds showBoardAt when the board view has no height yet.
      this.screenHeight = display.getHeight();
      // The size is also stored in AppState.moveHistoryIndex for code outside this class.
      int boardSize = AppState.moveHistoryIndex = this.calcBoardSize(display.getWidth(), this.screenHeight);
      // The board receives the connection, mode, both captured-stone displays, the clock, the
      // handicap label and count, the Tb1 undo button, the size computed above and the board
      // image.
      this.board.setup(this,this.connection,mode,this.blackDeadDol,this.whiteDeadDol,this.clockController,this.gameState.handicapLabel,this.backButton1,this.gameState.handicap,boardSize,this.boardImage);
      // Input starts off; in this class restoreMoves, startNewGame and enterReviewMode are the
      // places that turn it on.
      this.board.inputEnabled=false;
      this.board.refreshState();
      this.backButton1.setEnabledState(false);
      this.resignButton1.setEnabledState(false);

      this.chatInput = (EditText) this.findViewById(R.id.gf_chatField);
      this.chatInput.setOnEditorActionListener(this);
      // Android keeps one editor-action listener per view, so the listener set below replaces the
      // activity set just above.
      this.chatInput.setImeOptions(5);
      this.chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Either IME action 6 or a key event with code 66 sends the chat; the listener returns
            // false in every case, so the field keeps its default handling.
            if (actionId == 6 || event != null && event.getKeyCode() == 66) {
               if(AppState.penaltyLevel>2){
                  return false;
               }
               GoFrame.this.sendChat();
            }
            return false;
         }
      });

      this.chatSendButton = (Button)this.findViewById(R.id.gf_chatOKBu);
      this.chatSendButton.setOnClickListener(this.goButtonListener);
      this.helloButton = (Button) this.findViewById(R.id.gf_hello);
      this.helloButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if(AppState.penaltyLevel>2){
               return;
            }
            new ChatDialog(GoFrame.this);
         }
      });

      this.chatDrawer = (SlidingDrawer) this.findViewById(R.id.gf_SlidingDrawer);
      this.chatDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
         @Override
         public void onDrawerOpened() {
            GoFrame.this.chatToggleButton.setBackgroundResource(R.drawable.chat_closex);
         }
      });
      this.chatDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
         @Override
         public void onDrawerClosed() {
            GoFrame.this.chatToggleButton.setBackgroundResource(R.drawable.chat);
            ((InputMethodManager)GoFrame.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(GoFrame.this.chatInput.getWindowToken(), 0);
         }
      });

      // Marks no game as active and resumes the clock before the mode branches pause one side.
      AppState.gameActive=false;
      this.clockController.resume();

      try {
         this.gameMode = mode;
         // Per-move minutes default to the total when no per-move limit was given.
         this.timeLimit= AppState.moveMinutes;
         if (this.timeLimit== 0) {
            this.timeLimit= AppState.timeLimitMinutes;
         }
         // Mode 1: we are black and the opponent white.
         if (mode == 1) {
            ++AppState.gameRecordCount;
            if(this.gameState.gameType == 1) {
               this.resultLabel.setText("승부대국");
               this.resultLabel.setTextColor(Color.rgb(195, 255, 246));
            }
            else{
               this.resultLabel.setText("친선대국");
               this.resultLabel.setTextColor(Color.rgb(255, 192, 192));
            }

            this.addNotice(" 바둑월드에 오신 것을 환영합니다.\n즐거운 시간되시기 바랍니다.", true);
            this.gameTypeCode = this.gameState.gameType;
            this.resignButton1.setEnabledState(true);
            this.blackPlayerName = id;
            this.blackPlayerRank = AppState.formatRank("" + this.gameState.board.homeValue);
            this.whitePlayerName = this.gameState.opponentId;
            this.whitePlayerRank = this.gameState.opponentLevel;
            int handicap = this.gameState.handicap;
            // Handicap 1 only sets a label; above 9 the handicap is lowered to 9 before the label
            // lookup, so a handicap of 12 shows and places nine stones.
            if (handicap == 1) {
               this.gameState.handicapLabel = AppState.handicapLabels[handicap];
            }
            if(handicap>1) {
               if(handicap>9){
                  this.gameState.handicap = 9;
               }
               this.gameState.handicapLabel = "" + AppState.handicapLabels[this.gameState.handicap];
            }

            // The title shows total minutes and per-move minutes, using the total for both when
            // AppState.moveMinutes is 0.
            if(AppState.moveMinutes == 0){
               this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.timeLimitMinutes + "분착수");
            }
            else{
               this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.moveMinutes + "분착수");
            }

            this.blackTitleLabel.setText(id + " " + AppState.formatRank("" + this.gameState.board.homeValue));
            this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
            this.blackDeadDol.setText(this.board.blackCaptured);
            this.whiteTitleLabel.setText(this.gameState.opponentId + " " + this.gameState.opponentLevel);
            this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
            this.whiteDeadDol.setText(this.board.whiteCaptured);
            this.blackDisplayName = new String(this.gameState.opponentId);
            this.whiteDisplayName = new String(this.gameState.opponentLevel);
            this.handicapCount=this.gameState.handicap;

            // Handicap stones go on through placeInitialStone with draw state -1 before the clock
            // is set.
            if(this.handicapCount>1){
               int[][] points=AppState.getHandicapPoints(this.handicapCount);
               for(int i=0;i<points.length;i++){
                  this.placeInitialStone(points[i][0], points[i][1], -1);
               }
            }
            // A new game: with handicap white moves first, so the clock takes the same
            // pauseSideTwo path restoreMoves uses after a black move; 5952 is sent and the
            // renderer starts while the opponent is to move.
            if (!AppState.isReconnecting) {
               if (this.gameState.handicap>1) {
                  this.clockController.pauseSideTwo();
               }
               else{
                  this.clockController.pauseSideOne();
               }
               try{
                  this.connection.send("5952");
               }
               catch(Exception e){
                  ;
               }
               if (this.gameState.handicap > 1) {
                  this.board.boardRenderer.start(1);
               }
            }
            else {
               // A reconnect replays the saved moves and clocks instead of starting fresh.
               this.restoreMoves(this.savedStateParts);
            }

            // The shape-judge button is enabled when AppState.shapeJudge is non-zero, and in every
            // friendly game (gameType other than 1).
            if (AppState.shapeJudge == 0) {
               this.extraButton1.setEnabled(false);
            }
            else {
               this.extraButton1.setEnabled(true);
            }
            if (this.gameState.gameType != 1) {
               this.extraButton1.setEnabled(true);
            }

            this.removeButton1.setEnabled(false);
            // -1 for both sides marks the game as in progress for saveRecord and appendRecordLog.
            AppState.blackFinalScore = -1.0;
            AppState.whiteFinalScore = -1.0;

            this.switchPanel(1);
         }
         else if (mode == 2) {
            ++AppState.gameRecordCount;
            if(this.gameState.gameType == 1) {
               this.resultLabel.setText("승부대국");
               this.resultLabel.setTextColor(Color.rgb(195, 255, 246));
            }
            else{
               this.resultLabel.setText("친선대국");
               this.resultLabel.setTextColor(Color.rgb(255, 192, 192));
            }

            this.addNotice(" 바둑월드에 오신 것을 환영합니다.\n즐거운 시간되시기 바랍니다.", true);
            this.gameTypeCode = this.gameState.gameType;
            this.resignButton1.setEnabledState(true);
            this.blackPlayerName = this.gameState.opponentId;
            this.blackPlayerRank = this.gameState.opponentLevel;
            this.whitePlayerName = id;
            this.whitePlayerRank = AppState.formatRank("" + this.gameState.board.homeValue);

            int handicap = this.gameState.handicap;
            if (handicap == 1) {
               this.gameState.handicapLabel = AppState.handicapLabels[handicap];
            }
            if(handicap>1) {
               if(handicap>9){
                  this.gameState.handicap = 9;
               }
               this.gameState.handicapLabel = "" + AppState.handicapLabels[this.gameState.handicap];

               int[][] points=AppState.getHandicapPoints(this.gameState.handicap);
               for(int i=0;i<points.length;i++){
                  this.placeInitialStone(points[i][0], points[i][1], -1);
               }
            }

            // Both gameType branches build the same title.
            if(this.gameState.gameType != 1) {
               if(AppState.moveMinutes == 0){
                  this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.timeLimitMinutes + "분착수");
               }
               else{
                  this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.moveMinutes + "분착수");
               }
            }
            else if(AppState.moveMinutes == 0){
               this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.timeLimitMinutes + "분착수");
            }
            else{
               this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.moveMinutes + "분착수");
            }

            this.whiteTitleLabel.setText(id + " " + AppState.formatRank("" + this.gameState.board.homeValue));
            this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
            this.whiteDeadDol.setText(this.board.whiteCaptured);
            this.blackTitleLabel.setText(this.gameState.opponentId + " " + this.gameState.opponentLevel);
            this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
            this.blackDeadDol.setText(this.board.blackCaptured);
            this.blackDisplayName = new String(this.gameState.opponentId);
            this.whiteDisplayName = new String(this.gameState.opponentLevel);
            this.handicapCount=this.gameState.handicap;

            if (!AppState.isReconnecting) {
               if (this.handicapCount>1) {
                  this.clockController.pauseSideTwo();
               }
               else{
                  this.clockController.pauseSideOne();
               }
               // Without handicap black moves first, so the renderer starts while the opponent is
               // to move.
               if (this.gameState.handicap <= 1) {
                  this.board.boardRenderer.start(1);
               }
            }
            else {
               this.restoreMoves(this.savedStateParts);
            }

            if (AppState.shapeJudge == 0) {
               this.extraButton1.setEnabled(false);
            }
            else {
               this.extraButton1.setEnabled(true);
            }
            if (this.gameState.gameType != 1) {
               this.extraButton1.setEnabled(true);
            }

            this.removeButton1.setEnabled(false);
            AppState.blackFinalScore = -1.0;
            AppState.whiteFinalScore = -1.0;

            this.switchPanel(1);
         }
         else if (mode == 3) {
            // Mode 3: the server gets our id and last position with 9089, then the game is rebuilt
            // from savedStateParts. The count-view button stays disabled until that succeeds; on
            // failure only its state flag is set.
            this.addNotice(" 바둑월드에 오신 것을 환영합니다.\n즐거운 시간되시기 바랍니다.", true);
            this.extraButton4.setEnabled(false);
            this.backButton4.setEnabled(true);
            this.lastMarkedPosition = AppState.lastPlayedMoveIndex;
            try {
               // The request goes out before the rebuild, so a send failure skips restoreGame as
               // well.
               this.connection.send("9089◉" + AppState.userId + "◉" + this.lastMarkedPosition);
               this.restoreGame(this.savedStateParts);
               this.extraButton4.setEnabledState(true);
               this.extraButton4.setEnabled(true);
            }
            catch(Exception e) {
               this.extraButton4.setEnabledState(true);
            }

            this.switchPanel(4);
         }
         else if (mode == 910) {
            this.switchPanel(7);

            try {
               this.restoreGibo(this.savedStateParts);
            }
            catch(Exception e) {
               e.printStackTrace();
            }

            this.clockController.stop();
         }
      }
      catch(Exception e) {
         ;
      }

      this.whiteFrame.requestLayout();
      this.blackTimerLayout.requestLayout();

      // Publishes this screen and its mode in AppState for code outside this class.
      AppState.secondaryFrame = this;
      AppState.currentPlayType= mode;

      // Pauses the calling thread 300 ms before the window is made visible.
      try {
         Thread.sleep(300);
      } catch (InterruptedException e) {
         ;
      }

      this.setVisible(true);

      AppState.lastSelectedIndex=-1;
      // Clears lobby state left over from entering the room.
      this.gameState.lastMessage = null;
      MainBoard mainBoard=this.gameState.board;
      mainBoard.pendingGame = null;
      mainBoard.pendingMoves = null;
      mainBoard.pendingMoves = null;

      // The banner needs 149 dp of panels, a board 1.05 times the width and 36 dp more. Example:
      // density 2, 1080 px wide and 2340 px high gives 298 + 1134 + 72 = 1504, below 2340, so it
      // shows.
      float density = getResources().getDisplayMetrics().density;
      float heightPixels = getResources().getDisplayMetrics().heightPixels;
      double widthPixels = (float) getResources().getDisplayMetrics().widthPixels;

      // show the banner only when it fits below the board and the panels
      if(149.0F * density + (float)(widthPixels * 1.05) + density * 36.0F < heightPixels){
         this.bannerImage.setVisibility(View.VISIBLE);
      }
      else{
         this.bannerImage.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Handles the options menu and returns true for each item it knows. Banish needs penaltyLevel
    * at most 1, defaultGameType above 2 and trustLevel above 2, the same test onKeyUp uses to
    * enable the item, and applies only to a player whose game is not scored.
    */
   public boolean handleMenuItem(MenuItem menuItem) {
      if (menuItem.getItemId() == R.id.gfmenu_banish) {
         if(AppState.penaltyLevel<=1&&AppState.defaultGameType>2&&AppState.trustLevel>2){
            if((this.playType != 1&& this.playType != 2)||this.board.scoring){
               return true;
            }
            // When the opponent's last remove command holds a banned word, a 5907 report is sent
            // instead of the banish dialog; if that send fails, the move check below runs as
            // usual.
            if(AppState.containsBannedWord(this.lastRemoveCommandOpponent)){
               try {
                  this.gameState.connection.send("5907◉1◉2◉상대가 욕을 합니다.");
                  return true;
               } catch (Exception e) {
                  ;
               }
            }

            // Banish is offered only from move 30 on.
            if(AppState.moveIndex<30){
               return true;
            }

            this.currentDialog = new SeMessageDialog(this,40,this.gameState,40);
         }
         return true;
      }

      if (menuItem.getItemId() == R.id.gfmenu_watchs) {
         this.watchGame();
         return true;
      }

      if (menuItem.getItemId() == R.id.gfmenu_save) {
         this.saveRecord(true);
         return true;
      }

      if (menuItem.getItemId() == R.id.gfmenu_reduce) {
         if(this.board.boardVisible){
            this.hideBoardView();
         }
         return true;
      }

      return false;
   }

   /**
    * Hides the current toolbar and shows the requested one with animateIn; asking for the panel
    * already shown returns at once, so nothing animates twice. Panel 5 also swaps the title and
    * result labels for the extra label, and leaving 5 swaps them back.
    */
   public void switchPanel(int panel){
      int current = this.currentPanel;
      if(panel == current){
         return;
      }

      if(current == 1){
         this.toolbarLayout1.setVisibility(View.INVISIBLE);
      }
      else if(current == 2){
         this.toolbarLayout2.setVisibility(View.INVISIBLE);
      }
      else if(current == 3){
         this.toolbarLayout3.setVisibility(View.INVISIBLE);
      }
      else if(current == 4){
         this.toolbarLayout4.setVisibility(View.INVISIBLE);
      }
      else if(current == 5){
         this.titleLabel.setVisibility(View.VISIBLE);
         this.resultLabel.setVisibility(View.VISIBLE);
         this.resultExtraLabel.setVisibility(View.INVISIBLE);
         this.toolbarLayout5.setVisibility(View.INVISIBLE);
      }
      else if(current == 6){
         this.toolbarLayout6.setVisibility(View.INVISIBLE);
      }
      else if(current == 7){
         this.toolbarLayout7.setVisibility(View.INVISIBLE);
      }

      if(panel == 1){
         this.toolbarLayout1.setVisibility(View.VISIBLE);
         animateIn(this.toolbarLayout1);
      }
      else if(panel == 2){
         this.toolbarLayout2.setVisibility(View.VISIBLE);
         animateIn(this.toolbarLayout2);
      }
      else if(panel == 3){
         this.toolbarLayout3.setVisibility(View.VISIBLE);
         animateIn(this.toolbarLayout3);
      }
      else if(panel == 4){
         this.toolbarLayout4.setVisibility(View.VISIBLE);
         animateIn(this.toolbarLayout4);
      }
      else if(panel == 5){
         this.titleLabel.setVisibility(View.INVISIBLE);
         this.resultLabel.setVisibility(View.INVISIBLE);
         this.resultExtraLabel.setVisibility(View.VISIBLE);
         this.toolbarLayout5.setVisibility(View.VISIBLE);
         animateIn(this.toolbarLayout5);
      }
      else if(panel == 6){
         this.toolbarLayout6.setVisibility(View.VISIBLE);
         animateIn(this.toolbarLayout6);
      }
      else if(panel == 7){
         this.toolbarLayout7.setVisibility(View.VISIBLE);
         animateIn(this.toolbarLayout7);
      }

      this.currentPanel = panel;
      // Panels 5 and 6 use the second display panel and 1–4 and 7 the first; panelSide remembers
      // which is shown so visibility changes only when the side does. Any other number leaves the
      // side as it is.
      if(panel != 1 && panel != 2 && panel != 3 && panel != 4 && panel != 7){
         if((panel == 5 || panel == 6) && this.panelSide == 1){
            this.displayPanel1.setVisibility(View.INVISIBLE);
            this.displayPanel2.setVisibility(View.VISIBLE);
            this.panelSide = 2;
         }
      }
      else if(this.panelSide == 2){
         this.displayPanel2.setVisibility(View.INVISIBLE);
         this.displayPanel1.setVisibility(View.VISIBLE);
         this.panelSide = 1;
      }
   }

   /**
    * Locks input and stops the clock, then polls every 20 ms until the clock thread reports it has
    * stopped, so releaseResources runs only after that thread has finished.
    */
   public void closeGame(boolean notifyServer) {
      this.exiting = true;
      try {
         this.board.inputEnabled = false;
         this.board.refreshState();
         this.clockController.stop();
      } catch (Exception e) {
         ;
      }

      // wait until the clock thread has stopped
      while(this.clockController != null && this.clockController.isRunning()) {
         try {
            Thread.sleep(20L);
         } catch (Exception e) {
            ;
         }
      }

      // Frees the clock, board and watcher panel before deciding how to leave.
      this.releaseResources();
      // With no lobby selection pending the activity finishes and the lobby board is shown again;
      // otherwise exitPendingFlag is set and quitGame finishes the activity later.
      if(AppState.lastSelectedIndex == -1) {
         this.finish();
         this.gameState.board.setVisible(true);
      } else {
         this.exitPendingFlag = true;
      }

      AppState.gameActive = false;
      System.gc();
      // Modes other than 3 and 910–930 send 9005 only when notifyServer is set. Modes 3 and
      // 910–930 closed within three minutes of startTime return to the lobby list at its saved
      // index and send nothing.
      if(this.playType != 3 && this.playType != 910 && this.playType != 920 && this.playType != 930) {
         if(!notifyServer) {
            return;
         }
      } else {
         if(System.currentTimeMillis() <= this.startTime + 180000L) {
            MainBoard mainBoard = this.gameState.board;
            mainBoard.showLobby(mainBoard.lobbyIndex);
            return;
         }
         if(!notifyServer) {
            return;
         }
      }

      try {
         this.connection.send("9005");
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Rebuilds a game from the server's fields: [2] handicap, [3] komi, [4] total minutes, [5]–[8]
    * black and white name and rank, [9] moves separated by '/', [10] "true" when ranked, [11]
    * per-move minutes. Each move reads "number color x y minutes seconds", so "12 2 3 15 9 40"
    * puts white's 12th stone at (3, 15) with 9:40 left.
    */
   public void restoreGame(String[] parts) {
      this.handicapCount = Short.parseShort(parts[2]);
      AppState.currentKomiValue = Double.valueOf(parts[3]);
      String handicapName = AppState.handicapLabels[this.handicapCount];
      // The label index is the komi before the half point is taken off: "7" shows komiLabels[7]
      // and plays as 6.5, while 0 stays 0.
      String label = this.handicapCount == 0 ? AppState.komiLabels[(int)AppState.currentKomiValue] : handicapName;
      this.gameState.handicapLabel = label;
      if(AppState.currentKomiValue != 0.0) {
         AppState.currentKomiValue = AppState.currentKomiValue - 0.5;
      }

      int blackMinutes = Short.parseShort(parts[4]);
      AppState.timeLimitMinutes = blackMinutes;
      String timeText = parts[4];
      this.blackPlayerName = parts[5];
      this.blackPlayerRank = AppState.formatRank(parts[6]);
      this.whitePlayerName = parts[7];
      this.whitePlayerRank = AppState.formatRank(parts[8]);
      this.gameState.handicap = this.handicapCount;
      this.board.handicapCount = this.handicapCount;
      // Handicap stones are added as black with move number 0, before any played move.
      if(this.handicapCount > 1) {
         if(this.handicapCount > 9) {
            this.gameState.handicap = 9;
         }

         int[][] points = AppState.getHandicapPoints(this.gameState.handicap);
         for(int i = 0; i < points.length; ++i) {
            this.board.addStone(points[i][0],points[i][1],0,"B");
         }
      }

      this.board.gameTitle = this.gameState.handicapLabel;
      int blackSeconds;
      int whiteMinutes;
      int whiteSeconds;
      short lastColor;
      String[] lastMove;
      // An empty move list leaves both clocks at the full time and lastMove null.
      if(parts[9].length() > 0) {
         String[] moves = this.gameState.splitString(parts[9], '/');
         lastMove = null;
         blackSeconds = 0;
         whiteSeconds = 0;
         lastColor = 1;
         whiteMinutes = blackMinutes;

         // The last move read decides whose clock and move number carry over; a color other than 1
         // or 2 adds no stone but still becomes lastMove.
         for(int i = 0; i < moves.length; ++i) {
            lastMove = this.gameState.splitString(moves[i], ' ');
            lastColor = Short.parseShort(lastMove[1]);
            if(1 == lastColor) {
               this.board.addStone(Short.parseShort(lastMove[2]), Integer.parseInt(lastMove[3]), Integer.parseInt(lastMove[0]), "B");
               blackMinutes = Integer.parseInt(lastMove[4]);
               blackSeconds = Integer.parseInt(lastMove[5]);
               AppState.moveIndex = Integer.parseInt(lastMove[0]);
            } else if(2 == lastColor) {
               this.board.addStone(Integer.parseInt(lastMove[2]), Integer.parseInt(lastMove[3]), Integer.parseInt(lastMove[0]), "W");
               whiteMinutes = Integer.parseInt(lastMove[4]);
               whiteSeconds = Integer.parseInt(lastMove[5]);
               AppState.moveIndex = Integer.parseInt(lastMove[0]);
            }
         }
      } else {
         lastMove = null;
         whiteSeconds = 0;
         lastColor = 1;
         blackSeconds = 0;
         whiteMinutes = blackMinutes;
      }

      // parts[11] is parsed after the moves, so a bad value there leaves the stones placed but the
      // labels unset.
      this.timeLimit= Integer.parseInt(parts[11]);
      int minutes = AppState.timeLimitMinutes;
      // Per-move minutes are capped at the total, and 0 means the total.
      if(minutes < this.timeLimit) {
         this.timeLimit= minutes;
      }

      if(this.timeLimit== 0) {
         this.timeLimit= minutes;
      }

      // Both branches build the same title and differ only in rankedGame.
      if(!parts[10].equals("true")) {
         this.rankedGame = false;
         if(this.timeLimit== 0) {
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + timeText + "분*" + timeText + "분착수");
         } else {
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + timeText + "분*" + this.timeLimit + "분착수");
         }
      } else {
         this.rankedGame = true;
         if(this.timeLimit== 0) {
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + timeText + "분*" + timeText + "분착수");
         } else {
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + timeText + "분*" + this.timeLimit + "분착수");
         }
      }

      if(this.rankedGame) {
         this.resultLabel.setText("승부대국");
         this.resultLabel.setTextColor(Color.rgb(195, 255, 246));
      } else {
         this.resultLabel.setText("친선대국");
         this.resultLabel.setTextColor(Color.rgb(255, 192, 192));
      }

      this.blackTitleLabel.setText(this.blackPlayerName + " " + this.blackPlayerRank);
      this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(blackMinutes,blackSeconds));
      this.blackDeadDol.setText(this.board.blackCaptured);
      this.whiteTitleLabel.setText(this.whitePlayerName + " " + this.whitePlayerRank);
      this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(whiteMinutes,whiteSeconds));
      this.whiteDeadDol.setText(this.board.whiteCaptured);
      if (lastMove != null) {
         this.setCaptureCount(lastMove[0]);
      }

      // White is the right clock and black the left, here and in the other restore methods.
      this.clockController.setRightTime(whiteMinutes, whiteSeconds);
      this.clockController.setLeftTime(blackMinutes,blackSeconds);

      // A last move by black, or with no moves a handicap game, takes the pauseSideTwo path;
      // anything else takes pauseSideOne.
      if(lastMove != null ? lastColor == 1 : this.handicapCount > 1) {
         this.clockController.pauseSideTwo();
      } else {
         this.clockController.pauseSideOne();
      }

      // The board jumps to its last move so the view shows the current position.
      this.board.moveToEnd();
      this.board.updateView();
   }

   /**
    * Loads a stored record: [0] owner, [1]–[2] white name and rank, [3] white time, [4] white
    * score, [5]–[6] black name and rank, [7] black time, [8] black score, [9] handicap, [10] komi,
    * [11] minutes, [12] moves, [13] title and [14] comment.
    */
   public void restoreGibo(String[] parts) {
      this.giboTitle = parts[13];
      this.commentaryOwner = parts[0];
      this.resultLabel.setText("기보보기(" + parts[13] + ")");
      this.gameComment = parts[14];
      String timeText = parts[11];
      AppState.timeLimitMinutes = Integer.parseInt(parts[11]);
      short handicap = Short.parseShort(parts[9]);
      // Half a point is added before the label lookup and taken off after it, as saveRecord stored
      // the komi itself: a stored 6.5 looks up label index 7 (덤6.5) and is used as 6.5.
      AppState.currentKomiValue = Double.valueOf(parts[10]) + 0.5;
      String handicapName = AppState.handicapLabels[handicap];
      this.gameState.handicap = handicap;
      // A stored 0 becomes 0.5, reads label 0, and ends back at 0.
      this.gameState.handicapLabel = handicap == 0 ? AppState.komiLabels[(int)AppState.currentKomiValue] : handicapName;
      if(AppState.currentKomiValue != 0.0) {
         AppState.currentKomiValue = AppState.currentKomiValue - 0.5;
      }

      this.whitePlayerName = parts[1];
      this.whitePlayerRank = parts[2];
      this.blackPlayerName = parts[5];
      this.blackPlayerRank = parts[6];
      this.board.handicapCount = handicap;
      if(handicap > 1) {
         int[][] points = AppState.getHandicapPoints(handicap);

         for(int i = 0; i < points.length; ++i) {
            this.board.addStone(points[i][0], points[i][1], 0, "B");
         }
      }

      this.board.gameTitle = this.gameState.handicapLabel;
      // Moves are read four tokens at a time; a count not divisible by four makes the last read
      // throw, which setupGame catches and prints.
      String[] moves = this.gameState.splitString(parts[12], ' ');

      // each move is "number color x y"
      int index = 0;
      while(index < moves.length) {
         short number = Short.parseShort(moves[index++]);
         short color = Short.parseShort(moves[index++]);
         short x = Short.parseShort(moves[index++]);
         short y = Short.parseShort(moves[index++]);
         if(1 == color) {
            this.board.addStone(x, y, number, "B");
         } else if(2 == color) {
            this.board.addStone(x, y, number, "W");
         }
      }

      // Records show only the total time in the title.
      this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "  제한시간 " + timeText + "분");
      this.blackTitleLabel.setText(this.blackPlayerName + " " + this.blackPlayerRank);
      String[] blackTime = this.gameState.splitString(parts[7], ':');
      int blackMinutes = Integer.parseInt(blackTime[1]);
      int blackSeconds = Integer.parseInt(blackTime[2]);
      // Negative clock fields are shown as 0.
      if(blackMinutes < 0) {
         blackMinutes = 0;
      }

      if(blackSeconds < 0) {
         blackSeconds = 0;
      }

      this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(blackMinutes,blackSeconds));
      this.clockController.setLeftTime(blackMinutes,blackSeconds);
      this.blackDeadDol.setText(this.board.blackCaptured);
      this.whiteTitleLabel.setText(this.whitePlayerName + " " + this.whitePlayerRank);
      String[] whiteTime = this.gameState.splitString(parts[3], ':');
      int whiteMinutes = Integer.parseInt(whiteTime[1]);
      int whiteSeconds = Integer.parseInt(whiteTime[2]);
      if(whiteMinutes < 0) {
         whiteMinutes = 0;
      }

      if(whiteSeconds < 0) {
         whiteSeconds = 0;
      }

      this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(whiteMinutes,whiteSeconds));
      this.clockController.setRightTime(whiteMinutes,whiteSeconds);
      this.whiteDeadDol.setText(this.board.whiteCaptured);
      // parts.length always exceeds 9 once parts[14] has been read, so this shows the first move
      // token, which is move number 1, until board.updateView below shows the board's own number.
      this.setCaptureCount(parts.length > 9 ? moves[0] : "0");
      // The stored scores become the current final scores in AppState.
      double whiteScore = Double.valueOf(parts[4]);
      double blackScore = Double.valueOf(parts[8]);
      AppState.whiteFinalScore = whiteScore;
      AppState.blackFinalScore = blackScore;
      this.board.moveToEnd();
      this.board.updateView();
   }

   /**
    * Replays moves after a reconnect. Fields from index 9 up to, but not including, the last two
    * are moves "number color x y minutes seconds"; the first field that fails to parse stops the
    * loop and keeps what was read.
    */
   public void restoreMoves(String[] parts) {
      int index = 9;
      int whiteMinutes = AppState.timeLimitMinutes;
      int whiteSeconds = 0;
      int blackMinutes = AppState.timeLimitMinutes;
      int blackSeconds = 0;
      short color = 1;

      while(true) {
         try {
            if(index >= parts.length - 2) {
               break;
            }
            String[] move = this.gameState.splitString(parts[index], ' ');
            // Color 1 places black and 2 white; any other value adds no stone but still becomes
            // the last color.
            color = Short.parseShort(move[1]);
            if(1 == color) {
               this.board.addStone(Integer.parseInt(move[2]),Integer.parseInt(move[3]), Integer.parseInt(move[0]), "B");
               int minutes = Integer.parseInt(move[4]);
               try {
                  // A black move without a seconds field ends the replay, keeping that move's
                  // minutes.
                  blackSeconds = Integer.parseInt(move[5]);
               } catch (Exception e) {
                  blackMinutes = minutes;
                  e.printStackTrace();
                  break;
               }
               blackMinutes = minutes < 0 ? 0 : minutes;
               if(blackSeconds < 0) {
                  blackSeconds = 0;
               }
               AppState.moveIndex = Integer.parseInt(move[0]);
            } else if(2 == color) {
               this.board.addStone(Integer.parseInt(move[2]), Integer.parseInt(move[3]), Integer.parseInt(move[0]), "W");
               whiteMinutes = Integer.parseInt(move[4]);
               whiteSeconds = Integer.parseInt(move[5]);
               if(whiteMinutes < 0) {
                  whiteMinutes = 0;
               }
               if(whiteSeconds < 0) {
                  whiteSeconds = 0;
               }
               AppState.moveIndex = Integer.parseInt(move[0]);
            }
         } catch (Exception ex) {
            ex.printStackTrace();
            break;
         }

         ++index;
      }

      // Clocks are set from the last move of each color; a color with no move keeps the total
      // minutes.
      if(whiteMinutes >= 0 && whiteSeconds >= 0) {
         this.clockController.setRightTime(whiteMinutes, whiteSeconds);
         this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(whiteMinutes,whiteSeconds));
      } else {
         this.clockController.setRightTime(0, 0);
         this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(0,0));
      }

      if(blackMinutes >= 0 && blackSeconds >= 0) {
         this.clockController.setLeftTime(blackMinutes, blackSeconds);
         this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(blackMinutes,blackSeconds));
      } else {
         this.clockController.setLeftTime(0, 0);
         this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(0,0));
      }

      // the last restored move was the opponent's, so it is our turn
      if(this.playType != color) {
         // It is our turn when our playType differs from the last mover's color: input is enabled,
         // undo stays off and the renderer stops. With no moves the color stays 1, which the
         // checks below treat as a black move.
         this.board.startTurn();
         this.board.inputEnabled = true;
         this.backButton1.setEnabledState(false);
         this.board.boardRenderer.stop();
      }

      if(color == 1) {
         this.clockController.pauseSideTwo();
      } else {
         this.clockController.pauseSideOne();
      }

      // A player whose own clock is already at 0:00 sends 5958.
      if(whiteMinutes <= 0 && whiteSeconds <= 0 && this.playType == 2 || blackMinutes <= 0 && blackSeconds <= 0 && this.playType == 1) {
         try {
            this.connection.send("5958");
         } catch (Exception e) {
            ;
         }
      }

      // isReconnecting is cleared at the end, so setupGame takes the fresh-start path next time.
      this.board.moveToEnd();
      this.board.updateView();
      AppState.isReconnecting = false;
   }

   /**
    * Recounts after a dead-stone change: territoryMarks 1 and 2 become the signed dead-stone grid
    * (1 to -1, 2 to +1), and points the analyzer returns as 1 get mark -2.
    */
   public void judgeGame() {
      this.countButton.setLabel("판정");
      // Clearing the analyzer makes the null check below build a fresh one from the current
      // stones.
      this.board.analyzer = null;
      this.board.cancelPending();
      int[][] stones = new int[19][19];
      int[][] dead = new int[19][19];
      int i;
      int j;
      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j) {
            if(this.board.stones[i][j] == 1) {
               stones[i][j] = -1;
            } else if(this.board.stones[i][j] == 2) {
               stones[i][j] = 1;
            } else {
               stones[i][j] = 0;
            }
         }
      }

      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j) {
            if(this.board.territoryMarks[i][j] == 1) {
               dead[i][j] = -1;
            } else if(this.board.territoryMarks[i][j] == 2) {
               dead[i][j] = 1;
            } else {
               dead[i][j] = 0;
            }
         }
      }

      if(this.board.analyzer == null) {
         this.board.analyzer = new GoBoardAnalyzer(stones);
      }

      // markEyeCandidates takes the signed stones and dead grids and returns 1 for the points to
      // mark -2.
      int[][] eyes = this.board.analyzer.markEyeCandidates(stones, dead);

      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j) {
            if(eyes[i][j] == 1) {
               this.board.territoryMarks[i][j] = -2;
            }
         }
      }

      this.board.redraw();
      this.board.refresh();
   }

   /**
    * Undoes every review move and redraws.
    */
   public void resetBoard() {
      this.board.undoAll();
      this.board.redraw();
      this.board.refresh();
   }

   /**
    * Removes watcher entries whose primary id matches and retitles the panel with the new count.
    */
   public void removeChatUser(String userId) {
      // Watcher changes before the list was first asked for are left to that request.
      if (this.buddyPanel == null) {
         return;
      }
      for (int i = 0; i < this.buddyPanel.watchers.size(); ++i){
         try {
            if (this.buddyPanel.watchers.elementAt(i).primary.equals(userId)) {
               this.buddyPanel.watchers.remove(i);
               this.buddyPanel.setWatchersTitle("입실자("+this.buddyPanel.watchers.size()+")");
            }
         }
         catch(Exception e){}
      }

      this.buddyPanel.adapter.notifyDataSetChanged();
   }

   /**
    * Sends the agreed result as 5871, for modes 1 and 2 only. Winner is 1 when score1 exceeds
    * score2 and 2 when it is lower, and the point difference is capped at 9. Example: "5" and "2"
    * give winner 1, difference 3 and komi 0.
    */
   public void sendCountResult(String score1, String extra1, String score2, String extra2) {
      int noRanking = 0;
      this.marksShown = false;
      int mode = this.gameMode;
      int winner = 2;
      int blackWins = 1;

      if(mode==1||mode==2){
         this.board.inputEnabled=false;
         this.clockController.stop();

         // The calling thread waits in 100 ms steps until the clock thread stops.
         while (this.clockController.isRunning()){
            try {
               Thread.sleep(100);
            } catch (Exception e) {
               ;
            }
         }

         int difference=Integer.parseInt(score1)-Integer.parseInt(score2);
         int komiPoints;

         // A tie sends the komi rounded to whole points, 6.5 becoming 7, with AppState.komiValue
         // used when the current komi is 0; the winner is 2 unless the Session's frame has
         // gameMode other than 1.
         if(difference==0){
            if(this.gameState.frame.gameMode!=1){
               winner=1;
            }
            double komi=AppState.currentKomiValue;
            if(komi==0.0){
               AppState.currentKomiValue = AppState.komiValue;
               komi=AppState.komiValue;
            }
            komiPoints=(int)(komi+0.5);
         }
         else{
            if(difference<=0){
               blackWins=0;
            }
            if(difference<0){
               difference=-difference;
            }
            else{
               winner=blackWins;
            }
            if(difference>9){
               difference=9;
            }
            komiPoints=0;
         }

         // The ranked flag goes out only for differences of 3 or less; larger ones send 0.
         int ranked = this.gameState.gameType == 1 ? 1 : 0;
         int undo = AppState.isUndoAllowed ? 1 : 0;
         int rankedFlag = difference <= 3 ? ranked : noRanking;

         String message = new StringBuffer().append(5871).append('◉').append(winner).append('◉').append(difference)
               .append('◉').append(komiPoints).append('◉').append(AppState.timeLimitMinutes).append('◉').append(AppState.byoyomiPeriods)
               .append('◉').append(AppState.byoyomiSeconds).append('◉').append(AppState.timeMode).append('◉').append(AppState.moveMinutes)
               .append('◉').append(rankedFlag).append('◉').append(undo).toString();
         try{
            this.gameState.connection.send(message);
         }
         catch (Exception e) {
            ;
         }
      }
   }

   /**
    * Restores both clock frames after a countdown display and resets their states to 0.
    */
   public void resetTimerLabels() {
      if(this.whiteTimerState != 0) {
         this.whiteFrame.setVisibility(View.VISIBLE);
         this.whiteTimerOverlay.setVisibility(View.INVISIBLE);
         this.whiteSecondsLabel2.setVisibility(View.INVISIBLE);
      }

      if(this.blackTimerState != 0) {
         this.blackTimerLayout.setVisibility(View.VISIBLE);
         this.blackTimerOverlay.setVisibility(View.INVISIBLE);
         this.blackSecondsLabel2.setVisibility(View.INVISIBLE);
      }

      this.whiteTimerState = 0;
      this.blackTimerState = 0;
   }

   /**
    * Appends one line per game to the score logs through AppState. When the user closed the
    * connection while the game was in progress, our own side is recorded with -2, the loss-on-time
    * value saveRecord uses; a game already saved is then not logged again.
    */
   public void appendRecordLog() {
      if(AppState.requireConnection&&!this.connection.connected){
         return;
      }
      try{
         SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
         Date now = new Date();
         String result = this.gameState.gameType == 1 ? "<승부>" : "<친선>";

         boolean loggedOut = this.connection.closedByUser;
         if(loggedOut&&AppState.whiteFinalScore==-1.0&&AppState.blackFinalScore==-1.0){
            if(this.playType==1){
               AppState.whiteFinalScore = 0.0;
               AppState.blackFinalScore= -2.0;
            }
            else{
               AppState.whiteFinalScore= -2.0;
               AppState.blackFinalScore = 0.0;
            }
         }

         if(this.recordSaved&&loggedOut){
            return;
         }

         String strScore;
         // Member codes go in parentheses only when both are known: the Session board's memberCode
         // sits beside white when this user is white and beside black otherwise, with myPid beside
         // the other name.
         if(!this.myPid.equals("-1")&&!this.gameState.board.memberCode.equals("-1")){
            if(this.myId.equals(this.whitePlayerName)){
               strScore= sdf1.format(now)+ " "+this.whitePlayerName+"("+this.gameState.board.memberCode+") "+AppState.whiteFinalScore+" "+this.blackPlayerName+"("+this.myPid+") "+AppState.blackFinalScore+" "+AppState.moveIndex+" ";
            }
            else{
               strScore= sdf1.format(now)+ " "+this.whitePlayerName+"("+this.myPid+") "+AppState.whiteFinalScore+" "+this.blackPlayerName+"("+this.gameState.board.memberCode+") "+AppState.blackFinalScore+" "+AppState.moveIndex+" ";
            }
         }
         else{
            strScore= sdf1.format(now)+ " "+this.whitePlayerName+" "+AppState.whiteFinalScore+" "+this.blackPlayerName+" "+AppState.blackFinalScore+" "+AppState.moveIndex+" ";
         }

         // Line layout: time, white name, white score, black name, black score, move count, then
         // <승부> or <친선>.
         strScore+=result;
         AppState.saveScore(strScore);
         AppState.saveVariantScore(strScore);
      }
      catch(Exception e){
         ;
      }
   }

   /**
    * Expects buddyPanel to exist; addChatUser checks that before calling.
    */
   public boolean hasChatUser(String userId) {
      for (int i = 0; i < this.buddyPanel.watchers.size(); ++i) {
         try {
            if(this.buddyPanel.watchers.elementAt(i).primary.equals(userId)) {
               return true;
            }
         }
         catch(Exception e) {
            ;
         }
      }

      return false;
   }

   /**
    * During scoring the list is asked for again on every call; during play an existing panel is
    * only shown again.
    */
   public void watchGame() {
      if(this.board.scoring) {
         if (this.buddyPanel == null) {
            this.buddyPanel = new WatchersDialog(this);
         }
         try {
            this.connection.send("9090◉"+ this.bangNumber);
         }
         catch (Exception e) {
            ;
         }
      }
      else{
         if (this.buddyPanel != null) {
            this.buddyPanel.show();
            return;
         }
         // The panel shows itself empty and fills as the list arrives through addChatUser.
         this.buddyPanel = new WatchersDialog(this);
         try {
            this.connection.send("9090◉"+ this.bangNumber);
         }
         catch (Exception e) {
            ;
         }
      }
   }

   /**
    * Shows black's countdown. Level -99 switches to the large seconds label alone; otherwise the
    * overlay shows seconds in the given color and level n from 1 to 5 lights n balls, with
    * blackLastLabel visible only at level 1. Any other level dims all five. Negative times show as
    * 0.
    */
   public void updateBlackTimer(long time, int level, int color) {
      String blackTimer = "" + (time < 0L ? 0L : time);
      if(level == -99) {
         if(this.blackTimerState != 2) {
            this.blackTimerState = 2;
            this.blackTimerLayout.setVisibility(View.INVISIBLE);
            this.blackTimerOverlay.setVisibility(View.INVISIBLE);
            this.blackSecondsLabel2.setVisibility(View.VISIBLE);
         }

         this.blackSecondsLabel2.setText(blackTimer);
         return;
      }

      if(this.blackTimerState != 1) {
         this.blackTimerLayout.setVisibility(View.INVISIBLE);
         this.blackTimerOverlay.setVisibility(View.VISIBLE);
         this.blackSecondsLabel2.setVisibility(View.INVISIBLE);
         this.blackTimerState = 1;
      }

      this.blackSecondsLabel.setTextColor(color);
      this.blackSecondsLabel.setText(blackTimer);
      // blackCountLevel caches the drawn level so the images change only when the level does.
      if(level == 5) {
         if(this.blackCountLevel != 5) {
            this.blackCountLevel = 5;
            this.blackCount1.setImageResource(R.drawable.greenball);
            this.blackCount2.setImageResource(R.drawable.greenball);
            this.blackCount3.setImageResource(R.drawable.greenball);
            this.blackCount4.setImageResource(R.drawable.greenball);
            this.blackCount5.setImageResource(R.drawable.greenball);
         }
      } else if(level == 4) {
         if(this.blackCountLevel != 4) {
            this.blackCountLevel = 4;
            this.blackCount1.setImageResource(R.drawable.greenball);
            this.blackCount2.setImageResource(R.drawable.greenball);
            this.blackCount3.setImageResource(R.drawable.greenball);
            this.blackCount4.setImageResource(R.drawable.greenball);
            this.blackCount5.setImageResource(R.drawable.greenballdis);
         }
      } else if(level == 3) {
         if(this.blackCountLevel != 3) {
            this.blackCountLevel = 3;
            this.blackCount1.setImageResource(R.drawable.greenball);
            this.blackCount2.setImageResource(R.drawable.greenball);
            this.blackCount3.setImageResource(R.drawable.greenball);
            this.blackCount4.setImageResource(R.drawable.greenballdis);
            this.blackCount5.setImageResource(R.drawable.greenballdis);
         }
      } else if(level == 2) {
         if(this.blackCountLevel != 2) {
            this.blackCountLevel = 2;
            this.blackCount1.setImageResource(R.drawable.greenball);
            this.blackCount2.setImageResource(R.drawable.greenball);
            this.blackCount3.setImageResource(R.drawable.greenballdis);
            this.blackCount4.setImageResource(R.drawable.greenballdis);
            this.blackCount5.setImageResource(R.drawable.greenballdis);
         }
      } else if(level == 1) {
         if(this.blackCountLevel != 1) {
            this.blackCountLevel = 1;
            this.blackCount1.setImageResource(R.drawable.greenball);
            this.blackCount2.setImageResource(R.drawable.greenballdis);
            this.blackCount3.setImageResource(R.drawable.greenballdis);
            this.blackCount4.setImageResource(R.drawable.greenballdis);
            this.blackCount5.setImageResource(R.drawable.greenballdis);
         }

         this.blackLastLabel.setVisibility(View.VISIBLE);
         return;
      } else {
         if(this.blackCountLevel != 0) {
            this.blackCountLevel = 0;
            this.blackCount1.setImageResource(R.drawable.greenballdis);
            this.blackCount2.setImageResource(R.drawable.greenballdis);
            this.blackCount3.setImageResource(R.drawable.greenballdis);
            this.blackCount4.setImageResource(R.drawable.greenballdis);
            this.blackCount5.setImageResource(R.drawable.greenballdis);
         }
      }

      this.blackLastLabel.setVisibility(View.INVISIBLE);
   }

   /**
    * When offered is true, the count (계가) is offered and undo is not. When false, undo follows
    * AppState.isUndoAllowed. Any countdown in progress is stopped first.
    */
   public void setCountOffered(boolean offered) {
      this.backButton1.stopCountdown();
      this.removeButton1.stopCountdown();

      if(offered){
         this.backButton1.setEnabledState(false);
         this.removeButton1.setEnabledState(true);
      }
      else{
         this.backButton1.setEnabledState(AppState.isUndoAllowed);
         this.removeButton1.setEnabledState(false);
      }
   }

   /**
    * With show true, counts territory on the current stones and shows the margin without komi; it
    * does nothing once the board is finished. With false, it undoes every marking step and clears
    * the scoring overlay.
    */
   public void showTerritory(boolean show) {
      if(show) {
         if(this.board.finished) {
            return;
         }
         this.territoryMarked = true;
         int[][] stones = new int[19][19];

         int i;
         int j;
         for(i = 0; i < 19; ++i) {
            for(j = 0; j < 19; ++j) {
               if(this.board.stones[i][j] == 1) {
                  stones[i][j] = -1;
               } else if(this.board.stones[i][j] == 2) {
                  stones[i][j] = 1;
               } else {
                  stones[i][j] = 0;
               }
            }
         }

         GoBoardAnalyzer goBoardAnalyzer = new GoBoardAnalyzer(stones);
         this.board.territory = goBoardAnalyzer.computeTerritory();
         this.territoryBitmap=this.board.toBitmap(this.board.territory);
         int blackArea = 0;
         int blackPrisoners = 0;
         int whiteArea = 0;
         int whitePrisoners = 0;

         // A point in white territory (1) counts for white, and a black stone lying there counts
         // once more as a prisoner; black territory (-1) works the same way. Captures go to the
         // other side: board.whiteCaptured to black and blackCaptured to white.
         for(i = 0; i < 19; ++i) {
            for(j = 0; j < 19; ++j){
               if(this.board.territory[i][j] == 1){
                  ++whiteArea;
                  if(this.board.stones[i][j] == 1){
                     ++whitePrisoners;
                  }
               }
               else if(this.board.territory[i][j] == -1){
                  ++blackArea;
                  if(this.board.stones[i][j] == 2){
                     ++blackPrisoners;
                  }
               }
            }
         }

         int blackTotal = blackArea + blackPrisoners + this.board.whiteCaptured;
         int whiteTotal = whiteArea + whitePrisoners + this.board.blackCaptured;
         // Example: black 55 and white 60 give "반면으로 백이 5집정도 우세합니다" (white ahead by about 5 on the
         // board); equal totals give 무승부.
         int difference = blackTotal - whiteTotal;
         String leader;
         if(difference < 0) {
            difference = -difference;
            leader = "백";
         } else {
            leader = "흑";
         }
         String summary = "백" + whiteTotal + "집, 흑" + blackTotal + "집";
         String verdict = difference != 0 ? "반면으로 " + leader + "이 " + difference + "집정도 우세합니다." : "무승부입니다.";
         this.currentDialog = new MessageDialog(this, summary, verdict);
      }
      else {
         this.territoryMarked = false;

         // undoOne is called until it reports nothing left, removing every marking step.
         while(this.board.undoOne()) {
            ;
         }

         this.board.clearScoring();
         this.board.refresh();
      }
   }

   /**
    * Resets this screen for a rematch. Analysis and review state are cleared first, then every
    * counter and flag, the board and, for modes 1 and 2, the clock, which the board also receives.
    * Whoever moves first (mode 1 without handicap, mode 2 with it) waits a second, then gets input
    * and a toast.
    */
   public synchronized void startNewGame(int mode) {
      this.board.phase=0;

      if(this.board.boardVisible){
         this.hideBoardView();
      }

      if(this.territoryMarked){
         this.showTerritory(false);
      }

      if(this.countDialog!=null){
         this.countDialog.restorePanels();
      }

      this.marksShown=false;
      this.playType=mode;
      this.gameState.playMode=mode;
      this.gameMode=mode;
      this.board.playType=mode;
      AppState.currentPlayType= mode;
      this.board.boardType=mode;
      this.gameState.gameEnded=false;
      this.board.scoring=false;
      this.board.analyzer=null;
      // Each new game bumps AppState.gameRecordCount and resets both final scores to -1, in
      // progress.
      ++AppState.gameRecordCount;
      AppState.blackFinalScore= -1.0;
      AppState.whiteFinalScore= -1.0;
      this.reviewMode=false;
      this.gameStage2=2;
      this.moveNumber2=0;
      this.stonesPlaced=0;
      this.retryCount2=0;
      this.captureTotal2=0;
      this.timeoutCount = 0;
      this.captureTotal = 0;
      this.undoCount = 0;
      this.undoInProgress=0;
      this.removeRequested=false;
      this.undoRequests=0;
      this.handicapApplied = false;
      this.chatEnabled=false;
      this.pendingDialogFlag=false;
      this.exitPending=false;
      AppState.gameActive=false;
      this.resultTriggered=false;
      this.lastResultCode=0;
      this.replayStarted=false;
      this.scoreRequested=false;
      this.board.resetGame();
      // For other modes the stopped clock is kept and resumed below.
      if(this.clockController != null) {
         this.clockController.stop();
      }

      if(mode == 1) {
         this.clockController= new ClockController(1, AppState.timeLimitMinutes, this.blackTimeLabel, this.whiteTimeLabel, this.whiteClockFrame, this.blackClockFrame, this.connection);
      } else if(mode == 2) {
         this.clockController= new ClockController(2, AppState.timeLimitMinutes, this.blackTimeLabel, this.whiteTimeLabel, this.whiteClockFrame, this.blackClockFrame, this.connection);
      }

      this.board.clockRef = this.clockController;

      // Re-enables the controls that earlier play and scoring disabled.
      if(mode == 1 || mode == 2) {
         this.stopButton.setEnabled(true);
         this.removeButton1.setEnabled(false);
         this.removeButton2.setEnabled(true);
         this.removeButton3.setEnabled(true);
         this.removeButton6.setEnabled(true);
         this.replayButton.setEnabled(true);
         this.exitButton3.setEnabled(true);
         this.exitButton4.setEnabled(true);
         this.exitButton5.setEnabled(true);
         this.backButton1.setEnabled(false);
         this.backButton2.setEnabled(true);
         this.backButton4.setEnabled(true);
         this.backButton6.setEnabled(true);
         this.extraButton1.setEnabled(true);
         this.extraButton3.setEnabled(true);
         this.extraButton4.setEnabled(true);
         this.extraButton5.setEnabled(true);
         this.resignButton1.setEnabled(true);
         this.resignButton2.setEnabled(true);
      }

      this.clockController.resume();

      if(mode == 1) {
         if(this.gameState.gameType == 1) {
            this.resultLabel.setText("승부대국");
            this.resultLabel.setTextColor(Color.rgb(195, 255, 246));
         }
         else{
            this.resultLabel.setText("친선대국");
            this.resultLabel.setTextColor(Color.rgb(255, 192, 192));
         }

         this.gameTypeCode = this.gameState.gameType;
         this.blackPlayerName = this.myId;
         this.blackPlayerRank = AppState.formatRank("" + this.gameState.board.homeValue);
         this.whitePlayerName = this.gameState.opponentId;
         this.whitePlayerRank = this.gameState.opponentLevel;
         int handicap = this.gameState.handicap;
         if(handicap == 1) {
            this.gameState.handicapLabel = AppState.handicapLabels[handicap];
         }

         if(handicap > 1) {
            if(handicap > 9){
               this.gameState.handicap= 9;
            }
            this.gameState.handicapLabel = "" + AppState.handicapLabels[this.gameState.handicap];
         }

         if(this.gameState.gameType != 1) {
            if(AppState.moveMinutes == 0){
               this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.timeLimitMinutes + "분착수");
            }
            else{
               this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.moveMinutes + "분착수");
            }
         }
         else if(AppState.moveMinutes == 0){
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.timeLimitMinutes + "분착수");
         }
         else{
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.moveMinutes + "분착수");
         }
         this.blackTitleLabel.setText(this.myId + " " + AppState.formatRank("" + this.gameState.board.homeValue));
         this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
         this.blackDeadDol.setText(this.board.blackCaptured);
         this.whiteTitleLabel.setText(this.gameState.opponentId + " " + this.gameState.opponentLevel);
         this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
         this.whiteDeadDol.setText(this.board.whiteCaptured);
         this.blackDisplayName = new String(this.gameState.opponentId);
         this.whiteDisplayName = new String(this.gameState.opponentLevel);

         this.handicapCount=this.gameState.handicap;

         if(this.handicapCount>1){
            int[][] points=AppState.getHandicapPoints(this.handicapCount);
            for(int i=0;i<points.length;i++){
               this.placeInitialStone(points[i][0], points[i][1], -1);
            }
         }

         // As in setupGame, a handicap game starts on the pauseSideTwo path and the renderer runs
         // while white, the opponent, moves first.
         if (this.gameState.handicap > 1) {
            this.clockController.pauseSideTwo();
         }
         else{
            this.clockController.pauseSideOne();
         }
         if (this.gameState.handicap > 1) {
            this.board.boardRenderer.start(1);
         }

         AppState.blackFinalScore = -1.0;
         AppState.whiteFinalScore = -1.0;
      } else if(mode == 2) {
         if(this.gameState.gameType == 1) {
            this.resultLabel.setText("승부대국");
            this.resultLabel.setTextColor(Color.rgb(195, 255, 246));
         }
         else{
            this.resultLabel.setText("친선대국");
            this.resultLabel.setTextColor(Color.rgb(255, 192, 192));
         }

         this.gameTypeCode = this.gameState.gameType;
         this.blackPlayerName = this.gameState.opponentId;
         this.blackPlayerRank = this.gameState.opponentLevel;
         this.whitePlayerName = this.myId;
         this.whitePlayerRank = AppState.formatRank("" + this.gameState.board.homeValue);
         int handicap = this.gameState.handicap;
         if(handicap == 1) {
            this.gameState.handicapLabel = AppState.handicapLabels[handicap];
         }

         if(handicap > 1) {
            if(handicap > 9){
               this.gameState.handicap= 9;
            }
            this.gameState.handicapLabel = "" + AppState.handicapLabels[this.gameState.handicap];

            int[][] points = AppState.getHandicapPoints(this.gameState.handicap);

            for(int i = 0; i < points.length; ++i) {
               this.placeInitialStone(points[i][0], points[i][1], -1);
            }
         }

         if(this.gameState.gameType != 1) {
            if(AppState.moveMinutes == 0){
               this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.timeLimitMinutes + "분착수");
            }
            else{
               this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.moveMinutes + "분착수");
            }
         }
         else if(AppState.moveMinutes == 0){
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.timeLimitMinutes + "분착수");
         }
         else{
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + AppState.timeLimitMinutes + "분*" + AppState.moveMinutes + "분착수");
         }

         this.whiteTitleLabel.setText(this.myId + " " + AppState.formatRank("" + this.gameState.board.homeValue));
         this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
         this.whiteDeadDol.setText(this.board.whiteCaptured);
         this.blackTitleLabel.setText(this.gameState.opponentId + " " + this.gameState.opponentLevel);
         this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
         this.blackDeadDol.setText(this.board.blackCaptured);
         this.blackDisplayName = new String(this.gameState.opponentId);
         this.whiteDisplayName = new String(this.gameState.opponentLevel);
         this.handicapCount=this.gameState.handicap;

         if(this.handicapCount>1){
            this.clockController.pauseSideTwo();
         }
         else{
            this.clockController.pauseSideOne();
         }
         if (this.gameState.handicap <= 1) {
            this.board.boardRenderer.start(1);
         }

         AppState.blackFinalScore = -1.0;
         AppState.whiteFinalScore = -1.0;
      }

      if(AppState.shapeJudge == 0) {
         this.extraButton1.setEnabled(false);
      } else {
         this.extraButton1.setEnabled(true);
      }

      if(this.gameState.gameType != 1) {
         this.extraButton1.setEnabled(true);
      }

      // Mode 1 moves first only without handicap, mode 2 only with it.
      if(mode == 1) {
         if(this.handicapCount>1) {
            this.board.inputEnabled = false;
            this.board.refreshState();
         } else {
            try {
               Thread.sleep(1000L);
            } catch (Exception e) {
               ;
            }

            this.board.inputEnabled = true;
            this.board.startTurn();
            this.showToast("두실 차례입니다. 두십시오!");
         }
      } else if(mode == 2) {
         if(this.handicapCount<=1) {
            this.board.inputEnabled = false;
            this.board.refreshState();
         } else {
            try {
               Thread.sleep(1000L);
            } catch (Exception e) {
               ;
            }

            this.board.inputEnabled = true;
            this.board.startTurn();
            this.showToast("두실 차례입니다. 두십시오!");
         }
      }

      // Posts the rules for ranked or friendly games; 9951 is sent only when
      // AppState.defaultGameType is 1.
      if(mode == 1||mode == 2){
         this.switchPanel(1);
         this.addNotice(this.gameState.gameType == 1 ? "<이 바둑은 승부대국입니다.>\n1. 4수 지나서 나가면 패(敗)로 처리합니다.\n2. 30수 넘어 두어야 승(勝)을 인정합니다.\n3. 5분내 입실을 않으면 기권이 됩니다.\n4. 바둑인의 품위를 지켜주십시오." : "<이 바둑은 친선대국입니다>\n1. 친선대국은 승패를 기록하지 않습니다.\n2. 승부를 떠나 호방한 바둑을 즐기십시오.", true);
         if(AppState.defaultGameType == 1) {
            try {
               this.connection.send("9951");
            } catch (Exception e) {
               ;
            }
         }
      }
   }

   /**
    * Shows the given text with 수 (moves) appended; callers pass a move number.
    */
   public void setCaptureCount(String countText) {
      this.captureCountLabel.setText(countText + "수");
   }

   /**
    * Creates the Toast once, centred, and reuses it by changing its text.
    */
   public void showToast(String message) {
      Toast current = this.toast;
      if(current == null) {
         this.toast = Toast.makeText(this.getApplicationContext(),message,Toast.LENGTH_SHORT);
         this.toast.setGravity(Gravity.CENTER,0,0);
         current = this.toast;
      }

      current.setText(message);
      this.toast.show();
   }

   /**
    * Restarts a rebuilt game from a new server message. parts here use another layout: [2]
    * handicap, [3] komi, [4] minutes, [8] per-move minutes, [9] "1" when ranked, [10]–[12] white
    * name and two rank fields, [13]–[15] black.
    */
   public synchronized void restartGame(String[] parts) {
      if(this.territoryMarked){
         this.showTerritory(false);
      }

      // Clears the same analysis flags as startNewGame without touching its counters.
      this.marksShown=false;
      this.gameState.gameEnded=false;
      this.board.scoring=false;
      this.board.analyzer=null;
      AppState.blackFinalScore= -1.0;
      AppState.whiteFinalScore= -1.0;
      this.reviewMode=false;

      // During the count phase the board keeps its view and only the review state is reset;
      // otherwise resetGame starts it over.
      if(this.board.phase==1){
         AppState.moveIndex=0;
         this.board.undoLimit=0;
         this.board.finished=false;
         this.board.navigable=false;
         this.board.reviewed=false;
         this.board.moveCursor=0;
         this.board.inputEnabled=false;
         this.board.commentText="";
         this.board.undoStack=new Vector<>();
         this.board.redoStack=new Vector<>();
         // All 500 review slots share one Move(101, 101); x 101 is the end marker saveRecord stops
         // at.
         Move empty = new Move(101, 101);
         for(int i=0;i<500;i++){
            this.board.reviewMoves[i]=empty;
         }
      }
      else{
         this.board.resetGame();
      }

      // The komi goes through the same half-point label lookup as in restoreGame.
      short handicap = Short.parseShort(parts[2]);
      AppState.currentKomiValue =Double.valueOf(parts[3]);
      String handicapName = AppState.handicapLabels[handicap];
      this.gameState.handicapLabel = handicap == 0 ? AppState.komiLabels[(int)AppState.currentKomiValue] : handicapName;
      if(AppState.currentKomiValue != 0.0) {
         AppState.currentKomiValue = AppState.currentKomiValue - 0.5;
      }

      AppState.timeLimitMinutes = Short.parseShort(parts[4]);
      String timeText = parts[4];
      this.whitePlayerName = parts[10];
      this.whitePlayerRank = AppState.computeRank(parts[11], parts[12]);
      this.blackPlayerName = parts[13];
      this.blackPlayerRank = AppState.computeRank(parts[14], parts[15]);
      this.gameState.handicap = handicap;
      this.board.handicapCount = handicap;
      this.board.gameTitle = this.gameState.handicapLabel;
      // Per-move minutes are capped at the total, and 0 means the total.
      int byoyomi = Integer.parseInt(parts[8]);
      if(AppState.timeLimitMinutes < byoyomi) {
         byoyomi = AppState.timeLimitMinutes;
      }

      if(!parts[9].equals("1")) {
         this.rankedGame = false;
         if(byoyomi == 0) {
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + timeText + "분*" + timeText + "분착수");
         } else {
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + timeText + "분*" + byoyomi + "분착수");
         }
      } else {
         this.rankedGame = true;
         if(byoyomi == 0) {
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + timeText + "분*" + timeText + "분착수");
         } else {
            this.titleLabel.setText(this.appendGukSuffix(this.gameState.handicapLabel) + "   제한시간 " + timeText + "분*" + byoyomi + "분착수");
         }
      }

      if(this.rankedGame) {
         this.resultLabel.setText("승부대국");
         this.resultLabel.setTextColor(Color.rgb(195, 255, 246));
      } else {
         this.resultLabel.setText("친선대국");
         this.resultLabel.setTextColor(Color.rgb(255, 192, 192));
      }

      if(this.clockController != null) {
         this.clockController.stop();
      }

      // A fresh type-3 clock, without the connection, replaces the old one.
      this.clockController = new ClockController(3, AppState.timeLimitMinutes, this.blackTimeLabel, this.whiteTimeLabel, this.whiteClockFrame, this.blackClockFrame);
      this.board.clockRef = this.clockController;
      this.blackTitleLabel.setText(this.blackPlayerName + " " + this.blackPlayerRank);
      this.blackTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
      this.blackDeadDol.setText(this.board.blackCaptured);
      this.whiteTitleLabel.setText(this.whitePlayerName + " " + this.whitePlayerRank);
      this.whiteTimeLabel.setText("남은시간  " + this.clockController.formatTime(AppState.timeLimitMinutes,0));
      this.whiteDeadDol.setText(this.board.whiteCaptured);
      this.clockController.resume();

      // A handicap above 9 becomes 9 before the stones are added as black with move number 0.
      if(this.gameState.handicap > 1) {
         if(this.gameState.handicap > 9){
            this.gameState.handicap = 9;
         }
         int[][] points = AppState.getHandicapPoints(this.gameState.handicap);

         for(int i = 0; i < points.length; ++i) {
            this.board.addStone(points[i][0], points[i][1], 0, "B");
         }

         this.clockController.pauseSideTwo();
      } else {
         this.clockController.pauseSideOne();
      }

      this.board.refreshState();
      // Only outside the count phase does the view return to the board and panel 4.
      if(this.board.phase==0){
         if(this.board.boardVisible){
            this.hideBoardView();
         }

         this.board.redraw();
         this.board.refresh();
         this.switchPanel(4);
      }
      this.showToast("대국을 새로 시작합니다.");
   }

   /**
    * White's countdown, drawn the same way as updateBlackTimer.
    */
   public void updateWhiteTimer(long time, int level, int color) {
      String whiteTimer = "" + (time < 0L ? 0L : time);
      if(level == -99) {
         if(this.whiteTimerState != 2) {
            this.whiteTimerState = 2;
            this.whiteFrame.setVisibility(View.INVISIBLE);
            this.whiteTimerOverlay.setVisibility(View.INVISIBLE);
            this.whiteSecondsLabel2.setVisibility(View.VISIBLE);
         }

         this.whiteSecondsLabel2.setText(whiteTimer);
         return;
      }

      if(this.whiteTimerState != 1) {
         this.whiteFrame.setVisibility(View.INVISIBLE);
         this.whiteTimerOverlay.setVisibility(View.VISIBLE);
         this.whiteSecondsLabel2.setVisibility(View.INVISIBLE);
         this.whiteTimerState = 1;
      }

      this.whiteSecondsLabel.setTextColor(color);
      this.whiteSecondsLabel.setText(whiteTimer);
      if(level == 5) {
         if(this.whiteCountLevel != 5) {
            this.whiteCountLevel = 5;
            this.whiteCount1.setImageResource(R.drawable.greenball);
            this.whiteCount2.setImageResource(R.drawable.greenball);
            this.whiteCount3.setImageResource(R.drawable.greenball);
            this.whiteCount4.setImageResource(R.drawable.greenball);
            this.whiteCount5.setImageResource(R.drawable.greenball);
         }
      } else if(level == 4) {
         if(this.whiteCountLevel != 4) {
            this.whiteCountLevel = 4;
            this.whiteCount1.setImageResource(R.drawable.greenball);
            this.whiteCount2.setImageResource(R.drawable.greenball);
            this.whiteCount3.setImageResource(R.drawable.greenball);
            this.whiteCount4.setImageResource(R.drawable.greenball);
            this.whiteCount5.setImageResource(R.drawable.greenballdis);
         }
      } else if(level == 3) {
         if(this.whiteCountLevel != 3) {
            this.whiteCountLevel = 3;
            this.whiteCount1.setImageResource(R.drawable.greenball);
            this.whiteCount2.setImageResource(R.drawable.greenball);
            this.whiteCount3.setImageResource(R.drawable.greenball);
            this.whiteCount4.setImageResource(R.drawable.greenballdis);
            this.whiteCount5.setImageResource(R.drawable.greenballdis);
         }
      } else if(level == 2) {
         if(this.whiteCountLevel != 2) {
            this.whiteCountLevel = 2;
            this.whiteCount1.setImageResource(R.drawable.greenball);
            this.whiteCount2.setImageResource(R.drawable.greenball);
            this.whiteCount3.setImageResource(R.drawable.greenballdis);
            this.whiteCount4.setImageResource(R.drawable.greenballdis);
            this.whiteCount5.setImageResource(R.drawable.greenballdis);
         }
      } else if(level == 1) {
         if(this.whiteCountLevel != 1) {
            this.whiteCountLevel = 1;
            this.whiteCount1.setImageResource(R.drawable.greenball);
            this.whiteCount2.setImageResource(R.drawable.greenballdis);
            this.whiteCount3.setImageResource(R.drawable.greenballdis);
            this.whiteCount4.setImageResource(R.drawable.greenballdis);
            this.whiteCount5.setImageResource(R.drawable.greenballdis);
         }

         this.whiteLastLabel.setVisibility(View.VISIBLE);
         return;
      } else {
         if(this.whiteCountLevel != 0) {
            this.whiteCountLevel = 0;
            this.whiteCount1.setImageResource(R.drawable.greenballdis);
            this.whiteCount2.setImageResource(R.drawable.greenballdis);
            this.whiteCount3.setImageResource(R.drawable.greenballdis);
            this.whiteCount4.setImageResource(R.drawable.greenballdis);
            this.whiteCount5.setImageResource(R.drawable.greenballdis);
         }
      }

      this.whiteLastLabel.setVisibility(View.INVISIBLE);
   }

   /**
    * When passPending is set, re-enables the remove button and sends 5971; otherwise posts the
    * notice that our side gave up its move and submits (-1, -1) for our color.
    */
   public void requestAutoScore(){
      if(this.passPending){
         this.removeButton1.setEnabledState(true);
         try {
            this.connection.send("5971");
         }catch(Exception e){;}
      }else{
         try{
            if(this.playType ==1) {
               addNotice("흑이 착수포기를 했습니다", true);
               this.board.submitBlackCount(-1,-1);
            }
            else if(this.playType ==2) {
               addNotice("백이 착수포기를 했습니다", true);
               this.board.submitWhiteCount(-1,-1);
            }
         }catch(Exception e){;}
      }
   }

   /**
    * Shows the zoomed board centred on a cell: with cellSize 40, x 10 and a 400 px wide view, the
    * left edge is 10 × 40 − 200 = 200. A board view without height yet centres vertically on
    * screenHeight.
    */
   public void showBoardAt(int x, int y) {
      this.mainLayout.setVisibility(View.INVISIBLE);
      int cellSize = AppState.cellSize;
      int left = x * cellSize - this.board.viewWidth / 2;
      int viewHeight = this.board.viewHeight;
      int top = y * cellSize - viewHeight / 2;
      this.board.moveViewTo(left, viewHeight == 0 ? y * cellSize - this.screenHeight / 2 : top);
      this.board.setVisibility(View.VISIBLE);
   }

   public void showResultDialog() {
      this.currentDialog = this.board.showResultDialog(true, false);
   }

   /**
    * Ignored until the watcher panel exists, and for an id already listed.
    */
   public void addChatUser(String userId, String level, String extra) {
      if(this.buddyPanel == null || this.hasChatUser(userId)) {
         return;
      }
      this.buddyPanel.watchers.add(new BuddyEntry(userId, level, extra));
      this.buddyPanel.adapter.notifyDataSetChanged();
      this.buddyPanel.setWatchersTitle("입실자("+this.buddyPanel.watchers.size()+")");
   }

   /**
    * Starts review. A count under way is undone, every point reset and the panel for the role
    * shown again. ownTurn gives this side input and panel 6; otherwise the navigation and review
    * buttons are locked.
    */
   public void enterReviewMode(boolean ownTurn){
      if(this.board.boardVisible){
         this.hideBoardView();
      }

      if(this.board.phase==1){
         this.countButton.setLabel("계가");
         this.board.phase=0;
         this.board.undoAll();
         // Empties every count step, as releaseAndSwitch does.
         while(this.board.undoOne()){
            ;
         }
         Move point = new Move();
         point.x = 0;
         while(point.x < this.board.size) {
            point.y = 0;
            while(point.y < this.board.size) {
               this.board.resetPoint(point);
               point.y++;
            }
            point.x++;
         }
         this.board.refresh();
         this.board.redrawStones();
         this.board.updateView();
         if(this.playType == 3){
            this.switchPanel(4);
         }
         else if(this.playType == 910){
            this.switchPanel(7);
         }
         else if(this.playType == 1 || this.playType == 2 || this.playType == 6 || this.playType == 7) {
            this.switchPanel(3);
         }
      }

      // From here on the navigation buttons also send their codes, since board.navigable is set.
      this.board.navigable=true;
      this.board.cancelPending();
      this.board.startCounting();
      this.board.prepareReview();

      if(ownTurn){
         this.reviewMode=true;
         this.board.finished=false;
         this.board.inputEnabled=true;
         this.switchPanel(6);
      }
      else{
         this.removeButton3.setEnabledState(false);
         this.extraButton3.setEnabledState(false);
         this.moveLeftButton.setEnabled(false);
         this.moveRightButton.setEnabled(false);
         this.moveLeft10Button.setEnabled(false);
         this.moveRight10Button.setEnabled(false);
         this.moveFirstButton.setEnabled(false);
         this.moveLastButton.setEnabled(false);
         this.board.inputEnabled=false;
      }
   }

   /**
    * Resigns: if the game is not scored our side gets -1 and the other 0, which saveRecord reads
    * as our resignation; 9055 reports the scores, and games past move 4 are logged and, when
    * online, saved before closing.
    */
   public void resignGame() {
      try {
         this.currentDialog = new MessageDialog(this, 2);
         // A scored game keeps its counted scores.
         if(!this.board.scoring) {
            if(this.playType == 1) {
               AppState.whiteFinalScore = 0.0;
               AppState.blackFinalScore = -1.0;
            } else {
               AppState.whiteFinalScore = -1.0;
               AppState.blackFinalScore = 0.0;
            }
         }
         try {
            this.connection.send("9055◉" + AppState.whiteFinalScore + "◉" + AppState.blackFinalScore);
         } catch (Exception e) {
            ;
         }
         if(AppState.moveIndex > 4) {
            this.appendRecordLog();
            if(AppState.isOnline) {
               this.saveRecord(false);
            }
         }
         // false: closeGame skips 9005 for players.
         this.closeGame(false);
      } catch (Exception e) {
         ;
      }
   }

   /**
    * One WaitDialog is created on demand and reused until dismissProgress drops it.
    */
   public void showProgress(){
      if (this.progressDialog == null) {
         this.progressDialog = new WaitDialog(this,R.style.myDialog);
      }
      this.progressDialog.show();
   }

   /**
    * Board1Image brackets a dead-stone toggle in review with these: the count label is cleared
    * first and shows the board's new count afterwards.
    */
   public void beginUpdate(){
      this.resultExtraLabel.setText("");
   }

   public void endUpdate(){
      this.board.updateScore();
   }

   /**
    * Keeps the connection alive while a judgment counts down: a ping as ConnectionKeepAlive sends
    * it when traffic was seen.
    */
   public void sendKeepAlive(){
      try {
         this.connection.send("99◉0◉6");
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Ends a game whose result stands (SeMessageDialog mode 5): the board counts as scored, so
    * quitGame sends the scores, logs, saves and closes as it does after counting.
    */
   public void concludeGame(){
      this.board.scoring=true;
      this.quitGame();
   }

   /**
    * Hides and dismisses the progress dialog, then drops it so the next showProgress builds a new
    * one.
    */
   public void dismissProgress(){
      Dialog dialog = this.progressDialog;
      if(dialog!=null) {
         dialog.hide();
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }
   }

   /**
    * Opens the count dialog once: other dialogs and any judgment countdown are closed, the calling
    * thread pauses a second, pending board input is cancelled and a notice names the requesting
    * color.
    */
   public void requestCount(){
      if(this.countDialog!=null){
         return;
      }

      if(this.currentDialog !=null){
         this.currentDialog.dismiss();
      }

      // The judgment dialog's waiting flag is cleared and its thread reference dropped before it
      // is dismissed.
      JudgmentDialog dialog = this.waitDialog;
      if(dialog !=null){
         dialog.waiting=false;

         if(dialog.waitThread !=null){
            dialog.waiting=false;
            dialog.waitThread=null;
         }

         dialog.dismiss();
         this.waitDialog =null;
         this.resetTimerLabels();
      }

      try {
         Thread.sleep(1000);
      }catch (InterruptedException ie) {
         ie.printStackTrace();
      }

      // cancelPending reports whether it cancelled something; only then is the view refreshed.
      if (this.board.cancelPending()) {
         this.board.updateView();
      }

      if(this.playType ==1) {
         addNotice("흑이 자동계가를 신청했습니다", true);
      }
      else if(this.playType ==2) {
         addNotice("백이 자동계가를 신청했습니다", true);
      }

      this.countDialog=new AutoScoreDialog(this,this.gameState,0);
   }

   /**
    * Adds 국 to titles ending in 점: "3점" becomes "3점국", while any other title is returned as it is.
    */
   public String appendGukSuffix(String title) {
      return title.endsWith("점") ? title + "국" : title;
   }

   /**
    * Scores the final position by itself. It marks dead stones, fills territory marks, sets
    * the AppState scores, and shows the result dialog. The last three parameters matter only when
    * source is not 0.
    */
   public void finishScoring(int source, int reportedBlack, double reportedWhite, int extra) {
      try {
         this.board.cancelPending();
      }
      catch(Exception e) {
         e.printStackTrace();
      }

      // Signed grid as elsewhere: board 1 to -1, 2 to +1.
      int[][] stones = new int[19][19];
      int i;
      int j;
      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j) {
            if(this.board.stones[i][j] == 1) {
               stones[i][j] = -1;
            } else if(this.board.stones[i][j] == 2) {
               stones[i][j] = 1;
            } else {
               stones[i][j] = 0;
            }
         }
      }

      // computeTerritory gives positive values for white and negative for black, matching the
      // signed grid.
      GoBoardAnalyzer analyzer = new GoBoardAnalyzer(stones);
      this.board.territory = analyzer.computeTerritory();

      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j) {
            stones[i][j] = 0;
         }
      }

      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j) {
            if(this.board.territory[i][j] == 1) {
               if(this.board.stones[i][j] == 1) {
                  stones[i][j] = 1;
               }
            }else if(this.board.territory[i][j] == -1 && this.board.stones[i][j] == 2) {
               stones[i][j] = -1;
            }
         }
      }

      // stones lying inside the opponent's territory are dead
      int[][] dead = new int[19][19];
      for(i = 0; i < this.board.territory.length; ++i) {
         for(j = 0; j < this.board.territory.length; ++j) {
            if(this.board.stones[i][j] == 2&& this.board.territory[i][j] == -1){
               dead[i][j] = -1;
            }
            else if(this.board.stones[i][j] == 1&& this.board.territory[i][j] == 1){
               dead[i][j] = 1;
            }
            else{
               dead[i][j] = 0;
            }
         }
      }

      // Each dead point becomes a board mark before the view updates.
      for(i = 0; i < dead.length; ++i) {
         for(j = 0; j < dead.length; ++j) {
            if(dead[i][j] != 0) {
               this.board.addMarked(new Move(i, j));
            }
         }
      }

      this.board.updateView();

      // Empty points get territory marks: positive territory 1, negative 2, neutral -2; points
      // holding stones keep their marks.
      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j) {
            if(this.board.stones[i][j] != 1 && this.board.stones[i][j] != 2) {
               if(this.board.territory[i][j] > 0) {
                  this.board.territoryMarks[i][j] = 1;
               } else if(this.board.territory[i][j] < 0) {
                  this.board.territoryMarks[i][j] = 2;
               } else {
                  this.board.territoryMarks[i][j] = -2;
               }
            }
         }
      }

      this.board.redraw();
      this.board.refresh();
      this.board.refreshState();

      // Komi counts only without handicap. Example: black 70, white 64 and komi 6.5 give final
      // scores 70 and 70.5.
      int[] score = this.board.currentScore();
      int blackPoints = score[1];
      int whitePoints = score[0];
      double komi = this.board.handicapCount == 0 ? AppState.currentKomiValue : 0.0;
      double black = blackPoints;
      AppState.blackFinalScore = black;
      double white = whitePoints + komi;
      AppState.whiteFinalScore = white;
      // Source 0 is our own count, sent as 5986 and kept as board.pendingCommand.
      if(source == 0) {
         try {
            this.board.pendingCommand = "5986◉"+ blackPoints +"◉"+ white;
            this.connection.send(this.board.pendingCommand);
         } catch (Exception e) {
            ;
         }
      } else if(this.playType == 1|| this.playType == 2) {
         // Example: reported black 70 and white 72.5 name white, while our 71 and 70.5 name black,
         // so the reported pair replaces ours. When both pairs name the same winner, ours stays.
         double reported = reportedBlack;
         // keep the opponent's result when our own count disagrees on the winner
         if(reportedWhite > reported && white < black || reportedWhite < reported && white > black || reportedWhite == reported && white != black) {
            AppState.blackFinalScore = reported;
            AppState.whiteFinalScore = reportedWhite;
         }
      }

      // The game is now scored: input locks, board.scoring is set and finished cleared before the
      // result dialog opens; players and modes 6 and 7 go to panel 3.
      this.board.inputEnabled = false;
      this.gameState.gameEnded = true;
      this.board.scoring = true;
      this.board.finished = false;
      this.board.refreshState();
      this.currentDialog = this.board.showResultDialog(true, true);
      if(this.playType == 1|| this.playType == 2||this.playType == 6||this.playType == 7){
         this.switchPanel(3);
      }
   }

   public void flipWhiteDead() {
      this.flipView(this.whiteDeadDol, 0.0F, 180.0F, 360.0F, 0.0F);
   }

   public void onBoardChanged() {
   }

   public void placeStone(int x,int y,int drawState) {
      this.board.placeStone(x, y,drawState);
   }

   public void flipBlackDead() {
      this.flipView(this.blackDeadDol, 0.0F, 180.0F, 360.0F, 0.0F);
   }

   /**
    * Leaves the zoomed board: the board view hides and the main layout returns.
    */
   public void hideBoardView() {
      this.board.boardVisible=false;
      this.board.setVisibility(View.INVISIBLE);
      this.mainLayout.setVisibility(View.VISIBLE);
   }

   public void placeInitialStone(int x,int y,int drawState) {
      this.board.placeInitialStone(x, y,drawState);
   }

   /**
    * Clears markers, then posts the review rules once; nothing in this class clears showRules
    * again.
    */
   public void showKiboRules(){
      if(this.marksShown){
         this.board.removeMarkers();
         this.marksShown=false;
      }

      if(this.showRules){
         return;
      }
      this.showRules=true;

      this.addNotice("<복기를 진행합니다.>\n1. 화살표로 복기 시작점으로 이동하십시오.\n2. 바둑판에 자신의 수순을 착점하십시오.\n3. 복기를 반복하려면 [복기다시]를 누르십시오.\n4. 복기가 끝났으면 [복기종료]를 누르십시오.\n* 복기는 한사람씩 차례로 진행합니다.", true);
   }

   /**
    * Own messages get type 0 and others' type 1, and the list scrolls to the newest.
    */
   public void addChatMessage(String sender,String text){
      String message = text.trim();
      if(this.myId.equals(sender)){
         this.chatMessages.add(new ChatMessage(sender, message, 0));
      }
      else{
         this.chatMessages.add(new ChatMessage(sender, message, 1));
      }

      this.chatAdapter.notifyDataSetChanged();
      this.chatList.setSelection(this.chatMessages.size() - 1);
   }

   /**
    * Notices are stored as type 2. Chat text arrives as "<id>message", so "<abc>hi" stores "hi"
    * from abc; others' lines also pop a toast at the top while the drawer is closed. Text without
    * a leading '<' is dropped, and text with '<' but no '>' makes substring throw.
    */
   public void addNotice(String text,boolean isNotice) {
      if(isNotice) {
         this.chatMessages.add(new ChatMessage("", text.trim(), 2));
      }
      else {
         // chat lines arrive as "<sender>message"
         if(!text.startsWith("<")) {
            return;
         }
         int end = text.indexOf(">");
         String sender = text.substring(1, end);
         String message = text.substring(end + 1);
         if(this.myId.equals(sender)) {
            this.chatMessages.add(new ChatMessage(sender, message.trim(), 0));
         }
         else {
            if(!this.chatDrawer.isOpened()) {
               Toast popup = Toast.makeText(this.getApplicationContext(), "<" + sender + "> " + message.trim(), Toast.LENGTH_SHORT);
               popup.setGravity(Gravity.TOP, 0, 0);
               popup.show();
            }
            this.chatMessages.add(new ChatMessage(sender, message.trim(), 1));
         }
      }

      this.chatAdapter.notifyDataSetChanged();
      this.chatList.setSelection(this.chatMessages.size() - 1);
   }

   /**
    * Joins the trimmed lines under the header, one per line, into a single notice.
    */
   public void addChatLines(String header, String[] lines) {
      for (int i = 0; i < lines.length; ++i) {
         header = header + "\n" + lines[i].trim();
      }
      this.chatMessages.add(new ChatMessage("", header, 2));
      this.chatAdapter.notifyDataSetChanged();
      this.chatList.setSelection(this.chatMessages.size() - 1);
   }

   /**
    * Sends the chat field. Empty text or a filter rejection returns early and keeps the text.
    * Record types 920 and 930 keep chat local: text with a quote or backslash is refused, and the
    * rest becomes a notice and is appended to chatLog.
    */
   public void sendChat() {
      String msg = this.chatInput.getText().toString().trim();

      try {
         if (msg.equals("")) {
            return;
         }

         int type = this.playType;
         if(type!=920&&type!=930){
            Session client = this.gameState;
            // While the lobby board's chatBlock is positive, the message is shown only to this
            // user and not sent.
            if (client.board.chatBlock > 0) {
               addChatMessage(client.userId,msg);
               this.chatInput.setText("");
               ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.chatInput.getWindowToken(), 0);
               return;
            }

            // With the filter on, players before scoring get dialog 8 for text the filter rejects
            // and mode 3 drops it silently; the text must also pass the nickname and custom
            // checks, and a stricter one when both scores are -3.0.
            if(AppState.isChatFilterOn){
               if(!this.board.scoring&&!AppState.passesChatFilter(msg)&&this.playType == 3){
                  return;
               }
               if(!this.board.scoring&&!AppState.passesChatFilter(msg)&&(this.playType == 1||this.playType == 2)){
                  this.currentDialog = new SeMessageDialog(this,7,this.gameState,8);
                  return;
               }

               if(AppState.isValidNickname(msg)&&AppState.passesCustomFilter(msg)) {
                  if(AppState.whiteFinalScore==-3.0&&AppState.blackFinalScore==-3.0&&!AppState.passesStrictFilter(msg)){
                     return;
                  }

                  // chatModeOn keeps the line local; otherwise it is sent as 5999 and counted.
                  if(this.chatModeOn){
                     addChatMessage(this.gameState.userId,msg);
                  }
                  else{
                     this.connection.send("5999◉"+msg);
                     this.chatSent=true;
                     this.chatSentCount++;
                  }
               }
            }
            else{
               this.connection.send("5999◉"+msg);
               this.chatSent=true;
               this.chatSentCount++;
            }
         }
         else {
            for(int i = 0; i < msg.length(); ++i) {
               if(msg.charAt(i) == '\'' || msg.charAt(i) == '\\') {
                  return;
               }
            }

            this.addNotice(msg, true);
            this.chatLog = this.chatLog + msg + "\n";
         }

         ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.chatInput.getWindowToken(), 0);
         // After a send the field clears, and ButtonDelayThread is started for the field and the
         // hello button with chatMode.
         this.chatInput.setText("");
         new ButtonDelayThread(this.chatMode, this.chatInput);
         new ButtonDelayThread(this.chatMode, this.helloButton);
      } catch (Exception ex) {
         ;
      }
   }

   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   /**
    * Keeps the screen on and, when the Intent has extras, takes the lobby Session as gameState
    * before setupGame, which needs its connection. startTime is recorded here for closeGame.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      this.setContentView(R.layout.app_goframe);

      Bundle extras = this.getIntent().getExtras();
      if (extras != null) {
         this.startTime=System.currentTimeMillis();
         AppState.lobbyPanel.frame = this;
         AppState.secondaryFrame = this;
         this.gameState = AppState.lobbyPanel;
         this.connection = this.gameState.connection;
         this.myId = extras.getString("id");
         this.bangNumber = extras.getString("bangNumber");
         this.playType = extras.getInt("playGame");
         this.myPid=extras.getString("yourPid");
         this.savedStateParts = extras.getStringArray("ccmessage");
         this.setupGame(this.myId, this.bangNumber, this.playType);
      }

      // Closes the Session's timeout dialog once the game screen is up.
      TimeoutDialogThread timeoutDialog = this.gameState.clock;
      if (timeoutDialog != null) {
         timeoutDialog.dismiss();
      }

      // The first accelerometer, if there is one, is kept for onResume to register.
      this.sSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
      List<Sensor> sensorList = this.sSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
      if(sensorList.size() > 0) {
         this.accelerometer = sensorList.get(0);
      }
   }

   /**
    * Record mode 910 disables the first two items. Items 3 and 0 are kept so onKeyUp can enable
    * them when the menu key is released.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      this.getMenuInflater().inflate(R.menu.goframemenu, menu);
      if(this.playType == 910) {
         menu.getItem(0).setEnabled(false);
         menu.getItem(1).setEnabled(false);
      }

      this.undoMenuItem = menu.getItem(3);
      this.removeMenuItem = menu.getItem(0);
      return true;
   }

   /**
    * Runs cleanup only when no exit has started: a player whose game is not scored cancels it, and
    * everything else quits.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (!this.exiting) {
         if((this.playType == 1|| this.playType == 2||this.playType == 6||this.playType == 7) && !this.board.scoring) {
            this.cancelGame();
            return;
         }
         this.quitGame();
      }
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      return false;
   }

   /**
    * Volume keys set the music stream, and Back is consumed here so its action runs in onKeyUp.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      AudioManager audio = (AudioManager) getSystemService (Context.AUDIO_SERVICE);

      switch (keyCode) {
         case KeyEvent.KEYCODE_VOLUME_UP:
            audio.adjustStreamVolume (AudioManager.STREAM_MUSIC,
                  AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
         case KeyEvent.KEYCODE_VOLUME_DOWN:
            audio.adjustStreamVolume (AudioManager.STREAM_MUSIC,
                  AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
         case KeyEvent.KEYCODE_BACK:
            return true;
         default:
            break;
      }

      return false;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      AudioManager audio = (AudioManager) getSystemService (Context.AUDIO_SERVICE);

      switch (keyCode) {
         case KeyEvent.KEYCODE_VOLUME_UP:
            audio.adjustStreamVolume (AudioManager.STREAM_MUSIC,
                  AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            return true;
         case KeyEvent.KEYCODE_VOLUME_DOWN:
            audio.adjustStreamVolume (AudioManager.STREAM_MUSIC,
                  AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            return true;
         // Item 3 follows the zoomed board; item 0 uses the same conditions handleMenuItem checks
         // for banish.
         case KeyEvent.KEYCODE_MENU:
            if(this.board.boardVisible) {
               this.undoMenuItem.setEnabled(true);
            } else {
               this.undoMenuItem.setEnabled(false);
            }

            if((this.playType != 1 && this.playType != 2) || this.board.scoring || AppState.penaltyLevel > 1 || AppState.defaultGameType <= 2 || AppState.trustLevel <= 2){
               this.removeMenuItem.setEnabled(false);
            }
            else{
               this.removeMenuItem.setEnabled(true);
            }

            return false;
         // Back closes, in order, the zoomed board, then handles an open chat drawer, then in
         // phase 0 asks for a second press within 2000 ms (a press 1500 ms later quits, one 2500
         // ms later shows the toast again), and during counting leaves the count.
         case KeyEvent.KEYCODE_BACK:
            if(this.board.boardVisible) {
               this.hideBoardView();
            }
            else if (this.chatDrawer.isOpened()) {
               this.flipView(this.chatToggleButton, 0.0F, 180.0F, 360.0F, 0.0F);
               this.chatDrawer.animateOpen();
            }
            else if(this.board.phase==0){
               if(this.lastBackPressTime < System.currentTimeMillis() - 2000L) {
                  Toast.makeText(this, "나가기를 원하시면 다시 한 번 \"Back key\"를 눌러 주십시오!", Toast.LENGTH_SHORT).show();
                  this.lastBackPressTime = System.currentTimeMillis();
               } else {
                  this.quitGame();
               }
            }
            else{
               this.releaseAndSwitch();
            }
            return true;

         default:
            break;
      }

      return false;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem menuItem) {
      return this.handleMenuItem(menuItem) || super.onOptionsItemSelected(menuItem);
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.sSensorManager.unregisterListener(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      Sensor sensor = this.accelerometer;
      if (sensor != null) {
         this.sSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
      }
   }

   /**
    * Tilt along x changes board.tiltState only when sound is on: between -2 and 2 sets 0, below -7
    * sets 1, above 7 sets -1, and values in between keep the state. Only a change redraws, so x =
    * -8 twice redraws once.
    */
   @Override
   public void onSensorChanged(SensorEvent event) {
      if(!AppState.isSoundOn){
         return;
      }

      float x = 0.0F;

      // Events from other sensors leave x at 0, which sets the tilt back to level.
      if(event.sensor == this.accelerometer) {
         x = event.values[0];
      }

      B_Board target = this.board;
      if(-2.0F < x && x < 2.0F) {
         if(target.tiltState == 0) {
            return;
         }
         target.tiltState = 0;
      } else if(-7.0F > x) {
         if(target.tiltState == 1) {
            return;
         }
         target.tiltState = 1;
      } else if(7.0F < x) {
         if(target.tiltState == -1) {
            return;
         }
         target.tiltState = -1;
      } else {
         return;
      }

      target.invalidate();
      this.board.updateOrientation();
   }

   /**
    * Ends review: input and navigation stop, the board returns to the played position and the
    * buttons enterReviewMode locked are enabled again; errors are printed, not thrown.
    */
   public void endReview() {
      try {
         if(this.board.boardVisible) {
            this.hideBoardView();
         }
         this.reviewMode = false;
         AppState.gameActive=false;
         this.board.inputEnabled=false;
         this.board.navigable=false;
         this.board.restoreBoard();
         this.board.updateView();
         this.board.redraw();
         this.board.refresh();
         this.board.refreshState();
         if(this.playType == 1 || this.playType == 2||this.playType == 6||this.playType == 7) {
            this.switchPanel(3);
         }

         this.removeButton3.setEnabledState(true);
         this.extraButton3.setEnabledState(true);
         this.moveLeftButton.setEnabled(true);
         this.moveRightButton.setEnabled(true);
         this.moveLeft10Button.setEnabled(true);
         this.moveRight10Button.setEnabled(true);
         this.moveFirstButton.setEnabled(true);
         this.moveLastButton.setEnabled(true);
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Leaves the count phase: the label returns to 계가, every count step is undone, each point
    * reset, and the role's panel shown (4 for mode 3, 7 for 910, 3 for players and modes 6 and 7).
    */
   public void releaseAndSwitch(){
      this.countButton.setLabel("계가");

      if(this.board.boardVisible) {
         this.hideBoardView();
      }

      this.board.phase=0;
      // undoAll is followed by undoOne until it returns false, so no count step is left.
      this.board.undoAll();
      while(this.board.undoOne()){
         ;
      }
      Move point = new Move();
      point.x = 0;
      while(point.x < this.board.size) {
         point.y = 0;
         while(point.y < this.board.size) {
            this.board.resetPoint(point);
            point.y++;
         }
         point.x++;
      }
      this.board.refresh();
      this.board.redrawStones();
      this.board.updateView();

      if(this.playType == 3){
         this.switchPanel(4);
      }
      else if(this.playType == 910){
         this.switchPanel(7);
      }
      else if(this.playType == 1 || this.playType == 2 || this.playType == 6 || this.playType == 7) {
         this.switchPanel(3);
      }
   }

   /**
    * Leaves the screen by role. A close deferred by closeGame finishes here first. Records release
    * and finish. Players before scoring get SeMessageDialog 6; after scoring 9991 sends the
    * scores, games past move 4 are logged and saved when online, and closeGame notifies the
    * server. Mode 3 sends 9993 and closes.
    */
   public void quitGame() {
      this.exiting = true;
      if (this.exitPendingFlag) {
         this.finish();
         this.gameState.board.setVisible(true);
      }

      // A reviewer holding the board sends 6003, as the Tb6 remove button does, before leaving.
      if(this.reviewMode&&this.board.inputEnabled) {
         try{
            this.connection.send("6003");
         }
         catch(Exception e) {
            ;
         }
      }

      try {
         // Records have no result to report, so they release and finish directly.
         if(this.playType == 910 || this.playType == 920 || this.playType == 930) {
            this.releaseResources();
            this.finish();
            return;
         }
         if(this.playType == 1 || this.playType == 2||this.playType == 6||this.playType == 7) {
            if(!this.board.scoring) {
               this.currentDialog = new SeMessageDialog(this,6,this.gameState,6);
            } else {
               try {
                  this.connection.send("9991◉"+AppState.whiteFinalScore+"◉"+AppState.blackFinalScore);
               } catch (Exception e) {
                  ;
               }

               // Games of four moves or fewer are neither logged nor saved.
               if (AppState.moveIndex > 4) {
                  this.appendRecordLog();
                  if (AppState.isOnline) {
                     this.saveRecord(false);
                  }
               }

               this.closeGame(true);
            }
            return;
         }
         if(this.playType == 3) {
            // A failed send here reaches the outer catch, so closeGame is skipped.
            this.connection.send("9993");
            this.closeGame(true);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Exit without a dialog, used by onDestroy: for players an unscored game counts as our
    * resignation by gameMode (black -1 in mode 1, white -1 otherwise), then the scores go out with
    * 9991 and are logged and saved as in quitGame. Mode 3 sends 9993; records finish and release
    * directly; other modes do nothing.
    */
   public void cancelGame() {
      this.exiting = true;
      try {
         if(this.playType != 910 && this.playType != 920 && this.playType != 930) {
            if(this.playType != 1 && this.playType != 2 && this.playType != 6 && this.playType != 7){
               if(this.playType != 3) {
                  return;
               }
               this.connection.send("9993");
            }
            else {
               if (!this.board.scoring) {
                  if (this.gameMode == 1) {
                     AppState.whiteFinalScore = 0.0;
                     AppState.blackFinalScore = -1.0;
                  }else{
                     AppState.whiteFinalScore = -1.0;
                     AppState.blackFinalScore = 0.0;
                  }
               }

               this.connection.send("9991◉"+AppState.whiteFinalScore+"◉"+AppState.blackFinalScore);
               if (AppState.moveIndex > 4) {
                  this.appendRecordLog();
                  if (AppState.isOnline) {
                     this.saveRecord(false);
                  }
               }
            }

            this.closeGame(true);
         }
         else {
            this.finish();
            this.releaseResources();
            this.gameState.board.setVisible(true);
         }
      } catch (Exception e) {
         ;
      }
   }

   /**
    * First count step: the board computes its state and territory, then dead-stone candidates from
    * territoryMarks are marked -2 as in judgeGame, and the board redraws.
    */
   public void autoScore() {
      this.countButton.setLabel("판정");
      try {
         this.board.analyzer = null;
         // computeBoardState and getterritory prepare the board's own count before its marks are
         // read below.
         this.board.computeBoardState();
         this.board.finished=true;
         this.board.resetHistory();
         this.board.getterritory();

         int[][] stones = new int[19][19];
         int[][] dead = new int[19][19];
         int i;
         int j;

         for(i = 0; i < 19; ++i) {
            for(j = 0; j < 19; ++j) {
               if(this.board.stones[i][j] == 1) {
                  stones[i][j] = -1;
               }
               else if(this.board.stones[i][j] == 2) {
                  stones[i][j] = 1;
               }
               else {
                  stones[i][j] = 0;
               }
            }
         }

         for(i = 0; i < 19; ++i) {
            for(j = 0; j< 19; ++j) {
               if(this.board.territoryMarks[i][j] == 1) {
                  dead[i][j] = -1;
               }
               else if(this.board.territoryMarks[i][j] == 2) {
                  dead[i][j] = 1;
               }
               else {
                  dead[i][j] = 0;
               }
            }
         }

         if(this.board.analyzer == null) {
            this.board.analyzer = new GoBoardAnalyzer(stones);
         }

         int[][] eyes = this.board.analyzer.markEyeCandidates(stones, dead);
         for(i = 0; i < 19; ++i) {
            for(j = 0; j < 19; ++j) {
               if(eyes[i][j] == 1) {
                  this.board.territoryMarks[i][j] = -2;
               }
            }
         }

         this.board.redraw();
         this.board.refresh();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sets the label to 자동계가, so the next press runs finishScoring, and clears the board through
    * clearBoard.
    */
   public void showResult() {
      this.countButton.setLabel("자동계가");
      this.board.clearBoard();
   }

   /**
    * Board side in pixels: the screen height less AppState.undoCount and 145 dp of panels must fit
    * 1.05 board widths. Example: 1080×2340 at density 3 leaves 2340 − 435 = 1905, more than 1134,
    * so the width 1080 is used; with only 910 px left the size is 910 / 1.05 = 866.
    */
   public int calcBoardSize(int screenWidth,int screenHeight) {
      int panelHeight=screenHeight-AppState.undoCount-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,145.0F, getResources().getDisplayMetrics());

      double width = screenWidth;
      double height = panelHeight;
      if(width*1.05 < height) {
         return screenWidth;
      }
      return (int)(height / 1.05);
   }

   /**
    * Counts like showTerritory, without needing the board unfinished, and passes the two result
    * lines to AGView as extras s1 and s2.
    */
   public void openResultView() {
      // Before the first move nothing is analysed and no view opens.
      if(this.board.moveCount<=0){
         return;
      }

      int[][] stones = new int[19][19];

      int i;
      int j;
      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j) {
            if(this.board.stones[i][j] == 1) {
               stones[i][j] = -1;
            } else if(this.board.stones[i][j] == 2) {
               stones[i][j] = 1;
            } else {
               stones[i][j] = 0;
            }
         }
      }

      GoBoardAnalyzer analyzer = new GoBoardAnalyzer(stones);
      this.board.territory = analyzer.computeTerritory();
      this.territoryBitmap=this.board.toBitmap(this.board.territory);

      this.board.clearScoring();

      Intent agIntent=new Intent(this,AGView.class);

      int blackArea = 0;
      int blackPrisoners = 0;
      int whiteArea = 0;
      int whitePrisoners = 0;

      for(i = 0; i < 19; ++i) {
         for(j = 0; j < 19; ++j){
            if(this.board.territory[i][j] == 1){
               ++whiteArea;
               if(this.board.stones[i][j] == 1){
                  ++whitePrisoners;
               }
            }
            else if(this.board.territory[i][j] == -1){
               ++blackArea;
               if(this.board.stones[i][j] == 2){
                  ++blackPrisoners;
               }
            }
         }
      }

      // Same totals as showTerritory: area, prisoners lying in it and the opponent's captures.
      int blackTotal = blackArea + blackPrisoners + this.board.whiteCaptured;
      int whiteTotal = whiteArea + whitePrisoners + this.board.blackCaptured;
      int difference = blackTotal - whiteTotal;
      String leader;
      if(difference < 0) {
         difference = -difference;
         leader = "백";
      } else {
         leader = "흑";
      }

      String summary = "백" + whiteTotal + "집, 흑" + blackTotal + "집";
      String verdict = difference != 0 ? "반면으로 " + leader + "이 " + difference + "집정도 우세합니다." : "무승부입니다.";

      agIntent.putExtra("s1", summary);
      agIntent.putExtra("s2", verdict);

      this.startActivity(agIntent);
   }

   public ConnectionKeepAlive getChatController() {
      return this.gameState.keepAlive;
   }

   /**
    * Detaches this screen from AppState, closes the watcher panel, stops and drops the clock,
    * recycles the board, then tells the Session the game closed.
    */
   public void releaseResources() {
      AppState.secondaryFrame = null;
      this.gameState.playMode = 0;
      Dialog dialog = this.buddyPanel;
      if (dialog != null) {
         dialog.dismiss();
      }
      // stopThread then clearThread run before the field is dropped.
      ClockController clock = this.clockController;
      if (clock != null) {
         clock.stopThread();
         this.clockController.clearThread();
         this.clockController = null;
      }
      if (this.board != null) {
         this.board.recycle();
      }
      this.gameState.onGameClosed();
   }

   /**
    * Second half of a flip: when the first half ends, a FlipAnimation from fromDegrees to
    * toDegrees with accelerating speed is posted to the view.
    */
   private class FlipAnimationListener implements Animation.AnimationListener {
      private int durationMs = 500;
      private float fromDegrees;
      private float toDegrees;
      private float depth;
      private View targetView;
      private float pivotX;
      private float pivotY;

      public FlipAnimationListener(View view, float fromDegrees, float toDegrees, float depth) {
         this.fromDegrees = fromDegrees;
         this.toDegrees = toDegrees;
         this.depth = depth;
         this.targetView = view;
         // Pivots use the view's size at construction, so a size change before onAnimationEnd
         // leaves the second half turning around the old centre.
         this.pivotX = view.getWidth() / 2.0F;
         this.pivotY = view.getHeight() / 2.0F;
      }

      @Override
      public void onAnimationEnd(Animation animation) {
         // Posting starts the second half after this callback has returned.
         this.targetView.post(new Runnable() {
            @Override
            public void run() {
               Animation flipToFront = new FlipAnimation(FlipAnimationListener.this.fromDegrees, FlipAnimationListener.this.toDegrees, FlipAnimationListener.this.pivotX, FlipAnimationListener.this.pivotY, FlipAnimationListener.this.depth, false);
               flipToFront.setDuration(FlipAnimationListener.this.durationMs);
               flipToFront.setInterpolator(new AccelerateInterpolator());
               FlipAnimationListener.this.targetView.startAnimation(flipToFront);
            }
         });
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }
   }
}
