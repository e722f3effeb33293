/*
 * Runs a background sender for one server connection. Callers hand strings to send or put, which
 * prefix them with the user number and store them in a 20-slot circular queue. The thread started
 * in the constructor takes them out one at a time and writes each with writeUTF. Producer and
 * consumer meet on this object's monitor: hasData and hasRoom decide who waits, and notify wakes
 * the other side. A write or read failure clears the shared connected flag, which stops run from
 * draining the queue and stops put from waiting for room. handshake, readString and readInteger
 * read the same input stream directly, while parseEntries and split turn a server listing into
 * game records plus a chat table.
 */
package kr.co.dorbenix.DorbeNix;

import android.os.Handler;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.util.Vector;

public class CommThread implements Runnable{
	private DataInputStream input;
	private DataOutputStream output;
	public boolean running;
	/**
	 * Size of the ring buffer; readIndex and writeIndex wrap modulo this value, so at most 20
	 * unsent messages can wait.
	 */
	private final int capacity = 20;
	
	/**
	 * readIndex == writeIndex means either empty or full, so these flags tell the two cases apart:
	 * put clears hasRoom when the write index catches up, and take clears hasData when the read
	 * index catches up.
	 */
	private boolean hasRoom = true;
	private boolean hasData = false;
	
	private int readIndex = 0;
	private int writeIndex = 0;
	
	private String[] queue = new String[capacity];
	
	Vector entries;
	
	Baduk320 game;
	
	boolean connected = true;
	boolean closedByUser = false;
	
	Thread thread;
	private String lastMessage;
	
	private int retryCount = 0;
	private int errorCount = 0;
	
	/**
	 * Time in whole seconds of the last send call, recorded before the message is queued.
	 */
	public long lastActivityTime = 0L;
	
	public CommThread(DataInputStream aInput, DataOutputStream aOutput, Baduk320 aGame){ 
		running = true;
		input = aInput;
		output = aOutput;
		game = aGame;
		// The sender thread starts before the constructor returns, so running, the streams and
		// game must be assigned above this point.
		thread = new Thread(this);
		thread.setName("CommBaduk");
        thread.start();
        
    }	
	
	/**
	 * Closes output, then input, then the game socket; an exception from an earlier close skips
	 * the later ones.
	 */
	public void closeStreams() throws IOException{
		output.close();
		input.close();
		game.socket.close();
		
	}
	public String withPrefix(String a){
		// For a userNo of 7 and the message "5955" this yields "7Ⓢ5955"; put stores every message
		// in this prefixed form.
		return(AppState.userNo + "Ⓢ" + a);
	}
	/**
	 * Picks a random char ran and XORs each input char with the table entry at offset s plus its
	 * position, then with ran. Each resulting char is written as four hex digits, and ran itself
	 * is appended the same way, so a 3-character input gives 16 hex characters.
	 */
	public String encrypt(String a){
		// placeholder for the 100-character key table
		char temp[] = new char[100], ran, a2, b;
		  char [] c;
		  int s;
		  double t; 
		  String result2 = "";
		  
		  t=65535*Math.random();
		  ran=(char)t;
		  // s lies between 0 and 99 minus the length, which keeps i + s inside the 100-entry table
		  // for inputs shorter than 100 characters.
		  s=ran%(100-a.length());
		  c= new char[a.length()];
		  for (int i=0;i<a.length();i++)
		  { 
		    a2 = a.charAt(i);
		    b = temp[i+s];
		    c[i] = (char)(a2^b) ;
		    c[i] ^= ran;
		     
		  }
		  for (int j=0; j<c.length; j++)
		  {
		    result2 +=  padHex(Integer.toHexString(c[j]));  
		  }
		  result2 +=  padHex(Integer.toHexString(ran));
		  
		  return result2;
	}
	
	/**
	 * Left-pads a hex string to four digits, so "1f" becomes "001f". Char values never exceed
	 * 0xffff, so inputs here have at most four digits; longer strings would be returned unchanged.
	 */
	public String padHex(String arg){
	  if(arg.length()==3){
	    arg = "0" + arg;
	  } else if(arg.length()==2){
	    arg = "00" + arg;
	  } else if(arg.length()==1){
	    arg = "000" + arg;
	  } else if(arg.length()==0){
	    arg = "0000" + arg;
	  }
	  return arg;
	}
	
	/**
	 * Builds a fresh Vector, stored in entries, from a server listing. Room lines before the '◀'
	 * become GameInfo records, and the chat part after it becomes one String[][] that is always
	 * the last element.
	 */
	public Vector parseEntries(String message, MainBoard board){
	  entries = new Vector();
	  
	  GameParser room = new GameParser();
	  
	  // The message must contain at least one '◀', otherwise temp[1] does not exist.
	  String temp[] = split(message, '◀');
	  
	  String roomSection = temp[0];
	  String chatSection = temp[1];
	  
	  String lines[];
	  
	  if(!roomSection.equals("")){
	    temp = split(roomSection,' ');
	    
	    for(String line: temp){
	    	room.parseFields(line);
	    	// A record is added when countById returns zero or less for either the white name or
	    	// the winner field.
	    	if(board.countById(room.getWhiteName()) <= 0 || board.countById(room.getWinner()) <= 0){
	    		GameInfo record = new GameInfo(room.getRoomId(), room.getWhiteName(), AppState.formatRank(room.getBlackName()), room.getStartTime(), room.getGameType().replace('_', ' '));
	    		record.setComment(room.getObservers());
	    		record.setGrade(room.getWinner());
	    		record.setMemo(AppState.formatRank(room.getResult()));
	    		record.setRecord(room.getMoveCount());
	    		record.version = room.extra;
	    		entries.addElement(record);
			}
		}
	    
	  }
	  
	  lines = room.splitFields(chatSection);
	  
	  String [][]chatLog= new String[lines.length][];
	  // Each chat line is split on spaces and must have at least two fields, because the second
	  // one is reformatted in place by formatRank.
	  for(int k=0; k<lines.length; k++){
	    chatLog[k] = split(lines[k], ' ');
	    chatLog[k][1] = AppState.formatRank(chatLog[k][1]);
	  }
	  entries.addElement(chatLog);
	  
	  return entries;
	}
	
	public void idle(){
	}	
	
	/**
	 * Blocks until put has stored something, then frees the oldest slot, advances readIndex and
	 * wakes a waiting put. An interrupt only logs and keeps waiting.
	 */
	public synchronized String take(){
		String result = null;
		while (hasData == false){
			try{
				wait();
			}
			catch (InterruptedException e){ 
				System.err.println (e.toString());
			}
		}
		hasRoom = true;
		
		try{
			lastMessage = queue[readIndex];
			queue[readIndex] = null;
		}
		catch(ArrayIndexOutOfBoundsException e){
			return null;
		}
		readIndex = (readIndex + 1) % capacity;
		// The queue is empty once the read index reaches the write index.
		if (readIndex == writeIndex) hasData = false;
		notify();
		result = lastMessage;
		return result;
	}
	
	/**
	 * Empty and null messages are dropped. Otherwise the call waits for a free slot, stores the
	 * prefixed message and wakes the sender thread blocked in take.
	 */
	public synchronized void put(String aString){
		if(aString == null || aString.equals(""))return;
		while (hasRoom == false){
			// Returns without queuing when the connection is marked down, so a producer woken on a
			// full queue after a failure is released.
			if(!connected)return;
			
			try{
				
				wait();
				
			}
			catch (InterruptedException e){
				System.err.println (e.toString());
			}
		}
		queue[writeIndex] = withPrefix(aString);
		hasData = true;
		writeIndex = (writeIndex + 1) % capacity;
		// The queue is full once the write index wraps around to the read index.
		if (readIndex == writeIndex) hasRoom = false;
		notify();
	}
		
	public String readString() throws IOException{
		String result = null;
		try{
			result = input.readUTF();
		}
		catch(UTFDataFormatException e){
			input.reset();
			readString();
		}
		catch(IOException e){
			e.printStackTrace();
			
			// Any read failure marks the connection down and rethrows a new IOException, so
			// callers learn of the failure but not its original cause.
			connected = false;
			
			throw new IOException();
		}
		
		return(result);
	}
	
	public int readInteger() throws IOException{
		int result = 0;
		try{
			result = input.readInt();
		}
		catch(UTFDataFormatException e){
			input.reset();
			readString();
		}
		catch(IOException e){
			connected = false;
			
			throw new IOException();
		}
		
		return(result);
	}
	
	/**
	 * Rewinds both indices to slot 0 and drops every stored message.
	 */
	public synchronized void clearQueue(){
		readIndex = 0;
		writeIndex = 0;
		for(int k = 0; k < queue.length; k++)
			queue[k] = null;
	}
	
	/**
	 * put runs inside this same monitor; its wait releases the lock, so take on the sender thread
	 * can still proceed.
	 */
	public synchronized void  send(String aString) throws IOException{
		this.lastActivityTime = System.currentTimeMillis() / 1000L;
		put(aString);
	}
	
	/**
	 * Sends the encrypted id and ip with a random number and type, then reads one integer reply.
	 * Only a reply of 1 returns true. A reply of 3 closes the streams, switches to the other
	 * server and restarts the login thread. Replies 2, 5 and 6 pause for 2 seconds first, with 5
	 * and 6 also posting message 2 or 3 to the current board. Replies 4 and 7 throw.
	 */
	public boolean handshake(String id, String ip, int type) throws IOException{
	  String request;
	  String idPart = encrypt(id);
	  String ipPart = encrypt(ip);
	  int minValue = 45;
	  int randomRange = 24;
	  // (int)(24 * random) is 0 to 23, so randomValue ranges from 45 to 68.
	  int randomValue = (int)(randomRange * Math.random()) + minValue;

	  request = "11◉" + idPart + "◉" + ipPart + "◉" + randomValue + "◉" + type + "◉3◉2";
	  output.writeUTF(request);
	  output.flush();
	 
	  int result = input.readInt();
	  
	  if(result == 3){
		  
		  try{
		      input.close();
		      output.close();
		      game.socket.close();
		    } catch (IOException ioe) {
		    	
		    }
	      
	      // switch to the other server and log in again
	      if(game.mode == 1){
	    	  game.mode = 2;
	    	  game.serverHost = game.savedServer2;
	    	  game.port = 5090;
	      }else if(game.mode == 2){
	    	  game.mode = 1;
	    	  game.serverHost = game.savedServer1;
	    	  game.port = 5090;
	      }
	      
	      game.loginThread = new Thread(game);
	      game.loginThread.start();
	      
	      return false;
	      
	  }else if (result == 1) {		  
			  return true;
	      } else if (result == 2){
	    	  try {
	    		    Thread.sleep(2000);
	    		   }catch (Exception e){}
	    	  return false;
	    	  
	      }else if (result == 4){
	    	  throw new IOException();
	    	  
	      }else if (result == 5){
	    	  try {
	    		    Thread.sleep(2000);
	    		   }catch (Exception e){}
	    	  
	    	Handler handler = AppState.currentBoard.messageHandler;
	  		Message msg = Message.obtain(handler, 2);
	  		handler.sendMessage(msg);
	  		return false;
	      }else if (result == 6){
	    	  try {
	    		    Thread.sleep(2000);
	    		   }catch (Exception e){}
	    	  
	    	Handler handler = AppState.currentBoard.messageHandler;
	  		Message msg = Message.obtain(handler, 3);
	  		handler.sendMessage(msg);
	  		return false;
	      }else if (result == 7){
	    	  
	    	  // The reply carries a packed integer: for 123456, day is 56, month is (3456 - 56) /
	    	  // 100 = 34 and year is 12.
	    	  int expirationDate = input.readInt();
	    	  
	    	  int day = expirationDate % 100;
	    	  int month = ((expirationDate % 10000) - day) / 100;
	    	  int year = expirationDate / 10000;
	    	  String dateString = AppState.getMembershipExpiredText(month, day);
	    	  
	    	  AppState.currentBoard.alerted = true;
	    	  Handler handler = AppState.currentBoard.messageHandler;
	  		  Message msg = Message.obtain(handler, 9, dateString);
	  		  handler.sendMessage(msg);
	  		  throw new IOException();
	      }else {
	        return false;
	      } 
	}

	public void setStreams(DataInputStream aInput, DataOutputStream aOutput) {
		input = aInput;
		output = aOutput;
	}

	/**
	 * Trims the input, counts separators to size the array, then cuts between them. Adjacent
	 * separators produce empty entries, so "a  b" split on ' ' gives "a", "" and "b". An input
	 * with no separator returns a single element.
	 */
	public String[] split(String original,char separator) {
		
		int i, startIdx, endIdx; 
		
		original = original.trim();
		
		String[] result = null;

		// Count instances of the separator
		int count = 0;
		for (int index = 0; index < original.length(); index++) {
			if (original.charAt(index) == separator) count++;
		}
		result = new String[count + 1];

		// Fill in substrings
		startIdx = 0; i = 0;
		for (int index = 0; index < original.length(); index++) {
			if (original.charAt(index) == separator) {
				endIdx = index;
				result[i++] = original.substring(startIdx, endIdx);
				startIdx = endIdx + 1;
			}
		}
		// Last substring after last separator
		result[i] = original.substring(startIdx);
		return result;
	}
	
	/**
	 * Sender loop. While connected it blocks in take and writes each message, and it pauses 500 ms
	 * between iterations. Any exception escaping the loop ends the thread silently.
	 */
	public void run(){
	  try{
	    while(running){
	      if(connected){
	        String string = take();
	        // take returns null only if reading the slot throws, and then the loop pauses for a
	        // second before retrying.
	        if(string == null){
	          try{
	            Thread.sleep(1000);
	          }catch(InterruptedException ie){}
	          continue;
	        }else{
	          try{
	            output.writeUTF(string);
	            output.flush();
	            
	          }catch(IOException ioe){
	            ioe.printStackTrace();
	            connected = false;
	            // The lobby's disconnect handling runs only when the user did not close the
	            // connection and no reconnect dialog is already pending.
	            if(!closedByUser && AppState.lobbyPanel.pendingDialog == null){
	              AppState.lobbyPanel.onDisconnected();
	            }
	          }
	        }
	      }
	      try{
	        Thread.sleep(500);
	      }catch(InterruptedException ie){}
	    }
	  }catch(Exception e){
	  }
	}
}
