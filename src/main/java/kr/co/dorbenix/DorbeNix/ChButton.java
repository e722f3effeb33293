/*
 * A button that disables itself for a countdown of whole seconds on a background thread. It
 * re-enables when the count ends, unless the countdown was stopped. Enable changes are posted
 * through a handler, so they run on the thread that created the button rather than on the timer
 * thread.
 */
package kr.co.dorbenix.DorbeNix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

public class ChButton extends Button implements Runnable {
	private boolean running = true;
	private int t=7;
	Thread timerThread = null;
	
	private boolean running2 = false;
	public ChButton(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	/**
	 * Only one timer thread runs at a time. Calling this while it is alive resets t and running
	 * and disables the button, and the live thread continues with the new count.
	 */
	public void startCountdown (int y){
		t=y;
		running = true;
		if(timerThread==null) {
			timerThread = new Thread(this);
			timerThread.start();
		} else 	setEnabled(false);
	}

	/**
	 * Blocks the caller, polling once a second, until the timer thread ends. Clearing running
	 * makes that thread skip the re-enable, so the button stays disabled.
	 */
	public void stopCountdown(){
		try {
		if(timerThread!=null){
			running=false;
			while(timerThread.isAlive()){
				try{
					Thread.sleep(1000);
				} catch(Exception e) {}
			}
			timerThread = null;
		}
		} catch(Exception e){}
		
	}
	public void setEnabledState(boolean enabled) {
		super.setEnabled(enabled);
	}
	
	public void setForeground(int color) {
		setTextColor(color);
	}
	public void setBackground(int color) {
		setBackgroundColor(color);
	}
	public void setLabel(String label) {
		setText(label);
	}
	
	public void setUse(boolean use) {
		this.running=use;
	}
	
	public boolean isRunning() {
		
		return running;
	}
	public String getLabel() {
		return (String)getText();
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ChButton.this.setEnabled(true);
					break;
				case 1:
					ChButton.this.setEnabled(false);
					break;
			}
		}
	};

	public void run() {	
		handler.sendMessage(Message.obtain(handler,1));
		// The pre-decrement gives t seconds of sleep; for example, t 3 sleeps at t 2, 1 and 0.
		while(running && --t>=0){
			try{
				Thread.sleep(1000);
			} catch(Exception e) {}
		}
		timerThread = null;
		if(running)handler.sendMessage(Message.obtain(handler,0));
	}	
}
