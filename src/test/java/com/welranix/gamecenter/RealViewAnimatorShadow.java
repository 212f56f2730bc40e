package com.welranix.gamecenter;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces (tests only, through robolectric.properties) Robolectric's ShadowViewAnimator, which
 * keeps the shown child in a field of its own, so that ViewSwitcher.getNextView (which reads the
 * real one) hands back the child already shown and LogoActivity's ImageSwitcher blanks its second
 * picture. With this empty shadow ViewAnimator runs its own code, as on Android.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimatorShadow extends ShadowViewGroup {
}
