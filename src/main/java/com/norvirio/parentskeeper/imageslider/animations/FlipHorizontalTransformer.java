/*
 * Turns each page about its vertical centre line in step with its scroll position, and hides it
 * once it passes edge-on.
 */
package com.norvirio.parentskeeper.imageslider.animations;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FlipHorizontalTransformer extends BaseTransformer{

    @Override
    protected void onTransform(View view, float position) {
        final float rotation = 180f * position;
        // At position 0.6 the rotation is 108 degrees, past 90, so alpha drops to 0.
        ViewHelper.setAlpha(view, rotation > 90f || rotation < -90f ? 0 : 1);
        ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
        ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
        ViewHelper.setRotationY(view, rotation);
    }
}
