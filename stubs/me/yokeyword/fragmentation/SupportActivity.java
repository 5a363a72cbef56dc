// Small stand-in for Fragmentation (me.yokeyword.fragmentation), written for this project: only what its code calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentActivity;

/**
 * An activity holding a stack of SupportFragments in getSupportFragmentManager(). The back key goes
 * first to the visible top fragment (its children first), then to onBackPressedSupport().
 */
public class SupportActivity extends FragmentActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragment.add(getSupportFragmentManager(), containerId, toFragment, null);
    }

    public void start(SupportFragment toFragment) {
        getTopFragment().start(toFragment);
    }

    public SupportFragment getTopFragment() {
        return SupportFragment.top(getSupportFragmentManager(), false);
    }

    @Override
    public void onBackPressed() {
        if (!SupportFragment.dispatchBack(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /** No fragment used the back key: pops the top fragment, or finishes when only the root is left. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
