package example.smscollectionm.Marathi.appMain;

import adapter.AllOther.ViewPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;

import fragment.likeCommentView.FragmentFollowers;
import fragment.likeCommentView.FragmentFollowing;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Followers and following of one user in two tabs. The user comes in the extra "other_user_id",
 * the tab to open in "tab_pos" (0 followers, 1 following).
 */
public class ActivityFollowersVidMarathi extends AppCompatActivity implements View.OnClickListener {
    /*the tab the screen opened on: its fragment loads at once, the other one when first shown*/
    public static int intFollowerTabPos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_tab_pager_latest);
        intFollowerTabPos = getIntent().getIntExtra("tab_pos", 0);
        ((TextView) findViewById(R.id.txtHeader)).setText("Followers and following");
        findViewById(R.id.imgBack).setOnClickListener(this);

        /*both tabs take the user the same way*/
        Bundle bundle = new Bundle();
        bundle.putString("other_user_id", getIntent().getStringExtra("other_user_id"));
        Fragment followers = new FragmentFollowers();
        followers.setArguments(bundle);
        Fragment following = new FragmentFollowing();
        following.setArguments(bundle);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(followers, "Followers");
        pagerAdapter.addFragment(following, "Following");
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(intFollowerTabPos);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    /*on activity pause*/
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
