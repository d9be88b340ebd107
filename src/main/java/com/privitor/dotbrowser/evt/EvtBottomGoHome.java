/*
 * Carries no data, so an instance conveys meaning only through its type.
 */
package com.privitor.dotbrowser.evt;

public class EvtBottomGoHome {
    public EvtBottomGoHome() {
    }
}
