/*
 * Watches a progress dialog from a background thread, polling every 100 ms until setExit() is
 * called or the timeout passes. It then clears the session's timer and loggedIn flag and dismisses
 * the dialog.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.ProgressDialog;

public class LoadingWatcher extends Thread {
    Session session;
    MainBoard adboard;
    private int TIMEOUT;
    private ProgressDialog waitDlg = null;
    private boolean EXIT = false;

    public LoadingWatcher(ProgressDialog dlg, Session session) {
        this.TIMEOUT = 60000;
        this.waitDlg = null;
        this.EXIT = false;
        this.waitDlg = dlg;
        // This overwrites the 60000 set above, so the timeout in effect is 15000 ms.
        this.TIMEOUT = 15000;
        this.adboard = session.board;
        this.session = session;
    }

    public void setExit() {
        this.EXIT = true;
    }

    public void closeDialog() {
        setExit();
        this.session.timer = null;
        this.session.loggedIn = false;
        this.waitDlg.dismiss();
    }

    @Override
    public void run() {
        int count = 0;
        try {
            while (count < this.TIMEOUT && !this.EXIT) {
                Thread.sleep(100);
                count += 100;
            }
        } catch (Exception ignored) {
        }
        // Runs on both timeout and setExit(), so an early exit also resets the session and
        // dismisses the dialog.
        closeDialog();
    }
}
