package com.valleren.gifts_pirate.network.model.auth;

/**
 * Request body serialized as "email" and "password". Callers pass the email typed into the login
 * form.
 */
public class LoginBody {

	private String email;

	private String password;

	public LoginBody(String email, String password) {
		this.email = email;
		this.password = password;
	}
}
