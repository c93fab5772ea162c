package com.norlador.yh.shadow;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

import android.app.TabActivity;

/** Lets the framework's own TabActivity find its TabHost. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
