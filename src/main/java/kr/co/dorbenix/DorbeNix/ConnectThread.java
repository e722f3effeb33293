/*
 * Runs board.connectAndLogin on its own thread as soon as the object is constructed, and keeps the
 * result in finished.
 */
package kr.co.dorbenix.DorbeNix;

import android.os.Message;

public class ConnectThread  implements Runnable
{
  Thread thread = null;
  Baduk320 board;
  boolean finished = false;
  public ConnectThread(Baduk320 m) { this.board = m; thread = new Thread(this); thread.start(); }
  public void close(){ try{board.socket.close();}catch(Exception e){}}
  public void run()
  {
	finished = board.connectAndLogin();
    // Message 7 is posted whether or not login succeeded.
    board.messageHandler.sendMessage(Message.obtain(board.messageHandler, 7));
  }
}
