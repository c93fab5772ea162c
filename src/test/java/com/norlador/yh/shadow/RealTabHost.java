package com.norlador.yh.shadow;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/** Lets the framework's own TabHost run in place of Robolectric's simplified one. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
