/*
 * Looks up a user id among waiting players (session.playerEntries) and running games
 * (session.messageLog) and shows the hit. From there the user can send a note, challenge the
 * player or watch the game through board.connection. The scan position is kept in scanIndex and
 * scanPlayerList between calls, so pressing search again moves on to the next match; hide() resets
 * it together with the selection. showMessage swaps in a message panel, and run, on a new thread,
 * posts to the handler three seconds later to swap it back.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchDialog extends Dialog implements Runnable
{
    EditText idField;
    EditText clientField;
    EditText messageField;
    TextView titleView;
    TextView messageView;
    MainBoard board;
    Button searchButton;
    Button sendButton;
    Button goButton;
    Button exitButton;
    LinearLayout messageLayout;
    LinearLayout searchLayout;
    /**
     * Index into whichever list scanPlayerList selects. It is left just past the last hit, so the
     * next search resumes from there.
     */
    int scanIndex = 0;
    /**
     * True while scanning playerEntries, false while scanning messageLog.
     */
    boolean scanPlayerList = true;
    /**
     * PlayerInfo for the current hit. For a waiting player it is taken straight from
     * playerEntries; for a game it is built from the GameInfo's fields. It is null when nothing is
     * selected.
     */
    PlayerInfo selectedGame;
    /**
     * The GameInfo last visited in messageLog; the go button only uses it while selectedRow is not
     * -1.
     */
    GameInfo selectedPlayer;
    /**
     * -1 for a waiting-player hit or for no hit. Otherwise it holds the room number parsed from
     * the game's room title, which is later sent with 9994.
     */
    private int selectedRow = -1;
    /**
     * Steers the click handlers. Mode 3 blocks searching and addresses notes by targetName, mode 1
     * adds the secondary-frame handling to the go button, and hide() restores 0.
     */
    private int mode = 0;
    private int pendingIndex = -1;
    /**
     * Numeric recipient for 8100 notes; -1 means there is none, which blocks that send.
     */
    int selectedId = 0;
    /**
     * Recipient name for 8101 and 8102 messages; it is cleared on each search.
     */
    private String targetName = "";
    /**
     * Lets the first touch on the message field wipe its preset text, once only.
     */
    boolean inputTouched = false;
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Search: clear the previous recipient, hide the keyboard and advance the prefix scan.
            if (R.id.searchBu == v.getId())
            {
                if (mode == 3)
                    return;
                // Restores the default label, which the send branch checks to choose the 8100/8102
                // path.
                sendButton.setText("쪽지");
                targetName = "";
                selectedId = -1;
                if (idField.getText().toString().equals(""))
                    return;
                try
                {
                    InputMethodManager keyboard1 = (InputMethodManager)board.getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // A false result means a full scan found nothing; the message panel then shows
                    // for three seconds.
                    if (!searchPrefix(idField.getText().toString()))
                        showMessage("찾을수가 없습니다.");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if (R.id.search_sendMessageBu == v.getId())
            {
                // The send button's label picks the protocol: the default label sends 8100 or
                // 8102, and the other label sends 8101.
                if (sendButton.getText().equals("쪽지"))
                {
                    // With nothing selected, the typed id is first resolved by an exact scan; no
                    // match leaves the dialog open and sends nothing. Messages to yourself are
                    // ignored.
                    if (selectedGame == null)
                    {
                        if (idField.getText().toString().equals(""))
                            return;
                        if (board.myId.equals(idField.getText().toString()))
                            return;
                        try
                        {
                            if (!searchExact(idField.getText().toString()))
                            {
                                sendButton.setText("쪽지");
                                return;
                            }
                        } catch (Exception e) { }
                    } else
                    if (board.myId.equals(selectedGame.userId))
                        return;
                    String message = messageField.getText().toString().trim();
                    if (message.equals(""))
                        return;
                    // While board.loadedFlag is positive, the dialog closes without sending.
                    if (board.loadedFlag > 0)
                    {
                        hide();
                        return;
                    }

                    try
                    {
                        // The wire format is code◉recipient◉text. Mode 3 addresses by name; the
                        // other modes need selectedId above -1.
                        if (mode == 3)
                        {
                            if (targetName != null)
                                board.connection.send("8102◉" + targetName + '◉' + message);
                        } else
                        if (selectedId > -1)
                            board.connection.send("8100◉" + selectedId + '◉' + message);
                    } catch (Exception e) { }
                } else
                if (sendButton.getText().equals("쪽지남기기"))
                {
                    String str = messageField.getText().toString().trim();
                    if (str.equals(""))
                        return;
                    if (board.loadedFlag > 0)
                    {
                        hide();
                        return;
                    }
                    // Text is capped at 180 characters, and any quote or backslash aborts the send
                    // with the dialog still open.
                    if (str.length() > 180)
                        str = str.substring(0, 180);
                    for (int loop = 0; loop < str.length(); loop++)
                        if ((str.charAt(loop) == '\'') || (str.charAt(loop) == '\\'))
                            return;

                    // insert a line break after every 26 characters of a line
                    int i = 0;
                    // len counts characters since the last newline, starting at index 1. Once it
                    // passes 26, a newline is inserted before index i. For example, a 60-character
                    // line with no newlines becomes lines of 27, 26 and 7 characters.
                    int len = 0;
                    while (str.length() > ++i)
                    {
                        len++;
                        if (str.charAt(i) == '\n')
                            len = 0;
                        if (len > 26)
                        {
                            str = str.substring(0, i) + "\n" + str.substring(i);
                            len = 0;
                        }
                    }

                    try
                    {
                        board.connection.send("8101◉" + targetName + '◉' + str);
                    } catch (Exception e) { }
                }
                // Both send paths close the dialog afterwards, whether or not a message went out.
                hide();
            } else
            if (R.id.search_goBu == v.getId())
            {
                // Go: with nothing selected, the typed id goes through an exact scan, and a miss
                // shows the message panel.
                if (selectedGame == null)
                {
                    if (idField.getText().toString().equals(""))
                        return;
                    if (board.myId.equals(idField.getText().toString()))
                        return;
                    try
                    {
                        if (!searchExact(idField.getText().toString()))
                        {
                            showMessage("찾을수가 없습니다.");
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                    }
                    // If the exact hit was a game, showPlayer has already set the spectate label
                    // and this path stops here. So typed input can only lead to a challenge.
                    if ("관전하기".equals(goButton.getText()))
                        return;
                } else
                if (board.myId.equals(selectedGame.userId))
                {
                    return;
                }
                String a = goButton.getText().toString();
                // In mode 0 the challenge label needs a waiting-player hit (selectedRow -1). The
                // spectate label needs a game hit and requests that game's record.
                if (mode == 0)
                {
                    if ("대국신청".equals(a))
                    {
                        if (selectedRow != -1)
                            return;
                        if (board.myId.equals(selectedGame.userId))
                            return;
                        board.challenge(selectedGame);
                    } else
                    if ("관전하기".equals(a))
                    {
                        if (selectedRow == -1)
                            return;
                        board.requestGameRecord(selectedPlayer);
                    }
                }
                else if (mode == 1)
                {
                    // In mode 1 a challenge first quits the game in AppState.secondaryFrame, if
                    // there is one. Spectating sends 9994 with the room number, unless the game's
                    // white player matches either player of that frame.
                    if ("대국신청".equals(a))
                    {
                        if (board.myId.equals(selectedGame.userId))
                            return;
                        if (selectedRow != -1)
                            return;
                        if (board.myId.equals(selectedGame.userId))
                            return;
                        GoFrame frm = AppState.secondaryFrame;
                        if (frm != null)
                            frm.quitGame();
                        board.challenge(selectedGame);
                    } else
                    if ("관전하기".equals(a) && selectedRow >= 0 && AppState.secondaryFrame != null)
                    {
                        if (selectedPlayer.getWhitePlayer().equals(AppState.secondaryFrame.whitePlayerName))
                            return;
                        if (selectedPlayer.getWhitePlayer().equals(AppState.secondaryFrame.blackPlayerName))
                            return;
                        try
                        {
                            board.connection.send("9994◉" + selectedRow);
                        } catch (Exception e) { }
                    }
                }
                // Reaching this line hides the dialog even when no mode branch acted.
                hide();
            } else
            if (R.id.search_exitBu == v.getId())
                hide();
        }
    };

    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Message 0, posted by run, swaps the message panel back to the search panel.
            if (msg.what == 0)
            {
                messageLayout.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Fades from transparent to opaque while sliding down into place from one own height above.
     * Both animations last 1000 ms and run together in one set.
     */
    public static void animateIn(ViewGroup group) {
        AnimationSet aSet = new AnimationSet(true);

        Animation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(1000);
        aSet.addAnimation(anim);

        anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        anim.setDuration(1000);
        aSet.addAnimation(anim);

        group.startAnimation(aSet);
    }

    public SearchDialog(MainBoard board)
    {
        super(board);
        this.board = board;
    }

    /**
     * Uses the same scan as searchPrefix, except that an id must equal prefixId exactly, case
     * included.
     */
    public boolean searchExact(String prefixId)
    {
        // When both lists are empty or prefixId is empty, this returns true without searching, and
        // callers handle that as a hit.
        if ((board.session.playerEntries.size() == 0) && (board.session.messageLog.size() == 0))
            return true;
        if (prefixId.equals(""))
            return true;
        if (prefixId.equals(""))
            return true;
        int retry = 0;
        try
        {
            String id = null;
            // alternate between both lists, giving up after the fifth wrap-around
            do
            {
                if (scanPlayerList)
                {
                    // At the end of a list, the scan switches lists, restarts at 0 and counts one
                    // wrap. continue jumps to the while test and skips the increment at the
                    // bottom, so element 0 is not passed over. Starting at the head of
                    // playerEntries, the loop exits on the fifth wrap, after walking playerEntries
                    // three times and messageLog twice.
                    if (scanIndex >= board.session.playerEntries.size())
                    {
                        scanIndex = 0;
                        scanPlayerList = false;
                        ++retry;
                        continue;
                    }
                    else
                    {
                        id = ((PlayerInfo)board.session.playerEntries.elementAt(scanIndex)).userId;
                        if (id.length() >= prefixId.length())
                        {
                            if (prefixId.equals(id))
                            {
                                // scanIndex++ moves past the hit, so the next call starts with the
                                // following entry.
                                selectedGame = (PlayerInfo)board.session.playerEntries.elementAt(scanIndex++);
                                showGame(selectedGame);
                                return true;
                            }
                        }
                    }
                }
                else
                {
                    if (scanIndex >= board.session.messageLog.size())
                    {
                        scanIndex = 0;
                        scanPlayerList = true;
                        ++retry;
                        continue;
                    }
                    else
                    {
                        // A game matches on either getWhitePlayer or getGrade. Each match builds a
                        // PlayerInfo for that side, taking the other name from getBlackPlayer or
                        // getMemo.
                        selectedPlayer = (GameInfo)board.session.messageLog.elementAt(scanIndex);
                        id = selectedPlayer.getWhitePlayer();
                        if (id.length() >= prefixId.length())
                        {
                            if (prefixId.equals(id))
                            {
                                selectedGame = new PlayerInfo(id,
                                        selectedPlayer.getBlackPlayer(),
                                        selectedPlayer.getStartTime(),
                                        "-999", "", "", 0);
                                showPlayer(selectedGame, selectedPlayer);
                                ++scanIndex;
                                return true;
                            }
                        }
                        id = selectedPlayer.getGrade();
                        if (id.length() >= prefixId.length())
                        {
                            if (prefixId.equals(id))
                            {
                                // The getStartTime value is flipped (W becomes B, anything else
                                // becomes W) because this match is for the other side.
                                selectedGame = new PlayerInfo(id,
                                        selectedPlayer.getMemo(),
                                        (selectedPlayer.getStartTime().equals("W") ? "B" : "W"),
                                        "-999", "", "", 0);
                                showPlayer(selectedGame, selectedPlayer);
                                ++scanIndex;
                                return true;
                            }
                        }
                    }
                }
                ++scanIndex;
            } while (retry <= 4);
            // No match anywhere: the cursor goes back to the head of playerEntries and the
            // selection is cleared.
            scanIndex = 0;
            scanPlayerList = true;
            selectedGame = null;
            selectedRow = -1;
            return false;
        }
        catch (Exception e)
        {
        }
        return true;
    }

    /**
     * Fills the form for a game hit. The go button becomes spectate and is disabled while
     * AppState.currentPlayType is 1 or 2, and selectedRow becomes the room number.
     */
    public void showPlayer(PlayerInfo e, GameInfo r)
    {
        clientField.setText("[대국] " + e.userId + " " + e.rank);
        if (AppState.playerColor == 1)
            sendButton.setEnabled(true);
        goButton.setText("관전하기");
        goButton.setEnabled(true);
        // When currentPlayType is 1 or 2 the go button stays disabled whatever was found.
        if ((AppState.currentPlayType == 1) || (AppState.currentPlayType == 2))
            goButton.setEnabled(false);
        selectedRow = Integer.parseInt(r.getRoomTitle());
        try
        {
            // Finds the same game in pendingEvents by either name and selects its row in
            // board.listview. selectedId is taken from whiteRank or blackRank, depending on which
            // side getStartTime says the user plays.
            for (int i = 0; i < board.session.pendingEvents.size(); i++)
            {
                if (((GameInfo)board.session.pendingEvents.elementAt(i)).getWhitePlayer().equals(e.userId))
                {
                    board.listview.setSelection(i);
                    if (((GameInfo)board.session.pendingEvents.elementAt(i)).getStartTime().equals("W"))
                        selectedId = ((GameInfo)board.session.pendingEvents.elementAt(i)).whiteRank;
                    else
                        selectedId = ((GameInfo)board.session.pendingEvents.elementAt(i)).blackRank;
                    break;
                }
                if (((GameInfo)board.session.pendingEvents.elementAt(i)).getGrade().equals(e.userId))
                {
                    board.listview.setSelection(i);
                    if (((GameInfo)board.session.pendingEvents.elementAt(i)).getStartTime().equals("B"))
                        selectedId = ((GameInfo)board.session.pendingEvents.elementAt(i)).whiteRank;
                    else
                        selectedId = ((GameInfo)board.session.pendingEvents.elementAt(i)).blackRank;
                    break;
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Fills the form for a waiting-player hit. The challenge button is enabled only for another
     * user while board.playHopOn is set, and never while currentPlayType is 1 or 2.
     */
    public void showGame(PlayerInfo e)
    {
        String rank = board.formatName(e);
        String name = e.userId;
        clientField.setText("[대기] " + e.userId + " " + rank);
        goButton.setText("대국신청");
        if (!board.myId.equals(e.userId))
        {
            if (!board.playHopOn)
                goButton.setEnabled(false);
            else
                goButton.setEnabled(true);
            if (AppState.playerColor == 1)
                sendButton.setEnabled(true);
        }
        if ((AppState.currentPlayType == 1) || (AppState.currentPlayType == 2))
            goButton.setEnabled(false);
        // -1 marks the hit as a waiting player for the go branches.
        selectedRow = -1;
        try
        {
            // Selects the matching rankEntries row in board.listView.
            for (int i = 0; i < board.session.rankEntries.size(); i++)
            {
                if (((PlayerInfo)board.session.rankEntries.elementAt(i)).userId.equals(e.userId))
                {
                    board.listView.setSelection(i);
                    break;
                }
            }
        }
        catch (Exception ex)
        {
        }
        // userNumber becomes the 8100 recipient; a non-numeric value throws out of this method.
        selectedId = Integer.parseInt(e.userNumber);
    }

    /**
     * Case-insensitive prefix version of searchExact: "ab" matches "ABcd" but not "a".
     */
    public boolean searchPrefix(String prefixId)
    {
        if ((board.session.playerEntries.size() == 0) && (board.session.messageLog.size() == 0))
            return true;
        if (prefixId.equals(""))
            return true;
        if (prefixId.equals(""))
            return true;
        int retry = 0;
        try
        {
            String id = null;
            // alternate between both lists, giving up after the fifth wrap-around
            do
            {
                if (scanPlayerList)
                {
                    if (scanIndex >= board.session.playerEntries.size())
                    {
                        scanIndex = 0;
                        scanPlayerList = false;
                        ++retry;
                        continue;
                    }
                    else
                    {
                        id = ((PlayerInfo)board.session.playerEntries.elementAt(scanIndex)).userId;
                        if (id.length() >= prefixId.length())
                        {
                            // Compares only the first prefixId.length() characters; the length
                            // check above keeps substring in range.
                            if (prefixId.equalsIgnoreCase(id.substring(0, prefixId.length())))
                            {
                                selectedGame = (PlayerInfo)board.session.playerEntries.elementAt(scanIndex++);
                                showGame(selectedGame);
                                return true;
                            }
                        }
                    }
                }
                else
                {
                    if (scanIndex >= board.session.messageLog.size())
                    {
                        scanIndex = 0;
                        scanPlayerList = true;
                        ++retry;
                        continue;
                    }
                    else
                    {
                        selectedPlayer = (GameInfo)board.session.messageLog.elementAt(scanIndex);
                        id = selectedPlayer.getWhitePlayer();
                        if (id.length() >= prefixId.length())
                        {
                            if (prefixId.equalsIgnoreCase(id.substring(0, prefixId.length())))
                            {
                                selectedGame = new PlayerInfo(id,
                                        selectedPlayer.getBlackPlayer(),
                                        selectedPlayer.getStartTime(),
                                        "-999", "", "", 0);
                                showPlayer(selectedGame, selectedPlayer);
                                ++scanIndex;
                                return true;
                            }
                        }
                        id = selectedPlayer.getGrade();
                        if (id.length() >= prefixId.length())
                        {
                            if (prefixId.equalsIgnoreCase(id.substring(0, prefixId.length())))
                            {
                                selectedGame = new PlayerInfo(id,
                                        selectedPlayer.getMemo(),
                                        (selectedPlayer.getStartTime().equals("W") ? "B" : "W"),
                                        "-999", "", "", 0);
                                showPlayer(selectedGame, selectedPlayer);
                                ++scanIndex;
                                return true;
                            }
                        }
                    }
                }
                ++scanIndex;
            } while (retry <= 4);
            scanIndex = 0;
            scanPlayerList = true;
            selectedGame = null;
            selectedRow = -1;
            return false;
        }
        catch (Exception e)
        {
        }
        return true;
    }

    /**
     * Resets the selection, scan cursor, fields and mode before hiding, so the next show starts a
     * fresh search. hide keeps the dialog and its views alive.
     */
    public void hide()
    {
        selectedId = -1;
        clientField.setText("");
        goButton.setText("대국신청");
        scanIndex = 0;
        scanPlayerList = true;
        selectedGame = null;
        selectedRow = -1;
        idField.setText("");
        messageField.setText("");
        idField.requestFocus();
        mode = 0;
        super.hide();
    }

    /**
     * Each call starts a new thread that restores the search panel three seconds later.
     */
    public void showMessage(String m)
    {
        messageView.setText(m);
        searchLayout.setVisibility(View.INVISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        animateIn(messageLayout);
        new Thread(this).start();
    }

    /**
     * Views are bound here, and Dialog calls onCreate on the first show(), so the other methods
     * need the dialog to have been shown once.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search);
        searchButton = findViewById(R.id.searchBu);
        sendButton = findViewById(R.id.search_sendMessageBu);
        goButton = findViewById(R.id.search_goBu);
        exitButton = findViewById(R.id.search_exitBu);
        idField = findViewById(R.id.search_idSearchTf);
        clientField = findViewById(R.id.search_clientTf);
        messageField = findViewById(R.id.search_messageAr);
        titleView = findViewById(R.id.search_title);
        searchButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        goButton.setOnClickListener(clickListener);
        exitButton.setOnClickListener(clickListener);
        messageView = findViewById(R.id.search_msg);
        messageLayout = findViewById(R.id.search_msgFr);
        searchLayout = findViewById(R.id.search_Fr);
        // Returns false so the field still gets its normal focus and cursor handling.
        messageField.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (!inputTouched) {
                    inputTouched = true;
                    messageField.setText("");
                    messageField.setTextColor(Color.BLACK);
                }
                return false;
            }
        });
    }

    /**
     * Background timer for showMessage: it sleeps three seconds, then posts through handler so the
     * layout change runs on the handler's thread.
     */
    public void run()
    {
        try
        {
            Thread.sleep(3000L);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        handler.sendMessage(Message.obtain(handler, 0));
    }
}
