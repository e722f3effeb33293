/*
 * Dialog that collects a name and sends it over frame.connection as a 9995 message, tagged
 * according to the frame's playType. The OK and cancel buttons share one listener, and cancel only
 * closes the dialog.
 */
package kr.co.dorbenix.DorbeNix;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;

public class DecisionDialog extends Dialog
{
  EditText nameInput;
  GoFrame frame;
  View.OnClickListener okListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      // Only the OK button sends; any other button goes straight to dismiss.
      if (R.id.decisionframe_okBu == v.getId())
      {
        String name = nameInput.getText().toString().trim();
        // An empty name, a name containing a quote or backslash, or a name that
        // AppState.isValidNickname rejects returns early and leaves the dialog open.
        if ((name == null) || (name.equals("")))
          return;
        for (int loop = 0; loop < name.length(); loop++)
          if ((name.charAt(loop) == '\'') || (name.charAt(loop) == '\\'))
            return;

        if (!AppState.isValidNickname(name))
          return;
        try {
          // playType 1 picks the first tag, and every other value picks the second.
          if (frame.playType == 1)
            frame.connection.send("9995◉[흑] " + name);
          else
            frame.connection.send("9995◉[백] " + name);
        }
        catch (IOException e) {
        }
      }
      DecisionDialog.this.dismiss();
    }
  };

  public DecisionDialog(GoFrame frame)
  {
    super(frame);
    this.frame = frame;
    show();
  }

  /**
   * This body is empty, so back-press and outside-touch cancels do nothing; only the buttons close
   * the dialog.
   */
  public void cancel() {
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.decisionframe);
    this.nameInput = ((EditText)findViewById(R.id.decisionframe_meFd));
    Button decButton = (Button)findViewById(R.id.decisionframe_okBu);
    Button cancelButton = (Button)findViewById(R.id.decisionframe_noBu);
    decButton.setOnClickListener(this.okListener);
    cancelButton.setOnClickListener(this.okListener);
  }
}
