/*
 * Shows a tip dialog with an animated image that starts one second after creation. The exit button
 * can turn off auto-login and save that choice before the dialog closes.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class TipDialog extends Dialog {
	TextView tipText;
	ImageView tipImage;
	Button exitButton;
	CheckBox dontShowCheck;
	AnimationDrawable tipAnimation;

	public TipDialog(Context context) {
		super(context);
		show();
	}
	
	public void dismiss() {
		// The animation is assigned only when the delayed post runs, so it is still null if the
		// dialog closes within the first second.
		if (tipAnimation != null)
			tipAnimation.stop();
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showtip);
		tipText = (TextView) findViewById(R.id.viewTip_tv);
		exitButton = (Button) findViewById(R.id.viewTip_exitBu);
		dontShowCheck = (CheckBox) findViewById(R.id.viewTip_tip);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unchecked box clears AppState.isAutoLogin and saves preferences through the
				// current board. A checked box closes the dialog without changing them.
				if (!dontShowCheck.isChecked()) {
					AppState.isAutoLogin = false;
					AppState.currentBoard.savePreferences();
				}
				dismiss();
			}
		});
		tipImage = (ImageView) findViewById(R.id.viewTip_imageView1);
		tipImage.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		// The animation is taken from the image background and started 1000 ms later on this
		// thread's Handler, not during onCreate.
		handler.postDelayed(new Runnable() {
			public void run() {
				tipAnimation = (AnimationDrawable) tipImage
						.getBackground();
				tipAnimation.start();
			}
		}, 1000);
	}
}
