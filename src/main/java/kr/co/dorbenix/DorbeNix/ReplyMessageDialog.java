/*
 * Shows one received note and lets the user reply, challenge the sender or reject. The
 * constructors keep the message fields and the MainBoard, then show the dialog, and onCreate fills
 * the views and attaches one listener per button. messageInfo is read by index 1 to 6, with index
 * 6 as the note text and index 4 as the reply target. Replies and rejections go out through
 * board.connection.send as '◉'-separated commands.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class ReplyMessageDialog extends Dialog{
	Button exitButton;
	Button receiveButton;
	Button applyButton;
	Button rejectButton;
	EditText recipientIdField;
	EditText messageField;
	
	String[] messageInfo = null;
	PlayerInfo messageData = null;

	boolean showingPrompt = true;
	
	MainBoard board;
	
	/**
	 * The frame variant takes its board from the frame's game state.
	 */
	public ReplyMessageDialog(GoFrame aFrame, String[] aMessageInfo) {
		super(aFrame);
		messageInfo = aMessageInfo;
		board = aFrame.gameState.board;
		show();
	}
	
	public ReplyMessageDialog(MainBoard aBoard, String[] aMessageInfo) {
		super(aBoard);
		messageInfo = aMessageInfo;
		board = aBoard;
		show();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.remessage);
	    exitButton = (Button) findViewById(R.id.remessage_exitBu);
	    receiveButton = (Button) findViewById(R.id.remessage_receBu);
	    applyButton = (Button) findViewById(R.id.remessage_applyBu);
	    rejectButton = (Button) findViewById(R.id.remessage_tmReBu);
	    recipientIdField = (EditText) findViewById(R.id.remessage_sendId);
	    messageField = (EditText) findViewById(R.id.remessage_messageAr);
	    
	    // messageInfo must hold at least seven entries, because indexes 1 to 6 are read here and
	    // below.
	    messageData = new PlayerInfo(messageInfo[1], AppState.formatRank(messageInfo[2]), messageInfo[3], messageInfo[4], messageInfo[5], "", 0);
	    recipientIdField.setText(messageInfo[1] + " " + board.formatName(messageData));
	    
	    // Challenging is offered only with no game frame open, when messageInfo[3] is neither "1"
	    // nor "2", and when board.playHopOn is set.
	    if (board.session.frame == null &&
	        !messageInfo[3].equals("1") &&
	        !messageInfo[3].equals("2") &&
	        board.playHopOn) {
	      applyButton.setEnabled(true);
	    } else {
	      applyButton.setEnabled(false);
	    }
	    
	    messageField.setText(messageInfo[6]);
	    exitButton.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	        dismiss();
	      }
	    });
	    receiveButton.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	        // The button works in two steps. The first press clears the text field and relabels
	        // the button, and the second sends the typed text if it is not blank.
	        if (!showingPrompt) {
	          String msgText = messageField.getText().toString().trim();
	          if (msgText.equals("")) return;
	          try {
	            // With target "abc" and text "hi" this sends "8100◉abc◉hi". Send errors are
	            // ignored, and the dialog still closes and shows the toast.
	            board.connection.send("8100" + '◉' + messageInfo[4] + '◉' + msgText);
	          } catch (Exception e) {
	          }
	          dismiss();
	          board.showToast("쪽지를 보냈습니다.");
	        } else {
	          showingPrompt = false;
	          messageField.setText("");
	          messageField.requestFocus();
	          receiveButton.setText("답장보내기");
	        }
	      }
	    });
	    applyButton.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	        board.challenge(messageData);
	        dismiss();
	      }
	    });
	    
	    rejectButton.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
		    // Rejecting clears the session's reply flag and returns the sender's id with the
		    // original note text under command 9008.
		    board.session.replyPending = false;
		    try {
		      board.connection.send("9008" + '◉' + messageData.userId + '◉' + messageInfo[6]);
		    } catch (Exception e) {}
		    dismiss();
		  }
		});

	  }
}
