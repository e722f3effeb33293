/*
 * Waits up to 15 seconds for a reconnect and marks the Session as reconnecting for the whole wait.
 * It then clears that state and dismisses the progress dialog.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.ProgressDialog;

public class TimeoutDialogThread extends Thread
{
  private int timeout = 60000;
  private ProgressDialog progressDialog = null;
  private boolean isCancel = false;
  Session state;

  public TimeoutDialogThread(ProgressDialog progressDialog, Session state)
  {
    this.progressDialog = progressDialog;
    // Set in the constructor, before start, so the flag is already up when the caller returns.
    state.reconnecting = true;
    this.timeout = 15000;
    this.state = state;
  }

  public void cancel()
  {
    this.isCancel = true;
  }

  public void dismiss()
  {
    cancel();
    this.state.clock = null;
    this.state.reconnecting = false;
    this.progressDialog.dismiss();
  }

  public boolean isCancelled() {
    return this.isCancel;
  }

  public void run()
  {
    int time = 0;
    try {
      while ((time < this.timeout) && (!this.isCancel))
      {
        Thread.sleep(100L);
        time += 100;
      }
    }
    catch (Exception e)
    {
    }
    // Reached after a timeout or after cancel(); a cancel alone still arrives here within about
    // 100 ms.
    dismiss();
  }
}
