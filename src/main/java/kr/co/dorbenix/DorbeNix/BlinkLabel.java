/*
 * A text label that records the last text and background colors set on it. It also owns a handler
 * through which other threads can post text or color updates, which then run on the handler's
 * thread.
 */
package kr.co.dorbenix.DorbeNix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class BlinkLabel extends TextView implements Runnable {
	int blinkCounter=0;
	Thread blinkThread = null;
	boolean blinking = false;
	TextView secondaryLabel = null;
	
	public void setForeground(int c) {
		
		setTextColor(c);
	}
	String pendingText = null;
	
	public BlinkLabel(Context context, AttributeSet attrs) {
		super(context,attrs);
		
	}
	int backgroundColor = 0;
	public void setBackgroundColor(int c) {
		backgroundColor=c;
		super.setBackgroundColor(c);
	}
	int foregroundColor = 0;
	
	
	/**
	 * A message with what 0 sets the text from a String obj. What 1 sets this label's color and
	 * what 2 sets secondaryLabel's color, both from an Integer obj. Case 2 needs secondaryLabel
	 * assigned, and other codes are ignored.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					String s = (String)msg.obj;
					BlinkLabel.this.setText(s);
					break;
				case 1:
					int c1 = ((Integer)msg.obj).intValue();
					BlinkLabel.this.setTextColor(c1);
					break;
				case 2:
					int c3 = ((Integer)msg.obj).intValue();
					BlinkLabel.this.secondaryLabel.setTextColor(c3);
					break;
			}
		}
	};
	public void run() {
	}
	/**
	 * Handler case 1 and setForeground both go through this override, so those paths update
	 * foregroundColor too.
	 */
	public void setTextColor(int color) {
		foregroundColor=color;
		super.setTextColor(color);
	}
}
