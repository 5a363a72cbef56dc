/*
 * Contract for a pull-to-refresh header that reports its height, draws itself at a vertical
 * offset, exposes a state with six STATE_ codes defined, is told of state changes along with a
 * refresh time, and can show the refresh result as a Toast.
 */
package com.tellelix.view.zrclistview.widget;

import android.content.Context;
import android.graphics.Canvas;

public interface Headable {

    /**
     * 等待下拉状态
     */
    int STATE_REST = 0;

    /**
     * 正在刷新
     */
    int STATE_LOADING = 1;

    /**
     * 刷新成功
     */
    int STATE_SUCCESS = 2;

    /**
     * 刷新失败
     */
    int STATE_FAIL = 3;

    /**
     * 下拉刷新
     */
    int STATE_PULL = 4;

    /**
     * 释放刷新
     */
    int STATE_RELEASE = 5;

    int getHeight();

    boolean draw(Canvas canvas, int y, int paddingLeft, int width, int height);

    void stateChange(int preState, String refreshTime);

    int getState();

    /**
     * 以Toast的形式轻量提示刷新结果
     *
     * @param context
     * @param state
     */
    void toastResultInOtherWay(Context context, int state);
}
