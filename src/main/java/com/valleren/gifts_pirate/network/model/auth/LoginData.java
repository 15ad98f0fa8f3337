/*
 * Login reply: MStatus fields plus the user object read by field name.
 */
package com.valleren.gifts_pirate.network.model.auth;

import com.valleren.gifts_pirate.network.model.base.MStatus;

public class LoginData extends MStatus {

	private User user;

	public User getUser() {
		return user;
	}
}
