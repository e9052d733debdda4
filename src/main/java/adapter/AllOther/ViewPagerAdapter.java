/*
 * Backs a ViewPager with fragments and tab titles registered in pairs through addFragment. The
 * pager's position indexes both lists, so each tab shows the title that was added with its
 * fragment.
 */
package adapter.AllOther;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept parallel with titles: index i of each list belongs to the same page, and only
     * addFragment keeps the two in step.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    //Constructor to the class
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        return fragments.get(position);
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Delegates to the default, which reports every page as unchanged, so notifyDataSetChanged
     * does not recreate pages that already exist.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }
}
