/*
 * Stand-in for UniversalVideoView (com.universalvideoview), a video player view no registry serves: the app only
 * declares a field of this type and calls none of its own members, so it is android.widget.VideoView with the
 * view constructors.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
