/*
 * Contract for a list footer that reports its height and draws itself onto a canvas.
 */
package com.tellelix.view.zrclistview.widget;

import android.graphics.Canvas;

public interface Footable {

    int getHeight();

    boolean draw(Canvas canvas, int y, int paddingLeft, int width, int height);
}
