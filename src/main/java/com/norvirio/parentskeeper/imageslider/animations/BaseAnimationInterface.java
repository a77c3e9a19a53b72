package com.norvirio.parentskeeper.imageslider.animations;

import android.view.View;

/**
 *
 * Interface for all pager slide animations.
 */
public interface BaseAnimationInterface {

    /**
     * Prepare next item for animation.
     */
    void onPrepareNextItemShowInScreen(View nextItem);

    /**
     * Prepare current item for animation.
     */
    void onPrepareCurrentItemLeaveScreen(View current);
    /**
     * When next item is coming to the center, following will be called.
     */
    void onNextItemAppear(View nextItem);

    /**
     * when current item is totally invisible, following will be called.
     */
    void onCurrentItemDisappear(View currentItem);
}
