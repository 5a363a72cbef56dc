package com.tellelix.mvp.contract.user;

import android.content.Intent;

public interface UserContractPresenter {
    void takePhoto();

    void selectPicture();

    /** The picture taken or picked becomes the user's avatar. */
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
