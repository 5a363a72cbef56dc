/*
 * Base holder sharing list_pop_lay; with no @ViewInject, xUtils leaves it unset.
 */
package com.tellelix.ui.holder.common;

import android.widget.LinearLayout;

public class CommonBaseHolder {

    /**
     * 底部3dLay
     */
    public LinearLayout list_pop_lay;

}
