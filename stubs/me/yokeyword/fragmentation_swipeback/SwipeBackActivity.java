// Small stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation_swipeback), written for this
// project: only what its code calls. There is no swipe gesture; the activity is a plain SupportActivity.
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportActivity;

public class SwipeBackActivity extends SupportActivity {
}
