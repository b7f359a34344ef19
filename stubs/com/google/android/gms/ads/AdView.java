// Stand-in for the ad library's banner view: the ad service is not rebuilt here. It is an empty
// View that a layout can inflate, and loading a request shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * Only the inflating constructor exists here; the library's view has others too.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
