/*
 * Shows a short game or login notice in a dialog and can close it on its own after a countdown.
 * Each constructor sets the title and message, either from a numeric code through
 * setMessageForCode or from given strings, then builds one of two layouts, whose show() call
 * triggers onCreate to wire the OK button. Unless the code is 66 or autoClose is -1, a background
 * thread then runs run, which may first flash the title and then waits one second per loopLimit
 * step. That thread never touches views itself; it posts what values to blinkHandler, which
 * recolors the title or dismisses the dialog. The OK button and onStop set the shared dismissed
 * flag so the wait ends early.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Implements Runnable so the dialog itself is the timer thread's body; run reads titleView and
 * loopLimit, so each constructor sets them before starting the thread.
 */
public class MessageDialog extends Dialog implements Runnable {
	/**
	 * Countdown length in one-second steps; 10 gives roughly ten seconds before the dialog closes
	 * itself.
	 */
	int loopLimit = 10;
	String title = null;
	String message = null;
	String hint = null;
	String note = null;
	Thread timerThread = null;
	private boolean blinking = false;
	/**
	 * Only showOneLayout reads it, to label the OK button for code 62; the string constructors
	 * leave it 0.
	 */
	private int messageCode = 0;

	TextView titleView = null;
	TextView bodyView = null;
	Button okButton = null;
	/**
	 * Written on the UI thread (OK click, onStop) and read by the timer thread; volatile makes the
	 * write visible to the loop without locking.
	 */
	private volatile boolean dismissed = false;

	View.OnClickListener okClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			dismissed = true;
			dismiss();
		}

	};

	public MessageDialog(Context context) {
		super(context);
		requestWindowFeature(1);
	}

	public MessageDialog(Context context, int messageCode) { 
		this(context);
		// Stored before showOneLayout runs so that its button-label check sees this code.
		this.messageCode = messageCode; 
		setMessageForCode(messageCode);
		showOneLayout();
		// Code 53 keeps the dialog up for 999999 one-second steps, about eleven and a half days,
		// so in practice only the user closes it.
		if (53 == messageCode) loopLimit = 999999; 
		// Code 66 starts no thread, so nothing counts down and the dialog stays until closed.
		if (this.messageCode != 66) {
			timerThread = new Thread(this);
			timerThread.setName("WMessage");
			timerThread.start();
		}
	} 

	public MessageDialog(Context context, int messageCode, int autoClose) {
		this(context);
		this.loopLimit = autoClose;
		setMessageForCode(messageCode);
		// Codes 29 to 35 use the two-view layout and flash the title before counting down.
		if (messageCode >= 29 && messageCode <= 35) {
			blinking = true;
			showTwoLayout();
		} else {
			showOneLayout();
		}
		// -1 keeps the dialog open until the user closes it
		if (autoClose == -1) {
		} else {
			timerThread = new Thread(this);
			timerThread.start(); 
		}
	}

	public MessageDialog(Context context, String m) { 
		this(context);
		title = ""; message = m;
		showOneLayout();
		timerThread = new Thread(this);
		timerThread.start(); 
	} 

	public MessageDialog(Context context, String t, String m) { 
		this(context);
		title = t; message = m;
		showOneLayout();
		timerThread = new Thread(this);
		timerThread.start(); 
	} 

	public MessageDialog(Context context, String t, String m, int autoClose) {
		this(context);
		loopLimit = autoClose;
		title = t; message = m;
		showTwoLayout();
		blinking = true;
		timerThread = new Thread(this);
		timerThread.start(); 
	}

	/**
	 * Matched by exact code; codes with no branch, such as 3, 13 or 29, leave title and message
	 * untouched, which is null for a fresh dialog.
	 */
	private void setMessageForCode(int messageCode) {
		if (messageCode == 2 || messageCode == 4) {
			title = "대국요청 메세지를 보냈습니다.";
			message = "잠시 기다려 주십시오.";
		} else if (messageCode == 3) {
		} else if (messageCode == 5) { title = "대국을 추진할 수 없습니다.";
		message = "다른 사람과 추진되고 있습니다.";
		} else if (messageCode == 6) { title = "접속할 수 없습니다.";
		message = "다시한번 시도하여 주십시오.";
		} else if (messageCode == 7) {
			title = "";
			message = "상대가 거절했습니다.";
		} else if (messageCode == 8) {
			title = "";
			message = "비밀번호는 영자와 숫자로 입력하십시오.";
		} else if (messageCode == 10) {
			title = "상대가 물러줄 수 없답니다.";
			message = "그대로 진행하십시오.";
		} else if (messageCode == 12) {
			title = "찾을수가 없습니다.";
			message = "ID를 다시 입력하십시오.";
		} else if (messageCode == 13) {
		} else if (messageCode == 1 || messageCode == 18) {
			title = "";
			message = "접속에 실패했습니다.";
		} else if (messageCode == 20) {
			title = "상대가 응답하지 않습니다.";
			message = "다른 사람을 선택하십시오.";
		} else if (messageCode == 21) {
			title = "지금 관전을 하고 있습니다.";
			message = "다음에 한수 하시지요.";
		} else if (messageCode == 22) {
			title = "ID가 없습니다.";
			message = "다시 입력하여 주십시오.";
		} else if (messageCode == 23) {
			title = "비밀번호가 일치하지 않습니다.";
			message = "다시 입력하여 주십시오.";
		} else if (messageCode == 24) {
			title = "재계가 신청이 들어왔습니다.";
			message = "사석지정을 다시 하십시오.";
		} else if (messageCode == 25) {
			title = "";
			message = "저장 되었습니다.";
		} else if (messageCode == 30) { title = "백승!";
		message = "장난으로 대국을 종료합니다.";
		} else if (messageCode == 31) {
			title = "흑승!";
			message = "장난으로 대국을 종료합니다.";
		} else if (messageCode == 32) {
			title = "백승!";
			message = "흑이 기권했습니다.";
		} else if (messageCode == 33) {
			title = "흑승!";
			message = "백이 기권했습니다.";
		} else if (messageCode == 34) {
			title = "백승!";
			message = "흑이 시간을 초과했습니다.";
		} else if (messageCode == 35) {
			title = "흑승!";
			message = "백이 시간을 초과했습니다.";
		} else if (messageCode == 36) {
			title = "흑이 나갔습니다.";
			message = "흑패입니다. 승은 없습니다.";
		} else if (messageCode == 37) {
			title = "백이 나갔습니다.";
			message = "백패입니다. 승은 없습니다.";
		} else if (messageCode == 38) {
			title = "흑이 기권했습니다.";
			message = "흑패입니다. 승은 없습니다.";
		} else if (messageCode == 39) {
			title = "백이 기권했습니다.";
			message = "백패입니다. 승은 없습니다.";
		} else if (messageCode == 40) {
			title = "흑이 시간을 초과했습니다.";
			message = "흑패입니다. 승은 없습니다.";
		} else if (messageCode == 41) {
			title = "백이 시간을 초과했습니다.";
			message = "백패입니다. 승은 없습니다.";
		} else if (messageCode == 42) {
			title = "흑이 나갔습니다.";
			message = "이 게임은 무효로 처리합니다.";
		} else if (messageCode == 43) {
			title = "백이 나갔습니다.";
			message = "이 게임은 무효로 처리합니다.";
		} else if (messageCode == 44) {
			title = "흑이 기권했습니다.";
			message = "이 게임은 무효로 처리합니다.";
		} else if (messageCode == 45) {
			title = "백이 기권했습니다.";
			message = "이 게임은 무효로 처리합니다.";
		} else if (messageCode == 46) {
			title = "흑이 시간을 초과했습니다.";
			message = "이 게임은 무효로 처리합니다.";
		} else if (messageCode == 47) {
			title = "백이 시간을 초과했습니다.";
			message = "이 게임은 무효로 처리합니다.";
		} else if (messageCode == 53 || messageCode == 54 || messageCode == 55) {
			title = "다시 대국을 계속합니다.";
			message = "두십시오.";
		} else if (messageCode == 57) {
			title = "";
			message = "대국자만 쓸 수 있습니다.";
		} else if (messageCode == 58) {
			title = "";
			message = "상대가 거절했습니다.";
		} else if (messageCode == 59) {
			title = "";
			message = "대국을 계속하십시오...";
		} else if (messageCode == 60) {
			title = "공개판정을 거절했습니다.";
			message = "계가를 계속하십시오.";
		} else if (messageCode == 61) {
			title = "";
			message = "대화내용을 신고 했습니다.";
		} else if (messageCode == 62) {
			title = "";
			message = "회원가입을 하십시오.";
		} else if (messageCode == 64) {
			title = "";
			message = "경고! 장난하면 추방당할 수 있습니다.";
		} else if (messageCode == 65) {
			title = "품위를 지켜주십시오!";
			message = "대화내용이 저장됩니다.";
		} else if (messageCode == 66) {
			title = "";
			message = "이 바둑은 친선대국 입니다.";
		} else if (messageCode == 67) {
			title = "경고!";
			message = "장난신고가 들어왔습니다.";
		} else if (messageCode == 68) {
			title = "경고!";
			message = "욕신고가 들어왔습니다.";
		} else if (messageCode == 69) {
			title = "상대에게 경고를 했습니다.";
			message = "계속 장난치면 추방을 누르세요.";
		} else if (messageCode == 70) {
			title = "장난이 심합니다.";
			message = "상대를 추방해 주십시오!";
		} 
	} 

	private void setResult(boolean b) { } 

	/**
	 * Dismissing runs onStop, which sets dismissed and so ends the timer loop within about a
	 * second.
	 */
	public void close() { setResult(false); dismiss(); } 

	public void showOneLayout() {
		// Must run before the first show(), because onCreate then uses the okButton found here.
		setContentView(R.layout.wmessage1); 
		titleView = (TextView)findViewById(R.id.wm1_tv1); 
		okButton = (Button)findViewById(R.id.wm1_okb); 
		if (messageCode == 62) 
			okButton.setText("결제하기"); 
		else 
			okButton.setText("확 인");

		// One TextView carries both strings joined by a newline; an empty title leaves a blank
		// first line.
		titleView.setText(title + "\n" + message);
		// The first show() is what triggers onCreate, which attaches the OK listener.
		show();
	} 
	public void showTwoLayout() { 
		setContentView(R.layout.wmessage2);
		titleView = (TextView)findViewById(R.id.wm2_tv1);
		bodyView = (TextView)findViewById(R.id.wm2_tv2); 
		okButton = (Button)findViewById(R.id.wm2_okb); 
		titleView.setText(title); bodyView.setText(message);
		show();
	} 

	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Relies on showOneLayout or showTwoLayout having already found okButton, since their
		// show() call is what leads here.
		okButton.setOnClickListener(okClickListener);
	}

	protected void onStop() {
		super.onStop();
		// Any way of closing the dialog ends the countdown, not only the OK button.
		dismissed = true;
	}

	/**
	 * Runs on the timer thread; it only posts messages to blinkHandler, because views may be
	 * changed only on the thread that owns them.
	 */
	public void run() {
		titleView.getDrawingCacheBackgroundColor();
		// Blink timeline: message 1 at 1.0 s, 2 at 1.5 s, 1 at 2.0 s, 2 at 2.5 s, so the title
		// flashes twice and ends yellow before the countdown starts.
		if (blinking) {
			try { Thread.sleep(1 * 1000); } 
			catch(InterruptedException e) { } 
			blinkHandler.sendMessage(Message.obtain(blinkHandler, 1));
			try { Thread.sleep(500); } 
			catch(InterruptedException e) { } 
			blinkHandler.sendMessage(Message.obtain(blinkHandler, 2));
			try { Thread.sleep(500); } 
			catch(InterruptedException e) { } 
			blinkHandler.sendMessage(Message.obtain(blinkHandler, 1));
			try { Thread.sleep(500); } 
			catch(InterruptedException e) { } 
			blinkHandler.sendMessage(Message.obtain(blinkHandler, 2));
		} 
		// wait up to loopLimit seconds unless the user pressed OK
		for (int i = 0; i < loopLimit; i++) { 
			try { 
				// The flag is checked before each sleep, so after OK the loop ends within about
				// one second; a loopLimit of zero or less skips the loop entirely.
				if (dismissed) break; 
				Thread.sleep(1 * 1000); 
			} catch (InterruptedException e) { 
				// An interrupt only cuts one sleep short; the loop keeps counting.
				e.printStackTrace();
			} 
		}
		// Sent even when the user already closed the dialog, in which case the handler calls
		// dismiss a second time.
		blinkHandler.sendMessage(Message.obtain(blinkHandler, 0)); 
	}

	/**
	 * Made by a field initializer, so it binds to the looper of the thread constructing the dialog
	 * and exists before any constructor starts the timer thread.
	 */
	Handler blinkHandler = new Handler() { 
		public void handleMessage(Message message) {
			switch (message.what) { 
				// Case 1 sets the text to the view's drawing-cache background color and case 2 to
				// yellow; alternating them produces the flash.
				case 1: titleView.setTextColor(titleView.getDrawingCacheBackgroundColor()); break;
				case 2: titleView.setTextColor(Color.YELLOW); break;
				case 0: dismiss(); break; 
			}
		} 
	};

}
