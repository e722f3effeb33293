/*
 * Shows an untitled info dialog whose version line is built from AppState.appVersion, with an exit
 * button that dismisses it; the constructor calls show(), so creating it is enough to display it.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class BannerDialog extends Dialog {
    public BannerDialog(Context context) {
        super(context);
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.badukinfo);
        Button exitButton = findViewById(R.id.badukinfo_exitBu);
        ((TextView) findViewById(R.id.badukinfo_version)).setText("Android DorbeNix V " + AppState.appVersion);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerDialog.this.dismiss();
            }
        });
    }
}
