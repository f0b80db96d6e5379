package competent.groove.biometric;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import utils.ObscuredSharedPreferences;
import utils.Session;
import utils.Utilities;

/**
 * Fragment offering two actions: log in through the separate feetport app, or request a license.
 * Login checks, through Utilities, whether that app is present; if so it launches the app with a
 * fragment-name extra, finishes the host activity and ends the process, otherwise it opens the
 * app's store page. The license action opens CompanyLogin and finishes the host.
 */
public class FeetPortLogin extends Fragment implements View.OnClickListener {
    private LinearLayout feetport_login;
    private LinearLayout request_license;
    private SharedPreferences pref;
    Utilities objectUtilities;
    String DBNameFPP = "", UsernameFPP = "", UserIdFFP = "";
    String requestlogout = "";
    String is_biometric_allowed = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_feetport_login, container, false);
        feetport_login = (LinearLayout) view.findViewById(R.id.login_feetport);
        request_license = (LinearLayout) view.findViewById(R.id.requestLicense);
        feetport_login.setOnClickListener(this);
        request_license.setOnClickListener(this);
        getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // The preferences are created here, although no method of this fragment reads or writes
        // them.
        pref = new ObscuredSharedPreferences(getActivity(), this.getActivity().getSharedPreferences(Session.PREFERENCES, Context.MODE_PRIVATE));
        objectUtilities = new Utilities(getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_feetport:
                loginEvent();
                break;
            case R.id.requestLicense:
                requestLicense();
                break;
            default:
        }
    }

    /*
     * It helps to verify whether feet port application installed or not
     * if installed call feet port application
     * otherwise redirect to play store
     */
    private void loginEvent() {
        // The check result from Utilities decides between launching the installed app and opening
        // its store page.
        boolean result = objectUtilities.isPackageExisted();
        if (result) {
            Context context = getActivity().getApplicationContext();
            Intent launchIntent = context.getPackageManager().
                    getLaunchIntentForPackage("competent.groove.feetport");
            // The extra tells the launched app which screen to open.
            launchIntent.putExtra("FragmentName", "AttendanceGroove");
            context.startActivity(launchIntent);
            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            getActivity().finish();
            // Ends this app's process after handing over to the other app, so no part of it stays
            // in the background.
            System.exit(0);
        } else {
            // Opens the store page through an ACTION_VIEW intent when the app is not found.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=competent.groove.feetport")));
        }
    }

    private void requestLicense() {
        Intent intent = new Intent(getActivity(), CompanyLogin.class);
        startActivity(intent);
        // This host activity is finished so that back from CompanyLogin does not return here.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
