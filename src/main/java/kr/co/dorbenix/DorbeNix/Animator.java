/*
 * Runs a background countdown thread that starts as soon as it is constructed and idles in
 * one-second sleeps. After arm() it waits mSec+1 seconds, then sets holdFired on the board.
 * shutdown() ends the loop.
 */
package kr.co.dorbenix.DorbeNix;

public class Animator extends Thread {
    private B_Board bd;
    private int mSec;
    private boolean onus = false;
    private boolean bExit;

    public Animator(int second, B_Board board) {
        this.setName("MouseDownTimer");
        this.mSec = second;
        this.bd = board;
        this.bExit = true;
        start();
    }

    public void arm() {
        this.onus = true;
    }

    public void shutdown() {
        this.bExit = false;
    }

    @Override
    public void run() {
        while (bExit) {
            if (onus) {
                // j runs from 0 to mSec inclusive, so second=3 gives four one-second sleeps before
                // the board flag is set.
                for (int j = 0; j <= mSec; j++)
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                bd.holdFired = true;
                onus = false;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
