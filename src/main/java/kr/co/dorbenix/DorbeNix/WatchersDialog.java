/*
 * Dialog listing watchers. The watchers vector is handed to a WatcherAdapter that backs the
 * ListView. The exit button hides the dialog rather than dismissing it, so the same instance can
 * be shown again.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class WatchersDialog extends Dialog
{
    GoFrame frame;
    ListView gameList;
    TextView titleView;
    Button exitButton;
    Vector<BuddyEntry> watchers = new Vector();
    WatcherAdapter adapter;

    public WatchersDialog(GoFrame frame)
    {
        super(frame);
        this.frame = frame;
        // show() runs onCreate on the first call, so titleView and the adapter exist once the
        // constructor returns.
        show();
    }

    /**
     * Valid only after onCreate has run, because titleView is assigned there.
     */
    public void setWatchersTitle(String title) {
        this.titleView.setText(title);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.watchers);
        this.titleView = ((TextView)findViewById(R.id.watchers_title));
        this.gameList = ((ListView)findViewById(R.id.watchers_gameList));
        this.exitButton = ((Button)findViewById(R.id.watchers_exitBu));
        WatcherAdapter waAdapter = new WatcherAdapter(getContext(), R.layout.watcheritem, this.watchers);
        this.adapter = waAdapter;
        this.gameList.setAdapter(this.adapter);
        this.exitButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                WatchersDialog.this.hide();
            }
        });
    }
}
