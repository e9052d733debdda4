package example.smscollectionm.Marathi.appFunction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.DummySplashActivitySMSStatus;
import example.smscollectionm.Marathi.appMain.MainHashDataDetailsPage;
import example.smscollectionm.Marathi.appMain.SplashScreenActivityMarathiSMS;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import util.Utils;

/**
 * Update prompt. The header, message, compulsory flag and screen type come from the intent, and
 * the store link comes from shared preferences "k". Skip is offered only for optional updates
 * outside the login flow.
 */
public class ActivityKndAppSMSImage extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences prefs;
    private String is_complusary_update = "", storeUrl = "", msgText = "",headerText="",screenType="";
    private TextView headerView,messageView, skipButton, updateButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);         /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        /*set layout view for activity*/
        setContentView(R.layout.activity_app_update_data_layout);
        /*keep screen on for this activity which stop screen sleep time*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /*create default object of sharedpref*/
        prefs = getSharedPreferences("k", Context.MODE_PRIVATE);
        /*read store url saved previously in shared preferences*/
        storeUrl = prefs.getString("store_url", "");
        /*initialize view*/
        headerView=findViewById(R.id.txtHeader);
        messageView = findViewById(R.id.txtMsg);
        skipButton = findViewById(R.id.txtSkip);
        updateButton = findViewById(R.id.txtAppUpdate);
        /*fetch previous activity data from intent*/
        Bundle bundle = getIntent().getExtras();
        // is_complusary_update is the extra that decides validity: empty gives an error toast and
        // exit. The header, msg and type values are shown or compared as received.
        if (bundle != null) {
            //get if update is complusory or not from intent
            is_complusary_update = bundle.getString("is_complusary_update");
            //get update message text from intent
            msgText = bundle.getString("msg");
            //get header from intent
            headerText=bundle.getString("header");
            //get screen type from intent
            screenType=bundle.getString("type");
            //check whether update is complusory or not
            if (is_complusary_update.equalsIgnoreCase("")) {
                Utils.showToastShortForErrorOccured(this);
                onBackPressed();
            } else {
                /*set click listeners for textviews*/
                updateButton.setOnClickListener(this);
                skipButton.setOnClickListener(this);
                /*set update message text in message text view*/
                headerView.setText(headerText);
                messageView.setText(msgText);
                // "yes" matches in any letter case. Any other non-empty value leaves Skip visible
                // unless the screen type is "login".
                if (is_complusary_update.equalsIgnoreCase("yes")||screenType.equalsIgnoreCase("login")) {
                    /*disable skip button functionality*/
                    skipButton.setVisibility(View.GONE);
                }
            }
        } else {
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
    /*event for text click from layout */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*update your app on google play store*/
            case R.id.txtAppUpdate:
                // With no stored store URL, the update button does nothing.
                if (!storeUrl.isEmpty()) {
                    /*package name follows "?id=" in the store url*/
                    int idIndex = storeUrl.lastIndexOf("?id=");
                    String packageName = idIndex >= 0 ? storeUrl.substring(idIndex + "?id=".length()) : storeUrl;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (Exception e) {//if not installed then use default browser
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                    }
                }
                break;
            /*skip update we can proceed to our app main hash data details page*/
            case R.id.txtSkip:
                // From login, Skip closes this screen and restarts at the splash screen. Otherwise
                // it opens MainHashDataDetailsPage with "_from" set to "splash".
                if(screenType.equalsIgnoreCase("login")){
                    finish();
                    startActivity(new Intent(this, SplashScreenActivityMarathiSMS.class));//splash activity
                    overridePendingTransition(0, 0);
                }else {
                    Intent intent = new Intent(this, MainHashDataDetailsPage.class);
                    intent.putExtra("_from", "splash");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            break;
        }
    }
    /*event for back key*/
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, DummySplashActivitySMSStatus.class);
            intent.putExtra("Exitme", true);
            // Clearing the task leaves the destination as the only activity, so back cannot reach
            // this prompt again.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }/*wrap base context with ViewPump*/
    @Override
    protected void attachBaseContext(Context base) {
        // Wrapped before setContentView so that ViewPump applies to this layout's inflation.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }
}
