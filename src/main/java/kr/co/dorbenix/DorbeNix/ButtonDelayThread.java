/*
 * Temporarily disables a button from a background thread and re-enables it later. Every enable or
 * disable goes through a Handler, so the view is only touched on the thread that created this
 * object. The constructor starts the thread itself, so a caller only needs to instantiate it.
 * Message 2 disables the button, and messages 0 and 1 enable it.
 */
package kr.co.dorbenix.DorbeNix;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ButtonDelayThread extends Thread
{
  private int delaySeconds;
  private boolean stopped = false;
  private View button;
  boolean active = true;
  /**
   * The Handler binds to the Looper of the constructing thread, so this object must be created on
   * the UI thread.
   */
  Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 0:
        ButtonDelayThread.this.button.setEnabled(true);
        break;
      case 1:
        ButtonDelayThread.this.button.setEnabled(true);
        break;
      case 2:
        ButtonDelayThread.this.button.setEnabled(false);
        break;
      default:
        return;
      }
    } } ;

  public ButtonDelayThread(int seconds, View button)
  {
    this.delaySeconds = seconds;
    this.button = button;
    setName("Delay");
    start();
  }

  public void run()
  {
    if (this.stopped) {
      this.handler.sendMessage(Message.obtain(this.handler, 1));
      try {
        for (int time = 0; time < this.delaySeconds; ++time) {
          Thread.sleep(500L);
          if (!((ChButton)this.button).getLabel().equals("재계가"))
          {
            this.handler.sendMessage(Message.obtain(this.handler, 0));
            return;
          }
        }
      } catch (Exception e) {
      }
      if (((ChButton)this.button).getLabel().equals("재계가"))
        this.handler.sendMessage(Message.obtain(this.handler, 2));
      this.handler.sendMessage(Message.obtain(this.handler, 0));
    }
    else
    {
      // Only an enabled button is delayed. For seconds = 3 it stays disabled for 3000 ms; after
      // that a ChButton that is not running stays disabled, and any other button is re-enabled.
      if (this.button.isEnabled())
      {
        this.handler.sendMessage(Message.obtain(this.handler, 2));
        try {
          Thread.sleep(this.delaySeconds * 1000);
        } catch (Exception e) {
        }
        if (((this.button instanceof ChButton)) && (!((ChButton)this.button).isRunning()))
          this.handler.sendMessage(Message.obtain(this.handler, 2));
        else
          this.handler.sendMessage(Message.obtain(this.handler, 1));
      }
    }
  }
}
