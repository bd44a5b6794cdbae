package com.norbera.common;

/**
 * Told when a popover button is pressed: name is the button's name and state its new on/off
 * state. Returns true when the press was handled.
 */
public interface PopoverViewHandler {
	public boolean PopoverButtonPress(String name, boolean state);
}
