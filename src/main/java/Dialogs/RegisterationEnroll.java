/*
 * Runs a two-sample fingerprint enrollment dialog: each of two checkboxes, when checked, sends an
 * enroll command through the shared DeviceCommunication instance and waits for a MarkedAttendance
 * callback. The callback routes to enroll_callback, which uses the reported key to pick the sample
 * slot and the response to mark it captured or retryable, updating that slot's flag, sample
 * string, background and checkbox. The dialog's OK button hands both samples to the
 * RegisterEnrollSample listener with a success code only when both flags are set; Cancel always
 * reports an error code with whatever samples are held. showAlert must run first, since it creates
 * the views and fetches the communication instance that the click handlers use.
 */
package Dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dordevia.DeviceCommunication;

import bluetooth.Constants;

import competent.groove.biometric.R;

import interfaces.MarkedAttendance;
import interfaces.RegisterEnrollSample;

import utils.APPConstants;

public class RegisterationEnroll implements View.OnClickListener{
    private Activity activity;
    /**
     * Command byte sent with every enroll request, for both the first and the second sample.
     */
    private static final byte CMD_ENROLHOST = 0x07;
    private DeviceCommunication instance_communication;
    private RegisterEnrollSample listener;
    private CheckBox checkBoxFirst;
    private CheckBox checkBoxSecond;
    private ProgressBar spinner;
    private ProgressBar spinner2;
    private RelativeLayout layout_sample1;
    private RelativeLayout layout_sample2;
    /**
     * Holds "true" or "false" and is flipped on each uncheck and each callback that is not a lost
     * connection; a value other than those two would stop the flips.
     */
    private String ValOrdertoGet="false";
    /**
     * The two flags and samples are written only by enroll_callback; the flags gate the OK
     * button's success report.
     */
    private boolean first_sample_flag=false;
    private boolean second_sample_flag=false;
    private String first_sample="";
    private String second_sample="";


    public RegisterationEnroll(Activity activity) {
        this.activity = activity;     
    }


    /**
     * Stores the listener and fetches the device instance before any view exists, so the checkbox
     * handlers registered below always find both set; calling those handlers without this method
     * first would throw inside their try blocks.
     */
    public void showAlert(RegisterEnrollSample listener){
        try{
            instance_communication = DeviceCommunication.getInstance();
            this.listener=listener;
            AlertDialog.Builder dialog_builder=new AlertDialog.Builder(activity);
            
            dialog_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Log.d(""+getClass(),"first_sample_flag"+first_sample_flag+"second_sample_flag"+second_sample_flag);
                                                        Log.d(""+getClass(),"first_sample_flag 111"+first_sample+"second_sample_flag 111"+second_sample);
                                                        // Both samples must have been reported with response
                                                        // "1"; otherwise the listener is not called at all,
                                                        // only a toast is shown, and the dialog still
                                                        // closes.
                                                        if(first_sample_flag==true && second_sample_flag==true)
                                                            listener.enrollSample(first_sample,second_sample,APPConstants.CAPTURE_HOST_CALLBACK_SUCCESS);
                                                        else{
                                                            Toast.makeText(activity, activity.getResources().getString(R.string.finger_samples_balnk) ,Toast.LENGTH_SHORT).show();
                                                        }
                                                        dialog.cancel();
                                                    }
                                                });
            dialog_builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Reports the error code together with the current
                                                        // sample strings, which stay at their initial empty
                                                        // values for any slot never captured.
                                                        listener.enrollSample(first_sample,second_sample,APPConstants.CAPTURE_HOST_CALLBACK_ERROR);
                                                        dialog.cancel();
                                                    }
                                                });
                                                
            View alertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.register_enroll, null);
            dialog_builder.setView(alertView);
            checkBoxFirst= (CheckBox)alertView.findViewById(R.id.firstCheckSample);
            checkBoxSecond= (CheckBox)alertView.findViewById(R.id.secondCheckSample);
            layout_sample1= (RelativeLayout)alertView.findViewById(R.id.relativeFirstCheckBox);
            layout_sample2= (RelativeLayout)alertView.findViewById(R.id.relativeSecondCheckBox);
            // This object is the click listener for both checkboxes, so onClick below must tell
            // them apart by view id.
            checkBoxFirst.setOnClickListener(this);
            checkBoxSecond.setOnClickListener(this);
            spinner=(ProgressBar)alertView.findViewById(R.id.progressBar);
            // Spinners stay hidden until a capture callback arrives.
            spinner.setVisibility(View.GONE);
            spinner2=(ProgressBar)alertView.findViewById(R.id.progressBar2);
            spinner2.setVisibility(View.GONE); 
            
            dialog_builder.setTitle(activity.getResources().getString(R.string.registeration_enroll_title));
            // Not cancelable, so the only ways out are OK or Cancel, each of which runs its
            // listener branch.
            dialog_builder.setCancelable(false);
            dialog_builder.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }	


    @Override
    public void onClick(View v) {
        // Clicks from views with other ids fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.firstCheckSample:
                    checkboxFirstSelected(v);
                break;
            case R.id.secondCheckSample:
                    checkboxSecondSelected(v);
                break;
        }
    }


    private void checkboxFirstSelected(View view){
        try{
            // Checking starts a capture tagged with the first checkbox key; unchecking sends
            // nothing to the device and only hides the spinner.
            if(((CheckBox)view).isChecked()){
                instance_communication.enrollCommand(CMD_ENROLHOST,null,0,APPConstants.SELECTED_ENROLL_CHECKBOX1,new MarkedAttendance(){
                    @Override
                    public void attendance_status(String response,String key,int index,String finger_sample){
                        // On a lost connection only a toast appears; the checkbox stays checked
                        // and no flag or sample changes, so the user must uncheck and check again
                        // to retry.
                        if(key.equalsIgnoreCase(Constants.CONNECTION_LOST)){
                            Toast.makeText(activity, activity.getResources().getString(R.string.deviceConnectionlost) ,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity, "Checked" ,Toast.LENGTH_SHORT).show();
                            if(ValOrdertoGet.equalsIgnoreCase("true"))
                                ValOrdertoGet="false";
                            else if(ValOrdertoGet.equalsIgnoreCase("false"))
                                ValOrdertoGet="true";
                            // The spinner is shown before enroll_callback runs, which hides it
                            // again only when the response is "1"; any other response leaves it
                            // visible.
                            spinner.setVisibility(View.VISIBLE);
                            enroll_callback(response,key,finger_sample);
                        }
                    }
                });
            }else{
                Toast.makeText(activity, "UNChecked" ,Toast.LENGTH_SHORT).show();
                if(ValOrdertoGet.equalsIgnoreCase("true"))
                    ValOrdertoGet="false";
                else if(ValOrdertoGet.equalsIgnoreCase("false"))
                    ValOrdertoGet="true";
                spinner.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void checkboxSecondSelected(View view){
        try{
            if(((CheckBox)view).isChecked()){
                // Same flow as the first checkbox, tagged with the second checkbox key and driving
                // the second spinner.
                instance_communication.enrollCommand(CMD_ENROLHOST,null,0,APPConstants.SELECTED_ENROLL_CHECKBOX2,new MarkedAttendance(){
                    @Override
                    public void attendance_status(String response,String key,int index,String finger_sample){
                        if(key.equalsIgnoreCase(Constants.CONNECTION_LOST)){
                            Toast.makeText(activity, activity.getResources().getString(R.string.deviceConnectionlost) ,Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity, "Checked" ,Toast.LENGTH_SHORT).show();
                            if(ValOrdertoGet.equalsIgnoreCase("true"))
                                ValOrdertoGet="false";
                            else if(ValOrdertoGet.equalsIgnoreCase("false"))
                                ValOrdertoGet="true";
                            spinner2.setVisibility(View.VISIBLE);
                            enroll_callback(response,key,finger_sample);
                        }
                    }
                });
            }else{
                Toast.makeText(activity, "UNChecked" ,Toast.LENGTH_SHORT).show();
                if(ValOrdertoGet.equalsIgnoreCase("true"))
                    ValOrdertoGet="false";
                else if(ValOrdertoGet.equalsIgnoreCase("false"))
                    ValOrdertoGet="true";
                spinner2.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void enroll_callback(String response,String key,String finger_sample){
       try{
           // The slot is chosen by the key the callback reports, not by which checkbox was
           // clicked; a key matching neither checkbox leaves all state unchanged.
           if(key.equalsIgnoreCase(APPConstants.SELECTED_ENROLL_CHECKBOX1)){
                // Response "1" marks success: for example, a first-key callback with "1" hides the
                // spinner, shows the tick background, disables the checkbox so the sample cannot
                // be recaptured, and stores the sample.
                if(response.equalsIgnoreCase("1")){
                    spinner.setVisibility(View.INVISIBLE);
                    layout_sample1.setBackgroundResource(R.drawable.right);
                    checkBoxFirst.setEnabled(false);
                    first_sample_flag=true;
                    first_sample=finger_sample;
                }else{
                    // Any other response resets the slot for another try: blue background,
                    // checkbox re-enabled, flag cleared, though the returned sample string is
                    // still stored.
                    layout_sample1.setBackgroundColor(Color.parseColor("#2196f3"));
                    checkBoxFirst.setEnabled(true);
                    first_sample_flag=false;
                    first_sample=finger_sample;
                }
           }else if(key.equalsIgnoreCase(APPConstants.SELECTED_ENROLL_CHECKBOX2)){
                if(response.equalsIgnoreCase("1")){
                    spinner2.setVisibility(View.INVISIBLE);
                    layout_sample2.setBackgroundResource(R.drawable.right);
                    checkBoxSecond.setEnabled(false);
                    second_sample_flag=true;
                    second_sample=finger_sample;
                }else{
                    // Mirrors the first slot's failure handling so the second sample can be
                    // retried independently.
                    layout_sample2.setBackgroundColor(Color.parseColor("#2196f3"));
                    checkBoxSecond.setEnabled(true);
                    second_sample_flag=false;
                    second_sample=finger_sample;
                }
            }
       }catch(Exception e){
           e.printStackTrace();
       }
    }
}
