package res;

import game.cards.solitaire.klondike.fish.R;

/**
 * The app's notification strings, the defaults of AlarmReceiver.
 */
public class Strings {
    public static final int channelId = R.string.notify_channel_id;
    public static final int channelName = R.string.notify_channel_name;
    public static final int notifyTitle = R.string.notify_title;
    public static final int notifyDescFirst = R.string.notify_desc_1;
    public static final int notifyDescSecond = R.string.notify_desc_2;
}
