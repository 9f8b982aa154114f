// Stand-in for the swipe-button library (not served by any registry here): told when the button turns active.
package com.ebanx.swipebtn;

public interface OnStateChangeListener {
    void onStateChange(boolean active);
}
