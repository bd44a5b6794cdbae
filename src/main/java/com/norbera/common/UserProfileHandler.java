/*
 * Callback contract: supplies a profile type and tid, and receives UserProfileItem updates.
 */
package com.norbera.common;

public interface UserProfileHandler {
	public String UserProfileType();
	public String UserProfileTid();
	public void UserProfileUpdate(UserProfileItem item);
}
