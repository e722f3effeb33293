/*
 * Dismisses a progress dialog after a timeout given in seconds. It polls every 100 ms, so cancel()
 * can end the wait early.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.ProgressDialog;

public class DismissTimerThread extends Thread
{
  private int timeout = 60000;
  private ProgressDialog progressDialog = null;
  private boolean isCancel = false;

  public DismissTimerThread(ProgressDialog progressDialog, int timeout)
  {
    this.progressDialog = progressDialog;
    this.timeout = (timeout * 1000);
  }

  public void cancel()
  {
    this.isCancel = true;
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
    // This line is reached on timeout, on cancel and on interruption, so the dialog is dismissed
    // in all three cases.
    this.progressDialog.dismiss();
  }
}
