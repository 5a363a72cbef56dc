/*
 * Plain payload classes for card events. Each nested class is a separate event type, and a
 * subscriber picks one by declaring it as its parameter, as HomeActivity does with CardStartEvent
 * on the greenrobot EventBus. Fields are public and mutable, and the empty classes carry no data,
 * only their type.
 */
package com.tellelix.mvp.model.event;

import com.tellelix.mvp.ui.fragment.CardFragment;

public interface ICardEvent {
    public static class DeleteCardEvent {
        public CardFragment cardFragment;

        public DeleteCardEvent(CardFragment cardFragment) {
            this.cardFragment = cardFragment;
        }
    }

    public static class CardChangedEvent {
        public int cardCount;

        public CardChangedEvent(int cardCount) {
            this.cardCount = cardCount;
        }
    }

    public static class AddCardFinishEvent {
        public CardFragment cardFragment;
        /**
         * The constructor does not set this, so it stays 0 unless it is assigned after
         * construction.
         */
        public int position;

        public AddCardFinishEvent(CardFragment cardFragment) {
            this.cardFragment = cardFragment;
        }
    }

    public static class SwitchCardEvent {
        public CardFragment cardFragment;

        public SwitchCardEvent(CardFragment cardFragment) {
            this.cardFragment = cardFragment;
        }
    }

    public static class CardStartEvent {
    }

    public static class CardEndEvent {
    }

    public static class CardStartAnimEvent {
    }

    public static class CardEndAnimEvent {
    }

    public static class AddCardEvent {
        public int position;

        public AddCardEvent(int position) {
            this.position = position;
        }
    }
}
