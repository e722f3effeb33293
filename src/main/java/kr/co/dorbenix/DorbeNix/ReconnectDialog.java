/*
 * Lets the user retry a dropped server connection. The constructor shows the dialog, onCreate
 * wires the buttons, and OK calls startReconnect, which switches to the progress frame and starts
 * a CountdownThread plus a worker thread running run. run asks controller.activity to reconnect,
 * reads the server's integer reply and posts message codes to uiHandler, which makes every view
 * change on the main thread. Giving up, through the No or Cancel buttons or a timeout, marks the
 * connection closed by the user, clears controller.pendingDialog and calls onConnectionError.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ReconnectDialog extends Dialog implements Runnable{
	TextView messageText;
	TextView progressText;
	Button okButton;
	Button noButton;
	Button cancelButton;
	ProgressBar progressBar;
	LinearLayout promptFrame;
	LinearLayout waitFrame;
	
	boolean ready = true;
	
	/**
	 * Start of the 420000 ms (seven minute) limit after which a failed attempt closes the dialog.
	 */
	long dialogOpenedTime = 0l;
	
	/**
	 * Non-null while an attempt is in flight; startReconnect starts no second attempt until it is
	 * cleared.
	 */
	Thread connectThread = null;
	
	CountdownThread watchdog = null;
	
	String pendingMessage = null;
	
	boolean active = true;
	
	Session controller;
	
	public boolean cancelable = false;
	
	/**
	 * Time of the first failure reply, or 0 if none yet; a failure reply arriving 40 seconds after
	 * it ends the retries.
	 */
	long waitStartTime = 0l;
	
	View.OnClickListener buttonListener = new View.OnClickListener(){
		public void onClick(View v){
			if(v.getId() == R.id.reconnectmessage_frame1_okBu){
				startReconnect();
			}else if(v.getId() == R.id.reconnectmessage_frame1_noBu){
				// Declining marks the connection closed by the user before reporting the error,
				// then drops the worker reference and closes the dialog.
				controller.connection.closedByUser = true;
				controller.pendingDialog = null;
				controller.onConnectionError(0);
				connectThread = null;
				dismiss();
			}else if(v.getId() == R.id.reconnectmessage_frame2_cancelBu){
				//cancel
			    cancelConnect();
			}
		}
	};
	
	public ReconnectDialog(Context aContext, Session aController){
		super(aContext);
		
		dialogOpenedTime = System.currentTimeMillis();
		controller = aController;
		show();
	}
	
	public void cancel(){
		
	}
	
	/**
	 * Cancels from the progress frame. Only the reference is dropped, so a worker already blocked
	 * in run keeps going until it returns.
	 */
	public void cancelConnect(){
		controller.connection.closedByUser = true;
		if(connectThread != null)connectThread = null;
		controller.pendingDialog = null;
		controller.onConnectionError(0);
		dismiss();
	}
	
	/**
	 * When cancelable is false, swaps the prompt frame for the progress frame and starts a
	 * watchdog and worker pair, but only if no worker is running.
	 */
	public void startReconnect(){
		if(cancelable){
			cancel();
		}else{
			promptFrame.setVisibility(View.INVISIBLE);
			waitFrame.setVisibility(View.VISIBLE);
			if(connectThread == null)
			{
				watchdog = new CountdownThread(this);
				watchdog.start();
				connectThread = new Thread(this);
				connectThread.start();
			}
		}
	}
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reconnectmessage);
		progressBar = (ProgressBar)findViewById(R.id.reconnectmessage_frame2_progressBar);
		messageText = (TextView)findViewById(R.id.reconnectmessage_frame1_tv1);
		progressText = (TextView)findViewById(R.id.reconnectmessage_frame2_tv1);
		okButton = (Button)findViewById(R.id.reconnectmessage_frame1_okBu);
		noButton = (Button)findViewById(R.id.reconnectmessage_frame1_noBu);
		cancelButton = (Button)findViewById(R.id.reconnectmessage_frame2_cancelBu);
		promptFrame = (LinearLayout)findViewById(R.id.reconnectmessage_frame1);
		waitFrame = (LinearLayout)findViewById(R.id.reconnectmessage_frame2);
		
		messageText.setText(disconnectMessage + '\n' + retryQuestion);
		
		okButton.setOnClickListener(buttonListener);
		noButton.setOnClickListener(buttonListener);
		cancelButton.setOnClickListener(buttonListener);
	}
	
	/**
	 * Applies results posted by run and the watchdog on the main thread. Code 0 expects an Integer
	 * progress value, 1 closes the dialog, 3 and 4 show the failure prompt again, and 5 reports
	 * the error.
	 */
	Handler uiHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				int value = (Integer)msg.obj;
				progressBar.setProgress(value);
				break;
			case 1:
				dismiss();
				break;
			case 2:
				//start countdown
				watchdog = new CountdownThread(ReconnectDialog.this);
				watchdog.start();
				break;
			case 3:
				messageText.setText("접속에 실패했습니다.\n다시 접속할까요?");
				break;
			case 4:
				promptFrame.setVisibility(View.VISIBLE);
				waitFrame.setVisibility(View.INVISIBLE);
				okButton.setEnabled(true);
				noButton.setEnabled(true);
				break;
			case 5:
				//cancel connect;
				controller.onConnectionError(1);
				break;
			// The server answered with neither 1 nor 2. Playing users get a game-over notice, and
			// for play types 1 to 3 the game result is reported with code 7 and
			// AppState.moveIndex.
			case 6:
				if(controller.frame != null && (controller.playMode == 1 || controller.playMode == 2)){
  				controller.frame.currentDialog = new MessageDialog(getContext(),"시간초과로 대국이 종료되었습니다.");
  			}else{
  				new MessageDialog(getContext(),"통신접속이 끊어졌습니다...");
  			}
  			try{
  				if(controller.frame != null && (controller.frame.playType == 1 || controller.frame.playType == 2 || controller.frame.playType == 3)){
  					controller.onGameResult(AppState.moveIndex,7);
  				}
  			}catch(Exception e){
  			}
  			controller.pendingDialog = null;
  			break;
			// Reconnected: clears the reconnecting state and marks the connection up again. During
			// a running, unsuspended game of play type 1 or 2 the board is unlocked,
			// resynchronised and resumed, and both retry counters are reset.
			case 7:
				controller.reconnecting = false;
				controller.connection.connected = true;
				controller.pendingDialog = null;
				if(controller.frame == null || AppState.currentPlayType != 3 || controller.gameEnded){
				}else{
				}
				if(controller.frame != null && (controller.frame.playType == 1 || controller.frame.playType == 2)){
			    controller.frame.currentDialog = new MessageDialog(getContext(),"접속 성공!");
			    B_Board board = controller.frame.board;
			    if(!board.finished && !board.suspended){
			      board.inputLocked = false;
			      board.resync();
			      controller.frame.board.resume();
			    }
			    controller.keepAlive.retryCount = 0;
			    AppState.lossCount = 0;
				}else{
					new MessageDialog(getContext(),"접속 성공!");
				    controller.keepAlive.retryCount = 0;
				    AppState.lossCount = 0;
				}
				break;
			// Raised when run throws. It restores the prompt, and it gives up entirely once the
			// dialog has been open longer than seven minutes.
			case 8:
				messageText.setText("접속에 실패했습니다.\n다시 접속할까요?");
			    promptFrame.setVisibility(View.VISIBLE);
			    waitFrame.setVisibility(View.INVISIBLE);
			    okButton.setEnabled(true);
			    noButton.setEnabled(true);
			    if(dialogOpenedTime + 420000 < System.currentTimeMillis()){
			    	controller.connection.closedByUser = true;
					controller.pendingDialog = null;
					controller.onConnectionError(1);
					dismiss();
				}
				break;
			}
		}
	};
	
	String emptyText = "";
	String disconnectMessage = "통신접속이 끊어졌습니다...";
	String retryQuestion = "지금 접속을 할까요?";
	
	/**
	 * Worker body. A reply of 1 means success, 2 means failure with a retry, and anything else
	 * means the session is lost. The finally block always clears connectThread and stops the
	 * watchdog, so OK can start a fresh attempt.
	 */
	public void run(){
		try{
			controller.activity.reconnect(controller.retryCount);
			int resultCode = controller.connection.readInteger();
			if(resultCode == 2){//접속 실패
				// If the first failure came at time T, a failure reply after T + 40000 ms gives
				// up: code 5 reports the error and code 1 closes the dialog.
				if(waitStartTime > 0 && (waitStartTime + (40 * 1000)) < System.currentTimeMillis()){
					controller.connection.closedByUser = true;
					controller.pendingDialog = null;
					uiHandler.sendMessage(Message.obtain(uiHandler, 5));
					uiHandler.sendMessage(Message.obtain(uiHandler, 1));
					return;
				}
				if(waitStartTime == 0){
					waitStartTime = System.currentTimeMillis();
				}
				// In play types 1 and 2 the game clock is stopped while the connection stays down,
				// unless the board has already finished.
				if(controller.frame.playType == 1 || controller.frame.playType == 2){
					if(!controller.frame.board.finished){
						controller.frame.clockController.abort();
					}
				}
				connectThread = null;//make sure to set this flag null before the waiting;
				// Waits 20 seconds before the failure text and the prompt buttons return.
				Thread.sleep(20000);
				uiHandler.sendMessage(Message.obtain(uiHandler, 3));
				//get input from the user;
				uiHandler.sendMessage(Message.obtain(uiHandler, 4));
				if(dialogOpenedTime + 420000 < System.currentTimeMillis()){
					controller.connection.closedByUser = true;
					controller.pendingDialog = null;
					uiHandler.sendMessage(Message.obtain(uiHandler, 5));
					uiHandler.sendMessage(Message.obtain(uiHandler, 1));
				}

			}else if(resultCode == 1){//재접속 성공
				// Closes the dialog and queues command 5955 before code 7 restores the game state.
				uiHandler.sendMessage(Message.obtain(uiHandler, 1));
				controller.connection.send("5955");
				uiHandler.sendMessage(Message.obtain(uiHandler, 7));
			}else{
				uiHandler.sendMessage(Message.obtain(uiHandler, 1));
				uiHandler.sendMessage(Message.obtain(uiHandler, 6));
			}
		}catch(Exception e){
			// Any exception, including the IOException from readInteger, is reported through code
			// 8.
			e.printStackTrace();
			uiHandler.sendMessage(Message.obtain(uiHandler, 8));
		}finally{
			connectThread = null;
			if(watchdog != null){
				watchdog.stopped = true;
				watchdog = null;
			}
		}
		
	}
}
