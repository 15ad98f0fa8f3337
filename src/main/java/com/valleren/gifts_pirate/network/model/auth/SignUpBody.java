/*
 * Holds the sign-up form values for Gson to write as a request body. The constructor sets all four
 * fields once, and nothing here reads them back, so the JSON names come only from the field names
 * and the annotation.
 */
package com.valleren.gifts_pirate.network.model.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Request body serialized as "username", "email", "password" and "password_confirmation".
 */
public class SignUpBody {

	private String username;

	private String email;

	private String password;

	@SerializedName("password_confirmation")
	private String passwordConfirmation;

	public SignUpBody(String username, String email, String password, String passwordConfirmation) {
		this.username = username;
		this.email = email;
		this.password = password;
		this.passwordConfirmation = passwordConfirmation;
	}
}
