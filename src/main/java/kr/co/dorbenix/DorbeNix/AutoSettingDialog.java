/*
 * Shows a dialog with three spinners for auto-play opponent, stone color and speed, each preloaded
 * from AppState. OK writes the choices back to AppState, tells the current board to apply them,
 * shows the parent AlertDialog again if one was given, and dismisses itself. Color and speed are
 * stored in a different order from the spinner rows, so they are translated both when loading and
 * when saving. The constructor calls show(), so onCreate runs once the window is created.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class AutoSettingDialog extends Dialog {
    public Spinner mateSpinner;
    public Spinner colorSpinner;
    public Spinner speedSpinner;
    Button okButton;
    /**
     * Dialog to bring back after OK; may be null, in which case nothing is reshown.
     */
    AlertDialog parentDialog;

    public AutoSettingDialog(Context context, AlertDialog dialog) {
        super(context);
        this.parentDialog = dialog;
        // show() triggers onCreate, which builds and fills the spinners, so callers only need to
        // construct the dialog.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CharSequence[] mateSelect;
        CharSequence[] bwSelect;
        CharSequence[] speedSelect;

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.autoplaysetup);
        this.mateSpinner = (Spinner) findViewById(R.id.autoplaysetup_mate);
        this.colorSpinner = (Spinner) findViewById(R.id.autoplaysetup_bw);
        this.speedSpinner = (Spinner) findViewById(R.id.autoplaysetup_speed);
        this.okButton = (Button) findViewById(R.id.autoplaysetup_okBu);
        mateSelect = new CharSequence[]{"아무나", "상수", "동급자", "하수"};
        bwSelect = new CharSequence[]{"백", "흑", "자동"};
        speedSelect = new CharSequence[]{"속기", "보통", "아무거나"};
        this.mateSpinner.setPrompt("희망대국상대");
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, mateSelect);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mateSpinner.setAdapter(adapter);
        // The opponent setting is used directly as the row index, so it must be 0 to 3 to match
        // the four entries.
        this.mateSpinner.setSelection(AppState.autoPlayOpponent);
        this.colorSpinner.setPrompt("흑백선택");
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, bwSelect);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.colorSpinner.setAdapter(adapter);
        // stored setting 0 is the last spinner entry, 1 and 2 are the first two
        if (AppState.sbwMode == 0) {
            this.colorSpinner.setSelection(2);
        } else if (AppState.sbwMode == 1) {
            this.colorSpinner.setSelection(0);
        } else if (AppState.sbwMode == 2) {
            this.colorSpinner.setSelection(1);
        }
        this.speedSpinner.setPrompt("대국속도");
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, speedSelect);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.speedSpinner.setAdapter(adapter);
        // Speed uses the same mapping as color: stored 0 selects row 2, 1 selects row 0, 2 selects
        // row 1; any other stored value leaves the spinner on its default first row.
        if (AppState.autoPlaySpeed == 0) {
            this.speedSpinner.setSelection(2);
        } else if (AppState.autoPlaySpeed == 1) {
            this.speedSpinner.setSelection(0);
        } else if (AppState.autoPlaySpeed == 2) {
            this.speedSpinner.setSelection(1);
        }
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opponent row is saved as-is, the inverse of the setSelection call when
                // loading.
                AppState.autoPlayOpponent = mateSpinner.getSelectedItemPosition();
                // Inverse of the load mapping: row 0 saves 1, row 1 saves 2, row 2 saves 0, so
                // reopening the dialog shows the same row again.
                int pos = colorSpinner.getSelectedItemPosition();
                if (pos == 0) {
                    AppState.sbwMode = 1;
                } else if (pos == 1) {
                    AppState.sbwMode = 2;
                } else if (pos == 2) {
                    AppState.sbwMode = 0;
                }
                pos = speedSpinner.getSelectedItemPosition();
                if (pos == 0) {
                    AppState.autoPlaySpeed = 1;
                } else if (pos == 1) {
                    AppState.autoPlaySpeed = 2;
                } else if (pos == 2) {
                    AppState.autoPlaySpeed = 0;
                }
                // All three settings are written before this call, so the board sees the new
                // values.
                AppState.currentBoard.applyAutoPlaySetup();
                if (parentDialog != null) {
                    parentDialog.show();
                }
                AutoSettingDialog.this.dismiss();
            }
        });
    }
}
