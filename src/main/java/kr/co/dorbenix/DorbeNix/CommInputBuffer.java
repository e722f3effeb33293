/*
 * Moves lines read from a CommThread to their consumers through a fixed 50-slot ring buffer. The
 * constructor starts a worker thread that reads a line while the connection reports connected,
 * puts it into the buffer and pauses. Consumers call take, which blocks until a line is present;
 * put blocks while every slot is filled. Both methods wake the waiting side with notify on this
 * object's monitor. After a read failure that the user did not cause, a sentinel line is queued
 * instead.
 */
package kr.co.dorbenix.DorbeNix;

import java.io.IOException;

public class CommInputBuffer
implements Runnable
{
    private String lastLine;
    boolean stopped = false;
    private final int capacity = 50;
    /**
     * readIndex equals writeIndex both when the buffer is empty and when it is full, so these two
     * flags tell the cases apart.
     */
    private boolean hasSpace = true;
    private boolean hasData = false;
    private int readIndex = 0;
    private int writeIndex = 0;
    private String[] buffer = new String[50];
    CommThread input;
    Session session;
    Thread worker = new Thread(this);
    
    public CommInputBuffer(final CommThread connection_client, final Session session) {
        super();
        this.input = connection_client;
        this.session = session;
        this.worker.setName("CommInputBuffer");
        this.worker.start();
    }
    
    public void stop() {
        // Repeated calls do nothing; the thread itself ends only when its loop next checks
        // stopped, after any read or sleep in progress.
        if (this.worker != null) {
            this.stopped = true;
            this.worker = null;
        }
    }
    
    // Queues the marker line that tells the reader the connection was lost.
    public void pushSentinel() {
        final String dummy_line = "-9999";
        this.put(dummy_line);
    }
    
    public synchronized String take() {
        while (!this.hasData) {
            try {
                this.wait();
            }
            catch (InterruptedException e) {
                System.err.println(e.toString());
            }
        }
        // Removing a line always frees a slot.
        this.hasSpace = true;
        try {
            this.lastLine = this.buffer[this.readIndex];
            this.buffer[this.readIndex] = null;
        }
        catch (ArrayIndexOutOfBoundsException e2) {
            return null;
        }
        this.readIndex = (this.readIndex + 1) % 50;
        // The reader has caught up with the writer, so the buffer is empty; for example, readIndex
        // 49 wraps to 0 and meets writeIndex 0.
        if (this.readIndex == this.writeIndex) {
            this.hasData = false;
        }
        this.notify();
        return this.lastLine;
    }
    
    public synchronized void put(final String line) {
        while (!this.hasSpace) {
            try {
                this.wait();
            }
            catch (InterruptedException e) {
                System.err.println(e.toString());
            }
        }
        this.buffer[this.writeIndex] = line;
        this.hasData = true;
        this.writeIndex = (this.writeIndex + 1) % 50;
        // After 50 puts with no take, writeIndex wraps back to readIndex and the buffer is full.
        if (this.writeIndex == this.readIndex) {
            this.hasSpace = false;
        }
        this.notify();
    }
    
    @Override
    public void run() {
        while (!this.stopped) {
            if (this.input.connected) {
                try {
                    final String new_line = this.input.readString();
                    this.put(new_line);
                    try {
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException ex) {}
                }
                catch (IOException e) {
                    e.printStackTrace();
                    final Session lobby = AppState.lobbyPanel;
                    // No sentinel is queued when the user closed the connection or a dialog is
                    // already pending.
                    if (!lobby.connection.closedByUser && lobby.pendingDialog == null) {
                        this.pushSentinel();
                    }
                }
            }
            // The loop also polls every 100 ms while the connection is down.
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException ex2) {}
        }
    }
}
