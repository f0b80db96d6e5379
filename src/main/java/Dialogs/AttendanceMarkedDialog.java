/*
 * Shows a non-cancelable alert describing the outcome of an attendance attempt, with an icon and
 * message chosen by matching the given state against four status strings from resources. Only the
 * success branch prefixes the employee code to the message and shows an extra line naming the
 * attendance state, green for the in state and red otherwise. Any exception raised while building
 * the dialog is printed and no dialog appears.
 */
package Dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import competent.groove.biometric.R;

import utils.APPConstants;

public class AttendanceMarkedDialog {
    private Activity activity;
    public AttendanceMarkedDialog(Activity activity) {
        this.activity=activity;
    }
    
    /**
     * state and attendance_state are dereferenced through equalsIgnoreCase, so a null state (or a
     * null attendance_state on success) throws and lands in the catch; empCode is read only on the
     * success branch.
     */
    public void showAlert(String state, String attendance_state, String empCode){
        try{
            AlertDialog.Builder dialog_builder=new AlertDialog.Builder(activity);
        
            dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });

            View alertView= LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.attendance_custom_alert, null);
            dialog_builder.setView(alertView);
        
            ImageView image=(ImageView)alertView.findViewById(R.id.imagetype);
            TextView textview=(TextView)alertView.findViewById(R.id.textView1);
            TextView textviewstate=(TextView)alertView.findViewById(R.id.textViewcolorMesg);
           
            // Matching ignores case, and a state equal to none of the four strings leaves the
            // image and text as the layout inflated them, yet the dialog is still shown.
            if(state.equalsIgnoreCase(activity.getResources().getString(R.string.attendance_success_status))){
                image.setBackgroundResource(R.drawable.right);
                textview.setText(empCode.concat(" ").concat(activity.getResources().getString(R.string.attendance_success_message)));
                textviewstate.setVisibility(View.VISIBLE);
                textviewstate.setText("Your state is " + attendance_state);
                // For example, attendance_state "in" in any case matching ATTENDANCE_IN gives
                // green; every other value, including an empty one, gives red.
                if(attendance_state.equalsIgnoreCase(APPConstants.ATTENDANCE_IN))
                    textviewstate.setTextColor(Color.parseColor("#4CAF50"));
                else
                    textviewstate.setTextColor(Color.parseColor("#cc0000"));
            }else if(state.equalsIgnoreCase(activity.getResources().getString(R.string.attendance_failed_status))){
                image.setBackgroundResource(R.drawable.wrong);
                textview.setText(activity.getResources().getString(R.string.attendance_failed_message));
            }else if(state.equalsIgnoreCase(activity.getResources().getString(R.string.capture_failed_status))){
                image.setBackgroundResource(R.drawable.wrong);
                textview.setText(activity.getResources().getString(R.string.capture_failed_message));
            }else if(state.equalsIgnoreCase(activity.getResources().getString(R.string.marked_counts_status))){
                image.setBackgroundResource(R.drawable.wrong);
                textview.setText(activity.getResources().getString(R.string.attendance_marked_counts));
            }

            dialog_builder.setTitle(activity.getResources().getString(R.string.attendance_title));
            // Back presses and outside touches cannot dismiss it, so only the OK button closes the
            // dialog.
            dialog_builder.setCancelable(false);
            dialog_builder.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }	
}
