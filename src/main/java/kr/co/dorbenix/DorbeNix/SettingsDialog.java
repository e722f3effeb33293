/*
 * Builds the settings screen from one layout and shows it as soon as the dialog is constructed.
 * onCreate fills each working field and its label text from AppState, then attaches one shared
 * touch listener to the rows. On release, that listener opens a choice list whose handler updates
 * the working field and its label together, so the two stay in step. The OK handler compares some
 * working values with the old AppState values to decide whether to clear image caches or send to
 * the server. It then assigns the values, patches the player's own lobby record when the
 * hide-record choice changed, and calls savePreferences.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

/**
 * Settings dialog with eighteen rows. Each row opens a single-choice list that edits a private
 * working copy of its setting, and OK copies all the copies into AppState and saves them.
 */
public class SettingsDialog extends Dialog {

  /**
   * Per-row icon views looked up in onCreate; the listener and OK handler never read them after
   * lookup.
   */
  TextView rowIcon1, rowIcon2, rowIcon3, rowIcon4, rowIcon5;
  TextView rowIcon6, rowIcon7, rowIcon8, rowIcon9, rowIcon10, rowIcon11;
  TextView rowIcon12, rowIcon13, rowIcon14, rowIcon15, rowIcon16, rowIcon17, rowIcon18;
  /**
   * Value labels, one per row, whose text is rewritten by each row's choice handler so the screen
   * shows the working value before OK is pressed.
   */
  TextView dolSoundValue, soundSecValue, boardColorValue, boardMultiplierValue, multiplierValue;
  TextView dolColorValue, levelUpValue, friendshipValue, autoGaigaValue, backDolValue, notagValue, frofaneFilterValue;
  TextView playReqSoundValue, boardRotateValue, privateScoreValue, stoneXYViewValue, stonePlusValue, giboSaveValue;
  Button okButton, cancelButton;
  LinearLayout rowLayout1, rowLayout2, rowLayout3, rowLayout4, rowLayout5;
  LinearLayout rowLayout6, rowLayout7, rowLayout8, rowLayout9, rowLayout10;
  LinearLayout rowLayout11, rowLayout12, rowLayout13, rowLayout14, rowLayout15;
  LinearLayout rowLayout16, rowLayout17;
  LinearLayout rowLayout18;

  /**
   * Scratch value shared by the branches of the touch listener: each branch that uses it sets it
   * from its working field just before building its list. It has no meaning between touches.
   */
  private int selectedIndex;
  /**
   * Working copies of the on/off settings. They pair with differently named AppState fields; the
   * pairing is fixed by the assignments in the OK handler, for example dolSoundOn with
   * AppState.showCoordinates.
   */
  private boolean backDolOn, boardRotateOn, dolSoundOn, frofaneFilterOn, autoGaigaOn, friendshipOn, notagOn, soundSecOn;
  private boolean playReqSoundOn, stoneXYViewOn, stonePlusWhite, giboSaveOn;
  /**
   * Index-valued working copies. multiplierIndex is 1-based (1 to 3), unlike the 0-based list
   * positions. privateScoreIndex is treated as a flag, zero meaning no and anything else yes.
   */
  private int dolSoundLevel, boardColorIndex, dolColorIndex, levelUpIndex, multiplierIndex, privateScoreIndex;
  /**
   * Line-thickness factor itself (1, 2, 3 or 5), not a list position; row 17 converts between the
   * two.
   */
  private int boardMultiplier;

  /**
   * One listener serves all eighteen rows and tells them apart by view id. Returning true for
   * ACTION_DOWN is what lets Android deliver the matching UP or CANCEL to it.
   */
  View.OnTouchListener touchListener = new View.OnTouchListener() {
    public boolean onTouch(View v, MotionEvent event) {
      // A row view that is not clickable gets neither the highlight nor a dialog, and the event is
      // left to other handlers.
      if (!v.isClickable()) return false;

      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        v.setBackgroundColor(Color.rgb(128, 128, 255));
      }else if (event.getAction() == MotionEvent.ACTION_UP) {
        // The list opens on any ACTION_UP, after the pressed colour is reset to the normal row
        // background.
        v.setBackgroundColor(Color.rgb(51, 51, 51));
        AlertDialog.Builder builder;

        if (v.getId() == R.id.init_l1) {
          // OFF is the last item, index 4, so levels 0 to 3 line up with the first four list
          // positions.
          final String[] items = {"1", "2", "3","4","OFF"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("돌소리선택");
          // When sound is off, OFF is pre-checked regardless of the stored level, and the level is
          // kept for when sound is turned back on.
          if(!dolSoundOn){
            selectedIndex = 4;
          }else{
            selectedIndex = dolSoundLevel;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 4){
                dolSoundOn = false;
                dolSoundValue.setText("OFF");
              }else{
                dolSoundOn = true;
                dolSoundLevel = id;
                // Each level plays a preview at level+1. For example, tapping "3" gives id 2,
                // stores dolSoundLevel 2, plays sound 3, and sets the label to "3".
                if(dolSoundLevel==0) AppState.currentBoard.playSound(1);
                else if(dolSoundLevel==1) AppState.currentBoard.playSound(2);
                else if(dolSoundLevel==2) AppState.currentBoard.playSound(3);
                else if(dolSoundLevel==3) AppState.currentBoard.playSound(4);

                dolSoundValue.setText((dolSoundLevel+1)+"");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l2) {
          final String[] items = {"ON", "OFF"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("초읽기소리");
          if(soundSecOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                soundSecOn = true;
                soundSecValue.setText("ON");
              }else{
                soundSecOn = false;
                soundSecValue.setText("OFF");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l3) { // 바둑판색상
          final String[] items = {"은행목", "비자목", "향나무"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("바둑판색상");

          // The working index is passed directly as the checked item, so it must already be 0, 1
          // or 2 to pre-select a row.
          builder.setSingleChoiceItems(items, boardColorIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              boardColorIndex = id;
              if(boardColorIndex == 0){
                boardColorValue.setText("은행목");
              }else if(boardColorIndex == 1){
                boardColorValue.setText("비자목");
              }else{
                boardColorValue.setText("향나무");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l4) {
          final String[] items = {"단백석", "조개알","마노알"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("바둑돌색상");

          // The label is set only for ids 0 to 2, matching the three items offered.
          builder.setSingleChoiceItems(items, dolColorIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dolColorIndex = id;
              if(dolColorIndex == 0){
                dolColorValue.setText("단백석");
              }else if(dolColorIndex == 1){
                dolColorValue.setText("조개알");
              }else if(dolColorIndex == 2){
                dolColorValue.setText("마노알");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l5) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("자동승급");

          // Index 0 means yes, as in the label mapping in onCreate, so the stored value is the
          // list position itself.
          builder.setSingleChoiceItems(items, levelUpIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              levelUpIndex = id;
              if(levelUpIndex == 0){
                levelUpValue.setText("예");
              }else{
                levelUpValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l6) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("승부대국");
          if(friendshipOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                friendshipOn = true;
                friendshipValue.setText("예");
              }else{
                friendshipOn = false;
                friendshipValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l7) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("자동계가");
          if(autoGaigaOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                autoGaigaOn = true;
                autoGaigaValue.setText("예");
              }else{
                autoGaigaOn = false;
                autoGaigaValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l8) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("무르기");
          if(backDolOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                backDolOn = true;
                backDolValue.setText("예");
              }else{
                backDolOn = false;
                backDolValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l9) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("쪽지사절");
          if(notagOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                notagOn = true;
                notagValue.setText("예");
              }else{
                notagOn = false;
                notagValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l10) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("욕대화걸러내기");
          if(frofaneFilterOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                frofaneFilterOn = true;
                frofaneFilterValue.setText("예");
              }else{
                frofaneFilterOn = false;
                frofaneFilterValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l11) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("대국신청알림");
          if(playReqSoundOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                playReqSoundOn = true;
                playReqSoundValue.setText("예");
              }else{
                playReqSoundOn = false;
                playReqSoundValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l12) {
          final String[] items = {"예","아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("전적감추기");
          // Mapping is inverted relative to the stored number: any nonzero privateScoreIndex
          // pre-checks item 0 ("예"), and choosing "예" stores 1. For example, a stored value of 2
          // shows "예". Reselecting "예" stores 1, which then differs from AppState.ratingDelta and
          // triggers a send on OK.
          if(privateScoreIndex != 0){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                privateScoreIndex = 1;
                privateScoreValue.setText("예");
              }else{
                privateScoreIndex = 0;
                privateScoreValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        } else if (v.getId() == R.id.init_l13) { // 바둑판확대
          final String[] items = {"안함", "2배", "3배"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("바둑판확대");

          // Converts the 1-based multiplierIndex to a list position: 2 checks item 1 ("2배"). A
          // value of 0 gives -1, which leaves no item pre-checked.
          builder.setSingleChoiceItems(items, multiplierIndex-1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // Back to 1-based: choosing "안함" (id 0) stores 1, and "3배" (id 2) stores 3.
              multiplierIndex = id+1;
              if(multiplierIndex == 1){
                multiplierValue.setText("안함");
              }else if(multiplierIndex == 2){
                multiplierValue.setText("2배");
              }else if(multiplierIndex == 3){
                multiplierValue.setText("3배");
              }
              dialog.dismiss();
            }
          });
        }
        else if (v.getId() == R.id.init_l14) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("바둑판회전");
          if(boardRotateOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                boardRotateOn = true;
                boardRotateValue.setText("예");
              }else{
                boardRotateOn = false;
                boardRotateValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        }
        else if (v.getId() == R.id.init_l15) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("착점위치보기");
          if(stoneXYViewOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                stoneXYViewOn = true;
                stoneXYViewValue.setText("예");
              }else{
                stoneXYViewOn = false;
                stoneXYViewValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        }
        else if (v.getId() == R.id.init_l16) {
          final String[] items = {"빨강", "흑백"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("돌의 [+]기호 색상");
          // The flag maps to the second item, so true pre-checks index 1 ("흑백") and false index 0
          // ("빨강").
          if(stonePlusWhite){
            selectedIndex = 1;
          }else{
            selectedIndex = 0;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                stonePlusWhite = false;
                stonePlusValue.setText("빨강");
              }else{
                stonePlusWhite = true;
                stonePlusValue.setText("흑백");
              }
              dialog.dismiss();
            }
          });
        }
        else if (v.getId() == R.id.init_l17) { // 바둑줄굵기
          final String[] items = {"1배", "2배", "3배", "5배"};
          // Maps the stored factor to its list position. For example, 5 gives index 3, and any
          // unexpected factor falls back to index 0, the "1배" item.
          if(boardMultiplier == 2) selectedIndex=1;
          else if(boardMultiplier == 3) selectedIndex=2;
          else if(boardMultiplier == 5) selectedIndex=3;
          else selectedIndex=0;

          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("바둑줄굵기");

          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // Converts back from position to factor. For example, id 3 stores 5, and the label
              // becomes "5배" by appending the unit to the number.
              if(id == 1) boardMultiplier = 2;
              else if(id == 2) boardMultiplier = 3;
              else if(id == 3) boardMultiplier = 5;
              else boardMultiplier = 1;
              boardMultiplierValue.setText(boardMultiplier+"배");
              dialog.dismiss();
            }
          });
        }
        else if (v.getId() == R.id.init_l18) {
          final String[] items = {"예", "아니오"};
          builder = new AlertDialog.Builder(getContext());
          builder.setTitle("기보자동저장");
          if(giboSaveOn){
            selectedIndex = 0;
          }else{
            selectedIndex = 1;
          }
          builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if(id == 0){
                giboSaveOn = true;
                giboSaveValue.setText("예");
              }else{
                giboSaveOn = false;
                giboSaveValue.setText("아니오");
              }
              dialog.dismiss();
            }
          });
        }
        else {
          // Any other view id returns here before builder.show(), so every branch that reaches
          // show has assigned builder.
          return true;
        }
        // Each list handler dismisses its own dialog after one tap, so a choice applies
        // immediately to the working copy and its label.
        builder.show();
      } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        // A cancelled gesture only restores the background, and no dialog opens.
        v.setBackgroundColor(Color.rgb(51, 51, 51));
      }
      return true;
    }
  };

  /**
   * show() triggers onCreate, so creating an instance builds and displays the screen at once;
   * callers need no separate show call.
   */
  public SettingsDialog(Context context) {
    super(context);
    show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i("jdoe","Init AppState.boardMagnification:" + AppState.boardMagnification);
    // Must come before setContentView, because Android rejects window features requested after
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.init);

    rowLayout1 = (LinearLayout) findViewById(R.id.init_l1);
    rowLayout2 = (LinearLayout) findViewById(R.id.init_l2);
    rowLayout3 = (LinearLayout) findViewById(R.id.init_l3);
    rowLayout4 = (LinearLayout) findViewById(R.id.init_l4);
    rowLayout5 = (LinearLayout) findViewById(R.id.init_l5);
    rowLayout6 = (LinearLayout) findViewById(R.id.init_l6);
    rowLayout7 = (LinearLayout) findViewById(R.id.init_l7);
    rowLayout8 = (LinearLayout) findViewById(R.id.init_l8);
    rowLayout9 = (LinearLayout) findViewById(R.id.init_l9);
    rowLayout10 = (LinearLayout) findViewById(R.id.init_l10);
    rowLayout11 = (LinearLayout) findViewById(R.id.init_l11);
    rowLayout12 = (LinearLayout) findViewById(R.id.init_l12);
    rowLayout13 = (LinearLayout) findViewById(R.id.init_l13);
    rowLayout14 = (LinearLayout) findViewById(R.id.init_l14);
    rowLayout15 = (LinearLayout) findViewById(R.id.init_l15);
    rowLayout16 = (LinearLayout) findViewById(R.id.init_l16);
    rowLayout17 = (LinearLayout) findViewById(R.id.init_l17);
    rowLayout18 = (LinearLayout) findViewById(R.id.init_l18);

    rowIcon1 = (TextView) findViewById(R.id.init_ll1img);
    rowIcon2 = (TextView) findViewById(R.id.init_ll2img);
    rowIcon3 = (TextView) findViewById(R.id.init_ll3img);
    rowIcon4 = (TextView) findViewById(R.id.init_ll4img);
    rowIcon5 = (TextView) findViewById(R.id.init_ll5img);
    rowIcon6 = (TextView) findViewById(R.id.init_ll6img);
    rowIcon7 = (TextView) findViewById(R.id.init_ll7img);
    rowIcon8 = (TextView) findViewById(R.id.init_ll8img);
    rowIcon9 = (TextView) findViewById(R.id.init_ll9img);
    rowIcon10 = (TextView) findViewById(R.id.init_ll10img);
    rowIcon11 = (TextView) findViewById(R.id.init_ll11img);
    rowIcon12 = (TextView) findViewById(R.id.init_ll12img);
    rowIcon13 = (TextView) findViewById(R.id.init_ll13img);
    rowIcon14 = (TextView) findViewById(R.id.init_ll14img);
    rowIcon15 = (TextView) findViewById(R.id.init_ll15img);
    rowIcon16 = (TextView) findViewById(R.id.init_ll16img);
    rowIcon17 = (TextView) findViewById(R.id.init_ll17img);
    rowIcon18 = (TextView) findViewById(R.id.init_ll18img);

    dolSoundValue = (TextView) findViewById(R.id.init_dolsound);
    soundSecValue = (TextView) findViewById(R.id.init_soundsec);
    boardColorValue = (TextView) findViewById(R.id.init_boardcolor);
    boardMultiplierValue = (TextView) findViewById(R.id.init_boarddick);
    dolColorValue = (TextView) findViewById(R.id.init_dolcolor);
    levelUpValue = (TextView) findViewById(R.id.init_levelup);
    friendshipValue = (TextView) findViewById(R.id.init_friendship);
    autoGaigaValue = (TextView) findViewById(R.id.init_autogaiga);
    backDolValue = (TextView) findViewById(R.id.init_backdol);
    notagValue = (TextView) findViewById(R.id.init_notag);
    frofaneFilterValue = (TextView) findViewById(R.id.init_frofanefilter);
    playReqSoundValue = (TextView) findViewById(R.id.init_playreqsound);
    privateScoreValue = (TextView) findViewById(R.id.init_privateScore);
    multiplierValue = (TextView) findViewById(R.id.init_multiplierTv);
    boardRotateValue = (TextView) findViewById(R.id.init_boardRotate);
    stoneXYViewValue = (TextView) findViewById(R.id.init_stoneXYView);
    stonePlusValue = (TextView) findViewById(R.id.init_stonePlus);

    // Every view lookup above must succeed before listeners and texts are set below, or the calls
    // on the null result throw.
    giboSaveValue = (TextView) findViewById(R.id.init_giboSave);
    rowLayout1.setOnTouchListener(touchListener);
    rowLayout2.setOnTouchListener(touchListener);
    rowLayout3.setOnTouchListener(touchListener);
    rowLayout4.setOnTouchListener(touchListener);
    rowLayout5.setOnTouchListener(touchListener);
    // Row 6 is editable only for game types above 1. Otherwise it gets no listener and its label
    // is greyed. friendshipOn still loads from AppState and is written back unchanged on OK.
    if (AppState.defaultGameType > 1) {
      rowLayout6.setOnTouchListener(touchListener);
    }else{
      friendshipValue.setTextColor(Color.GRAY);
    }
    rowLayout7.setOnTouchListener(touchListener);
    rowLayout8.setOnTouchListener(touchListener);
    rowLayout9.setOnTouchListener(touchListener);
    rowLayout10.setOnTouchListener(touchListener);
    rowLayout11.setOnTouchListener(touchListener);
    rowLayout12.setOnTouchListener(touchListener);
    rowLayout13.setOnTouchListener(touchListener);
    rowLayout14.setOnTouchListener(touchListener);
    rowLayout15.setOnTouchListener(touchListener);
    rowLayout16.setOnTouchListener(touchListener);
    rowLayout17.setOnTouchListener(touchListener);
    rowLayout18.setOnTouchListener(touchListener);

    okButton = (Button) findViewById(R.id.init_okBu);
    cancelButton = (Button) findViewById(R.id.init_noBu);

    // OK applies and saves every working value, then closes the dialog. Cancel closes it without
    // touching AppState, so choices made in the row dialogs are dropped.
    View.OnClickListener clickListener = new View.OnClickListener() {
      public void onClick(View v) {
        // Buttons are told apart by reference, since one listener is attached to both.
        if (v == okButton) {
          // The auto level-up choice is sent to the server only when it differs from the stored
          // AppState value. A failed send is ignored and does not stop the save.
          if(levelUpIndex != AppState.autoLevelUp){
            try {
              // The choice is sent as this fixed prefix followed by the index digits, for example
              // the prefix then "1" for "아니오".
              AppState.boardPanel.connection.send("9918◉" + levelUpIndex);
            } catch (IOException e) {};
          }
          // Each of these cache checks compares a working value with the AppState field it is
          // assigned to further down.
          if(boardColorIndex != AppState.boardSizeIndex){	// 이전설정과 다를경우에만 Bgboard관련 이미지 쓰레드를 새로만든다.
            AppState.backgroundBitmap = null;
            AppState.boardBitmap = null;
            AppState.stoneBlackBitmap = null;
            AppState.stoneWhiteBitmap = null;
            AppState.buttonBitmap = null;
            AppState.iconBitmap = null;
          }
          if(dolColorIndex != AppState.viewMode){	// 이전설정과 다를경우에만 Bgboard관련 이미지 쓰레드를 새로만든다.
            AppState.backgroundBitmap = null;
            AppState.boardBitmap = null;
            AppState.stoneBlackBitmap = null;
            AppState.stoneWhiteBitmap = null;
            AppState.buttonBitmap = null;
            AppState.iconBitmap = null;
          }
          if(AppState.boardMagnification != multiplierIndex){	// 이전설정과 다를경우에만 Bgboard관련 이미지 쓰레드를 새로만든다.
            AppState.backgroundBitmap = null;
            AppState.boardBitmap = null;
            AppState.stoneBlackBitmap = null;
            AppState.stoneWhiteBitmap = null;
            AppState.buttonBitmap = null;
            AppState.iconBitmap = null;
          }
          // Any of the four appearance settings that changed (board color, stone color, board
          // zoom, line thickness) clears every cached board and stone image, so they are rebuilt
          // from the new values. Because the four checks run before the AppState fields are
          // overwritten below, each comparison still sees the previous setting.
          if(AppState.reviewMode != boardMultiplier){	// 이전설정과 다를경우에만 Bgboard관련 이미지 쓰레드를 새로만든다.
            AppState.backgroundBitmap = null;
            AppState.boardBitmap = null;
            AppState.stoneBlackBitmap = null;
            AppState.stoneWhiteBitmap = null;
            AppState.buttonBitmap = null;
            AppState.iconBitmap = null;
          }
          // Copy the working values into AppState only after the cache checks above, which compare
          // against the old AppState values.
          AppState.showCoordinates = dolSoundOn;
          AppState.selectedTab = dolSoundLevel;
          AppState.isMusicEnabled = soundSecOn;
          AppState.boardSizeIndex = boardColorIndex;
          AppState.viewMode = dolColorIndex;
          AppState.autoLevelUp = levelUpIndex;
          AppState.autoSaveEnabled = friendshipOn;
          AppState.isUndoAllowed = backDolOn;
          AppState.isSpectator = notagOn;
          AppState.isChatFilterOn = frofaneFilterOn;
          AppState.showHints = playReqSoundOn;
          AppState.boardMagnification = multiplierIndex;
          AppState.reviewMode = boardMultiplier;

          // Scratch values for rebuilding the lobby record; ss must start empty because each field
          // is appended with a leading slash.
          String ss = "";
          String[] vs;
          PlayerInfo gi;

          // Runs only when the hide-record choice changed. The server send failure is ignored, and
          // the local value is updated either way.
          if(AppState.ratingDelta != privateScoreIndex){
            try {
              AppState.boardPanel.connection.send("9916◉" + privateScoreIndex);
            } catch (IOException e) {};
            AppState.ratingDelta = privateScoreIndex;
            // update field 9 of our own game entry in the lobby list
            try {
              // Only the first entry whose userId equals the player's own id is changed; the loop
              // breaks after it, whether or not the record was patched.
              for (int i = 0; i < AppState.lobbyPanel.playerEntries.size(); i++) {
                gi = (PlayerInfo) AppState.lobbyPanel.playerEntries.elementAt(i);
                if(gi.userId.equals(AppState.boardPanel.myId)){
                  vs = AppState.boardPanel.splitString(gi.record,'/');
                  // Records with ten or more slash-separated fields have field index 9 replaced;
                  // shorter records are left as they were.
                  if(vs.length > 9){
                    vs[9] = ""+AppState.ratingDelta;
                    // Rejoins with slashes, then drops the leading one. For example, fields a
                    // through j with j replaced by 1 become "/a/.../i/1", then "a/.../i/1".
                    for(int j=0; j < vs.length; j++) {
                      ss = ss+"/"+vs[j];
                    }
                    gi.record = ss.substring(1);
                  }
                  break;
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            // Re-sorts the lobby list with its current sort setting so the patched entry is shown
            // in order.
            AppState.boardPanel.sortByRank(AppState.boardPanel.sort);
          }

          // These four flags are assigned after the record update; they do not depend on it.
          AppState.isNoticeShown = stoneXYViewOn;
          AppState.isSoundOn = boardRotateOn;
          AppState.isGameOver = stonePlusWhite;
          AppState.isOnline = giboSaveOn;

          // Persist only after every AppState field, including hideRecord and the display flags, has
          // been assigned.
          AppState.currentBoard.savePreferences();
          // Dismiss and the toast follow the save, so the confirmation appears only after
          // savePreferences returns without throwing.
          dismiss();
          AppState.boardPanel.showToast("설정을 저장했습니다!");
        } else if (v == (View) cancelButton) {
          dismiss();
          AppState.boardPanel.showToast("취소 했습니다!");
        }
      }
    };

    okButton.setOnClickListener(clickListener);
    cancelButton.setOnClickListener(clickListener);
    
    // Initialise both the label and the working copy of each setting from AppState. The row dialogs
    // edit only these working copies until OK is pressed.
    if (!AppState.showCoordinates) dolSoundValue.setText("OFF");
    else {
      // Levels 0 to 2 show "1" to "3"; any other stored level shows "4".
      if (AppState.selectedTab == 0) dolSoundValue.setText("1");
      else if (AppState.selectedTab == 1) dolSoundValue.setText("2");
      else if (AppState.selectedTab == 2) dolSoundValue.setText("3");
      else dolSoundValue.setText("4");
    }
    dolSoundOn = AppState.showCoordinates;
    dolSoundLevel = AppState.selectedTab;
    if (AppState.isMusicEnabled) soundSecValue.setText("ON");
    else soundSecValue.setText("OFF");
    soundSecOn = AppState.isMusicEnabled;

    // Any index other than 0 or 1 shows the third wood name, as in row 3's handler.
    if (AppState.boardSizeIndex == 0) boardColorValue.setText("은행목");
    else if (AppState.boardSizeIndex == 1) boardColorValue.setText("비자목");
    else boardColorValue.setText("향나무");
    boardColorIndex = AppState.boardSizeIndex;

    // Shows the stored factor as is, for example 3 becomes "3배", even if it is not one of the four
    // offered factors.
    boardMultiplierValue.setText(AppState.reviewMode+"배");
    boardMultiplier = AppState.reviewMode;

    // A stored value outside 0 to 2 leaves the label's layout text in place, while the working
    // copy still takes the raw value.
    if (AppState.viewMode == 0) dolColorValue.setText("단백석");
    else if (AppState.viewMode == 1) dolColorValue.setText("조개알");
    else if (AppState.viewMode == 2) dolColorValue.setText("마노알");
    dolColorIndex = AppState.viewMode;

    // Zero means yes for this setting, unlike the boolean rows.
    if (AppState.autoLevelUp == 0) levelUpValue.setText("예");
    else levelUpValue.setText("아니오");
    levelUpIndex= AppState.autoLevelUp;

    if (AppState.autoSaveEnabled) friendshipValue.setText("예");
    else friendshipValue.setText("아니오");
    friendshipOn = AppState.autoSaveEnabled;

    // This row always starts as "예" (yes) and is not read from AppState.
    autoGaigaValue.setText("예");
    autoGaigaOn = true;

    if (AppState.isUndoAllowed) backDolValue.setText("예");
    else backDolValue.setText("아니오");
    backDolOn = AppState.isUndoAllowed;

    if (AppState.isSpectator) notagValue.setText("예");
    else notagValue.setText("아니오");
    notagOn = AppState.isSpectator;

    if (AppState.isChatFilterOn) frofaneFilterValue.setText("예");
    else frofaneFilterValue.setText("아니오");
    frofaneFilterOn = AppState.isChatFilterOn;

    if (AppState.showHints) playReqSoundValue.setText("예");
    else playReqSoundValue.setText("아니오");
    playReqSoundOn = AppState.showHints;

    // Zero shows "아니오" and any nonzero value "예". The raw number is kept, so OK without touching
    // row 12 sends nothing.
    if(AppState.ratingDelta == 0) privateScoreValue.setText("아니오");
    else privateScoreValue.setText("예");
    privateScoreIndex= AppState.ratingDelta;

    Log.i("jdoe","321 baduk320 AppState.boardMagnification:" + AppState.boardMagnification);
    // Values outside 1 to 3 leave the layout's own label text; the working copy still takes the
    // raw value.
    if (AppState.boardMagnification == 1) multiplierValue.setText("안함");
    else if (AppState.boardMagnification == 2) multiplierValue.setText("2배");
    else if (AppState.boardMagnification == 3) multiplierValue.setText("3배");
    multiplierIndex= AppState.boardMagnification;

    if (AppState.isSoundOn) boardRotateValue.setText("예");
    else boardRotateValue.setText("아니오");
    boardRotateOn = AppState.isSoundOn;

    if (AppState.isNoticeShown) stoneXYViewValue.setText("예");
    else stoneXYViewValue.setText("아니오");
    stoneXYViewOn = AppState.isNoticeShown;

    // True shows "흑백", matching row 16's item order.
    if (AppState.isGameOver) stonePlusValue.setText("흑백");
    else stonePlusValue.setText("빨강");
    stonePlusWhite = AppState.isGameOver;

    if (AppState.isOnline) giboSaveValue.setText("예");
    else giboSaveValue.setText("아니오");
    giboSaveOn = AppState.isOnline;
  }
}
