/*
 * Shows a yes/no dialog for an in-game request picked by an integer mode, and answers it either
 * when a button is pressed or automatically when a countdown ends. Each constructor fills the text
 * fields through setMessageForMode. initView then builds the message and calls show(), which runs
 * onCreate, wires both buttons and starts a worker thread on run(). The listener and run() both
 * switch on mode to send codes over the host or frame connection and to update GoFrame, board and
 * AppState fields. The two paths share the active flag and host.closing2, and whichever path
 * finishes releases closing2 and dismisses the dialog.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

public class SeMessageDialog extends Dialog implements Runnable {
    Button noButton;
    Button okButton;
    TextView messageView;
    String headline = null;
    String detailText = null;
    String questionText = null;
    String footerText = null;
    /**
     * Cleared by either button. run() reads it after the countdown to decide whether to answer
     * automatically.
     */
    boolean active = true;
    /**
     * Selects the behaviour in buttonListener and run(). It can differ from the value used to
     * choose the text.
     */
    int mode;
    Session host;
    Thread worker;
    GoFrame frame = null;
    /**
     * Countdown length in seconds before the automatic answer. Constructors and onCreate adjust it
     * for particular modes.
     */
    int delaySeconds = 10;
    String extra = "";
    SearchDialog pending = null;
    String targetId = "";
    /**
     * Stays -1 unless the five-argument constructor sets it.
     */
    int moveIndex = -1;
    String leftName = null;
    String rightName = null;
    String leftRank = null;
    String rightRank = null;
    /**
     * Compared with AppState.passCount before any rematch answer is sent.
     */
    int turn = 0;

    /**
     * Left empty so that a cancel request, such as the back key, which Dialog routes to cancel(),
     * does not close the dialog. It closes only through a button or the countdown.
     */
    @Override
    public void cancel() {
    }

    /**
     * Uses one value for both the text and the behaviour mode and takes the frame directly. Unlike
     * the other integer constructors, it leaves host.closing2 untouched.
     */
    public SeMessageDialog(Context context, int i, Session commClient, GoFrame goFrame) {
        super(context);
        setMessageForMode(i);
        this.host = commClient;
        this.frame = goFrame;
        this.mode = i;
        initView();
    }

    /**
     * The text comes from i but the behaviour comes from i2, and host.closing2 stays raised until
     * the dialog answers. Only modes 11, 15 and 16 get a frame here, taken from
     * AppState.secondaryFrame; other modes keep frame null.
     */
    public SeMessageDialog(Context context, int i, Session commClient, int i2) {
        super(context);
        this.host = commClient;
        this.mode = i2;
        commClient.closing2 = true;
        if (i2 == 15 || i2 == 16) {
            GoFrame goFrame = AppState.secondaryFrame;
            this.frame = goFrame;
            this.delaySeconds = 14;
            // Counts how often this prompt has been raised for the frame. The count drives both
            // the text chosen below and what No does for modes 15 and 16.
            goFrame.gameStage2++;
        } else if (i2 == 11) {
            this.frame = AppState.secondaryFrame;
            this.delaySeconds = 60;
        }
        // Example: with gameStage2 at 0, the first prompt raises it to 1 and shows the text for i.
        // The next prompt reaches 2 and switches to the mode-17 text.
        if ((i2 == 15 || i2 == 16) && this.frame.gameStage2 > 1) {
            setMessageForMode(17);
        } else {
            setMessageForMode(i);
        }
        initView();
    }

    /**
     * Works like the constructor above but skips the frame lookup. i3 becomes moveIndex, which the
     * OK branch of mode 8 sends only when it is 0 or more.
     */
    public SeMessageDialog(Context context, int i, Session commClient, int i2, int i3) {
        super(context);
        this.host = commClient;
        this.mode = i2;
        commClient.closing2 = true;
        this.moveIndex = i3;
        setMessageForMode(i);
        initView();
    }

    /**
     * Builds a rematch prompt: always mode 50 on AppState.lobbyPanel with a 60-second countdown.
     * The names and ranks go to sendCountResult on acceptance, and turn must still equal
     * AppState.passCount for either answer to be sent.
     */
    public SeMessageDialog(Context context, String str, String str2, String str3, String str4, int i) {
        super(context);
        Session commClient = AppState.lobbyPanel;
        this.host = commClient;
        this.delaySeconds = 60;
        this.mode = 50;
        this.turn = i;
        this.leftName = str;
        this.rightName = str2;
        this.leftRank = str3;
        this.rightRank = str4;
        setMessageForMode(50);
        initView();
    }

    public void initView() {
        // Feature 1 is Window.FEATURE_NO_TITLE, and Android requires window features to be
        // requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.semessage);
        this.okButton = (Button) findViewById(R.id.semessage_okBu);
        this.noButton = (Button) findViewById(R.id.semessage_noBu);
        this.messageView = (TextView) findViewById(R.id.semessage_tv1);
        // Joins the non-empty parts in order, each followed by a newline, then trims the result.
        // For example, an empty headline plus a detail and a question yields the detail, a newline
        // and the question. Modes that set no part show an empty message.
        String str = this.headline;
        String str2 = "";
        if (str != null && str.length() > 0) {
            str2 = "" + this.headline + "\n";
        }
        String str3 = this.detailText;
        if (str3 != null && str3.length() > 0) {
            str2 = str2 + this.detailText + "\n";
        }
        String str4 = this.questionText;
        if (str4 != null && str4.length() > 0) {
            str2 = str2 + this.questionText + "\n";
        }
        String str5 = this.footerText;
        if (str5 != null && str5.length() > 0) {
            str2 = str2 + this.footerText + "\n";
        }
        this.messageView.setText(str2.trim());
        // show() triggers onCreate on first display, so the buttons must already be looked up
        // above before onCreate attaches listeners to them.
        show();
    }

    /**
     * Only assigns text fields, apart from setTitle for modes 15 to 17. Fields not set here keep
     * their previous value, which is null by default, so unlisted modes such as 5, 8, 12 and 18
     * change nothing.
     */
    public void setMessageForMode(int i) {
        if (i == 40) {
            this.headline = "";
            this.detailText = "이 추방이 정당한지는 공개판정에서 판정합니다.";
            this.questionText = "상대를 추방하겠습니까?";
            return;
        }
        // Modes 6 and 7 drop out of the chain to the final line, which blanks the question and
        // leaves the headline as it was.
        if (i == 6) {
            this.detailText = "대국을 종료하시겠습니까?";
        } else if (i == 7) {
            this.detailText = "기권하시겠습니까?";
        } else {
            if (i == 50) {
                this.headline = "";
                this.detailText = "상대가 재대국을 신청했습니다.";
                this.questionText = "두시겠습니까?";
                return;
            }
            if (i == 11) {
                this.headline = "";
                this.detailText = "무승부 신청이 들어왔습니다.";
                this.questionText = "동의하십니까?";
                return;
            }
            if (i == 15 || i == 16 || i == 17) {
                setTitle("<공개판정>...다음날까지 처리합니다.");
                this.headline = "공개판정은";
                this.detailText = "진사람에게 3일간 대국정지합니다.";
                this.questionText = "승점,연승,매너도 3점씩 내려갑니다.";
                this.footerText = "공개판정에 올리겠습니까?";
                return;
            }
            if (i == 13) {
                this.headline = "";
                this.detailText = "상대가 사활검토를 원합니다.";
                this.questionText = "검토하시겠습니까?";
                return;
            }
            if (i == 14) {
                this.headline = "";
                this.detailText = "사활검토를 신청하셨습니다.";
                this.questionText = "검토하시겠습니까?";
                return;
            }
            if (i == 20) {
                this.headline = "";
                this.detailText = "상대가 한 수 무르자고 합니다.";
                this.questionText = "물러 주시겠습니까?";
                return;
            }
            if (i == 21) {
                // keeps the previous detail text
                this.headline = "";
                this.questionText = "동의하십니까?";
                return;
            }
            if (i == 23) {
                this.headline = "";
                this.detailText = "중재요청이 들어왔습니다.";
                this.questionText = "부디 도와주십시오!";
                return;
            }
            if (i == 24 || i == 24) {
                this.headline = "";
                this.detailText = "상대가 착수포기를 했습니다.";
                this.questionText = "계가에 들어가시겠습니까?";
                return;
            }
            // Any other mode returns here without touching the texts, so only modes 6 and 7 reach
            // the line below.
            return;
        }
        this.questionText = "";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.okButton.setOnClickListener(this.buttonListener);
        this.noButton.setOnClickListener(this.buttonListener);
        // The undo prompt answers itself sooner, after 7 seconds instead of the constructor's
        // value.
        if (this.mode == 20) {
            this.delaySeconds = 7;
        }
        // The worker runs the countdown in run() and is started once, when the dialog is first
        // created.
        Thread thread = new Thread(this);
        this.worker = thread;
        thread.setName("SeMessage");
        this.worker.start();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the dialog. run() posts here so that dismissal and notices happen on that thread,
     * not on the worker. Message what 0 dismisses, 1 and 2 post a refusal notice for black or
     * white, and 3 performs the automatic undo refusal.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int i = message.what;
            if (i == 0) {
                SeMessageDialog.this.dismiss();
                return;
            }
            if (i == 1) {
                SeMessageDialog.this.frame.addNotice("흑이 거절했습니다\n대국을 계속합니다", true);
                return;
            }
            if (i == 2) {
                SeMessageDialog.this.frame.addNotice("백이 거절했습니다\n대국을 계속합니다", true);
                return;
            }
            if (i != 3) {
                return;
            }
            GoFrame goFrame = SeMessageDialog.this.frame;
            SeMessageDialog seMessageDialog = SeMessageDialog.this;
            // The automatic undo refusal goes ahead only while the clock state still equals this
            // side's playType. Otherwise nothing is sent and the board flags stay as they are.
            if (goFrame.clockController.getState() != seMessageDialog.frame.playType) {
                return;
            }
            try {
                SeMessageDialog.this.frame.connection.send("5962");
            } catch (Exception unused) {
            }
            // Repeats the No steps of mode 20: moves are allowed again and the pending undo flag
            // is cleared.
            SeMessageDialog.this.frame.board.moveEnabled = true;
            SeMessageDialog.this.frame.board.undoRequested = false;
            GoFrame goFrame2 = SeMessageDialog.this.frame;
            int i2 = goFrame2.playType;
            if (i2 == 1) {
                goFrame2.addNotice("흑이 거절했습니다", true);
            } else if (i2 == 2) {
                goFrame2.addNotice("백이 거절했습니다", true);
            }
        }
    };

    // Answers the request automatically once the countdown runs out without a button press.
    @Override
    public void run() {
        // The loop runs while i <= delaySeconds, so it sleeps delaySeconds + 1 times. The default
        // of 10 gives about 11 seconds and mode 20 about 8. An interrupted sleep still counts as a
        // tick.
        int i = 0;
        while (i <= this.delaySeconds) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException unused) {
            }
            i++;
        }
        // A button press clears active first, so the request is not answered twice.
        if (!this.active) {
            return;
        }
        int i2 = this.mode;
        // Modes 6, 7 and 8 send nothing on timeout and only close.
        if (i2 != 6 && i2 != 7 && i2 != 8) {
            try {
                if (i2 == 11) {
                    // The refusal code is sent only if this frame is still the secondary frame,
                    // and its notice is posted through the handler according to playType.
                    if (AppState.secondaryFrame == this.frame) {
                        this.host.connection.send("5942");
                        int i3 = this.frame.playType;
                        if (i3 == 1) {
                            this.handler.sendMessage(Message.obtain(this.handler, 1));
                        } else if (i3 == 2) {
                            this.handler.sendMessage(Message.obtain(this.handler, 2));
                        }
                    }
                } else if (i2 == 13) {
                    if (AppState.secondaryFrame == this.frame) {
                        this.host.connection.send("6302");
                    }
                } else if (i2 == 15) {
                    try {
                        if (this.frame != null && this.frame.board.online) {
                            this.host.connection.send("5974");
                        }
                    } catch (Exception unused3) {
                    }
                } else if (i2 == 16) {
                    this.host.connection.send("5979");
                } else if (i2 == 20) {
                    this.handler.sendMessage(Message.obtain(this.handler, 3));
                } else if (i2 == 23) {
                    // A timeout in mode 23 clears the same board fields as the No button.
                    if (this.host != null) {
                        this.host.board.rangeMin = null;
                        this.host.board.rangeMax = null;
                        this.host.board.lastSearch = null;
                        this.host.board.lastTarget = null;
                    }
                } else if (i2 == 50) {
                    Session commClient = this.host;
                    GoFrame goFrame = commClient.frame;
                    // The rematch is declined automatically only if turn still equals
                    // AppState.passCount.
                    if (goFrame != null && goFrame.showRules && this.turn == AppState.passCount) {
                        commClient.connection.send("5872");
                    }
                }
            } catch (IOException unused2) {
            }
        }
        // Reached whenever active was still set, including after a swallowed IOException. closing2
        // is released and dismissal is posted to the handler.
        Session commClient2 = this.host;
        if (commClient2 != null) {
            commClient2.closing2 = false;
        }
        this.handler.sendMessage(Message.obtain(this.handler, 0));
    }

    /**
     * Handles both buttons. After the mode branch it releases host.closing2, clears active so the
     * countdown sends nothing, and dismisses. Branches that return early skip all three steps.
     */
    View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.semessage_okBu) {
                if (SeMessageDialog.this.mode == 5) {
                    SeMessageDialog.this.host.frame.concludeGame();
                } else if (SeMessageDialog.this.mode == 6) {
                    GoFrame goFrame = SeMessageDialog.this.host.frame;
                    if (goFrame != null) {
                        goFrame.cancelGame();
                    }
                } else if (SeMessageDialog.this.mode == 7) {
                    GoFrame goFrame = SeMessageDialog.this.host.frame;
                    if (goFrame != null) {
                        goFrame.forfeitGame();
                    }
                } else if (SeMessageDialog.this.mode == 8) {
                    Session commClient = SeMessageDialog.this.host;
                    if (commClient.frame != null) {
                        // The index is sent before forfeiting only when the five-argument
                        // constructor supplied one that is 0 or more.
                        if (SeMessageDialog.this.moveIndex >= 0) {
                            try {
                                commClient.connection.send("5999◉⇅⇆msg" + SeMessageDialog.this.moveIndex + "◉1");
                            } catch (IOException unused) {
                            }
                        }
                        SeMessageDialog.this.host.frame.forfeitGame();
                    }
                } else if (SeMessageDialog.this.mode == 11) {
                    if (AppState.secondaryFrame == SeMessageDialog.this.frame) {
                        try {
                            SeMessageDialog.this.host.connection.send("5941");
                        } catch (IOException unused) {
                        }
                    }
                } else if (SeMessageDialog.this.mode == 12) {
                    try {
                        SeMessageDialog.this.host.connection.send("9101");
                    } catch (IOException unused) {
                    }
                } else if (SeMessageDialog.this.mode == 13) {
                    try {
                        SeMessageDialog.this.host.connection.send("6301");
                        SeMessageDialog.this.host.frame.board.startLifeDeathReview();
                    } catch (Exception unused) {
                    }
                } else if (SeMessageDialog.this.mode == 14) {
                    try {
                        SeMessageDialog.this.host.connection.send("6300");
                    } catch (Exception unused) {
                    }
                } else if (SeMessageDialog.this.mode == 15) {
                    try {
                        GoFrame goFrame = SeMessageDialog.this.frame;
                        if (goFrame != null && goFrame.board.online) {
                            SeMessageDialog.this.host.connection.send("5974");
                        }
                    } catch (Exception unused) {
                    }
                } else if (SeMessageDialog.this.mode == 16) {
                    try {
                        SeMessageDialog.this.host.connection.send("5979");
                    } catch (Exception unused) {
                    }
                } else if (SeMessageDialog.this.mode == 18) {
                    try {
                        GoFrame goFrame2 = SeMessageDialog.this.host.frame;
                        // A game still running for this side is forfeited first. The sleeps then
                        // hold the UI thread for two seconds in total, or one when nothing was
                        // forfeited, before the code is sent.
                        if ((goFrame2.playType == 1 || goFrame2.playType == 2) && !goFrame2.board.gameFinished) {
                            goFrame2.forfeitGame();
                            try {
                                Thread.sleep(1000L);
                            } catch (Exception unused) {
                            }
                        }
                        Thread.sleep(1000L);
                        SeMessageDialog.this.host.frame.connection.send("5870");
                    } catch (Exception unused) {
                    }
                } else if (SeMessageDialog.this.mode == 20) {
                    B_Board board = SeMessageDialog.this.frame.board;
                    board.moveEnabled = false;
                    board.undoRequested = false;
                    board.undoLastMove();
                    B_Board board2 = SeMessageDialog.this.frame.board;
                    // History is cut to moveCount as read after undoLastMove has run.
                    board2.moveHistory.truncate(board2.moveCount);
                    try {
                        SeMessageDialog.this.frame.connection.send("5961");
                        SeMessageDialog.this.frame.gameEnded = true;
                        // AppState.moveIndex is lowered only when the send did not throw.
                        AppState.moveIndex--;
                    } catch (Exception unused2) {
                    }
                    SeMessageDialog.this.frame.removeButton1.setEnabledState(false);
                    SeMessageDialog.this.frame.backButton1.setEnabledState(false);
                    if (!AppState.isResigned) {
                        SeMessageDialog.this.frame.board.redraw();
                    }
                    // Back is re-enabled only with more than two moves: 3 moves enables it, while
                    // 2 leaves it off.
                    if (SeMessageDialog.this.frame.board.moveCount > 2) {
                        SeMessageDialog.this.frame.backButton1.setEnabledState(true);
                    }
                    // These blocks restart the asker's clock twice, as the asker moves again: once bare,
                    // and once together with the notice.
                    if (SeMessageDialog.this.frame.playType == 1) {
                        SeMessageDialog.this.frame.clockController.pauseSideTwo();
                    }
                    if (SeMessageDialog.this.frame.playType == 2) {
                        SeMessageDialog.this.frame.clockController.pauseSideOne();
                    }
                    if (SeMessageDialog.this.frame.playType == 1) {
                        SeMessageDialog.this.frame.clockController.pauseSideTwo();
                        SeMessageDialog.this.frame.addNotice("흑이 동의했습니다", true);
                    }
                    if (SeMessageDialog.this.frame.playType == 2) {
                        SeMessageDialog.this.frame.clockController.pauseSideOne();
                        SeMessageDialog.this.frame.addNotice("백이 동의했습니다", true);
                    }
                } else if (SeMessageDialog.this.mode == 23) {
                    try {
                        // A null or empty targetId skips the request, and a non-numeric one makes
                        // parseInt throw into the catch. With no secondary frame the record is
                        // requested locally; otherwise the id is sent. pendingText keeps the id
                        // either way.
                        if (SeMessageDialog.this.targetId != null && !SeMessageDialog.this.targetId.equals("")) {
                            if (AppState.secondaryFrame == null) {
                                SeMessageDialog.this.host.board.requestRecord(Integer.parseInt(SeMessageDialog.this.targetId), true);
                                SeMessageDialog.this.host.pendingText = SeMessageDialog.this.targetId;
                            } else {
                                SeMessageDialog.this.host.connection.send("9994◉" + SeMessageDialog.this.targetId);
                                SeMessageDialog.this.host.pendingText = SeMessageDialog.this.targetId;
                            }
                        }
                    } catch (Exception unused) {
                    }
                } else if (SeMessageDialog.this.mode == 24) {
                    try {
                        // Counting is requested only when a secondary frame exists and its
                        // removeButton1 is enabled.
                        if (AppState.secondaryFrame != null && AppState.secondaryFrame.removeButton1.isEnabled()) {
                            AppState.secondaryFrame.requestCount();
                        }
                    } catch (Exception unused) {
                    }
                } else if (SeMessageDialog.this.mode == 40) {
                    // Too early in the game or not playing: the dialog stays open.
                    if (AppState.moveIndex < 30) {
                        return;
                    }
                    // After these early returns the countdown still runs, and because mode 40
                    // sends nothing on timeout, the dialog dismisses when the countdown ends.
                    GoFrame goFrame5 = SeMessageDialog.this.host.frame;
                    if (goFrame5.playType != 1 && goFrame5.playType != 2) {
                        return;
                    }
                    // When getMischief holds, an online board reports it to the server and an
                    // offline one outside review mode increments lastResultCode. Otherwise a
                    // MessageDialog with 70 and 7 opens. reviewMode is set afterwards in both
                    // cases.
                    if (goFrame5.board.getMischief()) {
                        try {
                            Session commClient = SeMessageDialog.this.host;
                            GoFrame goFrame = commClient.frame;
                            if (goFrame.board.online) {
                                commClient.connection.send("5907◉1◉2◉상대가 계가장난을 합니다.");
                            } else if (!goFrame.reviewMode) {
                                goFrame.lastResultCode++;
                            }
                        } catch (IOException unused3) {
                        }
                    } else {
                        SeMessageDialog.this.host.frame.currentDialog = new MessageDialog(SeMessageDialog.this.host.frame, 70, 7);
                    }
                    SeMessageDialog.this.host.frame.reviewMode = true;
                } else if (SeMessageDialog.this.mode == 50) {
                    GoFrame goFrame6 = SeMessageDialog.this.host.frame;
                    // Accepts only when rules are shown and turn still matches AppState.passCount,
                    // the same guard that No and the timeout use.
                    if (goFrame6 != null && goFrame6.showRules && SeMessageDialog.this.turn == AppState.passCount) {
                        goFrame6.sendCountResult(SeMessageDialog.this.leftName, SeMessageDialog.this.rightName, SeMessageDialog.this.leftRank, SeMessageDialog.this.rightRank);
                    }
                }
            } else if (view.getId() == R.id.semessage_noBu) {
                // No adds nothing for modes 6, 7 and 8 beyond closing the dialog.
                if (SeMessageDialog.this.mode != 6 && SeMessageDialog.this.mode != 7 && SeMessageDialog.this.mode != 8) {
                    if (SeMessageDialog.this.mode == 11) {
                        try {
                            SeMessageDialog.this.host.connection.send("5942");
                            if (SeMessageDialog.this.frame.playType == 1) {
                                SeMessageDialog.this.frame.addNotice("흑이 거절했습니다\n대국을 계속합니다", true);
                            } else if (SeMessageDialog.this.frame.playType == 2) {
                                SeMessageDialog.this.frame.addNotice("백이 거절했습니다\n대국을 계속합니다", true);
                            }
                        } catch (IOException unused) {
                        }
                    } else if (SeMessageDialog.this.mode == 13) {
                        try {
                            SeMessageDialog.this.host.connection.send("6302");
                        } catch (IOException unused) {
                        }
                    } else if (SeMessageDialog.this.mode == 15) {
                        try {
                            GoFrame goFrame = SeMessageDialog.this.frame;
                            // In mode 15, No forfeits only on a repeated prompt, once gameStage2
                            // has passed 1. The first refusal sends nothing.
                            if (AppState.secondaryFrame == goFrame && goFrame.gameStage2 > 1) {
                                goFrame.forfeitGame();
                            }
                        } catch (Exception unused) {
                        }
                    } else if (SeMessageDialog.this.mode == 16) {
                        try {
                            if (AppState.secondaryFrame == SeMessageDialog.this.frame) {
                                // A repeated prompt forfeits. The first prompt sends the refusal
                                // code and posts a notice chosen by playType.
                                if (SeMessageDialog.this.frame.gameStage2 > 1) {
                                    SeMessageDialog.this.frame.forfeitGame();
                                } else {
                                    SeMessageDialog.this.host.connection.send("5975");
                                    if (SeMessageDialog.this.frame.playType == 1) {
                                        SeMessageDialog.this.frame.addNotice("흑이 거절했습니다\n대국을 계속합니다", true);
                                    } else if (SeMessageDialog.this.frame.playType == 2) {
                                        SeMessageDialog.this.frame.addNotice("백이 거절했습니다\n계가를 다시합니다", true);
                                    }
                                }
                            }
                        } catch (IOException unused) {
                        }
                    } else if (SeMessageDialog.this.mode == 20) {
                        try {
                            SeMessageDialog.this.frame.connection.send("5962");
                            SeMessageDialog.this.frame.board.moveEnabled = true;
                            SeMessageDialog.this.frame.board.undoRequested = false;
                        } catch (Exception unused4) {
                        }
                        if (SeMessageDialog.this.frame.playType == 1) {
                            SeMessageDialog.this.frame.addNotice("흑이 거절했습니다", true);
                        } else if (SeMessageDialog.this.frame.playType == 2) {
                            SeMessageDialog.this.frame.addNotice("백이 거절했습니다", true);
                        }
                    } else if (SeMessageDialog.this.mode == 50) {
                        Session commClient = SeMessageDialog.this.host;
                        GoFrame goFrame = commClient.frame;
                        if (goFrame != null && goFrame.showRules && SeMessageDialog.this.turn == AppState.passCount) {
                            try {
                                commClient.connection.send("5872");
                            } catch (IOException unused) {
                            }
                        }
                    }
                }
                // This cleanup sits outside the mode checks above and runs on every No press in
                // mode 23.
                if (SeMessageDialog.this.mode == 23 && SeMessageDialog.this.host != null) {
                    SeMessageDialog.this.host.board.rangeMin = null;
                    SeMessageDialog.this.host.board.rangeMax = null;
                    SeMessageDialog.this.host.board.lastSearch = null;
                    SeMessageDialog.this.host.board.lastTarget = null;
                }
            }
            // host can be null through the first constructor or the rematch constructor, since
            // neither dereferences it.
            if (SeMessageDialog.this.host != null) {
                SeMessageDialog.this.host.closing2 = false;
            }
            SeMessageDialog.this.active = false;
            SeMessageDialog.this.dismiss();
        }
    };
}
