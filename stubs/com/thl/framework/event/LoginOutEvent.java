// Stand-in for the vendor's com.thl.framework EventBus event: the user logged out.
package com.thl.framework.event;

public class LoginOutEvent {
    private final boolean loginOut;

    public LoginOutEvent(boolean loginOut) { this.loginOut = loginOut; }
}
