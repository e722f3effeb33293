/*
 * Builds a dimmed popup window without a title bar. Its image comes from the shared secondary
 * frame's territory bitmap, and its two text views come from the launching intent's extras.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Popup activity that shows the secondary frame's territory bitmap with two caller-supplied text lines;
 * the cross button closes it.
 */
public class AGView extends Activity {
 String s1, s2;
 TextView tv1, tv2;
 Button btnCross;
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
		  			
  // A fresh LayoutParams carries only the dim flag and amount, so the content behind the popup is
  // darkened by 85%.
  WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
  lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
  lp.dimAmount = 0.85f;
  
  getWindow().setAttributes(lp);
  // Must run before setContentView, because Android rejects window feature requests once content
  // has been added.
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  this.setContentView(R.layout.agview);
	
  btnCross = (Button)findViewById(R.id.agview_cross);
  btnCross.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) { 
       AGView.this.finish();
      }
  });
  
  ImageView iv = (ImageView)findViewById(R.id.agview_bimage);
  // AppState.secondaryFrame must already be set, since the image is read from it directly.
  iv.setImageBitmap(AppState.secondaryFrame.territoryBitmap);

  tv1 = (TextView)findViewById(R.id.agview_tv1);
  tv2 = (TextView)findViewById(R.id.agview_tv2);
  
  // The launching intent must carry extras, because getExtras returns null without them and the
  // getString calls would then throw. The keys s1 and s2 supply the two lines.
  Bundle b = getIntent().getExtras();
  s1 = b.getString("s1");
  s2 = b.getString("s2");
  
  tv1.setText(s1);
  tv2.setText(s2);
 }

}
