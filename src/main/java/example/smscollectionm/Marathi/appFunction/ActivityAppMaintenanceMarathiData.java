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
 * Full-screen notice that shows a header and message passed in the intent. Every way out ends in
 * DummySplashActivitySMSStatus with "Exitme" set to true: the close button, the back key, and
 * missing or empty data.
 */
public class ActivityAppMaintenanceMarathiData extends AppCompatActivity implements View.OnClickListener {

    private String headerText="",messageText="";
    private TextView headerView, messageView, closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        /*set layout view for activity*/
        setContentView(R.layout.activity_app_maintenance_status_latest);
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
            // An empty or missing message is handled like missing extras: an error toast, then exit
            // through onBackPressed. The header is never shown on its own.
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
            // NEW_TASK with CLEAR_TASK removes every activity in this task, this one included, so
            // back from the destination cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Zero resources turn off the transition animation for this switch.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * ViewPump has to wrap the context here, before setContentView inflates anything; otherwise
     * its inflation interceptors miss this layout.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
}
