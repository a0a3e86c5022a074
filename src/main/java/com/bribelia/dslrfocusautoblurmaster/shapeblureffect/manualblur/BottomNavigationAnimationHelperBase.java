/*
 * Provides a transition hook for a menu ViewGroup that does nothing.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur;

import android.view.ViewGroup;

class BottomNavigationAnimationHelperBase {

  /**
   * Empty body, so calling this leaves the view unchanged.
   */
  void beginDelayedTransition(ViewGroup bottomNavigationMenuView) {}
}
