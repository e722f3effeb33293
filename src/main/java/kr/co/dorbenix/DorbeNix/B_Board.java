package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

/**
 * The game board of GoFrame: it holds the position, the move record and the counting marks of one
 * game, draws them into the bitmap that Board1Image shows, and is itself the zoomed view that
 * GoFrame.showBoardAt opens (R.id.gf_board).
 *
 * Points are stones[x][y] with x the column and y the row: 0 empty, 1 black, 2 white, 101 a stone
 * marked dead while counting (its colour is in deadColors). territoryMarks holds 1 for a white
 * point, 2 for a black point and -2 for a neutral point or eye mark. Scores are int[]{white, black}.
 *
 * Own moves and passes go out as "5950◉number◉colour◉x◉y◉minutes◉seconds" (x = y = -1 is a pass),
 * the stored move fields plus the mover's remaining time; the opponent's move comes back through
 * GoFrame.placeStone(x, y, number).
 */
public class B_Board extends View {
    /**
     * Coordinates 101 lie off any board, so onBoard rejects this sentinel and play refuses it.
     */
    static final Move END = new Move(101, 101);

    int size = 19;
    int[][] stones = new int[19][19];
    int[][] deadColors = new int[19][19];
    int[][] territory = new int[19][19];
    int[][] territoryMarks = new int[19][19];
    private final int[][] handicapStones = new int[19][19];
    Move[] moves = new Move[500];
    Move[] reviewMoves = new Move[500];
    final MoveHistory moveHistory = new MoveHistory();
    Vector<int[]> undoStack = new Vector<>();
    Vector<int[]> redoStack = new Vector<>();
    Vector<Point> toggledPoints = new Vector<>();
    Move lastMove = new Move(-1, -1);
    int moveCount, moveCursor, moveNumber, undoLimit;
    int blackCaptured, whiteCaptured;
    int handicap, handicapCount, passCount;
    int playType, boardType, myColor = 1, phase;
    int reviewMode, reviewColor = 1, reviewMoveCount;
    int tiltState, dialogCount;
    long lastToggleTime;
    private int koX = -1, koY = -1;

    boolean inputEnabled, inputLocked, touchLocked, moveEnabled = true, undoRequested;
    boolean inGame, myTurn, canUndo, freePlay, counting, navigable, reviewed;
    boolean scoring, finished, gameEnded, gameFinished, gameOver, inProgress, online, suspended, endShown;
    boolean scoringActive, scoringFinished, dialogOpen, timerRunning, chatRestricted;
    boolean boardVisible, zoomed;
    /** Set by Animator, the press-and-hold timer, once a press has been held its time. */
    boolean holdFired;

    String gameTitle = "", commentText = "", judgeInfo = "", pendingCommand, undoCommand;
    private String timeText, countdownText;
    private int countdownColor;

    GoFrame frame;
    CommThread connection;
    ClockController clockRef;
    GoBoardAnalyzer analyzer;
    private DeadDol blackDead, whiteDead;
    private ChButton backButton;
    private Board1Image boardImage;
    private Bitmap bitmap;
    final Renderer boardRenderer = new Renderer();
    final UndoTimer undoTimer = new UndoTimer();

    // cellWidth/cellHeight and the grid origin x, y are in bitmap pixels (Board1Image maps taps
    // with them); viewWidth/viewHeight and viewLeft/viewTop belong to the zoomed view.
    int x, y, cellWidth = 1, cellHeight = 1, viewWidth, viewHeight;
    private int viewLeft, viewTop, downX = -1, downY = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public B_Board(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearRecord();
    }

    /** Binds the board to its game screen and sizes the bitmap; mode is the play type. */
    public void setup(GoFrame frame, CommThread connection, int mode, DeadDol blackDead, DeadDol whiteDead,
                      ClockController clock, String handicapLabel, ChButton backButton, int handicap,
                      int boardPixels, Board1Image boardImage) {
        this.frame = frame;
        this.connection = connection;
        this.blackDead = blackDead;
        this.whiteDead = whiteDead;
        this.clockRef = clock;
        this.gameTitle = handicapLabel == null ? "" : handicapLabel;
        this.backButton = backButton;
        this.boardImage = boardImage;
        this.handicapCount = handicap;
        this.playType = this.boardType = mode;
        this.online = mode == 1 || mode == 2 || mode == 3;
        // Cells are square and at least 1 pixel. Example: 600 board pixels / 19 = 31, and the grid
        // origin is (600 - 589) / 2 = 5.
        this.cellWidth = this.cellHeight = Math.max(1, boardPixels / this.size);
        this.x = this.y = (boardPixels - this.cellWidth * this.size) / 2;
        // The cell size as the zoomed view sees it, used by scrollToLastMove.
        AppState.cellSize = this.cellWidth * zoom();
        // The bitmap is 5% taller than wide to leave room for the text strip. Example: 600 gives
        // 630.
        this.bitmap = Bitmap.createBitmap(Math.max(1, boardPixels), Math.max(1, (int) (boardPixels * 1.05)), Bitmap.Config.ARGB_8888);
        boardImage.boardBitmap = this.bitmap;
        setVisibility(View.INVISIBLE);
        resetGame();
    }

    /** Clears the game on this board for a new one; boardType gives the own colour. */
    public void resetGame() {
        clearRecord();
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                this.handicapStones[i][j] = 0;
            }
        }
        replay(0);
        clearTerritoryGrids();
        // boardType 2 plays white; every other value plays black.
        this.myColor = this.boardType == 2 ? 2 : 1;
        this.inProgress = this.online;
        this.inGame = this.myTurn = this.canUndo = this.freePlay = this.counting = false;
        this.scoring = this.finished = this.gameEnded = this.gameFinished = this.gameOver = false;
        this.suspended = this.endShown = this.scoringActive = this.scoringFinished = this.timerRunning = false;
        this.inputLocked = this.touchLocked = this.undoRequested = false;
        this.moveEnabled = true;
        this.reviewMode = this.dialogCount = 0;
        this.analyzer = null;
        this.pendingCommand = this.undoCommand = this.countdownText = null;
        this.toggledPoints.clear();
        this.boardRenderer.stop();
        updateView();
    }

    private void clearRecord() {
        // Every slot gets END rather than null, so reads past moveCount or undoLimit +
        // reviewMoveCount always find a Move.
        for (int i = 0; i < this.moves.length; i++) {
            this.moves[i] = END;
            this.reviewMoves[i] = END;
        }
        this.moveCount = this.moveCursor = this.moveNumber = this.undoLimit = this.reviewMoveCount = 0;
        this.reviewed = this.navigable = false;
        this.commentText = this.judgeInfo = "";
        this.undoStack = new Vector<>();
        this.redoStack = new Vector<>();
    }

    private void clearTerritoryGrids() {
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                this.territory[i][j] = 0;
                this.territoryMarks[i][j] = 0;
            }
        }
    }

    // ---- rules ----

    private boolean onBoard(int px, int py) {
        return px >= 0 && py >= 0 && px < this.size && py < this.size;
    }

    /** The points of the group at (px, py) as x * size + y; count[0] gets its liberties. */
    private Vector<Integer> group(int px, int py, int[] count) {
        Vector<Integer> points = new Vector<>();
        // Empty points are marked seen too, so a liberty shared by several stones of the group is
        // counted once. Example: two stones side by side with three shared neighbours count 6
        // liberties, not 8.
        boolean[][] seen = new boolean[this.size][this.size];
        int color = this.stones[px][py];
        points.add(px * this.size + py);
        seen[px][py] = true;
        count[0] = 0;
        for (int k = 0; k < points.size(); k++) {
            int p = points.get(k);
            // Points are packed as x * size + y, so p / size is x and p % size is y. Example: (3,
            // 4) on 19 lines is 61.
            int[][] next = {{p / this.size - 1, p % this.size}, {p / this.size + 1, p % this.size}, {p / this.size, p % this.size - 1}, {p / this.size, p % this.size + 1}};
            for (int[] n : next) {
                if (!onBoard(n[0], n[1]) || seen[n[0]][n[1]]) continue;
                seen[n[0]][n[1]] = true;
                if (this.stones[n[0]][n[1]] == color) {
                    points.add(n[0] * this.size + n[1]);
                } else if (this.stones[n[0]][n[1]] == 0) {
                    count[0]++;
                }
            }
        }
        return points;
    }

    /** Plays colour c at (px, py) with captures; returns the stones taken, or -1 when illegal. */
    private int play(int px, int py, int c) {
        if (!onBoard(px, py) || this.stones[px][py] != 0) return -1;
        this.stones[px][py] = c;
        int taken = 0, lastX = -1, lastY = -1;
        int[] libs = new int[1];
        int[][] next = {{px - 1, py}, {px + 1, py}, {px, py - 1}, {px, py + 1}};
        for (int[] n : next) {
            // Only stones of the other colour (3 - c) are tested for capture. A dead-marked stone
            // (101) is neither friend, foe nor liberty here, because group counts only 0 as a
            // liberty.
            if (onBoard(n[0], n[1]) && this.stones[n[0]][n[1]] == 3 - c) {
                Vector<Integer> g = group(n[0], n[1], libs);
                if (libs[0] == 0) {
                    for (int p : g) {
                        this.stones[p / this.size][p % this.size] = 0;
                    }
                    taken += g.size();
                    lastX = n[0];
                    lastY = n[1];
                }
            }
        }
        // Own liberties are counted only after captures are taken off, so a move that captures is
        // never suicide, even if it had no liberty before.
        Vector<Integer> own = group(px, py, libs);
        // A suicide puts the point back to empty and returns -1 before the capture counters
        // change, so a refused move leaves no trace.
        if (taken == 0 && libs[0] == 0) {
            this.stones[px][py] = 0;
            return -1;
        }
        if (c == 1) this.whiteCaptured += taken;
        else this.blackCaptured += taken;
        // A ko arises when a single stone took exactly one stone and is left with one liberty.
        // koX/koY is then the point of the taken stone. Any later legal play resets them, and only
        // placeOwn checks them, so incoming moves are not refused for ko.
        boolean ko = taken == 1 && own.size() == 1 && libs[0] == 1;
        this.koX = ko ? lastX : -1;
        this.koY = ko ? lastY : -1;
        return taken;
    }

    /** Shows the position after the first n record moves. */
    private void replay(int n) {
        // The position is always rebuilt from the handicap stones with all dead marks cleared.
        // territoryMarks are left as they are.
        this.blackCaptured = this.whiteCaptured = 0;
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                this.stones[i][j] = this.handicapStones[i][j];
                this.deadColors[i][j] = 0;
            }
        }
        // n is clamped to 0..moveCount, so moveBack10 at move 4 lands on move 0 and moveForward10
        // stops at the last move.
        this.moveCursor = Math.max(0, Math.min(n, this.moveCount));
        for (int i = 0; i < this.moveCursor; i++) {
            play(this.moves[i].x, this.moves[i].y, this.moves[i].color);
        }
        this.moveNumber = this.moveCursor;
        this.lastMove = this.moveCursor > 0 ? this.moves[this.moveCursor - 1] : new Move(-1, -1);
        resetColor();
    }

    /** The review colour becomes the colour to move next, white first after handicap stones. */
    public void resetColor() {
        // White moves next after a black move, or at the start when there are two or more handicap
        // stones; otherwise black moves next.
        this.reviewColor = this.lastMove.color == 1 || (this.moveCursor == 0 && this.handicapCount > 1) ? 2 : 1;
    }

    private void record(int px, int py, int c) {
        // Only moves.length - 1 moves are stored, so the last slot always holds END. Past that a
        // move is still played on the board but not stored.
        if (this.moveCount < this.moves.length - 1) {
            this.moves[this.moveCount++] = new Move(px, py, c);
        }
        this.moveCursor = this.moveCount;
        this.moveNumber = this.moveCount;
        this.lastMove = this.moves[this.moveCount - 1];
    }

    // ---- stones from the record, the server and the player ----

    /** Adds record move number moveNo (0 or less: a handicap stone) in colour "B" or "W". */
    public void addStone(int px, int py, int moveNo, String color) {
        int c = "W".equals(color) ? 2 : 1;
        if (moveNo <= 0) {
            placeInitialStone(px, py, moveNo);
            return;
        }
        // A move that arrives while an earlier position is shown first jumps to the end, so it is
        // played on the current position.
        if (this.moveCursor < this.moveCount) replay(this.moveCount);
        if (play(px, py, c) >= 0) record(px, py, c);
        // moveNumber takes the caller's number even when the point could not be played.
        this.moveNumber = moveNo;
    }

    /** Puts m.color at m's point; colour 101 marks the stone there dead. */
    public void addStone(Move m) {
        if (m.color == 101) {
            addMarked(m);
        } else {
            addStone(m.x, m.y, this.moveCount + 1, m.color == 2 ? "W" : "B");
        }
    }

    /** Marks the stone at m dead for counting. */
    public void addMarked(Move m) {
        if (onBoard(m.x, m.y) && (this.stones[m.x][m.y] == 1 || this.stones[m.x][m.y] == 2)) {
            // Undo entry layout: {x, y, stone value, deadColors value, territoryMarks value}.
            // undoOne writes them back in that order.
            this.undoStack.add(new int[]{m.x, m.y, this.stones[m.x][m.y], this.deadColors[m.x][m.y], this.territoryMarks[m.x][m.y]});
            this.deadColors[m.x][m.y] = this.stones[m.x][m.y];
            this.stones[m.x][m.y] = 101;
        }
    }

    /** A handicap stone (black, not in the record); moveNo -1 draws it without a number. */
    public void placeInitialStone(int px, int py, int moveNo) {
        if (!onBoard(px, py)) return;
        // Handicap stones are always black. replay(moveCount) lays the record again on top of
        // them.
        this.handicapStones[px][py] = 1;
        replay(this.moveCount);
        redraw();
    }

    /**
     * A move from the other side: drawState is its colour (1 black, 2 white; anything else means
     * the opponent's colour, or for a watcher the colour to move). A point off the board is a pass.
     * A peer's review move is played as one. A point already taken is a move we have: ignored.
     */
    public void placeStone(int px, int py, int drawState) {
        if (this.freePlay) {
            if (playReviewMove(new Move(px, py, this.reviewColor))) afterReviewMove();
            redraw();
            return;
        }
        boolean player = this.playType == 1 || this.playType == 2;
        int next = this.lastMove.color == 1 ? 2 : this.lastMove.color == 2 ? 1 : this.handicapCount > 1 ? 2 : 1;
        // An explicit colour 1 or 2 wins. Otherwise a player gets the opponent's colour and a
        // watcher gets the colour to move.
        int c = drawState == 1 || drawState == 2 ? drawState : player ? 3 - this.myColor : next;
        if (onBoard(px, py)) {
            if (this.moveCursor < this.moveCount) replay(this.moveCount);
            // An occupied or illegal point is dropped here, before the clock or the turn changes.
            if (play(px, py, c) < 0) return;
            record(px, py, c);
            AppState.moveIndex = this.moveNumber;
            playSound();
        }
        this.canUndo = false;
        if (this.clockRef != null) {
            if (c == 2) this.clockRef.pauseSideOne();
            else this.clockRef.pauseSideTwo();
        }
        // Only a move of the other colour hands us the turn. An off-board point (a pass) also
        // reaches this step.
        if (player && c != this.myColor) {
            if (this.backButton != null) this.backButton.setEnabledState(false);
            startTurn();
            this.inputEnabled = true;
        }
        updateView();
    }

    public void placeBlack(int px, int py) {
        placeOwn(px, py, 1);
    }

    public void placeWhite(int px, int py) {
        placeOwn(px, py, 2);
    }

    private void placeOwn(int px, int py, int c) {
        // A rotated board (tiltState not 0) takes no input.
        if (!this.inputEnabled || this.tiltState != 0 || !onBoard(px, py)) return;
        if (this.freePlay) {
            if (!playReviewMove(new Move(px, py, c))) return;
            afterReviewMove();
            // Review moves go out with zero minutes and seconds.
            send("5950◉" + this.moveNumber + "◉" + c + "◉" + px + "◉" + py + "◉0◉0");
            redraw();
            return;
        }
        // The ko point is refused for our own moves only, and only outside free play.
        if (!this.myTurn || (px == this.koX && py == this.koY)) return;
        if (this.moveCursor < this.moveCount) replay(this.moveCount);
        if (play(px, py, c) < 0) return;
        record(px, py, c);
        AppState.moveIndex = this.moveNumber;
        playSound();
        submitMove(px, py, c);
        if (this.backButton != null) this.backButton.setEnabledState(AppState.isUndoAllowed);
        updateView();
    }

    /** Sends black's turn as move (px, py); (-1, -1) is a pass. */
    public void submitBlackCount(int px, int py) {
        submitMove(px, py, 1);
    }

    public void submitWhiteCount(int px, int py) {
        submitMove(px, py, 2);
    }

    private void submitMove(int px, int py, int c) {
        int minutes = 0, seconds = 0;
        if (this.clockRef != null) {
            minutes = c == 1 ? this.clockRef.getMinutesLeft() : this.clockRef.getMinutesRight();
            seconds = c == 1 ? this.clockRef.getSecondsLeft() : this.clockRef.getSecondsRight();
        }
        // A pass is never recorded, so moveNumber has not advanced and the pass takes the next
        // number. Example: at moveNumber 40 a stone goes out as 40 (already recorded) and a pass
        // as 41.
        int number = onBoard(px, py) ? this.moveNumber : this.moveNumber + 1;
        // The message is kept so resync can send it again after a failed send or a reconnect.
        this.undoCommand = "5950◉" + number + "◉" + c + "◉" + px + "◉" + py + "◉" + minutes + "◉" + seconds;
        send(this.undoCommand);
        this.myTurn = this.inGame = this.inputEnabled = false;
        this.canUndo = true;
        this.undoTimer.reset();
        if (this.clockRef != null) {
            if (c == 1) this.clockRef.pauseSideTwo();
            else this.clockRef.pauseSideOne();
        }
        // Period 1 toggles the last-move mark every 500 ms while we wait for the opponent.
        this.boardRenderer.start(1);
        refreshState();
    }

    private void send(String message) {
        // A failed send locks input through inputLocked; resume() lifts the lock.
        try {
            this.connection.send(message);
        } catch (Exception e) {
            // The move stays in undoCommand; resync() sends it again after a reconnect.
            this.inputLocked = true;
        }
    }

    private void playSound() {
        // The sound plays only when AppState.showCoordinates is set and a current board exists.
        // Errors are swallowed so a sound failure never stops a move.
        if (AppState.showCoordinates && AppState.currentBoard != null) {
            try {
                AppState.currentBoard.playStoneSound();
            } catch (Exception ignored) {
            }
        }
    }

    /** Our turn begins. */
    public void startTurn() {
        this.myTurn = this.inGame = this.moveEnabled = true;
        this.undoRequested = this.canUndo = false;
        this.boardRenderer.stop();
        redraw();
    }

    /** Takes back the last record move (an accepted undo); the side that played it moves again. */
    public void undoLastMove() {
        // With an empty record nothing changes and nothing is redrawn.
        if (this.moveCount == 0) return;
        int color = this.moves[this.moveCount - 1].color;
        this.moves[--this.moveCount] = END;
        replay(this.moveCount);
        AppState.moveIndex = this.moveNumber;
        // The side whose move was taken back plays again. If that is us, input opens; otherwise we
        // wait.
        if (color == this.myColor) {
            startTurn();
            this.inputEnabled = true;
        } else {
            this.myTurn = false;
        }
        updateView();
    }

    public boolean isLocked() {
        return !this.inputEnabled || this.inputLocked || !this.moveEnabled || this.undoRequested || this.dialogOpen || this.tiltState != 0;
    }

    // ---- navigation of the record ----

    public void moveToStart() {
        replay(0);
        updateView();
    }

    public void moveBack1() {
        replay(this.moveCursor - 1);
        updateView();
    }

    public void moveBack10() {
        replay(this.moveCursor - 10);
        updateView();
    }

    public void moveForward10() {
        replay(this.moveCursor + 10);
        updateView();
    }

    public void moveToEnd() {
        replay(this.moveCount);
        updateView();
    }

    /** Steps one move forward; true when this step reached the last move of the record. */
    public boolean canMoveForward() {
        if (this.moveCursor >= this.moveCount) return false;
        replay(this.moveCursor + 1);
        updateView();
        return this.moveCursor == this.moveCount;
    }

    public void scrollToLastMove() {
        moveToEnd();
        if (this.boardVisible && onBoard(this.lastMove.x, this.lastMove.y)) {
            moveViewTo(this.lastMove.x * AppState.cellSize - this.viewWidth / 2, this.lastMove.y * AppState.cellSize - this.viewHeight / 2);
        }
    }

    // ---- review ----

    /** Local review from the shown position (Board1Image sets reviewMode 1). */
    public void startReview() {
        // Review moves are stored from index undoLimit, right after the copied record moves, so
        // review move k + 1 sits at reviewMoves[undoLimit + k].
        this.undoLimit = this.moveCursor;
        for (int i = 0; i < this.reviewMoves.length; i++) {
            this.reviewMoves[i] = i < this.moveCursor ? this.moves[i] : END;
        }
        this.reviewMoveCount = 0;
        this.counting = false;
        // replay rebuilds from moves, never from reviewMoves, so it also clears any dead marks
        // left on the board.
        replay(this.moveCursor);
        redraw();
    }

    /** Review taken in turns with the other side (GoFrame.enterReviewMode). */
    public void prepareReview() {
        startReview();
        this.freePlay = true;
        this.myTurn = this.inGame = this.moveEnabled = true;
    }

    /** Plays a review move; false when the point cannot be played. */
    public boolean playReviewMove(Move m) {
        int index = this.undoLimit + this.reviewMoveCount;
        if (index >= this.reviewMoves.length - 1 || play(m.x, m.y, m.color) < 0) return false;
        // This does not advance reviewMoveCount. afterReviewMove must follow every successful
        // call, or the next review move overwrites the same slot.
        this.reviewMoves[index] = new Move(m.x, m.y, m.color);
        this.lastMove = this.reviewMoves[index];
        this.reviewed = true;
        return true;
    }

    public void afterReviewMove() {
        this.reviewMoveCount++;
        this.reviewColor = 3 - this.reviewColor;
    }

    /** Takes back every review move, back to where the review started. */
    public void undoAll() {
        for (int i = this.undoLimit; i < this.reviewMoves.length; i++) {
            this.reviewMoves[i] = END;
        }
        this.reviewMoveCount = 0;
        this.reviewMode = 0;
        // The position returns to where the review started, since replay uses only the record
        // moves.
        replay(this.undoLimit);
        updateView();
    }

    /** Leaves the shared review for the game position. */
    public void restoreBoard() {
        this.freePlay = false;
        this.reviewMode = 0;
        this.reviewMoveCount = 0;
        // reviewMoves are left as they are, but a reviewMoveCount of 0 hides their numbers.
        replay(this.moveCount);
    }

    // ---- counting ----

    public void startCounting() {
        this.counting = true;
        // Each counting pass starts with empty undo and redo stacks.
        resetHistory();
        redraw();
    }

    /** Counting after the game by both players (SeMessageDialog mode 13). */
    public void startLifeDeathReview() {
        startCounting();
        this.inputEnabled = this.inGame = this.myTurn = this.moveEnabled = true;
        this.touchLocked = false;
    }

    public void finishCounting() {
        this.counting = false;
        resetHistory();
    }

    public void resetHistory() {
        this.undoStack.clear();
        this.redoStack.clear();
    }

    /** live: the whole group; kind 0 marks a stone dead, kind 1 brings a dead one back. */
    public boolean toggleDead(int px, int py, boolean live, int kind) {
        if (!onBoard(px, py)) return false;
        int s = this.stones[px][py];
        // kind 0 needs a living stone and kind 1 a dead-marked one; anything else, including an
        // empty point, changes nothing and returns false.
        if ((kind == 0 && s != 1 && s != 2) || (kind == 1 && s != 101)) return false;
        Vector<Integer> points = new Vector<>();
        if (live) {
            boolean[][] seen = new boolean[this.size][this.size];
            points.add(px * this.size + py);
            seen[px][py] = true;
            for (int k = 0; k < points.size(); k++) {
                int p = points.get(k);
                int[][] next = {{p / this.size - 1, p % this.size}, {p / this.size + 1, p % this.size}, {p / this.size, p % this.size - 1}, {p / this.size, p % this.size + 1}};
                for (int[] n : next) {
                    // The flood spreads only through points with the same value. For dead stones
                    // it also needs the same original colour, so dead black and dead white groups
                    // that touch are never toggled together.
                    if (onBoard(n[0], n[1]) && !seen[n[0]][n[1]] && this.stones[n[0]][n[1]] == s
                            && (s != 101 || this.deadColors[n[0]][n[1]] == this.deadColors[px][py])) {
                        seen[n[0]][n[1]] = true;
                        points.add(n[0] * this.size + n[1]);
                    }
                }
            }
        } else {
            points.add(px * this.size + py);
        }
        // A new change drops the redo entries, since they no longer follow from the current marks.
        this.redoStack.clear();
        for (int p : points) {
            int i = p / this.size, j = p % this.size;
            if (kind == 0) {
                addMarked(new Move(i, j));
            } else {
                // The stone value is stored as 101 so that undoOne marks the revived stone dead
                // again.
                this.undoStack.add(new int[]{i, j, 101, this.deadColors[i][j], this.territoryMarks[i][j]});
                this.stones[i][j] = this.deadColors[i][j];
                this.deadColors[i][j] = 0;
            }
        }
        return true;
    }

    /** Takes back the last counting change; false when there is none. */
    public boolean undoOne() {
        if (this.undoStack.isEmpty()) return false;
        // Entries are taken back last in, first out. A group toggle pushes one entry per stone, so
        // reverting a whole group needs one call per stone.
        int[] e = this.undoStack.remove(this.undoStack.size() - 1);
        this.redoStack.add(e);
        this.stones[e[0]][e[1]] = e[2];
        this.deadColors[e[0]][e[1]] = e[3];
        this.territoryMarks[e[0]][e[1]] = e[4];
        return true;
    }

    /** Puts every dead-marked stone back; true when there was one. */
    public boolean cancelPending() {
        // Marks are put back without touching undoStack.
        boolean changed = false;
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                if (this.stones[i][j] == 101) {
                    this.stones[i][j] = this.deadColors[i][j];
                    this.deadColors[i][j] = 0;
                    changed = true;
                }
            }
        }
        return changed;
    }

    public void clearDeadMarks() {
        cancelPending();
        this.toggledPoints.clear();
    }

    /** Takes the dead-marked stones as the counting result: their points go to the other side. */
    public void applyCaptures() {
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                if (this.stones[i][j] == 101) {
                    // A dead black stone (1) makes a white point: mark 1, territory +1. A dead
                    // white stone makes a black point: mark 2, territory -1.
                    this.territoryMarks[i][j] = this.deadColors[i][j] == 1 ? 1 : 2;
                    this.territory[i][j] = this.deadColors[i][j] == 1 ? 1 : -1;
                }
            }
        }
    }

    public boolean hasPendingUndo() {
        return !this.undoStack.isEmpty();
    }

    /** Marks every point not held by a living stone for the side whose stones alone surround it. */
    public int[][] getterritory() {
        boolean[][] seen = new boolean[this.size][this.size];
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                int s = this.stones[i][j];
                if (s == 1 || s == 2) {
                    this.territoryMarks[i][j] = 0;
                    this.territory[i][j] = 0;
                }
                // Living stones clear their own marks and are skipped. Dead stones (101) and empty
                // points are flooded together, so a dead stone's point goes to the side that
                // surrounds it.
                if (seen[i][j] || s == 1 || s == 2) continue;
                Vector<Integer> region = new Vector<>();
                region.add(i * this.size + j);
                seen[i][j] = true;
                int borders = 0;
                for (int k = 0; k < region.size(); k++) {
                    int p = region.get(k);
                    int[][] next = {{p / this.size - 1, p % this.size}, {p / this.size + 1, p % this.size}, {p / this.size, p % this.size - 1}, {p / this.size, p % this.size + 1}};
                    for (int[] n : next) {
                        if (!onBoard(n[0], n[1])) continue;
                        int t = this.stones[n[0]][n[1]];
                        if (t == 1 || t == 2) {
                            // borders is a bitmask: 1 black touches the region, 2 white touches
                            // it, 3 both do.
                            borders |= t;
                        } else if (!seen[n[0]][n[1]]) {
                            seen[n[0]][n[1]] = true;
                            region.add(n[0] * this.size + n[1]);
                        }
                    }
                }
                // A region touched only by white is a white point (1), only by black a black point
                // (2), and by both or neither it is neutral (-2). Example: on an empty board every
                // point becomes -2.
                int mark = borders == 2 ? 1 : borders == 1 ? 2 : -2;
                for (int p : region) {
                    this.territoryMarks[p / this.size][p % this.size] = mark;
                    this.territory[p / this.size][p % this.size] = mark == 1 ? 1 : mark == 2 ? -1 : 0;
                }
            }
        }
        return this.territoryMarks;
    }

    /** {white, black}: marked points, dead stones and prisoners. */
    public int[] getScores() {
        // Prisoners count for the capturer: white starts with the black stones it took, black with
        // the white stones it took.
        int white = this.blackCaptured, black = this.whiteCaptured;
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                int s = this.stones[i][j];
                // A dead stone scores once as a stone for the other side. If its point is also
                // marked, it scores again as a point, so a dead black stone inside white's area
                // adds 2 to white.
                if (s == 101) {
                    if (this.deadColors[i][j] == 1) white++;
                    else black++;
                }
                if (s != 1 && s != 2) {
                    if (this.territoryMarks[i][j] == 1) white++;
                    else if (this.territoryMarks[i][j] == 2) black++;
                }
            }
        }
        return new int[]{white, black};
    }

    /** The count of the marks as they stand; commentText gets its summary for the 5980 message. */
    public int[] currentScore() {
        int[] score = getScores();
        // The text has the form "백{white}집 흑{black}집 ", with a trailing space.
        this.commentText = "백" + score[0] + "집 흑" + score[1] + "집 ";
        return score;
    }

    /** Counts the shown position afresh; judgeInfo gets its summary. */
    public int[] countScore() {
        getterritory();
        int[] score = getScores();
        this.judgeInfo = "백" + score[0] + "집 흑" + score[1] + "집 ";
        return score;
    }

    /** The dead stones of the count as "x,y" pairs, sent with a judgment. */
    public String judgeDetail() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                // Each dead stone is written as x,y; pairs are separated by single spaces.
                if (this.stones[i][j] == 101) text.append(i).append(',').append(j).append(' ');
            }
        }
        return text.toString().trim();
    }

    public String getMoveText() {
        return judgeDetail();
    }

    /** Counting was asked for again and again: three or more count dialogs in this game. */
    public boolean getMischief() {
        return this.dialogCount >= 3;
    }

    public void updateScore() {
        int[] score = getScores();
        if (this.frame != null && this.frame.resultExtraLabel != null) {
            this.frame.resultExtraLabel.setText("백 " + score[0] + "집, 흑 " + score[1] + "집");
        }
    }

    public void clearMarks() {
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                this.territoryMarks[i][j] = 0;
            }
        }
    }

    public void resetTerritory() {
        clearTerritoryGrids();
    }

    public void clearScoring() {
        clearMarks();
        if (this.frame != null && this.frame.resultExtraLabel != null) this.frame.resultExtraLabel.setText("");
    }

    public void clearBoard() {
        clearMarks();
        redraw();
    }

    public void resetScoring() {
        clearDeadMarks();
        clearTerritoryGrids();
        resetHistory();
    }

    /** Takes the eye and neutral markers (-2) off the board. */
    public void removeMarkers() {
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                if (this.territoryMarks[i][j] == -2) this.territoryMarks[i][j] = 0;
            }
        }
        redraw();
    }

    /** Puts the point back as the game position has it, without counting marks. */
    public void resetPoint(Move p) {
        if (!onBoard(p.x, p.y)) return;
        if (this.stones[p.x][p.y] == 101) this.stones[p.x][p.y] = this.deadColors[p.x][p.y];
        this.deadColors[p.x][p.y] = 0;
        this.territory[p.x][p.y] = 0;
        this.territoryMarks[p.x][p.y] = 0;
    }

    /** The settled position of the record's shown move, without marks, for a fresh count. */
    public void computeBoardState() {
        replay(this.moveCursor);
        clearTerritoryGrids();
    }

    /** Hides the judgment countdown and the last-move link marker. */
    public void clearStoneLinks() {
        this.countdownText = null;
        this.lastMove = new Move(-1, -1);
        redraw();
    }

    // ---- result ----

    /** The result as AppState.whiteFinalScore and blackFinalScore hold it; the game is over from here. */
    public Dialog buildResultDialog(boolean withScores, boolean keepOpen) {
        double white = AppState.whiteFinalScore, black = AppState.blackFinalScore;
        String title, text = "";
        // -1 or -2 on one side with 0 on the other selects the special titles. Any other negative
        // score gives the plain game-ended title with no scores.
        if (white == -1.0 && black == 0.0) title = "흑 불계승! 백이 기권했습니다";
        else if (black == -1.0 && white == 0.0) title = "백 불계승! 흑이 기권했습니다";
        else if (white == -2.0 && black == 0.0) title = "흑승! 백이 시간을 초과했습니다";
        else if (black == -2.0 && white == 0.0) title = "백승! 흑이 시간을 초과했습니다";
        else if (white < 0 || black < 0) title = "대국이 종료되었습니다";
        else {
            // Positive d is a black win. Example: black 65.5 and white 60 gives black by 5.5; d of
            // 0 is a draw.
            double d = black - white;
            title = d > 0 ? "흑 " + d + "집승" : d < 0 ? "백 " + -d + "집승" : "무승부";
            if (withScores) text = "백 " + white + "집, 흑 " + black + "집";
        }
        // Building the dialog also ends the game state and stops the blinking, even if the dialog
        // is never shown.
        this.inProgress = this.inGame = this.myTurn = this.counting = false;
        this.scoring = this.gameEnded = this.gameFinished = this.gameOver = this.suspended = this.endShown = true;
        this.boardRenderer.stop();
        return new MessageDialog(getContext(), title, text, keepOpen ? 999999 : 10);
    }

    public Dialog showResultDialog(boolean withScores, boolean keepOpen) {
        Dialog dialog = buildResultDialog(withScores, keepOpen);
        updateView();
        return dialog;
    }

    // ---- state, clock and connection ----

    public void refreshState() {
        this.inGame = this.inputEnabled;
        if (this.scoring || this.gameOver) {
            this.inProgress = false;
            this.gameEnded = this.gameFinished = true;
        }
        this.handicap = this.passCount = this.handicapCount;
        redraw();
    }

    public void disableInput() {
        this.touchLocked = true;
    }

    public void enableInput() {
        this.touchLocked = false;
        this.inGame = true;
    }

    public void setTimeText(String text) {
        this.timeText = text;
        redraw();
    }

    /** Shows seconds on the board, color 0 green and 1 red. */
    public void showCountdown(String seconds, int color) {
        this.countdownText = seconds;
        this.countdownColor = color == 1 ? Color.RED : Color.GREEN;
        this.timerRunning = true;
        redraw();
    }

    /** The clock has changed sides: a player's turn follows the side whose clock runs. */
    public void refreshTurn() {
        this.countdownText = null;
        int turn = this.clockRef != null ? this.clockRef.getState() : 0;
        // Only players in a running game follow the clock, and never during scoring, free play or
        // counting.
        if ((this.playType == 1 || this.playType == 2) && this.inProgress && !this.scoring && !this.freePlay && !this.counting && (turn == 1 || turn == 2)) {
            if (turn == this.myColor && !this.myTurn) {
                startTurn();
                this.inputEnabled = true;
            } else if (turn != this.myColor && this.myTurn) {
                this.myTurn = this.inGame = this.inputEnabled = false;
            }
        }
        redraw();
    }

    /** Called by the clock thread on each tick: redraws on the UI thread. */
    public void onClockTick() {
        // Clock ticks come from another thread; posting keeps bitmap drawing on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                redraw();
            }
        });
    }

    /** After a reconnect: sends the unsent move again and asks for the next one. */
    public void resync() {
        // The stored move is resent only while it is not our turn, that is, while our move is
        // still waiting for an answer.
        if (!this.myTurn && this.undoCommand != null) send(this.undoCommand);
        if (this.scoring && this.pendingCommand != null) send(this.pendingCommand);
        // Asks for move moveNumber + 1, sending our colour.
        send("5904◉" + (this.moveNumber + 1) + "◉" + this.myColor);
    }

    public void resume() {
        this.inputLocked = false;
        if (!this.myTurn && this.inProgress) this.boardRenderer.start(1);
        redraw();
    }

    public void updateOrientation() {
        redraw();
    }

    public void recycle() {
        this.boardRenderer.stop();
        // The image's reference is dropped before the bitmap is recycled. redraw and onDraw check
        // for null or recycled before drawing.
        removeCallbacks(this.undoTimer);
        if (this.boardImage != null) this.boardImage.boardBitmap = null;
        if (this.bitmap != null) this.bitmap.recycle();
        this.bitmap = null;
    }

    // ---- drawing ----

    private int zoom() {
        return Math.max(1, AppState.boardMagnification);
    }

    public void updateView() {
        this.handicap = this.passCount = this.handicapCount;
        if (this.frame != null) this.chatRestricted = this.frame.rankedGame;
        if (this.blackDead != null) this.blackDead.setText(this.blackCaptured);
        if (this.whiteDead != null) this.whiteDead.setText(this.whiteCaptured);
        if (this.frame != null) this.frame.setCaptureCount("" + this.moveNumber);
        redraw();
    }

    public void redraw() {
        if (this.bitmap == null || this.bitmap.isRecycled()) return;
        drawBoard(new Canvas(this.bitmap), null);
        refresh();
    }

    public void redrawStones() {
        redraw();
    }

    public void refreshStones() {
        redraw();
    }

    public void invalidateBoard() {
        redraw();
    }

    public void refresh() {
        if (this.boardImage != null) this.boardImage.postInvalidate();
        postInvalidate();
    }

    /** The board with the owners of grid (1 white, -1 black) marked, for the result screen. */
    public Bitmap toBitmap(int[][] grid) {
        int w = this.bitmap != null ? this.bitmap.getWidth() : this.cellWidth * this.size;
        Bitmap image = Bitmap.createBitmap(Math.max(1, w), Math.max(1, w), Bitmap.Config.ARGB_8888);
        drawBoard(new Canvas(image), grid);
        return image;
    }

    private void drawBoard(Canvas c, int[][] owners) {
        int[] wood = {Color.rgb(236, 200, 140), Color.rgb(214, 170, 100), Color.rgb(170, 120, 70)};
        // boardSizeIndex is clamped to 0..2 to pick one of the three wood colours.
        c.drawColor(wood[Math.max(0, Math.min(2, AppState.boardSizeIndex))]);
        int cell = this.cellWidth, half = cell / 2, full = cell * this.size;
        c.save();
        // Rotation is in 90° steps about the grid centre; the text strip below is drawn after
        // restore and does not rotate.
        if (this.tiltState != 0) c.rotate(90 * this.tiltState, this.x + full / 2f, this.y + full / 2f);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(AppState.boardLineColor);
        // Line width grows with the cell. Example: a 31-pixel cell gives 31 / 40 = 0.775, raised
        // to the 1-pixel minimum.
        this.paint.setStrokeWidth(Math.max(1f, Math.max(1, AppState.reviewMode) * cell / 40f));
        for (int i = 0; i < this.size; i++) {
            float p = this.x + i * cell + half;
            c.drawLine(p, this.y + half, p, this.y + full - half, this.paint);
            c.drawLine(this.x + half, this.y + i * cell + half, this.x + full - half, this.y + i * cell + half, this.paint);
        }
        for (int i = 3; i < this.size; i += 6) {
            for (int j = 3; j < this.size; j += 6) {
                c.drawCircle(this.x + i * cell + half, this.y + j * cell + half, Math.max(2f, cell / 8f), this.paint);
            }
        }
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                float cx = this.x + i * cell + half, cy = this.y + j * cell + half;
                int s = this.stones[i][j];
                if (s == 1 || s == 2 || s == 101) {
                    int color = s == 101 ? this.deadColors[i][j] : s;
                    this.paint.setColor(color == 1 ? Color.BLACK : Color.WHITE);
                    // Dead stones are drawn faded (alpha 110) under a red cross, in their original
                    // colour.
                    this.paint.setAlpha(s == 101 ? 110 : 255);
                    c.drawCircle(cx, cy, half - 1, this.paint);
                    this.paint.setAlpha(255);
                    if (color == 2) {
                        this.paint.setStyle(Paint.Style.STROKE);
                        this.paint.setColor(Color.DKGRAY);
                        c.drawCircle(cx, cy, half - 1, this.paint);
                        this.paint.setStyle(Paint.Style.FILL);
                    }
                    if (s == 101) {
                        this.paint.setColor(Color.RED);
                        c.drawLine(cx - half / 2f, cy - half / 2f, cx + half / 2f, cy + half / 2f, this.paint);
                        c.drawLine(cx - half / 2f, cy + half / 2f, cx + half / 2f, cy - half / 2f, this.paint);
                    }
                }
                // owners uses 1 for white and -1 for black; these map to marks 1 and 2, and
                // everything else draws nothing.
                int mark = owners != null ? (owners[i][j] == 1 ? 1 : owners[i][j] == -1 ? 2 : 0) : this.territoryMarks[i][j];
                if (mark == 1 || mark == 2) {
                    this.paint.setColor(mark == 1 ? Color.WHITE : Color.BLACK);
                    c.drawRect(cx - cell / 5f, cy - cell / 5f, cx + cell / 5f, cy + cell / 5f, this.paint);
                } else if (mark == -2 && s != 1 && s != 2) {
                    this.paint.setColor(Color.GRAY);
                    c.drawCircle(cx, cy, Math.max(2f, cell / 8f), this.paint);
                }
            }
        }
        // review moves carry their numbers; the last move gets the [+] mark
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(cell * 0.5f);
        for (int k = 0; k < this.reviewMoveCount; k++) {
            Move m = this.reviewMoves[this.undoLimit + k];
            // A number is drawn only while its stone is still there, so captured review stones
            // lose their numbers.
            if (onBoard(m.x, m.y) && this.stones[m.x][m.y] == m.color) {
                this.paint.setColor(m.color == 1 ? Color.WHITE : Color.BLACK);
                c.drawText("" + (k + 1), this.x + m.x * cell + half, this.y + m.y * cell + half + cell * 0.18f, this.paint);
            }
        }
        // The last-move mark is hidden while review numbers are shown and during the off half of a
        // blink.
        if (this.reviewMoveCount == 0 && onBoard(this.lastMove.x, this.lastMove.y) && this.boardRenderer.markOn) {
            float cx = this.x + this.lastMove.x * cell + half, cy = this.y + this.lastMove.y * cell + half;
            // After the game the mark takes the colour opposite its stone; during play it is red.
            this.paint.setColor(AppState.isGameOver ? (this.lastMove.color == 1 ? Color.WHITE : Color.BLACK) : Color.RED);
            this.paint.setStrokeWidth(Math.max(2f, cell / 12f));
            c.drawLine(cx - half / 2f, cy, cx + half / 2f, cy, this.paint);
            c.drawLine(cx, cy - half / 2f, cx, cy + half / 2f, this.paint);
        }
        c.restore();
        // the strip under the board: title, whose turn, own clock and a countdown
        float base = this.y + full + (c.getHeight() - this.y - full) * 0.8f;
        this.paint.setTextSize(Math.max(8f, (c.getHeight() - this.y - full) * 0.8f));
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setColor(Color.BLACK);
        c.drawText(this.gameTitle, this.x + half, base, this.paint);
        int turn = this.clockRef != null ? this.clockRef.getState() : 0;
        if (turn == 1 || turn == 2) {
            this.paint.setColor(turn == 1 ? Color.BLACK : Color.WHITE);
            c.drawCircle(this.x + full / 2f, base - this.paint.getTextSize() / 3f, this.paint.getTextSize() / 3f, this.paint);
        }
        this.paint.setTextAlign(Paint.Align.RIGHT);
        if (this.timerRunning && this.countdownText != null) {
            this.paint.setColor(this.countdownColor);
            c.drawText(this.countdownText, this.x + full - half, base, this.paint);
        } else if (this.timeText != null) {
            this.paint.setColor(Color.BLACK);
            c.drawText(this.timeText, this.x + full - half, base, this.paint);
        }
    }

    // ---- the zoomed view ----

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both flags follow the view's visibility, so setup's INVISIBLE clears them.
        this.boardVisible = this.zoomed = visibility == View.VISIBLE;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /** Scrolls the zoomed view so its top left corner shows bitmap point (left, top) times the zoom. */
    public void moveViewTo(int left, int top) {
        // The clamp keeps the view inside the scaled bitmap. When the view is larger than the
        // bitmap, both offsets stay 0.
        int full = this.bitmap != null ? this.bitmap.getWidth() * zoom() : 0;
        this.viewLeft = Math.max(0, Math.min(left, full - this.viewWidth));
        this.viewTop = Math.max(0, Math.min(top, full - this.viewHeight));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmap == null || this.bitmap.isRecycled()) return;
        canvas.save();
        canvas.translate(-this.viewLeft, -this.viewTop);
        canvas.scale(zoom(), zoom());
        canvas.drawBitmap(this.bitmap, 0, 0, null);
        canvas.restore();
    }

    /** A tap on the zoomed board plays there, or marks during counting, and closes the zoom. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Screen to bitmap to cell. Example: zoom 2, viewLeft 100, tap at x 50 gives ((50 + 100) /
        // 2 - 5) / 31 = 2.
        int px = (int) (((e.getX() + this.viewLeft) / zoom() - this.x) / this.cellWidth);
        int py = (int) (((e.getY() + this.viewTop) / zoom() - this.y) / this.cellHeight);
        // A point is played only when the press and the release fall on the same cell.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = px;
            this.downY = py;
        } else if (e.getAction() == MotionEvent.ACTION_UP && px == this.downX && py == this.downY && !this.touchLocked && onBoard(px, py)) {
            if (this.counting && this.inGame) {
                // The point itself chooses the action: a dead-marked stone is brought back,
                // anything else is marked dead.
                if (toggleDead(px, py, true, this.stones[px][py] == 101 ? 1 : 0)) {
                    getterritory();
                    updateScore();
                    redraw();
                }
            } else if (this.inGame && this.myTurn && this.stones[px][py] == 0) {
                // In review the tap plays the review colour, and myColor takes that value.
                if (this.freePlay) this.myColor = this.reviewColor;
                placeOwn(px, py, this.myColor);
                if (this.frame != null) this.frame.hideBoardView();
            }
        }
        return true;
    }

    /** The game record as a list: truncate(n) keeps its first n moves. */
    class MoveHistory {
        void truncate(int n) {
            // Slots from n onward become END. The position is replayed only when the record
            // actually got shorter.
            for (int i = Math.max(0, n); i < B_Board.this.moves.length; i++) {
                B_Board.this.moves[i] = END;
            }
            if (B_Board.this.moveCount > n) {
                B_Board.this.moveCount = Math.max(0, n);
                replay(B_Board.this.moveCount);
            }
        }
    }

    /** While we wait for the opponent, the last-move mark blinks every period seconds. */
    class Renderer implements Runnable {
        boolean markOn = true;
        private int period;

        void start(int period) {
            this.period = Math.max(1, period);
            removeCallbacks(this);
            // The mark is on for half of each period and off for the other half. Example: period 1
            // toggles every 0.5 s.
            postDelayed(this, this.period * 500L);
        }

        void stop() {
            removeCallbacks(this);
            this.markOn = true;
        }

        @Override
        public void run() {
            this.markOn = !this.markOn;
            redraw();
            postDelayed(this, this.period * 500L);
        }
    }

    /** After a resend request, the last-move tap may ask again once 30 seconds have passed. */
    class UndoTimer implements Runnable {
        void reset() {
            removeCallbacks(this);
            postDelayed(this, 30000L);
        }

        @Override
        public void run() {
            // Undo is offered again only if we are still waiting in a running game when the 30
            // seconds end.
            if (!B_Board.this.myTurn && B_Board.this.inProgress) B_Board.this.canUndo = true;
        }
    }
}
