package com.norvirio.parentskeeper.setting.view;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListenerMin {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelViewMin wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelViewMin wheel);
}
