/*
 * Presents a chat picker over a GoFrame with two tabs: a basic list of canned greetings, and an
 * additional list of the user's phrases with an add button. Picking a basic item posts it locally,
 * sends its index to the server, or opens a SeMessageDialog. Which of these happens depends on the
 * frame's play type, whether the game has ended, and the item index. Picking an additional phrase
 * puts it into the frame's chat input and sends it. The two checkbox buttons swap which list is
 * visible and keep basicMode in step.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


public class ChatDialog extends Dialog {
    GoFrame frame;
    ListView basicList;
    ListView additionList;
    LinearLayout additionLayout;
    Button basicChatButton;
    Button additionChatButton;
    /**
     * Tracks which tab is showing; each tab button acts only when this state actually changes.
     */
    boolean basicMode = true;
    private ArrayAdapter<String> defaultAdapter;

    public ChatDialog(GoFrame parent) {
        super(parent);
        // Built in the constructor over AppState.chatPhrases, so refreshList() can notify it after
        // entries of that array change.
        this.defaultAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, AppState.chatPhrases);
        this.frame = parent;
        show();
    }

    /**
     * Redraws the additional list from the current contents of AppState.chatPhrases.
     */
    public void refreshList() {
        this.defaultAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chatframe);
        this.additionLayout = (LinearLayout) findViewById(R.id.addtionChatLayout);
        this.basicChatButton = (Button) findViewById(R.id.basicChatBu);
        this.additionChatButton = (Button) findViewById(R.id.additionChatBu);
        this.basicChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ChatDialog.this.basicMode) {
                    ChatDialog.this.basicMode = true;
                    ChatDialog.this.basicChatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_on, 0, 0, 0);
                    ChatDialog.this.additionChatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_off, 0, 0, 0);
                    ChatDialog.this.additionLayout.setVisibility(View.INVISIBLE);
                    ChatDialog.this.basicList.setVisibility(View.VISIBLE);
                }
            }
        });
        this.additionChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChatDialog.this.basicMode) {
                    ChatDialog.this.basicMode = false;
                    ChatDialog.this.basicChatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_off, 0, 0, 0);
                    ChatDialog.this.additionChatButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_on, 0, 0, 0);
                    ChatDialog.this.additionLayout.setVisibility(View.VISIBLE);
                    ChatDialog.this.basicList.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The tab listeners touch basicList only when clicked, which is after it has been assigned
        // here.
        this.basicList = (ListView) findViewById(R.id.basicChatList);
        String msgs[] = AppState.greetingMessages;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, msgs);
        basicList.setAdapter(adapter);
        basicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String msg = ((TextView) view).getText().toString();
                // On play type 3, indices 3, 4, 5 and 7 to 11 are ignored and the dialog stays
                // open; other play types accept every index.
                if ((i != 3 && i != 4 && i != 5 && i != 7 && i != 8 && i != 9 && i != 10 && i != 11) || frame.playType != 3) {
                    B_Board d = frame.board;
                    boolean ended = d.gameEnded;
                    // While a type-3 game is running and the board restricts chat, nothing is sent
                    // and the dialog stays open.
                    if (!ended && d.chatRestricted && frame.playType == 3) {
                        return;
                    }
                    try {
                        // Item 4 does nothing when both final scores are -3.
                        if (AppState.whiteFinalScore == -3 && AppState.blackFinalScore == -3 && i == 4) {
                            return;
                        }
                        // In chat mode the text is shown locally under the user's id instead of
                        // being sent by index.
                        if (frame.chatModeOn) {
                            frame.addChatMessage(frame.gameState.userId, msg.toString());
                        } else if ((frame.playType != 1 && frame.playType != 2) || ended || (i != 4 && i != 5 && i != 7 && i != 10 && i != 11 && i != 12 && i != 13 && i != 14)) {
                            if ((frame.playType == 1 || frame.playType == 2) && !ended && i == 8) {
                                frame.addNotice("* 상대로 부터 오랫동안 응수가 없으면,,,\n1. 마지막 수(+)를 클릭해 보거나,\n2. 통신검사를 해보십시오.", true);
                            }
                            // canned message is sent by its list index
                            frame.connection.send("5999◉⇅⇆msg" + i + "◉1");
                            frame.chatSentCount++;
                        } else if (i == 5) {
                            ChatDialog chatDialog = ChatDialog.this;
                            chatDialog.frame.currentDialog = new SeMessageDialog(chatDialog.frame, 7, frame.gameState, 18);
                        } else {
                            ChatDialog chatDialog = ChatDialog.this;
                            chatDialog.frame.currentDialog = new SeMessageDialog(chatDialog.frame, 7, frame.gameState, 8, i);
                        }
                    } catch (Exception ignored) {
                    }
                    // Reached after a send, after a dialog opens, or after a swallowed exception;
                    // the early returns above skip it.
                    ChatDialog.this.dismiss();
                }
            }
        });

        this.additionList = (ListView) findViewById(R.id.additionChatList);
        this.additionList.setAdapter(this.defaultAdapter);
        this.additionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String msg = ((TextView) view).getText().toString();
                // Empty phrases are ignored and leave the dialog open.
                if (msg.length() > 0) {
                    frame.chatInput.setText(msg);
                    frame.sendChat();
                    ChatDialog.this.dismiss();
                }
            }
        });

        ((Button) findViewById(R.id.addChatBu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChatEditDialog(ChatDialog.this.getContext(), ChatDialog.this);
            }
        });
    }
}
