/*
 * Payload classes for user events posted on the event bus: favourites, login and logout, profile
 * changes, sign-in status, website subscription and sharing. Each nested class is its own event
 * type, and the empty ones signal by their type alone. All fields are public and are set in the
 * constructor.
 */
package com.tellelix.mvp.model.event;

import com.tellelix.mvp.model.Fav;
import com.tellelix.mvp.model.UserInfo;
import com.tellelix.mvp.model.WebSite;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface IUserEvent {
    public static class FavEvent {
        public Fav fav;
        /**
         * One flag carries both directions for the same Fav, so subscribers must branch on it.
         */
        public boolean isFav;

        public FavEvent(Fav fav, boolean isFav) {
            this.fav = fav;
            this.isFav = isFav;
        }
    }

    public static class ModifyFavEvent {
        public Fav fav;
        public String oldUrl;

        public ModifyFavEvent(Fav fav, String oldUrl) {
            this.fav = fav;
            this.oldUrl = oldUrl;
        }
    }

    public static class OpenModifyFavEvent {
    }

    public static class LoginEvent {
        public UserInfo userInfo;

        public LoginEvent(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    public static class LogoutEvent {
    }

    public static class ModifyUserEvent {
    }

    public static class SignEvent {
        public boolean isSign;
        public boolean isSupportSign;

        public SignEvent(boolean isSign, boolean isSupportSign) {
            this.isSign = isSign;
            this.isSupportSign = isSupportSign;
        }
    }

    public static class SubscribeWebsiteEvent {
        /**
         * The number is passed through as given, and the event itself gives it no meaning.
         */
        public int type;
        public WebSite webSite;

        public SubscribeWebsiteEvent(int type,WebSite webSite) {
            this.type = type;
            this.webSite = webSite;
        }
    }

    public static class ShareEvent {
        public SHARE_MEDIA shareMedia;

        public ShareEvent(SHARE_MEDIA shareMedia) {
            this.shareMedia = shareMedia;
        }
    }
}
