package com.norlador.yh.shadow;

import org.robolectric.annotation.Implements;

import android.widget.TabHost;

/** Lets the framework's own TabSpec run (indicators and tab content). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
