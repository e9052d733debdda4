package fragment.appMain;

import android.support.v4.app.Fragment;

/** Placeholder so the tree compiles; its issue completes it. */
public class FragmentAppMainDashSecurity extends Fragment {

}
