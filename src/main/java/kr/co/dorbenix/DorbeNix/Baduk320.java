/*
 * Login screen for a networked Go lobby: it checks the typed id and password, opens a TCP
 * connection, runs a handshake and parses the server's ◉-separated login reply into the shared
 * AppState. A click on OK starts run() on a new thread. For a fresh login, run waits on a
 * ConnectThread; after changeServer sets reconnecting, it calls loginDirect instead. Background
 * threads reach the UI through numbered messages to messageHandler or through runOnUiThread. The
 * socket, its two streams and serverLink are shared fields that each connect replaces, and
 * preferences move between SharedPreferences and AppState in loadPreferences and savePreferences.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Runnable so that the same instance can be handed to a new Thread for each login attempt, both
 * from the OK button and from changeServer.
 */
public class Baduk320 extends Activity implements Runnable{
	Socket socket = null;
 DataOutputStream output;
	DataInputStream input;
	Thread loginThread;
	String password =null,userId;
	int userNo=0;
	boolean loggedIn=false;
	Session gameSession=null;
	EditText idInput;
	EditText pwInput;
	CommThread serverLink;
	CheckBox pwSaveCheck,idSaveCheck;
	/**
	 * serverHost is the host every connect uses; savedServer1 and savedServer2 only receive the
	 * values read in loadPreferences.
	 */
	String serverHost="server1.go-lobby.example",savedServer1="server1.go-lobby.example",savedServer2="server2.go-lobby.example";
	TextView titleView;	
	/**
	 * port is restored from and saved to preferences; stage is set to 10 on each OK click.
	 */
	int port=5090,backupPort=5090,httpPort=8080,stage=3,gameId, mode=1;
	/**
	 * Replaced from field 4 of the login reply and written back to preferences by savePreferences.
	 */
	String server1Host="server1.go-lobby.example", server2Host="server2.go-lobby.example";
	Button okButton;
	
	private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
	/**
	 * True between changeServer and the next successful loginDirect; run checks it to pick
	 * loginDirect over a fresh ConnectThread.
	 */
	boolean reconnecting=false;
	
	final  int waitLimit=60;
	/**
	 * Closing timer for the current progress dialog; every message handled by messageHandler
	 * cancels it first.
	 */
	DismissTimerThread loadingTicker=null;
	
	/**
	 * Creates and seeds the chat table only when sqlite_master has no entry named userchat, so
	 * rows edited on a later run are kept; each default phrase is stored with its array index as
	 * chatNum.
	 */
	private void seedChatTable(SQLiteDatabase aDatabase) {
	    Cursor c = aDatabase.query("sqlite_master", new String[]{"count(*)"}, "name=?", new String[]{"userchat"}, null, null, null);
	    Integer i = 0;
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
	            i = c.getInt(0);
	    }
		c.close();

	    if(i == 0) {
	        aDatabase.execSQL(createTableSql); 
	        for (int j = 0; j < AppState.chatPhrases.length; j++) { 
	        	ContentValues initialValues = new ContentValues();
	        	initialValues.put("chatNum", j);
	        	initialValues.put("chat", AppState.chatPhrases[j]);
	                aDatabase.insert("userchat",null,initialValues);
	        }
	    }
	    
	}

	/**
	 * Must run after onCreate has looked up the check boxes and text fields, because it writes the
	 * saved id and password into them.
	 */
	public void loadPreferences(){
		SharedPreferences pref = getSharedPreferences("user_account",0); 
		 
		pref.getString("Version", "");
		String savedId = pref.getString("id", "");
		String savedPw = pref.getString("pw", "");
		savedServer1 = pref.getString("server1", "www.go-lobby.example");
		savedServer2 = pref.getString("server2", "203.0.113.16");
		AppState.showCoordinates = pref.getBoolean("sound", true);
		AppState.selectedTab = pref.getInt("stoneSound", 2);
		AppState.showMoveNumbers = pref.getBoolean("coordinate", false);
		AppState.isGameOver = pref.getBoolean("dolPlusColor", false);
		AppState.boardSizeIndex = pref.getInt("boardColor", 1);
		AppState.viewMode = pref.getInt("dolColor", 1);
		AppState.isChatFilterOn = pref.getBoolean("chatFlag", false);
		AppState.isOnline = pref.getBoolean("giboSave", false);
		AppState.showHints = pref.getBoolean("playReqSound", true);
		AppState.isSpectator = pref.getBoolean("notagMessage", false);
		AppState.isAnimating = pref.getBoolean("friendBell", true);
		AppState.waitMinutes = pref.getInt("myWaitTime", 5);
		AppState.isTimerRunning = pref.getBoolean("clickPoView", false);
		AppState.challengeMinutes = pref.getInt("timeOr", 30);
		AppState.autoPlayOpponent = pref.getInt("mate", 0);
		AppState.sbwMode = pref.getInt("sbw", 0);
		AppState.soundEnabled = pref.getBoolean("dic", true);
		AppState.autoSaveEnabled = pref.getBoolean("autoUpFlag", true);
		AppState.shapeJudge = pref.getInt("badukShape", 1);
		port = pref.getInt("port",5090);
		AppState.isMusicEnabled = pref.getBoolean("timeRemainVo",true);
		AppState.handicapStoneCount = pref.getInt("boardCf",1);
		AppState.autoPlaySpeed = pref.getInt("aSelTime",0);
		AppState.isUndoAllowed = pref.getBoolean("backBuFlagSaved", false);
		AppState.boardMagnification = pref.getInt("multiplier",1);
		AppState.userNickname = pref.getString("pnv", "");
		// A box counts as checked exactly when a non-empty value was saved, matching
		// savePreferences, which stores an empty string for an unchecked box.
		if(savedId.equals("")) idSaveCheck.setChecked(false);
    	else idSaveCheck.setChecked(true);
    	idInput.setText(savedId);
		
    	if(savedPw.equals("")) pwSaveCheck.setChecked(false);
    	else pwSaveCheck.setChecked(true);
			pwInput.setText(savedPw);
		
			AppState.isSoundOn = pref.getBoolean("boardRotate", true);
			AppState.isNoticeShown = pref.getBoolean("stoneXYView", true);
			AppState.isAutoLogin = pref.getBoolean("useTipView", true);
			AppState.reviewMode = pref.getInt("boardDick", 2);
			// Stored values below 1 fall back to 2, the same default used when the key is absent.
			if(AppState.reviewMode < 1) AppState.reviewMode = 2;
	}
	
	 /**
	  * Drops only the plain space character and keeps tabs and other whitespace, so "ab c d"
	  * becomes "abcd".
	  */
	 public String removeSpaces(String str){
			String value="";
			for(int i=0; i<str.length();i++)
				if(str.charAt(i)!=' ') value+=str.charAt(i);
			return value;   
		}

	 /**
	  * Writes nothing while defaultGameType is 0 or less; that value only becomes positive from
	  * field 12 of a login reply, so settings are kept only after such a login.
	  */
	 public void savePreferences(){
			if(AppState.defaultGameType<=0) return;
			
			SharedPreferences pref = getSharedPreferences("user_account",0); 
	        SharedPreferences.Editor editor = pref.edit();
	        editor.putString("Version", AppState.appVersion);
	        if(!idSaveCheck.isChecked()) editor.putString("id", "");
	        else editor.putString("id",userId);
	        if(!pwSaveCheck.isChecked()) editor.putString("pw", "");
	        else editor.putString("pw",password);
	        editor.putString("server1", server1Host);
	        editor.putString("server2", server2Host);
	        editor.putBoolean("sound", AppState.showCoordinates);
	        editor.putInt("stoneSound", AppState.selectedTab);
	        editor.putBoolean("coordinate", AppState.showMoveNumbers);
	        editor.putBoolean("dolPlusColor", AppState.isGameOver);
	        editor.putInt("boardColor", AppState.boardSizeIndex);
	        editor.putInt("dolColor", AppState.viewMode);
	        editor.putBoolean("chatFlag", AppState.isChatFilterOn);
	        editor.putBoolean("giboSave", AppState.isOnline);
	        editor.putBoolean("playReqSound", AppState.showHints);
	        editor.putBoolean("notagMessage", AppState.isSpectator);
	        editor.putBoolean("friendBell", AppState.isAnimating);
	        editor.putInt("myWaitTime", AppState.waitMinutes);
	        editor.putBoolean("clickPoView", AppState.isTimerRunning);
	        editor.putInt("timeOr", AppState.challengeMinutes);
	        editor.putInt("mate", AppState.autoPlayOpponent);
	        editor.putInt("sbw", AppState.sbwMode);
	        editor.putBoolean("dic", AppState.soundEnabled);
	        editor.putBoolean("autoUpFlag", AppState.autoSaveEnabled);
	        editor.putInt("badukShape", AppState.shapeJudge);
	        editor.putInt("port", port);
	        editor.putBoolean("timeRemainVo", AppState.isMusicEnabled);
	        editor.putInt("boardCf", AppState.handicapStoneCount);
	        editor.putInt("aSelTime", AppState.autoPlaySpeed);
	        editor.putBoolean("backBuFlagSaved", AppState.isUndoAllowed);
	        editor.putBoolean("autoGaigaApply", true);
	        editor.putInt("multiplier", AppState.boardMagnification);
	        editor.putString("pnv", AppState.userNickname);
	        editor.putBoolean("stoneXYView", AppState.isNoticeShown);
	        editor.putBoolean("boardRotate", AppState.isSoundOn);
	        editor.putBoolean("useTipView", AppState.isAutoLogin);
	        editor.putInt("boardDick", AppState.reviewMode);
	        // commit writes synchronously, so the values are on disk before the method returns.
	        editor.commit();
		}
	 
	 /**
	  * run calls this for a non-empty password only, which charAt(0) below relies on.
	  */
	 public boolean isValidId(String pw){
			for(int i=0; i<pw.length(); i++){
				// Any character above 127 posts message 4, which shows a dialog on the UI thread,
				// and rejects the input.
				if(pw.charAt(i)>127){
					messageHandler.sendMessage(messageHandler.obtainMessage(4));
					return false;
				}
			}
			char temp=pw.charAt(0);
			int cnt=1;
			
			// reject more than ten identical characters in a row
			for(int i=1; i<pw.length(); i++){
				if(temp==pw.charAt(i)) cnt++;
				else{
					temp=pw.charAt(i);
					cnt=1;
				}
				if(cnt>10) return false;
			}
			return true;
		}	
	
	/**
	 * Replaces the socket and streams in place and keeps the existing serverLink, whose queue is
	 * cleared before the new streams are handed to it.
	 */
	public void reconnect(int nextServer) throws IOException{
		try{
			socket.close();
			input.close();
			output.close();
		}catch(Exception e){}
		
		serverLink.clearQueue();
		input = null;
		output=null;
		socket=new Socket();
   		InetSocketAddress s=new InetSocketAddress(serverHost,port);
		// Waits at most 20 seconds; a failure throws IOException to the caller before any stream
		// is replaced.
		socket.connect(s, 20000);
		input=new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		output=new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		if(socket.getTcpNoDelay()) socket.setTcpNoDelay(true);
		
		// Identifies this client on the new connection by user number and id, and is flushed
		// before serverLink starts using the streams.
		output.writeUTF("8888◉"+AppState.userNo+"◉"+userId);
		output.flush();
		serverLink.setStreams(input, output);
		
	}
	/**
	 * Does nothing when the host and port are unchanged and serverLink still reports a connection.
	 */
	public void changeServer(String host, int port1){
		if(port==port1 && host.equals(serverHost) && serverLink.connected) return;
		// These flags are set before the old socket closes, so code watching the session sees a
		// deliberate close rather than a lost link.
		gameSession.closing=true;
		reconnecting=true;
		loggedIn=false;
		serverHost=host;
		port=port1;
				
		try{
			// Tells the old server this user is leaving; any failure is ignored because that
			// socket is discarded anyway.
			output.writeUTF(AppState.userNo+"Ⓢ9999");
			output.flush();
		}catch(Exception e){}
		
	    	try{
	    	socket.close();
			input.close();
			output.close();
		}catch(Exception e){}
	    	try{
			// Pauses a second between closing the old connection and opening the new one.
			Thread.sleep(1000);
		}catch(Exception e){}
		
		
		if(AppState.playerColor == 1){
			gameSession.board.playHopOn=true;
			gameSession.board.playAuto=false;
		}
		
		// reconnecting is already true here, so the new thread's run goes to loginDirect.
		new Thread(this).start();
		serverLink.closedByUser=false;
	}
	/**
	 * Reconnect login: it keeps the existing serverLink and gives it the new streams, and it shows
	 * no progress dialog.
	 */
	public void loginDirect(){
		try{
    		socket=new Socket();
       		InetSocketAddress s=new InetSocketAddress(serverHost,port);
    		socket.connect(s, 20000);
    		input=new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    		output=new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    		serverLink.setStreams(input, output);
    		
    		if(socket.getTcpNoDelay()) socket.setTcpNoDelay(true);
    		socket.setSoLinger(true,1);	
    	}catch(IOException e){
    		// A failed connect ends the attempt with no message to the user.
    		return;
    	}
    	try{
    		String[] info=null;
    		if(this.password.equals("")){
    			// guest login: a time-based id stands in for the user id
    			SimpleDateFormat curTimeFormat = new SimpleDateFormat("HHmmssSS");
    			Date currentTime = new Date ( );
    			String curTime = curTimeFormat.format(currentTime);  
    			userId = curTime;
    			String pass=password;
    			// Mode 2 is the guest handshake and mode 1 the member one; on refusal the OK
    			// button is enabled again on the UI thread.
    			if(!serverLink.handshake(userId,pass,2)){
    				runOnUiThread(new Runnable(){ public void run(){ okButton.setEnabled(true); }});
    				return;
    			}
    			AppState.playerColor=3;
    		
    		}else{
    			String pass=password;
    			if(!serverLink.handshake(userId,pass,1)){
    				runOnUiThread(new Runnable(){ public void run(){ okButton.setEnabled(true); }});
    				return;
    			}
    			AppState.playerColor=1;
    		}
    		
    		info=splitString(input.readUTF(),'◉');
    		// Only the last four digits are kept as the user number, so 123456 becomes 3456.
    		AppState.userNo=userNo=(Integer.parseInt(info[0])%10000);
    		
    		int pause=Integer.parseInt(info[2]);
    		if(pause==1) AppState.isPaused=true;
    		if(info.length>3){
    			// Each line of field 3 is split on spaces into two columns, and a line without a
    			// second word gets "-999"; rows for blank lines are skipped and stay null.
    			String[] chatmsg=splitString(info[3],'\n');
    			
    			if(chatmsg.length>0 && !chatmsg[0].equals("")){
    				AppState.chatLogs = new String[chatmsg.length][2];
    				for(int i=0; i<chatmsg.length; i++){
    					chatmsg[i] = chatmsg[i].trim(); 
    					if(chatmsg[i].equals("")) continue;
    					String [] ss=splitString(chatmsg[i],' ');
    					AppState.chatLogs[i][0] = ss[0];
    					if(ss.length>1)	AppState.chatLogs[i][1] = ss[1];
    					else AppState.chatLogs[i][1] = "-999";
    				}
    			}
    		}
    		
    		if(info.length>6){
    			AppState.challengeMinutes=(Short.parseShort(info[6]));
    			
      			AppState.marginRight=Short.parseShort(info[7]);
				AppState.gridStepX=Short.parseShort(info[8]);
				AppState.bottomPanelHeight=Short.parseShort(info[9]);
    		}
			if(info.length>11 && info[11]!=null && !info[11].equals("")) AppState.onlineCount=Integer.parseInt(info[11]);
			
			if(info.length>12){
				try{
				AppState.defaultGameType = Integer.parseInt(info[12]);
				}catch(Exception e){}
				
				// A member whose game type from field 12 is below 2 is switched to player colour
				// 2.
				if(AppState.playerColor == 1 && AppState.defaultGameType < 2) AppState.playerColor = 2;
			}
			if(info.length>13){
				try{
				if(info[13].equals("true")){
					AppState.playerColor = 2;
				}
				}catch(Exception e){
				}
			}
			if(info.length>14){
				AppState.connectionState = Integer.parseInt(info[14]);
			}
				
			try{
				// Field 4 carries two hosts separated by Ⓢ; any parse error is ignored, so the
				// previous hosts stay.
				String[] IPs=splitString(info[4],'Ⓢ');
	    		server1Host=IPs[0];
	    		server2Host=IPs[1];
			}catch(Exception e){}
			
			// The state is reset only after the whole reply has been parsed, and then serverLink
			// is marked connected and sent "9005".
			loggedIn=true;
			reconnecting=false;
			gameSession.closing=false;
			serverLink.connected=true;
			serverLink.send("9005");
			// The lobby refresh and button changes touch the board's views, so they are posted to
			// its UI thread.
			gameSession.board.runOnUiThread(new Runnable(){ public void run(){ // the lobby's views, on its thread
			gameSession.board.refreshList();
			if(AppState.playerColor == 1 && gameSession.board != null){
				gameSession.board.playHopOn=true;
				gameSession.board.playHopButton.setBackgroundResource(R.drawable.setupnoplayx);
				gameSession.board.playHopButton.setText("대국사절");
				gameSession.board.playAuto=false;
			}
			}});
    	}catch(IOException e){
    		e.printStackTrace();
    		okButton.setEnabled(false);
			closeSocket();
			try{
				socket.close();
			}catch(Exception e1){}
		}
	}
	private int attempts=0;
	/**
	 * Fresh login that the login thread drives, and it returns true on every path. An open
	 * connected socket is reused; otherwise a new socket and a new CommThread are built.
	 */
	public boolean connectAndLogin(){
		// Message 6 shows the progress dialog with a 70 second closing timer.
		messageHandler.sendMessage(messageHandler.obtainMessage(6));
		attempts++;
		
		boolean connected=false;
		try{
			if(socket!=null && socket.isConnected() && !socket.isClosed()) connected=true;
		}catch(Exception e){}
		
		if(!connected){
			try{
				Log.i("LoginTrace","SESRVER:"+serverHost);
				socket=new Socket();
				InetSocketAddress s=new InetSocketAddress(serverHost,port);
				socket.connect(s, 20000);
				input=new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				output=new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				serverLink=new CommThread(input,output, this);
				
				if(socket.getTcpNoDelay()) socket.setTcpNoDelay(true);
			}catch(IOException e){
				e.printStackTrace();
				// Message 7 cancels the dialog timer and message 5 shows the connection failure
				// dialog.
				messageHandler.sendMessage(messageHandler.obtainMessage(7));
				messageHandler.sendMessage(messageHandler.obtainMessage(5));
				return true;
			}
		}
		
		try{
			String[] info=null;
			if(this.password.equals("")){
				// guest login: a time-based id stands in for the user id
				SimpleDateFormat curTimeFormat = new SimpleDateFormat("HHmmssSS");
				Date currentTime = new Date ( );
				String curTime = curTimeFormat.format(currentTime);  
				userId = curTime;
				String pass=password;
				if(!serverLink.handshake(userId,pass,2)){
					runOnUiThread(new Runnable(){ public void run(){ okButton.setEnabled(true); }});
					return true;
				}
				AppState.playerColor=3;
    		}else{
    				String pass=password;
    				if(!serverLink.handshake(userId,pass,1)){
    					runOnUiThread(new Runnable(){ public void run(){ okButton.setEnabled(true); }});
    					return true;
    				}
    				AppState.playerColor=1;
    			}
    		
			info=splitString(input.readUTF(),'◉');
			AppState.userNo=userNo=(Integer.parseInt(info[0])%10000);
			
			int pause=Integer.parseInt(info[2]);
			if(pause==1) AppState.isPaused=true;
			
			if(info.length>3){
				String[] chatmsg=splitString(info[3],'\n');
				
				if(chatmsg.length>0 && !chatmsg[0].equals("")){
    				AppState.chatLogs = new String[chatmsg.length][2];
    				for(int i=0; i<chatmsg.length; i++){
    					chatmsg[i] = chatmsg[i].trim(); 
    					if(chatmsg[i].equals("")) continue;
    					String [] ss=splitString(chatmsg[i],' ');
    					AppState.chatLogs[i][0] = ss[0];
    					if(ss.length>1)	AppState.chatLogs[i][1] = ss[1];
    					else AppState.chatLogs[i][1] = "-999";
    				}
    			}
			}
    		
    		if(info.length>6){
    			// A positive local override takes precedence over the server's field 6.
    			if(AppState.challengeMinutesOverride>0) AppState.challengeMinutes=AppState.challengeMinutesOverride;
    			else AppState.challengeMinutes=(Short.parseShort(info[6]));
    			
      			AppState.marginRight=Short.parseShort(info[7]);
				AppState.gridStepX=Short.parseShort(info[8]);
				AppState.bottomPanelHeight=Short.parseShort(info[9]);
    		}
    			
			// Field 10 is a packed date: the last two digits are the day and the two before them
			// the month, passed to getMembershipExpiringText.
			if (info.length > 10 && info[10] != null && !info[10].equals(""))	    		{
				java.util.Calendar stime = java.util.Calendar.getInstance();
				SimpleDateFormat smdf = new SimpleDateFormat("MMdd");
				String smdate = smdf.format(stime.getTime());
    				
				// refresh the expiry notice at most once per day
				if(AppState.userNickname == null || AppState.userNickname.length() <= 0 
	    						|| !AppState.userNickname.equals(smdate)){
						int date = Integer.parseInt(info[10]);
    					
						int sdate = date % 100;
						int smon = ((date % 10000) - sdate) / 100;
						int syear = date / 10000;
    					
						AppState.userEmail = AppState.getMembershipExpiringText(smon, sdate);
						AppState.userNickname = smdate;
					}
				}    			
    			
			if(info.length>11 && info[11]!=null && !info[11].equals("")) AppState.onlineCount=Integer.parseInt(info[11]);
			
			boolean quit=false;
			if(info.length>12){
				try{
					// Sets both game and rule type; a non-empty field 18 later overrides the rule
					// type alone.
					AppState.defaultGameType = AppState.defaultRuleType = Integer.parseInt(info[12]);
				}catch(Exception e){}
				
				if(AppState.playerColor == 1 && AppState.defaultGameType < 2) AppState.playerColor = 2;
			}
			if(info.length>13){
				try{
					// A "true" flag makes the user colour 2, closes the connection and sets quit.
					// The remaining fields are still parsed, but the method returns before the
					// lobby is opened or the login is recorded.
					if(info[13].equals("true")){
						AppState.playerColor = 2;
						okButton.setEnabled(false);
						closeSocket();
						socket.close();
						quit=true;
						
					}
					
				}catch(Exception e){
				}
			}
			if(info.length>14){
				AppState.connectionState = Integer.parseInt(info[14]);
			}
			
			if(info.length>15){
				AppState.whiteCaptures = Integer.parseInt(info[15]);
			}
			
			if(info.length>16 && info[16].startsWith("$$$")){
				String [] sdate = splitString(info[16].substring(3),'-');
				Date bdate = new Date(Integer.parseInt(sdate[0])-1900, Integer.parseInt(sdate[1])-1, Integer.parseInt(sdate[2]));
				bdate = new Date(bdate.getTime() - 1000 * 3600 * 24);
				SimpleDateFormat date_format = new SimpleDateFormat("yyyy/MM/dd");
				
			}
			
			if(info.length>17 && info[17]!=null && !info[17].trim().equals("")){
				AppState.rankPoints = Integer.parseInt(info[17]);
			}
			if(info.length>18 && info[18]!=null && !info[18].trim().equals("")){
				AppState.defaultRuleType = Integer.parseInt(info[18]);
			}			
			
			if(info.length>19 && info[19]!=null && !info[19].trim().equals("")){
				String[] msgSet =splitString(info[19],'\n');
				try{
					AppState.lastServerMessage = msgSet[1];
					if(msgSet.length>2 && msgSet[2].length()>0){
						if(msgSet[2].toLowerCase().startsWith("http:")) AppState.lastErrorMessage=msgSet[2].trim();
					}
					String[] colors = splitString(msgSet[0],',');
					AppState.boardLineColor = Color.rgb(Integer.parseInt(colors[0]),Integer.parseInt(colors[1]),Integer.parseInt(colors[2]));
				}catch(Exception e){}
			}
			
			
			try{
				String[] IPs=splitString(info[4],'Ⓢ');
	    		server1Host=IPs[0];
	    		server2Host=IPs[1];
			}catch(Exception e){}
			
			if(quit) return true;
			
			// Message 1 builds the Session on the UI thread. savePreferences comes after parsing
			// because it checks the defaultGameType just read.
			messageHandler.sendMessage(messageHandler.obtainMessage(1));
			loggedIn=true;
			savePreferences();
		}catch(IOException e){
			// Set alerted to keep this failure dialog from appearing.
			if(!alerted) messageHandler.sendMessage(messageHandler.obtainMessage(5));
			closeSocket();
			try{
				socket.close();
			}catch(Exception e1){}
			return true;
		}
		return true;
	}

	/**
	 * Closes only when no login has completed, so an established session's streams stay open for
	 * serverLink; errors, including null fields, are ignored.
	 */
	public void closeSocket(){
		if(!loggedIn){
			try{
				socket.close();
				input.close();
				output.close();
			}catch(Exception e){};
		}
	}
	
	public void exitApp(){
		System.exit(0);
	}
	  
	/**
	 * Created with the activity on the main thread, so every case runs there and can touch views.
	 * Message 0 from run has no case but still cancels the dialog timer.
	 */
	Handler messageHandler=new Handler(){
		public void handleMessage(Message msg){
			DismissTimerThread dth=loadingTicker;
			if(dth!=null) dth.cancel();;
			switch(msg.what){
			case 8:
				// Messages 8 and 9 show a PayDialog with the text carried in msg.obj; 9 also
				// disables the OK button.
				new PayDialog(Baduk320.this, (String)msg.obj, "회원연장을 하십시오.", true);
				break;
			case 9:
				Baduk320.this.okButton.setEnabled(false);
				new PayDialog(Baduk320.this, (String)msg.obj, "회원연장을 하십시오.", false);
				break;
			case 6:
				ProgressDialog dialog=ProgressDialog.show(Baduk320.this, "", "접속중입니다. 잠시기다려주십시오...", true); 
				loadingTicker=new DismissTimerThread(dialog, 70);
				loadingTicker.start();
				break;
			case 7:
				if(dth!=null) dth.cancel();
				break;
			case 5: 
				// Messages 5, 4, 3 and 2 each open a MessageDialog with a fixed number.
				new MessageDialog(Baduk320.this, 6); 
				break;
			case 4: 
				new MessageDialog(Baduk320.this, 8); 
				break;
			case 3:
				new MessageDialog(Baduk320.this, 23); 
				break;
			case 2: 
    			new MessageDialog(Baduk320.this, 22);
				break;
			case 1:
				// Opens the lobby session with the serverLink from the last connect and this
				// activity.
				gameSession=new Session(userNo,userId,AppState.formatRank(gameId+""),
						serverLink,Baduk320.this);
				
				break;
			}
		}
	};
	/**
	 * When true, suppresses the failure dialog in connectAndLogin's IOException path.
	 */
	boolean alerted=false;
	
	
	/**
	 * Runs off the UI thread. It returns silently for an id or password over 10 characters or an
	 * empty id, and reports a forbidden id character with message 2.
	 */
	public void run(){
		char[] tmp=new char[]{'^','.','{','}','$','[',']','*','\\','`','\'','"','%',';','⊙','◁','◀','_'};
		// Spaces are removed after trimming, so "ab cd " becomes "abcd".
		userId=this.removeSpaces((idInput.getText().toString()).trim());
		password=this.pwInput.getText().toString().trim();
		messageHandler.sendMessage(messageHandler.obtainMessage(0));
		if(userId.length()>10) return;
		
		if(password.length()>10) return;
		
		if(userId.equals("")) return;
		for(int i=0; i<userId.length(); i++){
			// 18 is the length of tmp; every id character is checked against each entry.
			for(int j=0; j<18; j++){
				if(userId.charAt(i)==tmp[j]){
					messageHandler.sendMessage(messageHandler.obtainMessage(2));
					return;
				}
			}
		}
		// An id with either guest prefix (the English one in any case) forces an empty password,
		// and that selects the guest handshake later; other ids need a password or get message 3.
		if(userId.startsWith("손님") || userId.toLowerCase().startsWith("guest")) password="";
		else if(password.equals("")){
			messageHandler.sendMessage(messageHandler.obtainMessage(3));
			return;
		}
		
		if(!password.equals("")){
			if(!isValidId(password)) return;
		}
		
		int connectAttemptCount=0;
		if(!reconnecting){
			int MAX_CONNECT_ATTEMPTS = 60;

			// wait up to a minute for the connect thread to finish
			ConnectThread ct=new ConnectThread(this);
			// Polls once a second, up to 60 times, for the ConnectThread's finished flag, and
			// calls close on it if it never finishes.
			while(connectAttemptCount<MAX_CONNECT_ATTEMPTS){
				try{
					Thread.sleep(1000);
				}catch(Exception e){}
				if(ct.finished) break;
				connectAttemptCount++;
			}
			
			if(!ct.finished) ct.close();
			 
		}else loginDirect();
	}
	
	/**
	 * The views are looked up before loadPreferences, which fills them in; a missing package
	 * version is only logged.
	 */
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        titleView=(TextView)findViewById(R.id.baduk320_titlebar);
	     
	    try {
	         PackageInfo info = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0);
	         AppState.appVersion = info.versionName;
	       } catch (PackageManager.NameNotFoundException e) {
	           e.printStackTrace();
	       }
	    titleView.setText("수담광장 로그인 V " + AppState.appVersion);
	     
        idInput=(EditText)findViewById(R.id.idField);
        pwInput=(EditText)findViewById(R.id.pwField);
        okButton=(Button)findViewById(R.id.okBu);
    	okButton.setOnClickListener(loginClickListener);
    	pwSaveCheck=(CheckBox)findViewById(R.id.pwSave);
    	idSaveCheck=(CheckBox)findViewById(R.id.idSave);
    	
    	// Unchecking a box erases that stored value at once instead of waiting for the next
    	// savePreferences.
    	pwSaveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
    		 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    			 if(!isChecked){
    				 SharedPreferences pref = getSharedPreferences("user_account",0); 
    			     SharedPreferences.Editor editor = pref.edit();
    			     editor.putString("pw", "");
    			     editor.commit();
    			 }
    		 }
    	});
    	idSaveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
    		 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    			 if(!isChecked){
    				 SharedPreferences pref = getSharedPreferences("user_account",0); 
    			     SharedPreferences.Editor editor = pref.edit();
    			     editor.putString("id", "");
    			     editor.commit();
    			 }
    		 }
    	} );
    	
        ((Button)findViewById(R.id.baduk320_cross)).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Baduk320.this.finish();
			}
        	});
        
        TextView m= (TextView) findViewById(R.id.registerTv);
        m.setText(Html.fromHtml("<a href=\"https://www.go-lobby.example/biz/registr1.html\">회원가입</a>"));
        m.setMovementMethod(LinkMovementMethod.getInstance());   
        
        m= (TextView) findViewById(R.id.idSerchTv);
        m.setText(Html.fromHtml("<a href=\"https://www.go-lobby.example/biz/change.html\">ID/PW 찾기</a>"));
        m.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Exposes this activity through AppState so other code can reach it.
        AppState.currentBoard=Baduk320.this;
        
    	loadPreferences();
    	loadSounds();
    	loadChatDb();
    	Log.i("LoginTrace","baduk320 AppState.boardMagnification:"+AppState.boardMagnification);
    	
        // Any exception from starting the address loader is only logged, and login can still go
        // ahead with the stored hosts.
        try{
        	ServerAddressLoader lg = new ServerAddressLoader(this);
        	lg.execute();
        }catch(Exception e){e.printStackTrace();}
    }
	@Override
    protected void onResume() {
    	super.onResume();
    	Handler h=  new Handler();

    	// Waits a second before reading the visible frame; its top, the status bar height, is
    	// stored in AppState.undoCount.
    	h.postDelayed(new Runnable(){
			public void run() {
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				int statusBarHeight = rect.top;
				AppState.undoCount = statusBarHeight;
			}
		}, 1000);
    }
	
	// splits on every occurrence of ch, keeping empty parts
	public String[] splitString(String enc, char ch){
		enc=enc.trim();
		// The first pass counts separators so the array is sized exactly, one more than that
		// count.
		int cnt=0;
		for(int i=0; i<enc.length(); i++){
			if(enc.charAt(i)==ch) cnt++;
		}
		cnt++;
		String[] ret=new String[cnt];
		cnt=0;
		int index=0;
		
		for(int i=0; i<enc.length(); i++){
			if(enc.charAt(i)==ch){
				ret[index]=enc.substring(cnt,i);
				cnt=i+1;
				index++;
			}
		}
		ret[index]=enc.substring(cnt);
		
		return ret;
	}
	
	/**
	 * Each click starts a new login thread, and nothing stops a second thread while one is
	 * running.
	 */
	private View.OnClickListener loginClickListener=new View.OnClickListener(){
		public void onClick(View v) {
			stage=10;
			loginThread=new Thread(Baduk320.this);
			loginThread.start();
		}
	};
	
	private final String createTableSql =
	        "CREATE TABLE userchat (chatNum INTEGER PRIMARY KEY, chat TEXT);";
	/**
	 * Rows are read newest chatNum first; each one is stored by its own index, so the order does
	 * not change the result.
	 */
	private final String selectChatSql =
    	"SELECT * FROM userchat ORDER BY chatNum DESC";
	
	/**
	 * Opens or creates the database, seeds the table if needed, then copies every stored phrase
	 * over AppState.chatPhrases at its chatNum. A chatNum must therefore be inside that array's
	 * bounds.
	 */
	private void loadChatDb() {
	    SQLiteDatabase db=null;

	    db = openOrCreateDatabase("sqlite_gibo.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	    seedChatTable(db);
	    Cursor c = db.rawQuery(selectChatSql, null);
	    startManagingCursor(c);

	    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
	    	int n = c.getInt(c.getColumnIndex("chatNum"));
	    	String s = c.getString(c.getColumnIndex("chat"));
            AppState.chatPhrases[n] = s;
        }

	    stopManagingCursor(c);
	    c.close();
	    
	    db.close();
	}
	private void loadSounds() {
        // Up to four sounds play at once; keys 1 to 7 map to the pool's load ids.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<Integer, Integer>();
        soundIds.put(1, soundPool.load(getApplicationContext(), R.raw.stone1, 1));
        soundIds.put(2, soundPool.load(getApplicationContext(), R.raw.stone2, 1));
        
        soundIds.put(3, soundPool.load(getApplicationContext(), R.raw.stone3, 1));
        soundIds.put(4, soundPool.load(getApplicationContext(), R.raw.stone4, 1));
        soundIds.put(5, soundPool.load(getApplicationContext(), R.raw.clock, 1));
        soundIds.put(6, soundPool.load(getApplicationContext(), R.raw.last, 1));
        soundIds.put(7, soundPool.load(getApplicationContext(), R.raw.notify, 1));
    }
	public void playStoneSound(){
		// Tabs 0 to 3 pick stone sounds 1 to 4; any other value plays nothing.
		switch(AppState.selectedTab){
		case 0: playSound(1); break;
		case 1: playSound(2); break; case 2: playSound(3); break;
		case 3: playSound(4); break;
		}
	}

	// saves the auto-play choices (mate, sbw, aSelTime) and resends them while auto play is on
	public void applyAutoPlaySetup(){
		savePreferences();
		try{
			// Any exception, such as no session yet, is ignored after the preferences are saved.
			if(gameSession.board.playAuto)
				serverLink.send("9931◉"+AppState.autoPlayOpponent+"◉"+AppState.sbwMode+"◉"+AppState.autoPlaySpeed);
		}catch(Exception e){}
	}

	public void playSound(int index) {
		// index must be a key from loadSounds (1 to 7); it plays at full volume in both channels,
		// once, at normal rate.
		soundPool.play(soundIds.get(index), 1, 1, 0, 0, 1);
	}

}
