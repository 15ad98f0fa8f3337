package com.valleren.gifts_pirate.network.model.auth;

/**
 * Request body serialized as "email" and "password". The login form's email is what callers pass
 * as the user name.
 */
public class LoginBody {

	private String email;

	private String password;

	public LoginBody(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
