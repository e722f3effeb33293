package kr.co.dorbenix.DorbeNix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

// 대국 신청/응답 Dialog.
// requestMode가 0이면 나의 조건을 지정하여 대국을 신청하고,
// 그 외에는 들어온 대국 신청에 대하여 동의하거나 거절한다.
// 응답 대기 중에는 약 16초가 지나면 자동으로 거절하고 닫는다.

public class GameApplyDialog extends Dialog implements Runnable
{
	Session gameSession;
	
	String gameId,blackName,whiteName;
	int blackRank,whiteRank,colorChoice,handicap,komi,timeLimit;
	String recordInfo;
	boolean winNation;
	boolean backFlag=true;
	int requestMode=0; // 0:요청, 그 외:수신
    int initialColor=0;
    int waitMinutes=5,secCount=30,roundCount=3,shapeJudge=1;
    boolean specialMatch, winNationDraft,backFlagDraft=true;  //winNation,backFlag변경의 draft value.
    int colorChoiceDraft,handicapDraft,timeLimitDraft,komiDraft,waitMinutesDraft=5,secCountDraft=30,roundCountDraft=3,shapeJudgeDraft=1;
    String resultMessage="";
    int rankScore,opponentScore,currentScore;
    int streak, extraRecord=-1;
    
    TextView titleLabel,blackLabel,whiteLabel;
    TextView nationLabel,handicapLabel,komiLabel,timeLabel;
    TextView waitTimeLabel,secCountLabel,secNumberLabel,badukShapeLabel,backFlagLabel,resultLabel;
    TextView nationIcon,handicapIcon,komiIcon,timeIcon;
    TextView waitTimeIcon,readTimeIcon,readCountIcon,shapeIcon,backFlagIcon;
    
    Button colorSwapButton,okButton, cancelButton;
    LinearLayout nationRow,handicapRow,komiRow,timeRow,waitTimeRow,readTimeRow,readCountRow,shapeRow,backFlagRow;
    
    boolean closed=false,applied=false;
    
    Thread countdownThread;
    
	public GameApplyDialog(Context context, String gameId, Session gamesession, String blackName, String whiteName,
			int blackRank, int whiteRank, int colorChoice, 
			int handicap, int komi, int timeLimit, String recordInfo, int requestMode, boolean dummy,
			int waitMinutes, boolean winNation, boolean backFlag, int shapeJudge,
			int secCount, int roundCount) 
	{
		super(context);
		
		this.gameId=gameId;
		gameSession=gamesession;
		this.blackName=blackName;
		this.whiteName=whiteName;
		this.blackRank=blackRank;
		this.whiteRank=whiteRank;
		this.colorChoice=colorChoice;
		this.handicap=handicap;
		this.komi=komi;
		this.timeLimit=timeLimit;
		this.recordInfo=recordInfo;
		this.requestMode=requestMode; 
		this.waitMinutes=waitMinutes;  
		this.winNation=winNation;  //승부대국 여부
		this.backFlag=backFlag;
		this.shapeJudge=shapeJudge;
		this.secCount=secCount;
		this.roundCount=roundCount;
		
		// An opponent name wrapped in '$' forces a friendly game. specialMatch later locks the
		// game type row in showSettings().
		if (whiteName.startsWith("$") && whiteName.endsWith("$")) {  //$로 감싸인 상대는 친선대국만 가능
			specialMatch=true;
			resultMessage="친선대국을 신청합니다";
			this.winNation=false;  //친선대국으로 표시
		}
		
		// initialColor keeps the colour originally offered, before any swap.
		initialColor=this.colorChoice;
		// show() triggers onCreate(), which binds the views and calls showSettings(). The fields
		// above must therefore be set before this call.
		this.show(); 
	}

	// 사용하지 않는 boolean 인자가 하나 더 있는 형태
	public GameApplyDialog(Context context, String gameId, Session gamesession, String blackName, String whiteName,
			int blackRank, int whiteRank, int colorChoice, 
			int handicap, int komi, int timeLimit, String recordInfo, int requestMode, boolean dummy1,
			int waitMinutes, boolean winNation, boolean dummy2, boolean backFlag, int shapeJudge,
			int secCount, int roundCount) 
	{
		// Forwards to the main constructor. dummy2 is dropped, and backFlag is passed in its own
		// position.
		this(context, gameId, gamesession, blackName, whiteName, 
			 blackRank,  whiteRank,  colorChoice,  handicap,  komi, 
			 timeLimit,  recordInfo,  requestMode,  dummy1,
			 waitMinutes,  winNation,  backFlag,  shapeJudge,
			 secCount,  roundCount);  
	}
    
	private View.OnClickListener buttonListener = new View.OnClickListener() 
    {
        public void onClick(View view) 
        {
        	if (view.getId()==R.id.apply_bwBu)
        	{
        		// Setting applied also stops the countdown thread, even though the dialog stays
        		// open after a swap.
        		applied=true;
        		
        		// 백흑을 변경한다.
        		if (colorChoiceDraft==1) {
        			colorChoiceDraft=2; 
        		}
        		else {
        			colorChoiceDraft=1;
        		}
        		
        		// The top label always reads white and the bottom label black, so the names are
        		// swapped between the labels.
        		if (colorChoiceDraft==2)  //현재 백
        		{
            		blackLabel.setText("백 : "+blackName+" "+AppState.formatRank(" "+ blackRank));
        			whiteLabel.setText("흑 : "+whiteName+" "+AppState.formatRank(" "+ whiteRank));
        		}
        		else
        		{
            		blackLabel.setText("백 : "+whiteName+" "+AppState.formatRank(" "+ whiteRank));
        			whiteLabel.setText("흑 : "+blackName+" "+AppState.formatRank(" "+ blackRank));
        		}
        		return;
        	}
        	else if (view.getId()==R.id.apply_okBu)
        	{
        		String tmpStr;
        		// Mode 0 sends the player's own request (9050) built from the drafts. Modes 1 and
        		// 2 accept with 9051, or send a counter-offer if anything was edited. Any other
        		// mode just closes the dialog.
        		if (requestMode==0)
        		{
        	   		int wn,bf;
            		
            		if (winNationDraft) wn=1; else wn=0;
            		if (backFlagDraft) bf=1; else bf=0;
            		AppState.shapeJudge=shapeJudgeDraft;
            			
	            	// The colour field sent is the opposite of colorChoiceDraft: 1 sends 2 and any
	            	// other value sends 1.
	            	if (colorChoiceDraft==1) 
	            	{
		               	StringBuffer sb = new StringBuffer();
		        		sb.append(9050);   //게임적용전문
		              	sb.append('\u25c9');
		        		sb.append(gameId);
		            	sb.append('\u25c9');
		            	sb.append(blackName);  
		            	sb.append('\u25c9');
		            	sb.append(blackRank);
		            	sb.append('\u25c9');
		            	sb.append(2);  // 이것은 color choice
		            	tmpStr=sb.toString();
		            }
		            else
		            {
		               	StringBuffer sb = new StringBuffer();
		        		sb.append(9050);   //게임적용전문
		              	sb.append('\u25c9');
		        		sb.append(gameId);
		            	sb.append('\u25c9');
		            	sb.append(blackName); 
		            	sb.append('\u25c9');
		            	sb.append(blackRank);
		            	sb.append('\u25c9');
		            	sb.append(1);
		            	tmpStr=sb.toString();
	            	}
	            	// The field order after the colour field is fixed: handicap, komi, total time,
	            	// move time, game type, takeback, byo-yomi seconds, byo-yomi count, position
	            	// judgment. confirmAndSend() uses the same order.
	            	int timei=handicapDraft;
	            	int komi=komiDraft;
	            	int timelim=timeLimitDraft;
	            	StringBuffer sb = new StringBuffer(tmpStr);
	            	sb.append('\u25c9');
	            	sb.append(timei);
	            	sb.append('\u25c9');
	            	sb.append(komi);
	            	sb.append('\u25c9');
	            	sb.append(timelim);
	            	sb.append('\u25c9');
	            	sb.append(waitMinutesDraft);
	            	sb.append('\u25c9');
	            	sb.append(wn);
	            	sb.append('\u25c9');
	            	sb.append(bf);
	            	sb.append('\u25c9');
	            	sb.append(secCountDraft);
	            	sb.append('\u25c9');
	            	sb.append(roundCountDraft);
	            	sb.append('\u25c9');
	            	sb.append(shapeJudgeDraft);
	                tmpStr=sb.toString();
	                
	                // A send failure is ignored, and the dialog still closes after it.
	                try 
	                {
	                	gameSession.connection.send(tmpStr);
	                }
	                catch (IOException exception) 
	                {
	                }
	            	// The chosen total time and move time are stored in AppState. They are saved
	            	// only when either value actually changed.
	            	if(AppState.waitMinutes != waitMinutesDraft || AppState.challengeMinutes != timelim)
	                {                                
	                    AppState.challengeMinutes = timelim;
	                    AppState.waitMinutes=waitMinutesDraft;
	                    AppState.currentBoard.savePreferences();
	                }
        		}
        		else if (requestMode==1)
        		{
        			if (isChanged())
        			{
        				// 변경된 조건을 전송한다.
        				confirmAndSend();
        				return;
        			}
        			
        			else
        			{
    	        		int wn,bf;
                		
                		if (winNation) wn=1; else wn=0;
                		if (backFlag) bf=1; else bf=0;
                		AppState.shapeJudge=shapeJudge;
                			
		            	// Names and ranks are sent with the white player first when colorChoice is
		            	// 2, and with the other player first otherwise. The remaining fields are
		            	// identical in both branches.
		            	if (colorChoice==2) 
		            	{
		                	
		               		StringBuffer sb = new StringBuffer();
		                    sb.append(9051);  // message ID
		            	    sb.append('\u25c9');
		                    sb.append(2);  //색상
		                	sb.append('\u25c9');
		                    sb.append(handicap);
		                	sb.append('\u25c9');
		                    sb.append(komi);
		                	sb.append('\u25c9');
		                    sb.append(timeLimit);
		                	sb.append('\u25c9');
		                    sb.append(secCount);
		                	sb.append('\u25c9');
		                    sb.append(roundCount);
		                	sb.append('\u25c9');
		                    sb.append(AppState.topPanelHeight);
		                	sb.append('\u25c9');
		                    sb.append(blackName);
		                	sb.append('\u25c9');
		                    sb.append(blackRank);
		                	sb.append('\u25c9');
		                    sb.append(whiteName);
		                	sb.append('\u25c9');
		                    sb.append(whiteRank);
		                	sb.append('\u25c9');
		                    sb.append(gameId);
		                	sb.append('\u25c9');
		                    sb.append(waitMinutes);
		                    sb.append('\u25c9');
		                    sb.append(wn);		                  
		                    sb.append('\u25c9');
		                    sb.append(bf);
		                    sb.append('\u25c9');
		                    sb.append(shapeJudge);
		                    tmpStr=sb.toString();
		                }
		            	else
		            	{
			               	StringBuffer sb = new StringBuffer();
	                        sb.append(9051);
	                        sb.append('\u25c9');
	                        sb.append(1);
	                    	sb.append('\u25c9');
	                        sb.append(handicap);
	                    	sb.append('\u25c9');
	                        sb.append(komi);
	                    	sb.append('\u25c9');
	                        sb.append(timeLimit);
	                    	sb.append('\u25c9');
	                        sb.append(secCount);
	                    	sb.append('\u25c9');
	                        sb.append(roundCount);
	                    	sb.append('\u25c9');
	                        sb.append(AppState.topPanelHeight);
	                    	sb.append('\u25c9');
	                        sb.append(whiteName);
	                    	sb.append('\u25c9');
	                        sb.append(whiteRank);
	                    	sb.append('\u25c9');
	                        sb.append(blackName);
	                    	sb.append('\u25c9');
	                        sb.append(blackRank);
	                    	sb.append('\u25c9');
	                        sb.append(gameId);
	                    	sb.append('\u25c9');
	                        sb.append(waitMinutes);
	                        sb.append('\u25c9');
	                        sb.append(wn);
	                        sb.append('\u25c9');
	                      	sb.append(bf);
	                      	sb.append('\u25c9');
	                      	sb.append(shapeJudge);
	                        tmpStr=sb.toString();
		                }
	                
        				 try 
		                 {
		                   	gameSession.connection.send(tmpStr);
		                 }
		                 catch (IOException exception) 
		                 {
		                 }
        			}
				} 
                else if (requestMode==2)
                {
                	if (isChanged()) 
                	{
                		confirmAndSend();
                		return;
                	}
        			{
                            // If the session has no time limit yet, 1 or 2 is chosen at random
                            // with equal odds.
                            if(gameSession.timeLimit == 0){
                                if((int)(Math.random()*10) % 2 == 0){
                                    gameSession.timeLimit = 1;
                                }else{
                                    gameSession.timeLimit = 2;
                                }
                            }

            	    		int wn,bf;
                    		
                    		if (winNation) wn=1; else wn=0;
                    		if (backFlag) bf=1; else bf=0;
                    		AppState.shapeJudge=shapeJudge;
		                    if(colorChoice == 2){
		                    	StringBuffer sb = new StringBuffer();
		                        sb.append(9051); 
		                	    sb.append('\u25c9');
		                        sb.append(2);
		                    	sb.append('\u25c9');
		                        sb.append(handicap);
		                    	sb.append('\u25c9');
		                        sb.append(komi);
		                    	sb.append('\u25c9');
		                        sb.append(timeLimit);
		                    	sb.append('\u25c9');
		                        sb.append(secCount);
		                    	sb.append('\u25c9');
		                        sb.append(roundCount);
		                    	sb.append('\u25c9');
		                        sb.append(AppState.topPanelHeight);
		                    	sb.append('\u25c9');
		                        sb.append(blackName);
		                    	sb.append('\u25c9');
		                        sb.append(blackRank);
		                    	sb.append('\u25c9');
		                        sb.append(whiteName);
		                    	sb.append('\u25c9');
		                        sb.append(whiteRank);
		                    	sb.append('\u25c9');
		                        sb.append(gameId);
		                    	sb.append('\u25c9');
		                        sb.append(waitMinutes);
		                        sb.append('\u25c9');
		                        sb.append(wn);
		                        sb.append('\u25c9');
		                        sb.append(bf);
		                        sb.append('\u25c9');
		                        sb.append(shapeJudge);
		                        tmpStr=sb.toString();
		                    }
		                    else{
		                    	StringBuffer sb = new StringBuffer();
		                        sb.append(9051);
		                        sb.append('\u25c9');
		                        sb.append(1);
		                    	sb.append('\u25c9');
		                        sb.append(handicap);
		                    	sb.append('\u25c9');
		                        sb.append(komi);
		                    	sb.append('\u25c9');
		                        sb.append(timeLimit);
		                    	sb.append('\u25c9');
		                        sb.append(secCount);
		                    	sb.append('\u25c9');
		                        sb.append(roundCount);
		                    	sb.append('\u25c9');
		                        sb.append(AppState.topPanelHeight);
		                    	sb.append('\u25c9');
		                        sb.append(whiteName);
		                    	sb.append('\u25c9');
		                        sb.append(whiteRank);
		                    	sb.append('\u25c9');
		                        sb.append(blackName);
		                    	sb.append('\u25c9');
		                        sb.append(blackRank);
		                    	sb.append('\u25c9');
		                        sb.append(gameId);
		                    	sb.append('\u25c9');
		                        sb.append(waitMinutes);
		                        sb.append('\u25c9');
		                        sb.append(wn);
		                        sb.append('\u25c9');
		                      	sb.append(bf);
		                      	sb.append('\u25c9');
		                      	sb.append(shapeJudge);
		                        tmpStr=sb.toString();
		                    }
            		        try 
		                    {
                                gameSession.connection.send(tmpStr);    //서버로 메시지 보내는 부분
		                    }
		                    catch (IOException exception) 
		                    {
		                    }
           		        	
					}                	
                }
                else
                {
                	closeDialog();
                	return;
                }
                // Message 0 is posted to the board handler and loggedIn is set only after a 9050
                // or 9051 send, not after a decline.
                Handler handler1=gameSession.board.messageHandler;
                handler1.sendMessage(Message.obtain(handler1, 0));
                gameSession.loggedIn = true; 
			}            	
        	else if (view.getId()==R.id.apply_noBu)
        	{
        		// Cancelling one's own request sends nothing. Declining an incoming request sends
        		// 9052 with the game id.
        		if (requestMode!=0)
        		{
        		    try 
        		    {
        		    	gameSession.connection.send("9052\u25c9"+gameId);
        		    }
        		    catch (IOException exception) 
        		    {
        		    }
        		}
        		
        	}
        	else
        	{
        		return;
        	}
    	
        	// ok 버튼, no 버튼 ==> Dialog를 닫는다.
    		closeDialog();
        }
    };	
    
    View.OnTouchListener rowTouchListener = new View.OnTouchListener() {
  
        public boolean onTouch(View view, MotionEvent event) {
        	int tmpInt;
            //clickable하지 않으면 무시
            if(!view.isClickable()) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //ACTION_DOWN시 배경색을 변경한다. - #8080FF
                view.setBackgroundColor(Color.rgb(128, 128, 255));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                //ACTION_UP시 배경색을 되돌린다 #333333
                view.setBackgroundColor(Color.rgb(51, 51, 51));
                
                AlertDialog.Builder builder;
                AlertDialog alertDialog;
                
                
                // The picker opens on ACTION_UP, after the press highlight has been cleared.
                if (view.getId()==R.id.apply_l1)  //대국 구분 (승부국, 친선대국)
                {
                	final CharSequence[] items = {"승부대국","친선대국"};
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("대국구분");    
					
                	if (winNationDraft) tmpInt=0; else tmpInt=1; 
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{         
						public void onClick(DialogInterface dialog, int selectednum){        
                            	
							if (selectednum == 0) 
							{
								winNationDraft = true;
							}
							else
							{
								winNationDraft = false;
							}
								
							// Choosing a rated game locks the handicap and komi rows and
							// recomputes colour, handicap and komi from the ranks through
							// updateHandicap().
							if (winNationDraft)   //승부국
							{
								nationLabel.setText("승부대국");
								 setRowEnabled(handicapRow,handicapLabel, handicapIcon, false);  //우선 Off 시킴
								 setRowEnabled(komiRow,komiLabel, komiIcon, false);
								 updateHandicap();	 //핸디캡값 반영         
								
							}
							else   //친선대국
							{
								nationLabel.setText("친선대국");	
								setRowEnabled(handicapRow,handicapLabel, handicapIcon, true);
								setRowEnabled(komiRow, komiLabel, komiIcon,true);
								
								colorSwapButton.setEnabled(true);
							}                                              
							dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();
                }
                else if (view.getId()==R.id.apply_l2)  //핸디캡
                {
                	final CharSequence[] items = {"호선","정선","2점국","3점국","4점국","5점국","6점국","7점국","8점국",
                			"9점국"};
                	
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("선택");    
					
                    // The handicap index is used directly as the list position. Position 0 is an
                    // even game and 1 is no handicap with black first.
                    tmpInt = handicapDraft;
					
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{          
						public void onClick(DialogInterface dialog, int selectednum) 
						{   
							handicapDraft=selectednum;
							if (handicapDraft>=2) 
								handicapLabel.setText(AppState.handicapLabels[handicapDraft]+"국");
							else
								handicapLabel.setText(AppState.handicapLabels[handicapDraft]);
							
							// Any handicap forces komi to index 0 and locks the komi row.
							// Returning to 0 re-enables komi and restores index 7 if it was 0.
							if (handicapDraft>0) {
								setRowEnabled(komiRow,komiLabel, komiIcon, false);   //핸디캡이 있으면 덤없음으로 고정
								komiDraft = 0;   //덤없음
								komiLabel.setText(AppState.komiLabels[komiDraft] );
							}
							else
							{
								setRowEnabled(komiRow,komiLabel, komiIcon, true);								
								if (komiDraft==0) {
									komiDraft=7;
									komiLabel.setText(AppState.komiLabels[komiDraft]  );
								}
							}
									     
							dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();
                }
                else if (view.getId()==R.id.apply_l3)  //덤
                {
                	final CharSequence[] items = {"덤없음","덤0.5","덤1.5","덤2.5","덤3.5","덤4.5","덤5.5",
                			                      "덤6.5","덤7.5","덤8.5","덤9.5"};
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("덤선택");    
					
					tmpInt = komiDraft;
					
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{         
						public void onClick(DialogInterface dialog, int selectednum) 
						{             
							komiDraft=selectednum;
							
							komiLabel.setText(
									AppState.komiLabels[komiDraft]  
								 );
									     
							dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();    
                }
                else if (view.getId()==R.id.apply_l4)  //제한시간
                {
                	final CharSequence[] items = {"1분","5분","10분","15분","20분","30분","40분","60분"};
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("총제한시간");    
					
					// Maps minutes to a list position. A value not in the list falls back to the
					// first entry.
					tmpInt = 0;
					switch (timeLimitDraft)
					{
					  case 1:
						  tmpInt=0;break;
					  case 5:
						  tmpInt=1;break;
					  case 10:
						  tmpInt=2;break;
					  case 15:
						  tmpInt=3;break;
					  case 20:
						  tmpInt=4;break;
					  case 30:
						  tmpInt=5;break;
					  case 40:
						  tmpInt=6;break;
					  case 60:
						  tmpInt=7;break;
					}
					
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{         
						public void onClick(DialogInterface dialog, int selectednum) 
						{    
						     // The move time must not exceed the total time. A 1 minute total caps
						     // it at 1, and a 5 minute total caps it at 5.
						     if (selectednum==0) { 
						    	 timeLimitDraft=1;
						    	 if (waitMinutesDraft>1) {
						    		waitMinutesDraft=1;
  									waitTimeLabel.setText("착수시간 "+waitMinutesDraft+"분");
						    	 }
						     }
						     else if (selectednum==1) {
						    	 timeLimitDraft=5;
						    	 if (waitMinutesDraft>5) {
						    		waitMinutesDraft=5;
  									waitTimeLabel.setText("착수시간 "+waitMinutesDraft+"분");
						    	 }
						     }
						     else if (selectednum==2)  timeLimitDraft=10;
						     else if (selectednum==3)  timeLimitDraft=15;
						     else if (selectednum==4)  timeLimitDraft=20;
						     else if (selectednum==5)  timeLimitDraft=30;
						     else if (selectednum==6)  timeLimitDraft=40;
						     else if (selectednum==7)  timeLimitDraft=60;
						     
						     timeLabel.setText("제한시간 "+timeLimitDraft+"분");
							 
							 
						     dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();    
                }
                else if (view.getId()==R.id.apply_l5)  // 착수시간
                {
                	final CharSequence[] items;
                	
                	// The options offered depend on the total time: 1 minute allows only 1, and 5
                	// minutes allows up to 5. The draft is clamped before the current position is
                	// looked up.
                	if (timeLimitDraft==1) {
                    	items = new CharSequence[] {"1분"};
                    	waitMinutesDraft=1;
                	}
                	else if (timeLimitDraft==5){
                    	items = new CharSequence[] {"1분","3분","5분"};
                    	if (waitMinutesDraft>5) waitMinutesDraft=5;
                	}
                	else {
                		items = new CharSequence[] {"1분","3분","5분","10분"}; 
                	}
                	
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("착수시간");    
					
					tmpInt = 0;
					switch (waitMinutesDraft)
					{
					  case 1:
						  tmpInt=0;break;
					  case 3:
						  tmpInt=1;break;
					  case 5:
						  tmpInt=2;break;
					  case 10:
						  tmpInt=3;break;
					}
					
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{         
						public void onClick(DialogInterface dialog, int selectednum) 
						{             
							if (selectednum==0) waitMinutesDraft=1;
							else if (selectednum==1) waitMinutesDraft=3;
						    else if (selectednum==2)  waitMinutesDraft=5;
						    else if (selectednum==3) waitMinutesDraft=10;
						    
						    waitTimeLabel.setText("착수시간 "+waitMinutesDraft+"분");
									     
							dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();  
   
                }
                else if (view.getId()==R.id.apply_l6)  //초읽기시간
                {
                	final CharSequence[] items = {"10초","20초","30초","40초"};
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("초읽기시간");    
					
					tmpInt = 0;
					switch (secCountDraft)
					{
					  case 10:
						  tmpInt=0;break;
					  case 20:
						  tmpInt=1;break;
					  case 30:
						  tmpInt=2;break;
					  case 40:
						  tmpInt=3;break;
					}
					
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{         
						public void onClick(DialogInterface dialog, int selectednum) 
						{             
							if (selectednum==0) secCountDraft=10;
							else if (selectednum==1) secCountDraft=20;
						    else if (selectednum==2)  secCountDraft=30;
						    else if (selectednum==3) secCountDraft=40;
						    
						    secCountLabel.setText("초읽기시간 "+secCountDraft+"초");	
									     
						    dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();    
                }
                else if (view.getId()==R.id.apply_l7)  //초읽기횟수
                {
                	final CharSequence[] items = {"1회","3회","5회"};
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("초읽기회수");    
					
					tmpInt = 0;
					switch (roundCountDraft)
					{
					  case 1:
						  tmpInt=0;break;
					  case 3:
						  tmpInt=1;break;
					  case 5:
						  tmpInt=2;break;
					}
					
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{         
						public void onClick(DialogInterface dialog, int selectednum) 
						{             
							if (selectednum==0) roundCountDraft=1;
							else if (selectednum==1) roundCountDraft=3;
						    else if (selectednum==2)  roundCountDraft=5;
						    
						    secNumberLabel.setText("초읽기회수 "+roundCountDraft+"회");	
									     
						    dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();    
                }
                else if (view.getId()==R.id.apply_l8)  //형세판단
                {
                	final CharSequence[] items = {"사용","사용안함"};
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("형세판단");    
					
                	// The list order is "use" first, so shapeJudgeDraft 1 maps to position 0.
                	if (shapeJudgeDraft==0)
                		tmpInt = 1;
                	else
                		tmpInt = 0;
                	
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{         
						public void onClick(DialogInterface dialog, int selectednum) 
						{             
							if (selectednum==0) {
								shapeJudgeDraft=1;
								badukShapeLabel.setText("형세판단 사용");	
							}
							else
							{
								shapeJudgeDraft=0;
								badukShapeLabel.setText("형세판단 사용안함");	
							}
									     
						    dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();    
                }
                else if (view.getId()==R.id.apply_l9)  //무르기
                {
                	final CharSequence[] items = {"사용","사용안함"};
                	builder = new AlertDialog.Builder(getContext());
                	builder.setTitle("무르기");    
					
                	if (backFlagDraft)
                		tmpInt = 0;
                	else
                		tmpInt = 1;
                	
                	builder.setSingleChoiceItems(		items, tmpInt,
					new DialogInterface.OnClickListener() 
					{         
						public void onClick(DialogInterface dialog, int selectednum) 
						{             
							if (selectednum==0) {
								backFlagDraft=true;
								backFlagLabel.setText("무르기 사용");	
							}
							else
							{
								backFlagDraft=false;
								backFlagLabel.setText("무르기 사용안함");	
							}
									     
						    dialog.dismiss();                       
						}             
					});              
					
					alertDialog = builder.create();    
					alertDialog.show();    
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                //ACTION_CANCEL시 배경색을 되돌린다 #333333
                view.setBackgroundColor(Color.rgb(51, 51, 51));
            }
            return true;
        }
        

    };   
    
    public void updateHandicap() {
    	// Only the rank value modulo 100 is compared, so the hundreds digit does not affect the
    	// handicap. For example, 305 against 102 gives 5-2 = 3.
    	int diff=blackRank%100-whiteRank%100;
    	
    	// With equal ranks, the side with the higher currentScore takes white and the swap stays
    	// allowed. With unequal ranks the colour is fixed by the rank order.
    	if (diff==0) 
    	{
    		if (currentScore>opponentScore)
    			colorChoice=2;  // white
    		else 
    			colorChoice=1;  // black
    		
			colorSwapButton.setEnabled(true);
		} 
    	else
    	{
        	if (diff>0) colorChoice=1;  // black
        	if (diff<0) colorChoice=2;  // white
			colorSwapButton.setEnabled(false);
    	}
    	colorChoiceDraft=colorChoice;	
    	
    	// Takes the absolute difference and caps it at 9, because handicapLabels and the handicap
    	// picker stop at 9 stones. For example, a diff of -12 becomes 9.
    	if (diff<0) diff=(short)(-diff);
		if (diff>9) diff=9;
		handicapDraft=diff;
    	// Values of 2 and above get the "국" suffix. Values 0 and 1 are shown as their bare labels.
    	if (diff>=2)
			handicapLabel.setText(AppState.handicapLabels[handicapDraft]+"국");
		else
			handicapLabel.setText(AppState.handicapLabels[diff]);
		
    	if (handicapDraft>0) {
    		komiDraft = 0;
			komiLabel.setText(AppState.komiLabels[0]);
		}
		else
		{
   			if (komiDraft == 0) {
   				komiDraft=7;
				komiLabel.setText(AppState.komiLabels[komiDraft]);
   			}
		}

    	
    	// This overrides the komi chosen just above. With equal ranks, komi becomes
    	// currentKomiValue rounded half up, for example 6.5 gives 7. Otherwise komi is 0, because
    	// handicap games have no komi.
    	if (diff==0)
    	{
    		komiDraft=(int)(AppState.currentKomiValue+0.5);  
    	}
    	else
    		komiDraft=0;
    	
		komiLabel.setText(AppState.komiLabels[komiDraft]  );
		
    	if (colorChoice==2)  //현재 백
        {
    		blackLabel.setText("백 : "+blackName+" "+AppState.formatRank(""+ blackRank));
			whiteLabel.setText("흑 : "+whiteName+" "+AppState.formatRank(""+ whiteRank));
        }
        else
        {
    		blackLabel.setText("백 : "+whiteName+" "+AppState.formatRank(""+ whiteRank));
			whiteLabel.setText("흑 : "+blackName+" "+AppState.formatRank(""+ blackRank));
        }
    }

    
    
    /**
     * Sends the edited terms as 9150, using the same layout as 9050, then notifies the board and
     * closes. This path does not start a countdown or wait for a reply.
     */
    public void confirmAndSend() {
    	// 변경된 조건을 서버로 송신하고 Dialog를 닫는다.
    	int wn,bf;
   		String tmpStr;
   		
   		if (winNationDraft) wn=1; else wn=0;
   		if (backFlagDraft) bf=1; else bf=0;
   		AppState.shapeJudge=shapeJudgeDraft;
   			
    	if (colorChoiceDraft==1) 
    	{
        	
       		StringBuffer sb = new StringBuffer();
            sb.append(9150);
    	    sb.append('\u25c9');
    	    sb.append(gameId);
            sb.append('\u25c9');
            sb.append(blackName);
        	sb.append('\u25c9');
            sb.append(blackRank);
        	sb.append('\u25c9');
            sb.append(2);
            tmpStr=sb.toString();
        }
        else
        {
           	StringBuffer sb = new StringBuffer();
            sb.append(9150);
    	    sb.append('\u25c9');
            sb.append(gameId);
        	sb.append('\u25c9');
            sb.append(blackName);
        	sb.append('\u25c9');
            sb.append(blackRank);
        	sb.append('\u25c9');
            sb.append(1);
            tmpStr=sb.toString();
    	}
    	
    	int timei=handicapDraft;
    	int komi=komiDraft;  
    	int timelim=timeLimitDraft;  
    	StringBuffer sb = new StringBuffer(tmpStr);
    	sb.append('\u25c9');
    	sb.append(timei);
    	sb.append('\u25c9');
    	sb.append(komi);
    	sb.append('\u25c9');
    	sb.append(timelim);
    	sb.append('\u25c9');
    	sb.append(waitMinutesDraft);
    	sb.append('\u25c9');
    	sb.append(wn);
    	sb.append('\u25c9');
    	sb.append(bf);
    	sb.append('\u25c9');
    	sb.append(secCountDraft);
    	sb.append('\u25c9');
    	sb.append(roundCountDraft);
    	sb.append('\u25c9');
    	sb.append(shapeJudgeDraft);
        tmpStr=sb.toString();
    	
        try 
        {
        	gameSession.connection.send(tmpStr);
        }
        catch (IOException exception) 
        {
        }
        
        Handler handler1=gameSession.board.messageHandler;
        handler1.sendMessage(Message.obtain(handler1, 0));
        gameSession.loggedIn = true;

    	closeDialog();  
    }
    
    /**
     * closed must be set before dismiss(), so the countdown thread sees it and does not send an
     * extra decline.
     */
    public void closeDialog() {
		closed=true;
		dismiss();		
    }
    
    public void showSettings() {
    	if (colorChoice==2)  //현재 백
        {
    		blackLabel.setText("백 : "+blackName+" "+AppState.formatRank(""+ blackRank));
			whiteLabel.setText("흑 : "+whiteName+" "+AppState.formatRank(""+ whiteRank));
        }
        else
        {
    		blackLabel.setText("백 : "+whiteName+" "+AppState.formatRank(""+ whiteRank));
			whiteLabel.setText("흑 : "+blackName+" "+AppState.formatRank(""+ blackRank));
        }
    	if (requestMode==0) //신청
    		cancelButton.setText("취 소");
    	else
    		cancelButton.setText("거 절");
    	
    	okButton.setText("확 인");
    	
    	if (winNation) {
    		nationLabel.setText("승부대국");
    	}
    	else {
    		nationLabel.setText("친선대국");
    	}
    	
    	if (handicap>=2)
			handicapLabel.setText(AppState.handicapLabels[handicap]+"국");
		else
			handicapLabel.setText(AppState.handicapLabels[handicap]);
		
		komiLabel.setText(AppState.komiLabels[komi]  );
		
    	timeLabel.setText("제한시간 "+timeLimit+"분");
		
    	waitTimeLabel.setText("착수시간 "+waitMinutes+"분");
		secCountLabel.setText("초읽기시간 "+secCount+"초");
		secNumberLabel.setText("초읽기회수 "+roundCount+"회");
		
    	if (shapeJudge==0)
    		badukShapeLabel.setText("형세판단 사용안함");
    	else 
    		badukShapeLabel.setText("형세판단 사용");
    	
    	if (backFlag)
    		backFlagLabel.setText("무르기 사용");
    	else
    		backFlagLabel.setText("무르기 사용안함");
    	
		//결과정보를 픽업해 보여준다. recordInfo는 '/'로 구분된 상대 전적이다.
		
		String resultText="";
		int manner=0;
		
		try
		{
			// recordInfo must have at least four numeric fields separated by '/'. If parsing
			// fails, resultText stays empty and manner stays 0.
			String []spt=gameSession.splitString(recordInfo,'/');
			int win=Integer.parseInt(spt[0]);
			int loss=Integer.parseInt(spt[1]);
			// 형식 검사
			Integer.parseInt(spt[2]);
			Integer.parseInt(spt[3]);
			char tmpCh='A';
			// Fields 7 onward are optional. Index 7 is a manner grade mapped to a letter starting
			// at 'A' (0 gives 'A') and capped at 'F'. A value of 1 or less in field 8 also marks
			// bad manner.
			if (spt.length>7) 
			{
				tmpCh=(char)(Integer.parseInt(spt[7])+65);
				if (tmpCh>'F') tmpCh='F';  //F 초과하지 않도록 조정
				if (spt.length>8)
				{
					if (Integer.parseInt(spt[8])<=1)
						manner=1;
				}
			}
		
			// A failure in this inner block, for example fewer than 7 fields, leaves resultText
			// empty. tmpCh and manner already set above are kept.
			try 
			{
				int winRate;
				if (win!=0)
					winRate=win*100/(win+loss);
				opponentScore=Integer.parseInt(spt[4]);
				streak=Integer.parseInt(spt[6]);
				// rankScore is taken from field 0, the same field as win.
				rankScore=Integer.parseInt(spt[0]);
				
				if (spt.length>10)
					extraRecord=Integer.parseInt(spt[10]);

				// Points and streak are shown only when ratingDelta is 0 and field 9 is present
				// and equal to 0. Otherwise only the manner grade is shown.
				if (AppState.ratingDelta==0 && spt.length>9 && Integer.parseInt(spt[9])==0)
					resultText="상대전적    승점"+spt[4]+" 연승"+spt[6]+" 매너("+tmpCh+")";
				else
					resultText="상대전적    매너("+tmpCh+")";
				
				if (tmpCh>='F') {
					manner=1;
				}
				
			}
			catch (Exception e)
			{
			}
		}
		catch (Exception e)
		{
		}
		
    	resultLabel.setText(resultText);
    	
    	// Bad manner forces a friendly game. This must run before the drafts are copied, so that
    	// winNationDraft also starts as false.
    	if (manner!=0) // 매너가 불량인 경우는 승부대국이 금지
    	{
    		winNation=false;
    		nationLabel.setText("친선대국");
    	}
    	
    	
    	// dialog option 변수들을 관리하는 draft 변수를 설정한다.
    	colorChoiceDraft=colorChoice;
    	
    	handicapDraft=handicap;
    	timeLimitDraft=timeLimit;
    	komiDraft=komi;
    	waitMinutesDraft=waitMinutes;
    	winNationDraft=winNation;
    	secCountDraft=secCount;
    	roundCountDraft=roundCount;
    	backFlagDraft=backFlag;
    	shapeJudgeDraft=shapeJudge;
    	
    	
    	// 설정된 값을 바탕으로 draft를 제어한다.
    	// handicap의 값을 바탕으로 색상 draft를 제어한다.
		if (winNationDraft) {
			setRowEnabled(handicapRow,handicapLabel, handicapIcon, false);
			setRowEnabled(komiRow,komiLabel, komiIcon, false);
			if (handicap!=0) // 핸디캡이 승부국인 경우 컬러는 정해짐.
				colorSwapButton.setEnabled(false);
		}
		if (handicap!=0)
		{
			setRowEnabled(komiRow,komiLabel, komiIcon, false);
		}
		// When defaultGameType is 1 or less, manner2 stays 1. The game type row is then always
		// locked, regardless of manner.
		int manner2=1;
		if (AppState.defaultGameType>1) {
			manner2=manner;
		}
		// The game type cannot be changed for four or more handicap stones, for a $-wrapped
		// opponent, or under the manner condition.
		if (handicap>3 || specialMatch || manner2!=0)  //4점국 이상, 특수 상대, 매너 조건이면 대국구분 변경 불가
		{
			setRowEnabled(nationRow,nationLabel, nationIcon,false);
		}
		
		// A rank gap of more than 3, in either direction, also locks the game type row.
		if (blackRank%100-whiteRank%100>3 || whiteRank%100-blackRank%100>3)
		{
			//사용할 수 없도록 조정
			setRowEnabled(nationRow,nationLabel, nationIcon,false);
		}
		
	   // The countdown runs only when answering a request. The player's own request (mode 0) never
	   // times out.
	   if (requestMode!=0)
	    {
		     countdownThread = new Thread(this);
			countdownThread.start();
	    }
		
		// This overwrites the friendly-game message set in the constructor for a $-wrapped
		// opponent.
		if (requestMode==0)
			resultMessage=winNation ? "승부대국을 신청합니다" : "친선대국을 신청합니다";
		else
			resultMessage=winNation ? "승부대국 신청이 들어왔습니다" : "친선대국 신청이 들어왔습니다";
		titleLabel.setText(resultMessage);
    }
    
    // draft 변수와 값 선정 변수들의 비교를 통해 변경되었는지의 여부를 파악한다. 

	public boolean isChanged() {
		// Returns true if any draft differs from the value received. In modes 1 and 2 a true
		// result sends the edited terms as a 9150 message instead of accepting with 9051.
		return (colorChoice!=colorChoiceDraft ||
		   handicap!=handicapDraft || 
		   timeLimit!=timeLimitDraft || 
		   komi!=komiDraft || 
		   waitMinutes!=waitMinutesDraft || 
		   winNation!=winNationDraft || 
		   secCount!=secCountDraft || 
		   roundCount!=roundCountDraft || 
		   backFlag!=backFlagDraft || 
		   shapeJudge!=shapeJudgeDraft
		   );
	}
	
	/**
	 * Only clickability and the icon image change. The label text stays the same.
	 */
	public void setRowEnabled(LinearLayout row, TextView textBox, TextView iconBox, boolean isEnabled) {
		//row의 클릭 가능 여부 설정
		row.setClickable(isEnabled);
		
		//아이콘 배경을 활성/비활성 이미지로 설정
		iconBox.setBackgroundResource(isEnabled ? R.drawable.pulldown : R.drawable.pulldowng);
	}
	
	@Override
	protected void onCreate(Bundle bundle) 
	{
        super.onCreate(bundle);
        // Must come before setContentView(), otherwise requestWindowFeature throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.apply);
	    
	      
       titleLabel=(TextView)findViewById(R.id.apply_titleLa);    
       blackLabel=(TextView)findViewById(R.id.apply_label1);    
       whiteLabel=(TextView)findViewById(R.id.apply_label2); 
       
       nationLabel=(TextView)findViewById(R.id.apply_recordLa);
       handicapLabel=(TextView)findViewById(R.id.apply_diffLa);
       komiLabel=(TextView)findViewById(R.id.apply_dumLa);
       timeLabel=(TextView)findViewById(R.id.apply_timeLa);
       waitTimeLabel=(TextView)findViewById(R.id.apply_waitTimeLa);
       secCountLabel=(TextView)findViewById(R.id.apply_secCountLa);
       secNumberLabel=(TextView)findViewById(R.id.apply_secNumberLa);
       badukShapeLabel=(TextView)findViewById(R.id.apply_badukShapeLa);
       backFlagLabel=(TextView)findViewById(R.id.apply_backFlagLa);
       resultLabel=(TextView)findViewById(R.id.apply_la);            	   
	   
       colorSwapButton = (Button)findViewById(R.id.apply_bwBu);
       okButton = (Button)findViewById(R.id.apply_okBu);
       cancelButton = (Button)findViewById(R.id.apply_noBu);
       colorSwapButton.setOnClickListener(buttonListener);
       okButton.setOnClickListener(buttonListener);
       cancelButton.setOnClickListener(buttonListener);
       
       nationRow = (LinearLayout)findViewById(R.id.apply_l1);
	   handicapRow = (LinearLayout)findViewById(R.id.apply_l2);
	   komiRow = (LinearLayout)findViewById(R.id.apply_l3);
	   timeRow = (LinearLayout)findViewById(R.id.apply_l4);
	   waitTimeRow = (LinearLayout)findViewById(R.id.apply_l5);
	   readTimeRow = (LinearLayout)findViewById(R.id.apply_l6);
	   readCountRow = (LinearLayout)findViewById(R.id.apply_l7);
	   shapeRow = (LinearLayout)findViewById(R.id.apply_l8);
	   backFlagRow = (LinearLayout)findViewById(R.id.apply_l9);
	   
	   nationRow.setOnTouchListener(rowTouchListener);
	   handicapRow.setOnTouchListener(rowTouchListener);
	   komiRow.setOnTouchListener(rowTouchListener);
	   timeRow.setOnTouchListener(rowTouchListener);
	   waitTimeRow.setOnTouchListener(rowTouchListener);
	   readTimeRow.setOnTouchListener(rowTouchListener);
	   readCountRow.setOnTouchListener(rowTouchListener);
	   shapeRow.setOnTouchListener(rowTouchListener);
	   backFlagRow.setOnTouchListener(rowTouchListener);

      	nationIcon = (TextView)findViewById(R.id.apply_ll1img);
    	handicapIcon = (TextView)findViewById(R.id.apply_ll2img);    
    	komiIcon = (TextView)findViewById(R.id.apply_ll3img);    
    	timeIcon = (TextView)findViewById(R.id.apply_ll4img);   
    	waitTimeIcon = (TextView)findViewById(R.id.apply_ll5img);  
    	readTimeIcon = (TextView)findViewById(R.id.apply_ll6img);  
    	readCountIcon = (TextView)findViewById(R.id.apply_ll7img);  
    	shapeIcon = (TextView)findViewById(R.id.apply_ll8img);  
    	backFlagIcon = (TextView)findViewById(R.id.apply_ll9img);  
    	   	
        // All view fields are bound above, and showSettings() writes to every one of them.
        showSettings();        
    }

	// 약 16초 동안 응답이 없으면 거절을 보내고 Dialog를 닫는다.
	public void run() {
		// Counts one-second sleeps. The loop breaks after the 16th tick, so about 16 seconds pass
		// before the automatic decline.
		short tmp=0;
	
		while (true) {
			// An interrupt only shortens one tick. It does not stop the countdown.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {	
			}
			
			tmp++;
			if (tmp>15) break;
			
			// Stops the countdown as soon as the dialog is closed or the colour swap button has
			// been pressed. Pressing the swap button therefore cancels the automatic decline for
			// the rest of the dialog's life.
			if (closed || applied) return;
		}
			
		// Checks again after the loop, because a button may have been pressed during the last
		// sleep.
		if (closed || applied ) return;
		else 
		{
        	// Only an incoming request (requestMode other than 0) is declined with 9052. The
        	// thread is started only in that case anyway.
        	if (requestMode!=0)
        	{
    		    try 
    		    {
    		    	gameSession.connection.send("9052\u25c9"+gameId);
    		    }
    		    catch (IOException exception) 
    		    {
    		    	
    		    }
        	}
        	
        	// Runs on the countdown thread, not the UI thread. dismiss() is the only UI call made
        	// from here.
        	closeDialog();
		}
		
	}

}
