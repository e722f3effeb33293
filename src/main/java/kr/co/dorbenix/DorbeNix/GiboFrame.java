/*
 * Lists saved game records from the local SQLite table gibo and lets the user select, search, open
 * or delete them. onCreate wires every button to one shared click listener and fills the records
 * list through loadRecords. RecordAdapter displays that same list directly. Selection state lives
 * in selectedIndex, selectedCheckBox and each GameRecord's checked flag, and the click, search and
 * delete paths update these together before calling notifyDataSetChanged. Opening a record rereads
 * its full row by giboNum and passes the columns to GoFrame in an intent; deletions remove the
 * entry from the list first and then from the database.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class GiboFrame extends Activity{

	/**
	 * Set only by toggleDeletePanel; while true, long clicks on rows are consumed without opening
	 * a record.
	 */
	private boolean deleteMode;
	/**
	 * Descending giboNum puts the highest-numbered row, the latest one AUTOINCREMENT assigned, at
	 * the top of the list.
	 */
	private final String listQuery = "SELECT * FROM gibo ORDER BY giboNum DESC";

	RecordAdapter adapter;
	/**
	 * Shared with the adapter as its backing list, so any add, remove or clear here must be
	 * followed by adapter.notifyDataSetChanged for the list view to match.
	 */
	ArrayList<GameRecord> records;


	LinearLayout buttonLayout;
	LinearLayout deleteLayout;
	LinearLayout searchLayout;

	ListView listView;
	Button openButton;
	Button searchButton;
	Button deleteButton;
	Button backButton;
	
	Button giboSearchButton;
	Button exitButton;
	Button deleteSelectedButton;
	Button deleteAllButton;
	Button deleteDoneButton;

	EditText searchField;
	TextView emptyLabel;
	
	/**
	 * Checkbox of the row view currently showing the selection; getView reassigns it as views are
	 * recycled, and it is null when nothing is selected.
	 */
	private CheckBox selectedCheckBox = null;
	/**
	 * Position of the selected row in records, or -1 for none; open, search and delete all read
	 * it.
	 */
	private int selectedIndex = -1;
	
	private boolean flag = false;
	
	/**
	 * Created on first use and then reused, so a new message replaces the one on screen instead of
	 * queueing behind it.
	 */
	Toast toast = null;

    /**
     * Single dispatcher for all nine buttons, choosing the action by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){
    	public void onClick(View v){
    		GameRecord gr = null;
    		if(v.getId() == R.id.giboframe_openBu){
    			if(selectedIndex < 0){
    				showToast("기보를 선택하십시오!");
    			}else{
    				gr = records.get(selectedIndex);
    				openRecord(gr.id);
    			}
    		}else if(v.getId() == R.id.giboframe_searchBu){
    			// Hides the empty label (4 is INVISIBLE) and shows the search bar (0 is VISIBLE).
    			emptyLabel.setVisibility(4);
				searchLayout.setVisibility(0);
    		}else if(v.getId() == R.id.giboframe_delBu){
    			toggleDeletePanel(true);
    		}else if(v.getId() == R.id.giboframe_back || v.getId() == R.id.giboframe_exitBu){
    			finish();
    		}else if(v.getId() == R.id.giboframe_gibosearchBu){
    			String key = searchField.getText().toString().trim();
    			// Blank or whitespace-only input is ignored; otherwise the search continues from
    			// the current selection.
    			if(key.length() > 0) searchRecord(key);
    		}else if(v.getId() == R.id.giboframe_deleteBu){
    			if(records.size() <= 0){
    				showToast("파일이 없습니다!");
    				return;
    			}
    			
    			// Deletion needs both a selected position and the checkbox view that shows it.
    			if(selectedCheckBox == null || selectedIndex < 0){
    				showToast("삭제할 파일을 선택하십시오!");
    				return;
    			}
    			
    			// Resets the background of the checkbox that displayed the removed row.
    			selectedCheckBox.setBackgroundColor(0xFF000000);
    			gr = records.get(selectedIndex);
    			// The list entry is removed before the database row, so the displayed list updates
    			// even though the delete runs afterwards.
    			records.remove(selectedIndex);
    			
    			// keep a selection on the item that moved into the removed slot, or on the new last item
    			if(selectedIndex >= records.size()){
    				if(records.size() <= 0){
    					selectedIndex = -1;
    					selectedCheckBox = null;
    				}else{
    					// Example: three records with index 2 selected; after removal the size is
    					// 2, so the selection moves to index 1. With index 0 selected, the former
    					// index 1 shifts into slot 0 and is checked instead.
    					selectedIndex = records.size()-1;
    					records.get(selectedIndex).checked = true;
    				}
    			}else{
    				records.get(selectedIndex).checked = true;
    			}

    			adapter.notifyDataSetChanged();
        		// Uses the id captured before removal, since records no longer holds gr.
        		deleteRecord(gr.id);
    		}else if(v.getId() == R.id.giboframe_deleteAllBu){
    			confirmDeleteAll();
    		}else if(v.getId() == R.id.giboframe_deleteDoneBu){
    			toggleDeletePanel(false);
    		}
    	}
    };

    /**
     * The dialog is not cancelable, so back or outside taps cannot dismiss it; only yes or no
     * closes it.
     */
    public void confirmDeleteAll(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("모든기보를 삭제하시겠습니까?")
    	.setCancelable(false)
    		.setPositiveButton("예", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Emptiness is checked when yes is pressed, not before the dialog is shown.
				if(records.size() <= 0){
					showToast("파일이 없습니다!");
					return;
				}

				records.clear();
				adapter.notifyDataSetChanged();
				
				// Selection is reset because any previous index now points past an empty list.
				selectedIndex = -1;
				selectedCheckBox = null;
				deleteAllRecords();
			}
		})
		.setNegativeButton("아니오", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		final AlertDialog alert = builder.create();
		alert.setTitle("삭제");
		alert.setIcon(R.drawable.warning);
		alert.show();
    }
    
    /**
     * Opens the database for this call and closes it afterward; every row is removed but the table
     * itself stays.
     */
    public void deleteAllRecords(){
    	SQLiteDatabase db = openOrCreateDatabase("sqlite_gibo.db",    
                SQLiteDatabase.CREATE_IF_NECESSARY,null);
    	db.execSQL("DELETE FROM gibo");
    	db.close();
    }
    
    /**
     * id is the giboNum of the row; as an int it is concatenated straight into the WHERE clause.
     */
    public void deleteRecord(int id){
    	SQLiteDatabase db = openOrCreateDatabase("sqlite_gibo.db",    
                SQLiteDatabase.CREATE_IF_NECESSARY,null);
    	db.execSQL("DELETE FROM gibo where giboNum=" + id);
    	db.close();
    }
    
    // searches forward from the item after the selection, then wraps around to the start
    public void searchRecord(String key){
        // Example: five records with index 2 selected give startPos 3, so indexes 3 and 4 are
        // tried, then 0, 1 and 2; with no selection startPos is 0, the first loop covers the whole
        // list and the wrap loop is skipped.
        int startPos = selectedIndex + 1, i;
        boolean conti = false;
        GameRecord gr;
        if(startPos < records.size()){
        	for(i = startPos;i < records.size();++i){
            	gr = records.get(i);
            	// Matches are prefixes of the displayed player strings, which hold the player id,
            	// a space and the level, so a key can match an id or an id plus level.
            	if(gr.white.startsWith(key) || gr.black.startsWith(key)){
        			// The previous selection is unmarked before the match is marked.
        			if(selectedIndex >= 0){
        				records.get(selectedIndex).checked = false;
        			}
        			gr.checked = true;
        			selectedIndex = i;
        			adapter.notifyDataSetChanged();
        			// Scrolls the list so the match is visible.
        			listView.setSelection(i);
        			conti = true;
        			break;
            	}
            }
        }
        // Wrap-around pass; it also reaches the current selection itself, so a lone match is found
        // again.
        if(!conti && startPos > 0){
            for(i = 0;i < startPos;++i){
            	gr = records.get(i);
            	if(gr.white.startsWith(key) || gr.black.startsWith(key)){
        			if(selectedIndex >= 0){
        				records.get(selectedIndex).checked = false;
        			}
        			gr.checked = true;
        			selectedIndex = i;
        			adapter.notifyDataSetChanged();
        			listView.setSelection(i);
        			conti = true;
        			break;
            	}
            }
        }
    	
        // Shown only when neither pass matched.
        if(!conti) showToast("대국자를 찾을 수 없습니다!");
    }

	/**
	 * Both directions play the slide_down animation on the bar being shown; the other bar is set
	 * to 8 (GONE) so it takes no space.
	 */
	public void toggleDeletePanel(boolean flag){
		deleteMode = flag;
		Animation alphaAni;
		if(flag){
			deleteLayout.setVisibility(0);
			alphaAni = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_down);
			deleteLayout.startAnimation(alphaAni);
			alphaAni = null;
			buttonLayout.setVisibility(8);
		}else{
			buttonLayout.setVisibility(0);
			alphaAni = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_down);
			buttonLayout.startAnimation(alphaAni);
			alphaAni = null;
			deleteLayout.setVisibility(8);
		}		
	}

    /**
     * Counts sqlite_master entries named gibo and creates the table only when the count is zero,
     * so repeated calls leave existing data untouched.
     */
    private void ensureTable(SQLiteDatabase db) {
    	Cursor c = db.query("sqlite_master",new String[]{"count(*)"},"name=?",new String[]{"gibo"},null,null,null);
    	Integer numberOfTables=0;
    	for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
    		numberOfTables = c.getInt(0);
    	}
    	c.close();
    	if( numberOfTables==0){
    		// giboNum is the key that loadRecords, openRecord and deleteRecord use; the other
    		// sixteen columns are all TEXT.
    		db.execSQL("CREATE TABLE gibo (" + 
    				                 "giboNum INTEGER PRIMARY KEY AUTOINCREMENT," + 
    				                 "playTime TEXT," + 
    				                 "km TEXT," + 
    				                 "diff TEXT," + 
    				                 "wid TEXT," + 
    				                 "wlevel TEXT," + 
    				                 "wtime TEXT," + 
    				                 "wscore TEXT," + 
    				                 "bid TEXT," + 
    				                 "blevel TEXT," + 
    				                 "btime TEXT," + 
    				                 "bscore TEXT," + 
    				                 "bwdol TEXT," + 
    				                 "result TEXT," + 
    				                 "date TEXT," + 
    				                 "title TEXT," + 
    				                 "comment TEXT);");
    	}
    }
    
	/**
	 * Appends to records rather than replacing them, so it relies on the list being empty, as it
	 * is when onCreate calls it.
	 */
	private void loadRecords(){
		SQLiteDatabase db = openOrCreateDatabase("sqlite_gibo.db",    
                SQLiteDatabase.CREATE_IF_NECESSARY,null);

		int gameNo;
        String white;
        String wlevel;
        String black;
        String blevel;
        String result;
        String date;
		// Called before the query so that a fresh database gets the table and simply yields an
		// empty list.
		ensureTable(db);
		Cursor cursor = db.rawQuery(listQuery, null);
		startManagingCursor(cursor);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			gameNo = cursor.getInt(cursor.getColumnIndex("giboNum"));
			white = cursor.getString(cursor.getColumnIndex("wid"));
			wlevel = cursor.getString(cursor.getColumnIndex("wlevel"));
			black = cursor.getString(cursor.getColumnIndex("bid"));
			blevel = cursor.getString(cursor.getColumnIndex("blevel"));
			result = cursor.getString(cursor.getColumnIndex("result"));
			date = cursor.getString(cursor.getColumnIndex("date"));			
			cursor.moveToNext();
			// Builds display strings: the title is the date followed by the result in angle
			// brackets, so date D and result R give "D<R>"; each player is id, a space, then
			// level. Values were read before moveToNext, so advancing first does not affect this
			// entry.
			records.add(new GameRecord(gameNo,date+"<"+result+">",white+" "+wlevel,black+" "+blevel));
		}
	
		adapter.notifyDataSetChanged();
		// Removes the cursor from the activity's managed set before it is closed.
		stopManagingCursor(cursor);
		cursor.close();
		db.close();
	}
	
	public void showToast(String message){
		if(toast != null){
			toast.setText(message);
		}else{
			toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/**
	 * Shows an indeterminate progress dialog and hands it to a TimeoutDialogThread stored in
	 * AppState.lobbyPanel.clock, then reads the whole row for gameNo and starts GoFrame with it.
	 */
	public void openRecord(int gameNo){
		try{
			ProgressDialog pd = ProgressDialog.show(this, "",
					"기보를 열고 있습니다. \n잠시기다려 주십시오...", true);
			AppState.lobbyPanel.clock = new TimeoutDialogThread(pd, AppState.lobbyPanel);
			AppState.lobbyPanel.clock.start();
						
            String sql = "SELECT * FROM gibo WHERE giboNum = " + gameNo;
			SQLiteDatabase db = openOrCreateDatabase("sqlite_gibo.db",    
                    SQLiteDatabase.CREATE_IF_NECESSARY,null);
    		

            // Every field defaults to an empty string, so if no row matches, GoFrame still
            // receives fifteen empty entries.
            String white = "";
            String black = "";
            String playTime = "";
            String wlevel = "";
            String blevel = "";
            String wtime = "";
            String btime = "";
            String wscore = "";
            String bscore = "";
            String bwdol = "";
            String date = "";
            String title = "";
            String result = "";
            String km = "";
            String diff = "";
            String comment = "";
            
			Cursor cursor = db.rawQuery(sql,null);
			
			// giboNum is the primary key, so at most one row is read.
			if (cursor.moveToNext()){					
				playTime = cursor.getString(cursor.getColumnIndex("playTime"));
				km = cursor.getString(cursor.getColumnIndex("km"));
				diff = cursor.getString(cursor.getColumnIndex("diff"));

				white = cursor.getString(cursor.getColumnIndex("wid"));
				wlevel = cursor.getString(cursor.getColumnIndex("wlevel"));
				wtime = cursor.getString(cursor.getColumnIndex("wtime"));
				wscore = cursor.getString(cursor.getColumnIndex("wscore"));
					
				black = cursor.getString(cursor.getColumnIndex("bid"));
				blevel = cursor.getString(cursor.getColumnIndex("blevel"));
				btime = cursor.getString(cursor.getColumnIndex("btime"));
				bscore = cursor.getString(cursor.getColumnIndex("bscore"));
					
				bwdol = cursor.getString(cursor.getColumnIndex("bwdol"));
				result = cursor.getString(cursor.getColumnIndex("result"));
				date = cursor.getString(cursor.getColumnIndex("date"));
				title = cursor.getString(cursor.getColumnIndex("title"));
				comment = cursor.getString(cursor.getColumnIndex("comment"));
			}
			cursor.close();
			db.close();

   			// Fifteen values go into the ccmessage extra in this fixed order, which differs from
   			// the table's column order.
   			String ccmessage[] = {date,white,wlevel,wtime,wscore,black,blevel,btime,bscore,diff,km,playTime,bwdol,result,title};

	   		Intent intent = new Intent(this,GoFrame.class);
	   		intent.putExtra("id",AppState.lobbyPanel.userId);
	   		intent.putExtra("playGame",910);
	   		intent.putExtra("bangNumber","");
	   		intent.putExtra("yourPid","-1");
	   		intent.putExtra("ccmessage",ccmessage);
	   		startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
    public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		// Window features must be requested before setContentView, so the title bar is removed
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.giboframe);
		
		buttonLayout = (LinearLayout)findViewById(R.id.giboframe_buLayout);
		deleteLayout = (LinearLayout)findViewById(R.id.giboframe_delLayout);

		listView = (ListView)findViewById(R.id.giboframe_lv);
		openButton = (Button)findViewById(R.id.giboframe_openBu);
		searchButton = (Button)findViewById(R.id.giboframe_searchBu);
		deleteButton = (Button)findViewById(R.id.giboframe_delBu);
		backButton = (Button)findViewById(R.id.giboframe_back);
		
		searchLayout = (LinearLayout)findViewById(R.id.giboframe_search);

		emptyLabel = (TextView)findViewById(R.id.giboframe_La);
			
		giboSearchButton = (Button)findViewById(R.id.giboframe_gibosearchBu);
		searchField = (EditText)findViewById(R.id.giboframe_searchET);
		exitButton = (Button)findViewById(R.id.giboframe_exitBu);
		
		deleteSelectedButton = (Button)findViewById(R.id.giboframe_deleteBu);
		deleteAllButton = (Button)findViewById(R.id.giboframe_deleteAllBu);
		deleteDoneButton = (Button)findViewById(R.id.giboframe_deleteDoneBu);
		
		openButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		giboSearchButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		
		deleteSelectedButton.setOnClickListener(clickListener);
		deleteAllButton.setOnClickListener(clickListener);
		deleteDoneButton.setOnClickListener(clickListener);

		// The list is created before the adapter and shared with it; loadRecords fills it at the
		// end of onCreate.
		records = new ArrayList<GameRecord>();
		adapter = new RecordAdapter(this,R.layout.giboitem,records);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(
                new OnItemClickListener(){
                    // Clears the previous row's checkbox and flag, then marks the tapped row and
                    // records its checkbox and position.
                    public void onItemClick(AdapterView<?> parent, View v ,int position, long id) {
						if(selectedCheckBox != null){
							selectedCheckBox.setChecked(false);
							records.get(selectedIndex).checked = false;
						}
						records.get(position).checked = true;
  	                	selectedCheckBox = (CheckBox) v.findViewById(R.id.giboitem_selCb);
                    	selectedCheckBox.setChecked(true);
                    	selectedIndex = position;
                    }
                }
        );

		listView.setOnItemLongClickListener(
				new OnItemLongClickListener(){
					public boolean onItemLongClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Returning true consumes the long click, so it does not also count as a
						// plain click.
						if(deleteMode) return true;
							
						if(selectedCheckBox != null){
							selectedCheckBox.setChecked(false);
							records.get(selectedIndex).checked = false;
						}
	                	GameRecord gr = records.get(position);
	                	gr.checked = true;
	                	selectedCheckBox = (CheckBox) v.findViewById(R.id.giboitem_selCb);
                    	selectedCheckBox.setChecked(true);
                    	selectedIndex = position;

						// A long press selects the row and opens it in one step.
						openRecord(gr.id);
						return true;
					}
				}
		);

		loadRecords();
		
	}

	/**
	 * Adapter backed directly by records; getItemId returns the position, not the giboNum.
	 */
	class RecordAdapter extends BaseAdapter {
		Context context;
		ArrayList<GameRecord> items;
		GameRecord current;
		LayoutInflater inflater;
		int layout;
		private int lastIndex = -1;

		public RecordAdapter(Context context, int layout, ArrayList<GameRecord> items){
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			this.items = items;
			this.layout = layout;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 현재 리스트 뷰 항목의 레이아웃을 읽어들임.
			View view = convertView;
			ViewHolder vholder;
			if(view == null){
				view = inflater.inflate(layout, parent, false);
				// 읽어 들인 레이아웃의 각 위젯에 대한 레퍼런스를 확보해서
				// 뷰 홀더(ViewHolder)에 저장.
				vholder = new ViewHolder();
				vholder.titleView = (TextView)view.findViewById(R.id.giboitem_title);
				vholder.whiteView = (TextView)view.findViewById(R.id.giboitem_white);
				vholder.blackView = (TextView)view.findViewById(R.id.giboitem_black);
				vholder.checkBox = (CheckBox)view.findViewById(R.id.giboitem_selCb);
				// 이 뷰 항목에 생성한 뷰 홀더를 'tag'로 설정.
				view.setTag(vholder);
			}else{
				// 이 뷰 항목에 이전에 설정해 둔 'tag'를 읽어들임.
				// 이렇게 하면 레이아웃을 부풀릴(inflate) 필요가 없음.
				// findViewById() 메소드를 호출할 필요가 없음.
				vholder = (ViewHolder) view.getTag();
			}
			
			// 현재 위치에 해당하는 엔트리 데이터 얻기.
			current = items.get(position);

			vholder.titleView.setText(current.title);
			vholder.whiteView.setText(current.white);
			vholder.blackView.setText(current.black);
			vholder.checkBox.setChecked(current.checked);

			// Views are recycled while scrolling, so each bind of the selected position refreshes
			// selectedCheckBox to the checkbox now displaying it.
			if(selectedIndex == position) selectedCheckBox = vholder.checkBox;

  			return view;
		}
	}
	
	/**
	 * Caches a row's child views in the view tag so that recycled rows skip findViewById.
	 */
	private class ViewHolder{
		public TextView titleView;
		public TextView whiteView;
		public TextView blackView;
		public CheckBox checkBox;
	}
	
	/**
	 * One list entry; id holds giboNum, title and the player strings are already formatted by
	 * loadRecords, and checked drives the row checkbox.
	 */
	class GameRecord{
		boolean checked = false;
		int id;
		String title;
		String white;
		String black;
		GameRecord(int id,String title,String white,String black){
			this.id = id;
			this.title = title;
			this.white = white;
			this.black = black;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and acted on in onKeyUp, so the activity finishes when the
		// key is released.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Other keys return false, reporting them as unhandled here.
		if(keyCode != KeyEvent.KEYCODE_BACK) return false;
		finish();
		return true;
	}
}
