/*
 * Callback that receives the index of the item chosen in the wheel.
 */
package com.norvirio.parentskeeper.wheelview.view;

public interface LoopListener {
    public void onItemSelect(int item);
}
