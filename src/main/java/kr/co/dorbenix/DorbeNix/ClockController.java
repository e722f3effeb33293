/*
 * Runs a two-sided game clock on a background thread: each side counts down main time and then
 * byoyomi periods, and the side this controller owns also has a per-move limit. The run loop
 * chooses a countdown from state. State 1 runs runSideOneCountdown on rightSeconds and writes the
 * left label, state 2 runs runSideTwoCountdown on leftSeconds and writes the right label, and any
 * other state idles. Control methods switch sides by setting state and stopRequested, and the loop
 * starts the matching countdown on its next pass; stop and stopThread clear running to end the
 * thread. Each tick posts codes to the handler, which updates labels, panel highlight and the
 * secondary frame's board on the handler's thread, while overtime travels between players as an
 * encoded minutes value built by getMinutesLeft/getMinutesRight and read by
 * setLeftTime/setRightTime.
 */
package kr.co.dorbenix.DorbeNix;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 타이머 스레드 클래스.
 */
public class ClockController implements Runnable {
    /**
     * 시간 결과를 보낼 통신 객체
     */
    private CommThread callback = null;
    private int stoneCount;
    /**
     * 시계 맡은 플레이어
     */
    private int side = 0;
    /**
     * 초읽기 동작 필드
     */
    private int overtimeRight = 0;
    /**
     * Overtime flag for leftSeconds: 0 during main time, set to 1 only by runSideTwoCountdown on a
     * side-2 controller once the time goes negative; overtimeRight does the same for rightSeconds
     * on a side-1 controller.
     */
    private int overtimeLeft = 0;
    /**
     * 시계 상태 필드. 1 이면 첫번째 시계, 2 이면 두번째 시계를 돌린다
     */
    private int state = 0;
    /**
     * 일시 정지 멈춤
     */
    private boolean stopRequested = false;
    /**
     * 스레드 유지 상태
     */
    private boolean running = true;
    /**
     * 시계 스레드
     */
    Thread thread = null;
    /**
     * 제한 시간(분)과 시계를 전환한 시각(초)
     */
    long periodMinutes = 3, startTime = 0;
    /**
     * 결과를 보냈는지 체크.
     */
    boolean resultSent = false;
    /**
     * 왼쪽 타이머 라벨 컨트롤
     */
    private TextView leftLabel;
    /**
     * 오른쪽 타이머 라벨 컨트롤
     */
    private TextView rightLabel;
    /**
     * 왼쪽 타이머 패널 컨트롤
     */
    private FrameLayout leftPanel;
    /**
     * 오른쪽 타이머 패널 컨트롤
     */
    private FrameLayout rightPanel;
    /**
     * true 이면 매 초마다 보드에 알린다.
     */
    private boolean needsRefresh = false;
    /**
     * 남은 분과 초 계산 필드
     */
    private int minutes, seconds, phase = 0;
    /**
     * 남은 시간(초)
     */
    private int leftSeconds, rightSeconds;
    /**
     * 왼쪽 타이머가 마지막으로 처리한 초읽기 값
     */
    int lastLeftUpdate = -100 * (AppState.byoyomiPeriods + 1);
    /**
     * 왼쪽 타이머가 경고를 낸 상태 여부
     */
    private boolean leftWarned = false;
    /**
     * 오른쪽 타이머가 마지막으로 처리한 초읽기 값
     */
    int lastRightUpdate = -100 * (AppState.byoyomiPeriods + 1);
    /**
     * 오른쪽 타이머가 경고를 낸 상태 여부
     */
    private boolean rightWarned = false;
    /**
     * 처음 설정된 시간(초)
     */
    private int leftInitial;
    /**
     * 처음 설정된 시간(초)
     */
    private int rightInitial;
    /**
     * 초읽기 한 번의 초
     */
    private int byoyomiSeconds;
    /**
     * 화면에 표시할 시간 문자열
     */
    public String stoneText;
    /**
     * Set by setLeftTime and setRightTime to the period count and period length they decode, for
     * example 3 and 30 from -330.
     */
    int leftBeeps = 0, leftBeepSecs = 0, rightBeeps = 0, rightBeepSecs = 0;
    /**
     * Panel currently highlighted: 0 for none, or 1 or 2 as passed to highlightSide; it lets
     * highlightSide skip repainting when the idle run loop resends code 13 every 50 ms.
     */
    private int highlighted = 0;
    /**
     * 남은 초읽기 횟수
     */
    private int byoyomiCount;
    /**
     * 핸들러
     */
    Handler handler = new Handler() {
        /**
         * 핸들러 메시지 처리 루틴
         */
        @Override
        public void handleMessage(Message msg) {
            // Handler() with no Looper argument binds to the Looper of the thread that builds this
            // object, so the label, panel and board calls posted by the clock thread run on that
            // thread. Codes 4 and 5 carry text in obj; 7 to 10 carry seconds in arg1 and a period
            // count or -99 in arg2; 11 to 13 pick the highlighted panel.
            switch (msg.what) {
                case 4:
                    // 오른쪽 시간 텍스트 업데이트
                    rightLabel.setText((String) msg.obj);
                    // The board's own time text mirrors only the label that belongs to this
                    // controller: the right label for side 2, the left label for side 1.
                    if (side == 2) {
                        AppState.secondaryFrame.board.setTimeText((String) msg.obj);
                    }
                    break;
                case 5:
                    // 왼쪽 시간 텍스트 업데이트
                    leftLabel.setText((String) msg.obj);
                    if (side == 1) {
                        AppState.secondaryFrame.board.setTimeText((String) msg.obj);
                    }
                    break;
                case 6:
                    // Only code 6 checks secondaryFrame for null; it resets the timer labels and,
                    // for sides 1 and 2, refreshes the board's turn display.
                    if (AppState.secondaryFrame != null) {
                        AppState.secondaryFrame.resetTimerLabels();
                        if (side == 1 || side == 2) {
                            AppState.secondaryFrame.board.refreshTurn();
                        }
                    }
                    break;
                case 7:
                    // Code 7 (green) is sent while more than one period is left, and code 8 (red)
                    // for the last period or the per-move warning; showCountdown gets 0 or 1 to
                    // match.
                    AppState.secondaryFrame.updateWhiteTimer(msg.arg1, msg.arg2, Color.GREEN);
                    if (side == 2) {
                        AppState.secondaryFrame.board.showCountdown(msg.arg1 + "", 0);
                    }
                    break;
                case 8:
                    AppState.secondaryFrame.updateWhiteTimer(msg.arg1, msg.arg2, Color.RED);
                    if (side == 2) {
                        AppState.secondaryFrame.board.showCountdown(msg.arg1 + "", 1);
                    }
                    break;
                case 9:
                    // Codes 9 and 10 do the same for the black timer, which runSideOneCountdown
                    // feeds; the board countdown is shown only on a side-1 controller.
                    AppState.secondaryFrame.updateBlackTimer(msg.arg1, msg.arg2, Color.GREEN);
                    if (side == 1) {
                        AppState.secondaryFrame.board.showCountdown(msg.arg1 + "", 0);
                    }
                    break;
                case 10:
                    AppState.secondaryFrame.updateBlackTimer(msg.arg1, msg.arg2, Color.RED);
                    if (side == 1) {
                        AppState.secondaryFrame.board.showCountdown(msg.arg1 + "", 1);
                    }
                    break;
                // Code 11 is posted when state 2 starts, code 12 when state 1 starts, and code 13
                // while idle and once the thread ends.
                case 11:
                    highlightSide(2);
                    break;
                case 12:
                    highlightSide(1);
                    break;
                case 13:
                    highlightSide(0);
                    break;
            }
        }
    };

    /**
     * 생성자
     */
    public ClockController() {
        // 스레드가 아직 없으므로 이름은 적용되지 않는다
        setThreadName("Clock");
        // Period length and count come from AppState here; setByoyomi can replace both later, but
        // lastLeftUpdate and lastRightUpdate keep the values set on the next line.
        byoyomiSeconds = AppState.byoyomiSeconds;
        // The last-update markers start one period below the lowest encoded value: with 3 periods
        // they are -400, so the first value from the opponent (-330 for three 30 s periods) passes
        // the lastLeftUpdate < minutes test.
        lastRightUpdate = lastLeftUpdate = -100 * ((byoyomiCount = AppState.byoyomiPeriods) + 1);
        // A moveMinutes of 0 means a per-turn limit of 60 minutes.
        periodMinutes = AppState.moveMinutes == 0 ? 60 : AppState.moveMinutes;
        // The thread is created unstarted; startThread or resume starts it, while startSideOne and
        // startSideTwo replace it with a new one.
        thread = new Thread(this);
    }

    /**
     * 시계 생성자
     *
     * @param side       시계 맡은 플레이어
     * @param minutes    제한 시간(분)
     * @param leftLabel  왼쪽 라벨
     * @param rightLabel 오른쪽 라벨
     * @param leftPanel  왼쪽 패널
     * @param rightPanel 오른쪽 패널
     */
    public ClockController(int side, int minutes, TextView leftLabel, TextView rightLabel,
                           FrameLayout leftPanel, FrameLayout rightPanel) {
        // Takes byoyomi settings and the thread from the no-argument constructor, then gives both
        // sides the same main time: minutes 10 sets leftSeconds and rightSeconds to 600.
        this();
        this.side = side;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        rightSeconds = leftSeconds = 60 * minutes;
        rightInitial = leftInitial = 60 * minutes;
        leftLabel.setTextColor(Color.rgb(192, 255, 192));
        rightLabel.setTextColor(Color.rgb(192, 255, 192));
    }

    /**
     * 시계 생성자
     *
     * @param side       시계 맡은 플레이어
     * @param minutes    제한 시간(분)
     * @param leftLabel  왼쪽 라벨
     * @param rightLabel 오른쪽 라벨
     * @param leftPanel  왼쪽 패널
     * @param rightPanel 오른쪽 패널
     * @param callback   시간 결과를 보낼 통신 객체
     */
    public ClockController(int side, int minutes, TextView leftLabel, TextView rightLabel,
                           FrameLayout leftPanel, FrameLayout rightPanel, CommThread callback) {
        // Same as the six-argument constructor but keeps callback; the countdowns call sendResult
        // only when callback is non-null, so only this form reports timeouts.
        this();
        this.side = side;
        this.callback = callback;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        rightSeconds = leftSeconds = 60 * minutes;
        rightInitial = leftInitial = 60 * minutes;
        leftLabel.setTextColor(Color.rgb(192, 255, 192));
        rightLabel.setTextColor(Color.rgb(192, 255, 192));
    }

    /**
     * 두번째 시계를 실행
     *
     * @throws InterruptedException
     */
    private void runSideTwoCountdown() throws InterruptedException {
        // pauseSideTwo waits for phase 1 to know this countdown has started; stopRequested is
        // cleared so the request that ended the previous countdown does not end this one at once.
        phase = 1;
        stopRequested = false;
        // Time is kept in whole epoch seconds, and the remainder is base minus the seconds since
        // start. base is whatever leftSeconds holds from the last countdown, setTimes or
        // setRightTime.
        long start = System.currentTimeMillis() / 1000;
        int base = leftSeconds;
        long now = 0;
        int five = 0;
        // Each pass sleeps about 950 ms plus its work, so the display changes about once a second;
        // elapsed time comes from the wall clock, not from counting passes.
        while (!stopRequested && running) {
            if (needsRefresh) {
                AppState.secondaryFrame.board.onClockTick();
            }
            handler.sendMessage(Message.obtain(handler, 1));
            try {
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
            handler.sendMessage(Message.obtain(handler, 0));
            if (stopRequested) {
                break;
            }
            try {
                Thread.sleep(450);
            } catch (Exception ignored) {
            }
            // If the wall clock went back since the last sample, start moves back by the jump plus
            // one, so elapsed time still grows by a second. With start 900 and last now 1000, a
            // jump to 990 gives start 889 and elapsed 101 instead of 90.
            if (now > System.currentTimeMillis() / 1000) {
                start = start - (now - System.currentTimeMillis() / 1000) - 1;
            }
            now = System.currentTimeMillis() / 1000;
            // Only a side-2 controller enforces the per-move limit here: periodMinutes × 60
            // seconds from start, which is reset when overtime begins and at each new period.
            if (side == 2) {
                // Going past it reports through sendResult when a callback exists, then stops the
                // clock and ends the thread; the loop leaves at its next check because stop sets
                // stopRequested.
                if (start + periodMinutes * 60 < now) { // "시간초과" 패배
                    if (callback != null) {
                        sendResult(2);
                    }
                    stop();
                    stopThread();
                } else if ((start + periodMinutes * 60 - now) < 30) {
                    // With periodMinutes 3 the limit is 180 s, so at 151 s elapsed secs is 29:
                    // code 8 shows it in red and a beep sounds. More beeps come at 19 and on every
                    // pass below 10.
                    int secs = (int) (periodMinutes * 60 + start - now);
                    // 시간이 임박하면 남은 초를 보낸다.
                    handler.sendMessage(Message.obtain(handler, 8, secs, -99));
                    if (secs == 29) {
                        if (AppState.isMusicEnabled) {
                            AppState.currentBoard.playSound(5);
                        }
                    } else if (secs == 19 || secs < 10) {
                        if (AppState.isMusicEnabled) {
                            AppState.currentBoard.playSound(5);
                        }
                    }
                }
            } else if (side == 1) {
                if (five == 0) {
                    if ((now - start) > 5 * 60) {
                        five = 1;
                    }
                }
            }
            // leftSeconds holds the live remainder, so getMinutesRight and getSecondsRight read
            // the running value; it can go negative before overtime starts.
            int remain = (int) (base - (now - start));
            leftSeconds = remain;
            if (stopRequested) {
                break;
            }
            // Overtime branch: remain counts one byoyomi period down from base, which was set to
            // byoyomiSeconds on entry.
            if (overtimeLeft != 0) {
                if (overtimeLeft == 1) {
                    // The period has run out. On the last period the clock shows 0 for 2 s,
                    // polling every 100 ms so that a move made in that window ends the countdown
                    // without a loss. With more periods left, code 7 and the stone text show the
                    // remaining full periods.
                    if (remain <= 0) {
                        if (byoyomiCount == 1) {
                            handler.sendMessage(Message.obtain(handler, 8, 0, byoyomiCount));
                            for (int i = 0; i < 20 && !stopRequested; i++) {
                                Thread.sleep(100);
                            }
                            // continue goes back to the loop test, which fails because
                            // stopRequested is set.
                            if (stopRequested) {
                                continue;
                            }
                            leftSeconds = 0;
                            handler.sendMessage(Message.obtain(handler, 4,
                                    "남은시간  " + formatTime(0, 0)));
                            if (callback != null) {
                                sendResult(3);
                            }
                            stop();
                            stopThread();
                        } else {
                            handler.sendMessage(Message.obtain(handler, 7, 0, byoyomiCount));
                            stoneText = "";
                            for (int i = 0; i < byoyomiCount - 1; i++) {
                                stoneText = stoneText + this.byoyomiSeconds + "IIIII ";
                            }
                            stoneText = stoneText + buildStoneString(leftSeconds);
                            handler.sendMessage(Message.obtain(handler, 4, stoneText));
                        }
                        // The count drops after the expiry is handled; reaching 1 plays sound 6 to
                        // mark the final period, and other counts play sound 5.
                        if (--byoyomiCount == 1) {
                            if (AppState.isMusicEnabled) {
                                AppState.currentBoard.playSound(6);
                            }
                        } else {
                            if (AppState.isMusicEnabled) {
                                AppState.currentBoard.playSound(5);
                            }
                        }
                        // base is still byoyomiSeconds, so resetting start alone starts a full new
                        // period; continue skips the stone text below for this pass.
                        start = System.currentTimeMillis() / 1000;
                        continue;
                    } else {
                        // Within the last period, code 8 shows red and beeps sound at 20 s, once
                        // per pass from 10 to 6, and twice 100 ms apart from 5 down; the second
                        // beep is skipped if a move stopped the clock in between.
                        if (byoyomiCount == 1) {
                            // 마지막 초읽기
                            handler.sendMessage(Message.obtain(handler, 8, remain,
                                    byoyomiCount));
                            if (leftSeconds == 20) {
                                if (AppState.isMusicEnabled) {
                                    AppState.currentBoard.playSound(5);
                                }
                            } else if (leftSeconds <= 10 && leftSeconds > 5) {
                                if (AppState.isMusicEnabled) {
                                    AppState.currentBoard.playSound(5);
                                }

                            } else if (leftSeconds <= 5) {
                                if (AppState.isMusicEnabled) {
                                    AppState.currentBoard.playSound(5);
                                }
                                try {
                                    Thread.sleep(100);
                                } catch (Exception ignored) {
                                }
                                if (stopRequested) {
                                    continue;
                                }
                                if (AppState.isMusicEnabled) {
                                    AppState.currentBoard.playSound(5);
                                }
                            }
                        } else {
                            // 초를 보여줌
                            handler.sendMessage(Message.obtain(handler, 7, remain,
                                    byoyomiCount));
                        }
                    }
                }
                // The stone text shows each remaining full period as byoyomiSeconds followed by
                // five I's, then the current period from buildStoneString. With 30 s periods, 3
                // left and 17 s in this one it reads "30IIIII 30IIIII 17III".
                stoneText = "";
                for (int i = 0; i < byoyomiCount - 1; i++) {
                    stoneText = stoneText + this.byoyomiSeconds + "IIIII ";
                }
                stoneText = stoneText + buildStoneString(leftSeconds);
                handler.sendMessage(Message.obtain(handler, 4, stoneText));

            } else {
                // Main-time branch. When remain drops below zero, only a side-2 controller moves
                // into overtime, loading one period into base and leftSeconds and restarting
                // start; on other controllers no text is sent for negative values.
                minutes = remain / 60;
                seconds = remain % 60;
                if (remain < 0) {
                    if (side == 2) {
                        overtimeLeft = 1;
                        base = leftSeconds = byoyomiSeconds;
                        start = System.currentTimeMillis() / 1000;
                    }
                } else {
                    // While remain is zero or more, the right label shows H:MM:SS unless
                    // setRightTime has put overtime stones there (rightWarned), which this text
                    // would overwrite.
                    stoneText = "남은시간  " + formatTime(minutes, seconds);
                    if (!rightWarned) {
                        handler.sendMessage(Message.obtain(handler, 4, stoneText));
                    }
                }
            }
        }
        // Leaving a countdown in overtime resets leftSeconds to a full period, so this side's next
        // turn starts a fresh period instead of resuming the partial one.
        if (overtimeLeft == 1) {
            leftSeconds = byoyomiSeconds;
        }

    }

    /**
     * 첫번째 시계를 실행
     *
     * @throws InterruptedException
     */
    private void runSideOneCountdown() throws InterruptedException {
        // Mirror of runSideTwoCountdown for the other clock. It counts rightSeconds, sets phase 2
        // for pauseSideOne, writes the left label with code 5 and uses black timer codes 9 and 10.
        // It enforces the per-move limit and overtime only on a side-1 controller, reporting
        // sendResult(0) for the per-move limit and sendResult(1) after the last period.
        phase = 2;
        stopRequested = false;
        long start = System.currentTimeMillis() / 1000;
        int base = rightSeconds;
        long now = 0;
        int five = 0;
        while (!stopRequested && running) {
            if (needsRefresh) {
                AppState.secondaryFrame.board.onClockTick();
            }
            handler.sendMessage(Message.obtain(handler, 3));
            try {
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
            handler.sendMessage(Message.obtain(handler, 2));
            if (stopRequested) {
                break;
            }
            try {
                Thread.sleep(450);
            } catch (Exception ignored) {
            }
            if (now > System.currentTimeMillis() / 1000) {
                start = start - (now - System.currentTimeMillis() / 1000) - 1;
            }
            now = System.currentTimeMillis() / 1000;
            if (side == 1) {
                // periodMinutes comes from the constructor and is 60 when AppState.moveMinutes was
                // 0.
                if (start + periodMinutes * 60 < now) { // "시간초과" 패배
                    if (callback != null) {
                        sendResult(0);
                    }
                    stop();
                    stopThread();
                } else if ((start + periodMinutes * 60 - now) < 30) { // 시간이 임박하면
                    // 남은 초를 보낸다.
                    int secs = (int) (periodMinutes * 60 + start - now);
                    handler.sendMessage(Message.obtain(handler, 10, secs, -99));
                    if (secs == 29) {
                        if (AppState.isMusicEnabled) {
                            AppState.currentBoard.playSound(5);
                        }
                    } else if (secs == 19 || secs < 10) {
                        if (AppState.isMusicEnabled) {
                            AppState.currentBoard.playSound(5);
                        }
                    }
                }
            } else if (side == 2) {
                if (five == 0) {
                    if ((now - start) > 5 * 60) {
                        five = 1;
                    }
                }
            }
            // rightSeconds holds the live remainder that getMinutesLeft and getSecondsLeft read.
            int remain = (int) (base - (now - start));
            rightSeconds = remain;
            if (stopRequested) {
                break;
            }
            // overtimeRight is set only by the side-1 check below, so on other controllers this
            // countdown stays in the main-time branch.
            if (overtimeRight != 0) {
                if (overtimeRight == 1) {
                    if (remain <= 0) {
                        if (byoyomiCount == 1) {
                            handler.sendMessage(Message.obtain(handler, 10, 0, byoyomiCount));
                            for (int i = 0; i < 20 && !stopRequested; i++) {
                                Thread.sleep(100);
                            }
                            if (stopRequested) {
                                continue;
                            }
                            rightSeconds = 0;
                            handler.sendMessage(Message.obtain(handler, 5,
                                    "남은시간  " + formatTime(0, 0)));
                            if (callback != null) {
                                sendResult(1);
                            }
                            stop();
                            stopThread();
                        } else {

                            handler.sendMessage(Message.obtain(handler, 9, 0, byoyomiCount));
                            stoneText = "";
                            for (int i = 0; i < byoyomiCount - 1; i++) {
                                stoneText = stoneText + this.byoyomiSeconds + "IIIII ";
                            }
                            // buildStoneString(0) returns an empty string, so only the remaining
                            // full periods are shown here.
                            stoneText = stoneText + buildStoneString(0);
                            handler.sendMessage(Message.obtain(handler, 5, stoneText));
                        }
                        if (--byoyomiCount == 1) {
                            if (AppState.isMusicEnabled) {
                                AppState.currentBoard.playSound(6);
                            }
                        } else {
                            if (AppState.isMusicEnabled) {
                                AppState.currentBoard.playSound(5);
                            }
                        }
                        start = System.currentTimeMillis() / 1000;
                        continue;
                    } else {
                        if (byoyomiCount == 1) {
                            // 마지막 초읽기
                            handler.sendMessage(Message.obtain(handler, 10, remain,
                                    byoyomiCount));
                            if (rightSeconds == 20) {
                                if (AppState.isMusicEnabled) {
                                    AppState.currentBoard.playSound(5);
                                }
                            } else if (rightSeconds <= 10 && rightSeconds > 5) {
                                if (AppState.isMusicEnabled) {
                                    AppState.currentBoard.playSound(5);
                                }
                            } else if (rightSeconds <= 5) {
                                if (AppState.isMusicEnabled) {
                                    AppState.currentBoard.playSound(5);
                                }
                                try {
                                    Thread.sleep(100);
                                } catch (Exception ignored) {
                                }
                                if (stopRequested) {
                                    continue;
                                }
                                if (AppState.isMusicEnabled) {
                                    AppState.currentBoard.playSound(5);
                                }
                            }
                        } else {
                            // 초를 보여줌
                            handler.sendMessage(Message.obtain(handler, 9, remain,
                                    byoyomiCount));
                        }
                    }
                }
                // 문구 셋팅
                stoneText = "";
                for (int i = 0; i < byoyomiCount - 1; i++) {
                    stoneText = stoneText + this.byoyomiSeconds + "IIIII ";
                }
                stoneText = stoneText + buildStoneString(rightSeconds);
                handler.sendMessage(Message.obtain(handler, 5, stoneText));
            } else {
                minutes = remain / 60;
                seconds = remain % 60;
                if (remain < 0) {
                    if (side == 1) {
                        overtimeRight = 1;
                        base = rightSeconds = byoyomiSeconds;
                        start = System.currentTimeMillis() / 1000;
                    }
                } else {
                    stoneText = "남은시간  " + formatTime(minutes, seconds);
                    // Guarded by leftWarned, which setLeftTime sets once it has written overtime
                    // stones to the left label.
                    if (!leftWarned) {
                        handler.sendMessage(Message.obtain(handler, 5, stoneText));
                    }
                }
            }
        }
        // As in the other countdown, overtime leaves a full period ready for this side's next
        // turn.
        if (overtimeRight == 1) {
            rightSeconds = byoyomiSeconds;
        }
    }

    /**
     * 차례인 쪽 패널을 강조
     *
     * @param side
     */
    private void highlightSide(int side) {
        // The parameter hides the side field. Value 1 highlights the right panel, 2 the left panel
        // and 0 clears both; any other value, or a repeat of the current highlight, changes
        // nothing.
        if (side == 1) {
            if (side != highlighted) {
                highlighted = 1;
                leftPanel.setBackgroundColor(0xff000000);
                rightPanel.setBackgroundResource(R.drawable.select);
            }
        } else {
            if (side == 2) {
                if (side == highlighted) {
                    return;
                }
                highlighted = 2;
                leftPanel.setBackgroundResource(R.drawable.select);
            } else {
                if (side != 0 || side == highlighted) {
                    return;
                }
                highlighted = 0;
                leftPanel.setBackgroundColor(0xff000000);
            }
            rightPanel.setBackgroundColor(0xff000000);
        }
    }

    /**
     * Marks the game as ended on time (play type 6) on the secondary frame and in AppState, sends
     * a fixed message through callback, then blocks the calling clock thread for 5 s before
     * recording the result. onGameResult gets 3 on a side-1 controller and 4 on side 2; other
     * sides record nothing. Exceptions from send or the sleep are ignored, so a failed send still
     * records the result.
     */
    public void sendResult(int result) {
        resultSent = true;
        // 게임의 시간이 만료되었음. ( 시간승, 시간패)
        AppState.secondaryFrame.playType = 6;
        AppState.currentPlayType = 6;
        try {
            callback.send("5958");
            Thread.sleep(5000);// 5초 대기
        } catch (Exception ignored) {

        }
        if (side == 1) {
            AppState.secondaryFrame.gameState.onGameResult(AppState.moveIndex, 3);
        } else if (side == 2) {
            AppState.secondaryFrame.gameState.onGameResult(AppState.moveIndex, 4);
        }
    }

    /**
     * 스레드 재시작
     */
    public void resume() {
        // A thread that has already been started cannot start again, so a used one is ended and
        // replaced; a thread still in NEW is started as it is. When thread is null, as after
        // clearThread, startThread does nothing.
        if (thread != null && thread.getState() != Thread.State.NEW) {
            endOldThread();
            thread = new Thread(this);
        }
        running = true;
        startThread();
    }

    /**
     * 이전 시계 스레드를 끝내고 종료될 때까지 기다린다.
     */
    private void endOldThread() {
        // Clearing running ends the run loop and stopRequested ends any countdown in progress.
        // join then waits up to about one tick, or through sendResult's 5 s pause if a timeout is
        // being reported.
        running = false;
        stopRequested = true;
        // Skipping join on the clock thread itself avoids waiting for its own end, which would
        // never come.
        if (thread != null && thread.isAlive() && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * 스레드 멈춤
     */
    public void stop() {
        // state 0 leaves the run loop with no countdown to pick. The thread is not joined, so it
        // can finish the current step of work before it sees the flags.
        state = 0;
        running = false;
        stopRequested = true;
        if (side == 1 || side == 2) {
            handler.sendMessage(Message.obtain(handler, 6));
        }
    }

    /**
     * 두번째 시계를 새 스레드로 시작
     */
    public void startSideTwo() {
        // Ends and joins any old thread before starting a new one in state 2, so this path never
        // leaves two threads counting; the caller blocks for the join.
        endOldThread();
        state = 2;
        thread = new Thread(this);
        running = true;
        startThread();
        if (side == 1 || side == 2) {
            handler.sendMessage(Message.obtain(handler, 6));
        }
    }

    /**
     * 현재 시계를 멈추고 두번째 시계로 전환한다.
     */
    public void pauseSideTwo() {
        // Unlike startSideTwo, this keeps the current thread. stopRequested ends the running
        // countdown, and about 50 ms later the run loop starts runSideTwoCountdown because state
        // is 2. The caller then waits up to 2 s, in 100 ms steps, for phase to become 1 before
        // code 6 refreshes the labels; on controllers with another side it does not wait.
        startTime = System.currentTimeMillis() / 1000;
        stopRequested = true;
        state = 2;
        if (side == 1 || side == 2) {
            for (int i = 0; i < 20 && phase != 1; i++) {
                try {
                    Thread.sleep(100);
                } catch (Exception ignored) {
                }
            }
            handler.sendMessage(Message.obtain(handler, 6));
        }
    }

    /**
     * 첫번째 시계를 새 스레드로 시작
     */
    public void startSideOne() {
        // Same as startSideTwo with state 1, which the run loop maps to runSideOneCountdown.
        endOldThread();
        state = 1;
        thread = new Thread(this);
        running = true;
        startThread();
        if (side == 1 || side == 2) {
            handler.sendMessage(Message.obtain(handler, 6));
        }
    }

    /**
     * 현재 시계를 멈추고 첫번째 시계로 전환한다.
     */
    public void pauseSideOne() {
        // Same as pauseSideTwo for state 1; the wait ends when runSideOneCountdown sets phase 2.
        startTime = System.currentTimeMillis() / 1000;
        stopRequested = true;
        state = 1;
        if (side == 1 || side == 2) {
            for (int i = 0; i < 20 && phase != 2; i++) {
                try {
                    Thread.sleep(100);
                } catch (Exception ignored) {
                }
            }
            handler.sendMessage(Message.obtain(handler, 6));
        }
    }

    /**
     * 시간을 포맷하는 함수
     *
     * @param mm 분
     * @param ss 초
     * @return 포맷화된 시간을 리턴한다.
     */
    public String formatTime(int mm, int ss) {
        // 시간을 시 분 초로 포맷 시키고 28:00:12 이와 같은 형태로 출력한다.
        int hours = 0;
        StringBuilder message = new StringBuilder();
        // Minutes over 59 carry into hours, which are not padded, while minutes and seconds are
        // padded to two digits: formatTime(125, 7) gives "2:05:07". The countdowns call it only
        // with values of zero or more.
        hours = mm / 60;
        mm = mm % 60;
        if (mm < 10 && ss < 10) {
            message.append(hours).append(":").append("0").append(mm).append(":").append("0")
                    .append(ss);
        } else if (mm < 10 && ss >= 10) {
            message.append(hours).append(":").append("0").append(mm).append(":").append(ss);
        } else if (mm >= 10 && ss < 10) {
            message.append(hours).append(":").append(mm).append(":").append("0").append(ss);
        } else {
            message.append(hours).append(":").append(mm).append(":").append(ss);
        }
        return message.toString();
    }

    /**
     * 쓰레드 초기화. 스레드 지우기
     */
    public void clearThread() {
        // Drops only the reference: a running thread keeps going, and afterwards isRunning reports
        // false while startThread and resume do nothing.
        thread = null;
    }

    /**
     * 남은 분을 리턴
     *
     * @return 남은 분을 리턴
     */
    public int getMinutesLeft() {
        // Gives rightSeconds in whole minutes during main time. In overtime it returns the encoded
        // form that setLeftTime and setRightTime read, count × -100 minus period seconds, so 3
        // periods of 30 s give -330.
        if (overtimeRight == 0) {
            return rightSeconds / 60;
        }
        return byoyomiCount * -100 - byoyomiSeconds;
    }

    /**
     * @return 남은 초를 리턴
     */
    public int getSecondsLeft() {
        // Seconds part of rightSeconds: 125 gives 2 from getMinutesLeft and 5 here. In overtime
        // the encoded minutes carry everything, so this returns 0.
        if (overtimeRight == 0) {
            return rightSeconds % 60;
        }
        return 0;
    }

    /**
     * 시계 상태를 리턴
     *
     * @return 시계 상태 값을 리턴
     */
    public int getState() {
        // Values: 0 stopped, 1 or 2 the clock being counted, 3 or 4 held by setTimes, 5 after
        // abort.
        return state;
    }

    /**
     * 문자열 모양의 초읽기 메시지 출력
     *
     * @param seconds 남은 초
     * @return 초읽기 메시지를 만들어서 리턴한다.
     */
    public String buildStoneString(long seconds) {
        // Zero gives an empty string, and the current-period text is dropped.
        if (seconds == 0) {
            return "";
        }
        // The number of I's is the seconds divided by a fifth of a period, plus one: with 30 s
        // periods, 17 gives "17III" and 29 gives "29IIIII". byoyomiSeconds must be at least 5,
        // because byoyomiSeconds / 5 is an integer divisor and would be 0 below that.
        stoneCount = (int) (seconds / (this.byoyomiSeconds / 5)) + 1;
        String text = seconds + "";
        for (int counter = 0; counter < stoneCount; counter++) {
            text += "I";
        }
        return text;
    }

    /**
     * @return 오른쪽 타이머의 시간 단위의 분을 리턴
     */
    public int getMinutesRight() {
        // Same encoding as getMinutesLeft, but built from leftSeconds and overtimeLeft, the clock
        // that runSideTwoCountdown runs.
        if (overtimeLeft == 0) {
            return leftSeconds / 60;
        }
        return byoyomiCount * -100 - byoyomiSeconds;
    }

    /**
     * 오른쪽 타이머의 시간 단위의 초를 리턴
     *
     * @return 오른쪽 타이머의 남은 초
     */
    public int getSecondsRight() {
        // Seconds part of leftSeconds, or 0 in overtime where the encoded minutes carry the state.
        if (overtimeLeft == 0) {
            return leftSeconds % 60;
        }
        return 0;
    }

    /**
     * 시계 상태 판단
     *
     * @return 시계상태가 플레이중 true 값을 리턴 아니면 false 값을 리턴
     */
    public boolean isRunning() {
        // Reports whether the clock thread is alive, not whether a countdown is active; an idle
        // run loop in state 0 still counts as running.
        if (thread != null) {
            return thread.isAlive();
        } else {
            return false;
        }
    }

    /**
     * 시계를 토글로 전환한다.
     */
    public void togglePause() {
        // Ends the current countdown and flips the clock to count next: 2 or 4 become 1, and any
        // other state (0, 1, 3, 5) becomes 2. If the thread is still running, the new countdown
        // starts on its next pass.
        stopRequested = true;
        if (state == 2 || state == 4) {
            state = 1;
        } else {
            state = 2;
        }
        if ((side == 1) || (side == 2)) {
            handler.sendMessage(Message.obtain(handler, 6));
        }
    }

    /**
     * 시계 스레드
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Loops until running is cleared and chooses the work from state on each pass. Any
        // exception from a countdown, including InterruptedException from its sleeps, is ignored
        // and state is read again, so a failed pass restarts the same countdown from its current
        // seconds. Idle states post code 13 every 50 ms, which highlightSide ignores once nothing
        // is highlighted.
        while (running) {
            try {
                if (state == 1) {
                    handler.sendMessage(Message.obtain(handler, 12));
                    runSideOneCountdown();
                } else if (state == 2) {
                    handler.sendMessage(Message.obtain(handler, 11));
                    runSideTwoCountdown();
                } else {
                    handler.sendMessage(Message.obtain(handler, 13));
                }
            } catch (Exception ignored) {
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
        // Clears the highlight once the thread ends.
        handler.sendMessage(Message.obtain(handler, 13));
    }

    /**
     * 초읽기 왼쪽 타임패드 처리
     *
     * @param minutes 분을 넘겨받아서
     * @param seconds 초를 넘겨받아서
     */
    public void setLeftTime(int minutes, int seconds) {
        // Takes the opponent's time in the form built by getMinutesLeft/getMinutesRight, either a
        // plain time or an encoded overtime value of periods × -100 minus period seconds, and
        // shows it on the left label with code 5.
        if (side == 3 && minutes < -100) {
            // Side 3 decodes both parts from the value itself: -330 gives byo 30 from -330 % 100,
            // and three groups because -330 ≤ -300. A remainder of 0 is shown as 30.
            int byo = -(minutes % 100);
            if (byo == 0) {
                byo = 30;
            }
            // Each branch records the count and length in leftBeeps and leftBeepSecs, writes that
            // many groups, and sets leftWarned so runSideOneCountdown stops overwriting the left
            // label with main time.
            if (minutes <= -500) {
                leftBeeps = 5;
                leftBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 5, byo + "IIIII " +
                        byo + "IIIII " + byo + "IIIII " + byo + "IIIII " + byo + "IIIII"));
                leftWarned = true;
            } else if (minutes <= -400) {
                leftBeeps = 4;
                leftBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 5, byo + "IIIII " +
                        byo + "IIIII " + byo + "IIIII " + byo + "IIIII"));
                leftWarned = true;
            } else if (minutes <= -300) {
                leftBeeps = 3;
                leftBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 5, byo + "IIIII " +
                        byo + "IIIII " + byo + "IIIII"));
                leftWarned = true;
            } else if (minutes <= -200) {
                leftBeeps = 2;
                leftBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 5, byo + "IIIII " +
                        byo + "IIIII"));
                leftWarned = true;
            } else if (minutes <= -100) {
                leftBeeps = 1;
                leftBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 5, byo + "" +
                        "IIIII"));
                leftWarned = true;
            }
        } else if (minutes <= -100 && lastLeftUpdate < minutes) {
            lastLeftUpdate = minutes;
            if (minutes <= -500) {
                leftBeeps = 5;
                leftBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 5, byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII " + byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII " + byoyomiSeconds +
                        "IIIII"));
                leftWarned = true;
            } else if (minutes <= -400) {
                leftBeeps = 4;
                leftBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 5, byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII " + byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII"));
                leftWarned = true;
            } else if (minutes <= -300) {
                leftBeeps = 3;
                leftBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 5, byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII " + byoyomiSeconds +
                        "IIIII"));
                leftWarned = true;
            } else if (minutes <= -200) {
                leftBeeps = 2;
                leftBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 5, byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII"));
                leftWarned = true;
            } else if (minutes <= -100) {
                leftBeeps = 1;
                leftBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 5, byoyomiSeconds +
                        "IIIII"));
                leftWarned = true;
            }
        } else {
            // A plain time is stored as minutes × 60 + seconds in rightSeconds and the method
            // returns. A negative total, like every encoded or repeated value above, ends with
            // rightSeconds set to -1.
            if ((rightSeconds = minutes * 60 + seconds) >= 0) {
                return;
            }
        }
        rightSeconds = -1;
    }

    /**
     * 라운드 종료시 오른쪽 왼쪽 타임패드 결과 처리
     *
     * @param minutesRight 오른쪽 분을 넘겨받아서
     * @param secondsRight 오른쪽 초를 넘겨받아서
     * @param minutesLeft  왼쪽 분을 넘겨 받아서
     * @param secondsLeft  왼쪽 초를 넘겨 받아서
     */
    public void setTimes(int minutesRight, int secondsRight, int minutesLeft, int secondsLeft) {
        // Holds the clock while both times are replaced. stopRequested ends the running countdown,
        // and moving state 1 to 3 or 2 to 4 keeps the run loop idle instead of restarting it. The
        // 500 ms sleep gives the countdown time to exit so that it does not write its seconds over
        // the new values.
        stopRequested = true;
        if (state == 1) {
            state = 3;
        } else if (state == 2) {
            state = 4;
        }
        try {
            Thread.sleep(500);
        } catch (Exception ignored) {
        }
        // 시계를 재 시작시킬 때 이 부분에서 어느쪽 시계를 맡았는지 체크해서 시간을 알맞게 표시해 준다.
        int totalLeft = minutesLeft * 60 + secondsLeft;
        int totalRight = minutesRight * 60 + secondsRight;
        if (side == 1) {
            leftSeconds = totalRight;
            handler.sendMessage(Message.obtain(handler, 4,
                    "남은시간  " + formatTime(minutesRight, secondsRight)));
            if (overtimeRight == 0) {
                rightSeconds = totalLeft;
                handler.sendMessage(Message.obtain(handler, 5,
                        "남은시간  " + formatTime(minutesLeft, secondsLeft)));
            }
        } else if (side == 2) {
            rightSeconds = totalLeft;
            handler.sendMessage(Message.obtain(handler, 5,
                    "남은시간  " + formatTime(minutesLeft, secondsLeft)));
            if (overtimeLeft == 0) {
                leftSeconds = totalRight;
                handler.sendMessage(Message.obtain(handler, 4,
                        "남은시간  " + formatTime(minutesRight, secondsRight)));
            }
        }
        // Restoring state 1 or 2 lets the run loop restart that countdown with the new value as
        // its base; a state of 0 or 5 stays as it was.
        if (state == 3) {
            state = 1;
        } else if (state == 4) {
            state = 2;
        }
    }

    /**
     * 시계 스레드 이름 변환
     *
     * @param name 이름을 넘겨받아서
     */
    public void setThreadName(String name) {
        // Has no effect while thread is null.
        if (thread != null) {
            thread.setName(name);
        }
    }

    /**
     * 초읽기 변수 셋업
     *
     * @param byoyomiSeconds 초를 넘겨받아서
     * @param byoyomiCount   초읽기 횟수를 넘겨받아서
     */
    public void setByoyomi(int byoyomiSeconds, int byoyomiCount) {
        // The count applies at once. The new length is used the next time base is loaded, either
        // on entering overtime or when a countdown that ended in overtime resets its seconds to a
        // full period. lastLeftUpdate and lastRightUpdate are not recomputed.
        this.byoyomiSeconds = byoyomiSeconds;
        this.byoyomiCount = byoyomiCount;
    }

    /**
     * 초읽기 오른쪽 타임패드 조절
     *
     * @param minutes 분을 넘겨받아서
     * @param seconds 초를 넘겨받아서
     */
    public void setRightTime(int minutes, int seconds) {
        // Mirror of setLeftTime for the right label (code 4). It records rightBeeps and
        // rightBeepSecs, sets rightWarned so runSideTwoCountdown stops writing main time there,
        // checks lastRightUpdate, and stores a plain time in leftSeconds or -1.
        if (side == 3 && minutes < -100) {
            int byo = -(minutes % 100);
            if (byo == 0) {
                byo = 30;
            }
            if (minutes <= -500) {
                rightBeeps = 5;
                rightBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 4, byo + "IIIII " +
                        byo + "IIIII " + byo + "IIIII " + byo + "IIIII " + byo + "IIIII"));
                rightWarned = true;
            } else if (minutes <= -400) {
                rightBeeps = 4;
                rightBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 4, byo + "IIIII " +
                        byo + "IIIII " + byo + "IIIII " + byo + "IIIII"));
                rightWarned = true;
            } else if (minutes <= -300) {
                rightBeeps = 3;
                rightBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 4, byo + "IIIII " +
                        byo + "IIIII " + byo + "IIIII"));
                rightWarned = true;
            } else if (minutes <= -200) {
                rightBeeps = 2;
                rightBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 4, byo + "IIIII " +
                        byo + "IIIII"));
                rightWarned = true;
            } else if (minutes <= -100) {
                rightBeeps = 1;
                rightBeepSecs = byo;
                handler.sendMessage(Message.obtain(handler, 4, byo + "" +
                        "IIIII"));
                rightWarned = true;
            }
        } else if (minutes <= -100 && lastRightUpdate < minutes) {
            lastRightUpdate = minutes;
            if (minutes <= -500) {
                rightBeeps = 5;
                rightBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 4, byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII " + byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII " + byoyomiSeconds +
                        "IIIII"));
                rightWarned = true;
            } else if (minutes <= -400) {
                rightBeeps = 4;
                rightBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 4, byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII " + byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII"));
                rightWarned = true;
            } else if (minutes <= -300) {
                rightBeeps = 3;
                rightBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 4, byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII " + byoyomiSeconds +
                        "IIIII"));
                rightWarned = true;
            } else if (minutes <= -200) {
                rightBeeps = 2;
                rightBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 4, byoyomiSeconds +
                        "IIIII " + byoyomiSeconds + "IIIII"));
                rightWarned = true;
            } else if (minutes > -100) {
                rightWarned = true;
            } else {
                rightBeeps = 1;
                rightBeepSecs = byoyomiSeconds;
                handler.sendMessage(Message.obtain(handler, 4, byoyomiSeconds +
                        "IIIII"));
                rightWarned = true;
            }

        } else {
            // A plain time of 2 minutes 5 seconds stores 125; a negative total falls through and
            // leaves leftSeconds at -1.
            if ((leftSeconds = minutes * 60 + seconds) >= 0) {
                return;
            }
        }
        leftSeconds = -1;
    }

    /**
     * 스레드 시작
     */
    public void startThread() {
        // Thread.start throws IllegalThreadStateException on a thread that was already started;
        // resume and the start methods avoid this by creating a new Thread first.
        if (thread != null) {
            thread.start();
        }
    }

    /**
     * 스레드 종료
     */
    public void stopThread() {
        // This only clears running, which also ends a countdown loop in progress.
        if (thread != null) {
            // Unlike stop, this leaves state and stopRequested as they are and posts no label
            // refresh.
            running = false;
        }
    }

    /**
     * 강제로 스톱시킨다.
     */
    public void abort() {
        // Ends the running countdown and parks the run loop in state 5, which matches no
        // countdown, so the thread idles until stop or stopThread clears running. togglePause from
        // this state selects clock 2.
        stopRequested = true;
        state = 5;
    }
}
