/*
 * Shows a payment notice with two message lines and two buttons. Exit just dismisses; pay opens a
 * renewal web page for the current board's account through an ACTION_VIEW intent and then
 * dismisses. The first line is yellow when warning is true and light red otherwise. The
 * constructor calls show() itself.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayDialog extends Dialog {
    Button exitButton;
    Button payButton;
    String message1;
    String message2;
    boolean warning;
    TextView titleView;
    TextView line1View;
    TextView line2View;

    /**
     * The messages and warning flag are stored before show() because onCreate reads them to fill
     * and color the text views.
     */
    public PayDialog(Context context, String message1, String message2, boolean warning) {
        super(context);
        this.message1 = message1;
        this.message2 = message2;
        this.warning = warning;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay);
        this.titleView = (TextView) findViewById(R.id.pay_title);
        this.line1View = (TextView) findViewById(R.id.pay_tv1);
        this.line2View = (TextView) findViewById(R.id.pay_tv2);
        this.exitButton = (Button) findViewById(R.id.pay_exitBu);
        this.payButton = (Button) findViewById(R.id.pay_okb);
        this.line1View.setText(this.message1);
        this.line2View.setText(this.message2);
        if (this.warning) {
            this.line1View.setTextColor(Color.YELLOW);
        } else {
            this.line1View.setTextColor(Color.rgb(255, 128, 128));
        }

        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDialog.this.dismiss();
            }
        });

        this.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the user id is URL-encoded, as UTF-8; the password and language
                    // parameters are appended as they are, joined with '$'.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.stone-game.example/servlets/MainFrameRegRenew?id=" + URLEncoder.encode(AppState.currentBoard.userId, "UTF-8") + "$password=" + AppState.currentBoard.password + "$lang=ko"));
                    getContext().startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                PayDialog.this.dismiss();
            }
        });
    }
}
