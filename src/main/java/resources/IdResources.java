package resources;

import game.cards.solitaire.klondike.fish.R;

/**
 * The app's view ids that the native ad views look up.
 */
public class IdResources {
    public static final int ad_view = R.id.ad_view;
    public static final int ad_headline = R.id.ad_headline;
    public static final int ad_stars = R.id.ad_stars;
    public static final int ad_call_to_action = R.id.ad_call_to_action;
    public static final int ad_app_icon = R.id.ad_app_icon;
    public static final int ad_info_container = R.id.ad_info_container;
    public static final int ad_main_image = R.id.ad_main_image;
    public static final int ad_store = R.id.ad_store;
    public static final int ad_body = R.id.ad_body;
    public static final int ad_media = R.id.ad_media;
    public static final int new_style_headline = R.id.new_style_headline;
    public static final int new_style_body = R.id.new_style_body;
    public static final int new_style_icon = R.id.new_style_icon;
    public static final int new_style_icon_secondary = R.id.new_style_icon_secondary;
    public static final int new_style_media = R.id.new_style_media;
    public static final int new_style_call_to_action = R.id.new_style_call_to_action;
    public static final int new_style_call_to_action_area = R.id.new_style_call_to_action_area;
}
