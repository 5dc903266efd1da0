package resources;

import game.cards.solitaire.klondike.fish.R;

/**
 * The app's animations that the native ad views load.
 */
public class AnimResources {
    public static final int cta_animation = R.anim.cta_animation;
}
