/*
 * Lets the player edit ten chat phrases and stores every phrase in a local SQLite table.
 * Construction shows the dialog, so onCreate fills the ten fields from AppState.chatPhrases right
 * away. The OK button copies the trimmed text back into that array, asks the ChatDialog listener
 * to refresh its list, saves to sqlite_gibo.db and dismisses. Saving first makes sure the userchat
 * table exists, then writes one row per phrase, keyed by its index.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class ChatEditDialog extends Dialog
{
	EditText chatField1;
	EditText chatField2;
	EditText chatField3;
	EditText chatField4;
	EditText chatField5;
	EditText chatField6;
	EditText chatField7;
	EditText chatField8;
	EditText chatField9;
	EditText chatField10;

	Button okButton;

	/**
	 * Told to refresh after the array is updated and before saving, so its list shows the new
	 * phrases even if saving throws.
	 */
	ChatDialog listener;
	
	/**
	 * chatNum is the primary key, so the replace calls in saveChats overwrite the row for each
	 * phrase index instead of adding duplicates.
	 */
	private final String createTableSql = "CREATE TABLE userchat (chatNum INTEGER PRIMARY KEY, chat TEXT);";
	
	public ChatEditDialog(Context context, ChatDialog listener)
	{
		super(context);
		this.listener = listener;
		show();
	}
	
	/**
	 * Creates the userchat table and fills it from AppState.chatPhrases only when sqlite_master has no
	 * entry with that name.
	 */
	private void createTableIfMissing(SQLiteDatabase database)
    {
		// Check whether the userchat table already exists.

		Cursor previousChats = database.query("sqlite_master",
        		new String[] { "count(*)" }, "name=?",
        		new String[] { "userchat" }, null, null, null);

        // count(*) yields a single row, so the loop leaves count at the number of sqlite_master
        // entries named userchat; 0 means the table is missing.
        Integer count=0;
        previousChats.moveToFirst();
        while(!previousChats.isAfterLast())
        {
        	count = previousChats.getInt(0);
            previousChats.moveToNext();
        }
        previousChats.close();

        // If the table is missing, create it and fill it with the current lines.
        
        if(count == 0)
        {
        	// The new table is filled from the current array, and saveChats then replaces the same
        	// rows with the same values.
        	database.execSQL(createTableSql);
            for(int i = 0; i < AppState.chatPhrases.length; i++)
            {
            	ContentValues chatentry = new ContentValues();
            	chatentry.put("chatNum", i);
                chatentry.put("chat", AppState.chatPhrases[i]);
                database.insert("userchat", null, chatentry);
            }
	    }
	}
	
	public void saveChats()
	{
		// Opened with AppState.secondaryFrame as the Context rather than this dialog's context,
		// and the file is created if it is absent.
		SQLiteDatabase database = AppState.secondaryFrame.openOrCreateDatabase(
    			"sqlite_gibo.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
    	
    	// Create the chat table if needed.
    	
    	createTableIfMissing(database);
    	
		// Now store the new lines in the sqlite database.
		
        for(int i = 0; i < AppState.chatPhrases.length; i++)
        {
        	ContentValues chat = new ContentValues();
        	chat.put("chatNum", i);
        	chat.put("chat", AppState.chatPhrases[i]);
    		// replace inserts the row or overwrites the one with the same chatNum; every entry of
    		// chatPhrases is written, including any beyond the ten shown.
    		database.replace("userchat", null, chat);
        }
        if(database != null)
        	database.close();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addtionchat);

		chatField1 = (EditText)findViewById(R.id.addchat_td1);
		chatField2 = (EditText)findViewById(R.id.addchat_td2);
		chatField3 = (EditText)findViewById(R.id.addchat_td3);
		chatField4 = (EditText)findViewById(R.id.addchat_td4) ;
		chatField5 = (EditText)findViewById(R.id.addchat_td5);
		chatField6 = (EditText)findViewById(R.id.addchat_td6);
		chatField7 = (EditText)findViewById(R.id.addchat_td7);
		chatField8 = (EditText)findViewById(R.id.addchat_td8);
		chatField9 = (EditText)findViewById(R.id.addchat_td9);
		chatField10 = (EditText)findViewById(R.id.addchat_td10);

		// Exactly ten fields; AppState.chatPhrases must have at least 10 entries.
		chatField1.setText(AppState.chatPhrases[0]);
		chatField2.setText(AppState.chatPhrases[1]);
		chatField3.setText(AppState.chatPhrases[2]);
		chatField4.setText(AppState.chatPhrases[3]);
		chatField5.setText(AppState.chatPhrases[4]);
		chatField6.setText(AppState.chatPhrases[5]);
		chatField7.setText(AppState.chatPhrases[6]);
		chatField8.setText(AppState.chatPhrases[7]);
		chatField9.setText(AppState.chatPhrases[8]);
		chatField10.setText(AppState.chatPhrases[9]);

		okButton = (Button)findViewById(R.id.addchat_ok);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Trimming means a phrase made only of spaces is stored as an empty string.
				AppState.chatPhrases[0] = chatField1.getText().toString().trim();
				AppState.chatPhrases[1] = chatField2.getText().toString().trim();
				AppState.chatPhrases[2] = chatField3.getText().toString().trim();
				AppState.chatPhrases[3] = chatField4.getText().toString().trim();
				AppState.chatPhrases[4] = chatField5.getText().toString().trim();
				AppState.chatPhrases[5] = chatField6.getText().toString().trim();
				AppState.chatPhrases[6] = chatField7.getText().toString().trim();
				AppState.chatPhrases[7] = chatField8.getText().toString().trim();
				AppState.chatPhrases[8] = chatField9.getText().toString().trim();
				AppState.chatPhrases[9] = chatField10.getText().toString().trim();
				listener.refreshList();
				// Saving runs on the UI thread inside the click, before the dialog is dismissed.
				saveChats();
                ChatEditDialog.this.dismiss();
			}
		});
	}
}
