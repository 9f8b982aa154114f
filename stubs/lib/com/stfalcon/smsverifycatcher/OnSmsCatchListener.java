// Stand-in for the SMS verify catcher library (not served by any registry here): handed each caught message.
package com.stfalcon.smsverifycatcher;

public interface OnSmsCatchListener<T> {
    void onSmsCatch(T message);
}
