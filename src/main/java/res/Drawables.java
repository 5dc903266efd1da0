package res;

import game.cards.solitaire.klondike.fish.R;

/**
 * The app's notification images, the defaults of AlarmReceiver.
 */
public class Drawables {
    public static final int smallIcon = R.drawable.notify_small_icon;
    public static final int bigIcon = R.drawable.notify_big_icon;
    public static final int bigPicture = R.drawable.notify_big_pic;
    public static final int notificationBackground = R.drawable.notify_bg;
}
