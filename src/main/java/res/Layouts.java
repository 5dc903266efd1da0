package res;

import game.cards.solitaire.klondike.fish.R;

/**
 * The app's notification layout, the default of AlarmReceiver.
 */
public class Layouts {
    public static final int notification = R.layout.notify_layout;
}
