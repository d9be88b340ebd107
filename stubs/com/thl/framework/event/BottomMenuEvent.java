// Stand-in for the vendor's com.thl.framework EventBus event of the same name.
package com.thl.framework.event;

public class BottomMenuEvent {
}
