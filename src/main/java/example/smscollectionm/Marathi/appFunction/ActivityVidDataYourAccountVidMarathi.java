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
 * Notice for a disabled account, showing a header and message from the intent. Only the back key
 * or missing data leaves, through DummySplashActivitySMSStatus with "Exitme" set.
 */
public class ActivityVidDataYourAccountVidMarathi extends AppCompatActivity implements View.OnClickListener {

    private String headerText="",messageText="";
    private TextView headerView, messageView, closeButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        /*set layout view for activity*/
        setContentView(R.layout.activity_your_account_disable_by_you_secure);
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
            // An empty or missing message is treated like absent extras: an error toast, then exit,
            // with nothing displayed.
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
        // Unlike the other notice screens, the close button here only shows a toast and stays on
        // this screen.
        if(v.getId()==R.id.txtCloseApp){
            /*ask user to enable the account*/
            Utils.showToastShort("Enble Your account",this);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, DummySplashActivitySMSStatus.class);
            intent.putExtra("Exitme", true);
            // NEW_TASK with CLEAR_TASK drops this task's activities, so back cannot come back to
            // this notice.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Wrapped before setContentView so ViewPump takes part in inflating this layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
}
