/*
 * Shows a server message in a scrolling dialog. The dialog opens from its constructor, and a top
 * padding that shrinks as the message gains lines keeps short text lower in the frame.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

public class ServerMessageDialog extends Dialog {
	String message;
	TextView messageView;
	ScrollView scrollView;
	Button exitButton;
	TextView titleView;

	public ServerMessageDialog(Context context, String message) {
		super(context);
		this.message = message;
		show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.servermessageframe);
		messageView = (TextView) findViewById(R.id.servermessageframe_msg);
		titleView = (TextView) findViewById(R.id.servermessageframe_title);
		scrollView = (ScrollView) findViewById(R.id.servermessageframe_layout);
		exitButton = (Button) findViewById(R.id.servermessageframe_exitBu);
		exitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tells the lobby the message was closed before the dialog goes away.
				AppState.lobbyPanel.serverMessageClosed = true;
				dismiss();
			}
		});
		messageView.setText(message);
		int scrollTop = 0;
		int lines = 0;
		for (int i = 0; i < message.length(); i++)
			if (message.charAt(i) == '\n')
				lines++;
		// Padding is 60 minus half the height of the newline count's lines, with a floor of 10.
		// For example, 2 newlines at a line height of 30 give 30, and 5 give 60 − 75, which rises
		// to 10. message must not be null, since its length is read above.
		scrollTop = Math.max(60 - lines * messageView.getLineHeight() / 2, 10);
		scrollView.setPadding(0, scrollTop, 0, 0);
	}
}
