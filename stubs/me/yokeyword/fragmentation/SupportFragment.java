// Small stand-in for Fragmentation (me.yokeyword.fragmentation), written for this project: only what its code calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A fragment in a stack: start() adds a fragment over this one in the same container and hides this
 * one, pop() takes the top one off again (the FragmentManager's back stack). Child stacks live in
 * getChildFragmentManager(). onSupportVisible/onSupportInvisible follow what the user can see:
 * resumed, not hidden, and the parent fragment visible too.
 */
public class SupportFragment extends Fragment {
    private boolean supportVisible;

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        add(getChildFragmentManager(), containerId, toFragment, null);
    }

    public void start(SupportFragment toFragment) {
        add(getFragmentManager(), getId(), toFragment, this);
    }

    public void pop() {
        getFragmentManager().popBackStack();
    }

    /** The top fragment of the stack this fragment is in. */
    public SupportFragment getTopFragment() {
        return top(getFragmentManager(), false);
    }

    public SupportFragment getTopChildFragment() {
        return top(getChildFragmentManager(), false);
    }

    /** Shows showFragment and hides every other child fragment. */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment != showFragment) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Back key: true if this fragment used it, false to hand it on to the parent and then the activity. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /** The animations used when this fragment is added over another. */
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && parentVisible()) {
            setSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            setSupportVisible(!hidden && parentVisible());
        }
    }

    private boolean parentVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).supportVisible;
    }

    private void setSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment child : children) {
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()) {
                    ((SupportFragment) child).setSupportVisible(visible);
                }
            }
        }
    }

    /** Adds to over the container, hiding hide, as a back stack entry named by the fragment's own tag. */
    static void add(FragmentManager fm, int containerId, SupportFragment to, Fragment hide) {
        String tag = to.getClass().getName() + "@" + System.identityHashCode(to);
        FragmentAnimator animator = to.onCreateFragmentAnimator();
        FragmentTransaction ft = fm.beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit())
                .add(containerId, to, tag);
        if (hide != null) {
            ft.hide(hide);
        }
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    /** The newest fragment of fm's back stack (only a resumed, shown one if visible). */
    static SupportFragment top(FragmentManager fm, boolean visible) {
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            Fragment fragment = fm.findFragmentByTag(fm.getBackStackEntryAt(i).getName());
            if (fragment instanceof SupportFragment && (!visible || fragment.isResumed() && !fragment.isHidden())) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    /** Offers the back key to the visible top fragment of fm, deepest child first, then its parents. */
    static boolean dispatchBack(FragmentManager fm) {
        SupportFragment fragment = top(fm, true);
        return fragment != null
                && (dispatchBack(fragment.getChildFragmentManager()) || fragment.onBackPressedSupport());
    }
}
