package example.smscollectionm.Marathi.appFunction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.DummySplashActivitySMSStatus;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import util.Utils;

/**
 * Access-denied notice showing a header and message from the intent. The close button, the back
 * key and bad input all leave through DummySplashActivitySMSStatus with "Exitme" set.
 */
public class ActivitySMSTotalAppAccessSMSStatus extends AppCompatActivity implements View.OnClickListener {
    private String headerText="",messageText="";
    private TextView headerView, messageView, closeButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        /*set layout view for activity*/
        setContentView(R.layout.activity_total_app_access_denied_vid_feed_details);
        /*keep screen on for this activity*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /*initialize view*/
        headerView=findViewById(R.id.txtHeader);
        messageView=findViewById(R.id.txtMsg);
        closeButton=findViewById(R.id.txtCloseApp);
        /*fetch previous activity data from intent*/
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            headerText=bundle.getString("header");
            messageText=bundle.getString("msg", "");
            // An empty or missing message counts as an error, the same as having no extras: toast,
            // then exit. Nothing is displayed.
            if(messageText.equalsIgnoreCase("")){
                Utils.showToastShortForErrorOccured(this);
                onBackPressed();
            }else {
                headerView.setText(headerText);
                messageView.setText(messageText);
                /*set textview click listner*/
                closeButton.setOnClickListener(this);
            }
        }else {
            Utils.showToastShortForErrorOccured(this);
            onBackPressed();
        }
    }
    /*on activity pause*/
    @Override
    public void onPause() {
        super.onPause();
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
    /*on click event in layout*/
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.txtCloseApp){
            /*exit application*/
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, DummySplashActivitySMSStatus.class);
            intent.putExtra("Exitme", true);
            // NEW_TASK plus CLEAR_TASK empties this task first, so this notice cannot be reached
            // again with back.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Zero resources disable the transition animation for this exit.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        // ViewPump must wrap the context before any view is inflated, or its interceptors do not
        // apply here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
}
