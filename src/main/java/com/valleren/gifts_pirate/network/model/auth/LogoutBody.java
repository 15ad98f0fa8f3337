/*
 * Request body carrying the email of the account to log out.
 */
package com.valleren.gifts_pirate.network.model.auth;

public class LogoutBody {

	private String email;

	public LogoutBody(String email) {
		this.email = email;
	}
}
