/*
 * Request body carrying the email for a password reset.
 */
package com.valleren.gifts_pirate.network.model.auth;

public class ForgotPasswordBody {

	private String email;

	public ForgotPasswordBody(String email) {
		this.email = email;
	}
}
