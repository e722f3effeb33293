/*
 * Shows the wait layout in a themed dialog and keeps its progress bar, which stays null until
 * onCreate runs on the first show.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

public class WaitDialog extends Dialog
{
	ProgressBar progressBar = null;
	
	public WaitDialog(Context context, int theme)
	{
		super(context, theme);
		setContentView(R.layout.wait);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		progressBar = (ProgressBar) findViewById(R.id.wait_progressBar);
	}
}
