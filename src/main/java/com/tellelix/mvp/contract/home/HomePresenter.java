package com.tellelix.mvp.contract.home;

import android.content.Intent;

public interface HomePresenter {
    /** Opens the page of the intent's "pushUrl" extra (a push, or a page picked in another screen) in the card. */
    void handleIntent(Intent intent);
}
