package example.smscollectionm.Marathi.appMain;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import example.smscollectionm.Marathi.R;

import fragment.appMain.FragmentUserProfile;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The profile of the user in the extra "other_user_id", shown by FragmentUserProfile
 * (the own page when it is the logged-in user's id). Back closes it.
 */
public class ActivityUserAddedShareStatus extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_user_added_share_status);
        findViewById(R.id.imgBack).setOnClickListener(this);
        /*a recreated activity gets its fragment back from the fragment manager*/
        if (savedInstanceState == null) {
            FragmentUserProfile fragment = new FragmentUserProfile();
            Bundle bundle = new Bundle();
            bundle.putString("other_user_id", getIntent().getStringExtra("other_user_id"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frameProfile, fragment).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
