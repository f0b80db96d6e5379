package competent.groove.biometric;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows a simple alert layout whose OK button closes the screen.
 */
public class Dialogalert extends AppCompatActivity {
private TextView tv;
    private Button Btnok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
               setContentView(R.layout.activity_dialogalert);
        tv=(TextView) findViewById(R.id.textView1);
        Btnok=(Button) findViewById(R.id.btnOk);
        Btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Finishing removes this screen and returns to the one underneath.
              finish();
            }
        });
    }
}
