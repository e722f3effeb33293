/*
 * Drives a ReconnectDialog progress bar from a background thread, posting 0, 5, … 110 once per
 * second through a Handler and restarting at 0 every 23 seconds until stopped is set.
 */
package kr.co.dorbenix.DorbeNix;

import android.os.Handler;
import android.os.Message;

public class CountdownThread extends Thread {
	ReconnectDialog owner;
	boolean stopped = false;
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int p = (Integer) msg.obj;
				// p·5 reaches 100 at p = 20, so the bar stays full for the last three ticks of
				// each cycle.
				if (p > 100)
					p = 100;
				owner.progressBar.setProgress(p);
			}
		}
	};

	public CountdownThread(ReconnectDialog reconnectDialog) {
		this.owner = reconnectDialog;
	}

	public void run() {
		while (true) {
			for (int p = 0; p <= 22; p++) {
				if (stopped)
					return;
				progressHandler.sendMessage(Message.obtain(progressHandler,
						0, p * 5 ));
				try {
					Thread.sleep(1*1000);
				} catch (InterruptedException e) {
				}
			}
		}
		
	}
}
