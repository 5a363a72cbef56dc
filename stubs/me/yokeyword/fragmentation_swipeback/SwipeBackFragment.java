// Small stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation_swipeback), written for this
// project: only what its code calls. There is no swipe gesture; the fragment is a plain SupportFragment.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
}
