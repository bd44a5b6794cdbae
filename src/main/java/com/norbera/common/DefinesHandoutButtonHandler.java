package com.norbera.common;

/**
 * Told when a handout (toolbar) button is pressed: action is the button's action name, index the
 * button index and itemIndex the item the button belongs to.
 */
public interface DefinesHandoutButtonHandler {
	public int OnHandoutButtonClick(String action, int index, int itemIndex);
}
