package com.norbera.common;

/**
 * Marks a caller of NorbeRaLaunchFactory (the activity or feed on whose behalf an activity is
 * launched). It has no members.
 */
public interface NorbeRaLaunchFactoryHandler {
}
