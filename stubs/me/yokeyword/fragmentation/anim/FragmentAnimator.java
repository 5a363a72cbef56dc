// Small stand-in for Fragmentation (me.yokeyword.fragmentation), written for this project: only what its code calls.
package me.yokeyword.fragmentation.anim;

/** The enter and exit animation resources of a fragment transaction; 0 is none. */
public class FragmentAnimator {
    /**
     * Unlike Fragmentation's FragmentAnimator, this stub has no pop-enter or pop-exit animations.
     */
    private int enter;
    private int exit;

    public int getEnter() {
        return enter;
    }

    public FragmentAnimator setEnter(int enter) {
        this.enter = enter;
        return this;
    }

    public int getExit() {
        return exit;
    }

    public FragmentAnimator setExit(int exit) {
        this.exit = exit;
        return this;
    }
}
