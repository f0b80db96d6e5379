package processbuttonlib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the process button library's ActionProcessButton, used by the login forms.
 */
public class ActionProcessButton extends com.dd.processbutton.iml.ActionProcessButton {

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
