package example.smscollectionm.Marathi.appMain;

import adapter.AllOther.ViewPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;

import fragment.likeCommentView.FragmentComment;
import fragment.likeCommentView.FragmentLike;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import model.localModelData.DataLocalForLikeCommentView;

/**
 * Likes and comments of one post in two tabs. The post comes in the extra "model" (a
 * DataLocalForLikeCommentView), the tab to open in "tab_pos" (0 likes, 1 comments). Leaving
 * gives RESULT_OK, and the screen that started it reads intCommentedCount back.
 */
public class ActivityCommentSMSVideo extends AppCompatActivity implements View.OnClickListener {
    /*the tab the screen opened on: its fragment loads at once, the other one when first shown.
      It stays so while the tabs change, else a tab shown again would load a second time*/
    public static int intTabPos = 0;
    /*the post's comment count, set by the starting screen and kept by FragmentComment*/
    public static int intCommentedCount = 0;
    /*1 when the user has commented on the post, as the server last said*/
    public static int IntIsYouCommented = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*activity animation style using java code*/
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_tab_pager_latest);
        DataLocalForLikeCommentView model = (DataLocalForLikeCommentView) getIntent().getSerializableExtra("model");
        intTabPos = getIntent().getIntExtra("tab_pos", 0);
        ((TextView) findViewById(R.id.txtHeader)).setText("Likes and comments");
        findViewById(R.id.imgBack).setOnClickListener(this);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(FragmentLike.newInstance(model), "Likes");
        pagerAdapter.addFragment(FragmentComment.newInstance(model), "Comments");
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(intTabPos);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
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
