package com.valleren.gifts_pirate.network.model.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Request body serialized as "email", "first_name", "last_name" and "access_token", in the order
 * the Facebook login passes them: the Graph email, first and last name, then the Facebook access
 * token.
 */
public class FacebookLoginBody {

	private String email;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("access_token")
	private String accessToken;

	public FacebookLoginBody(String email, String firstName, String lastName, String accessToken) {
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.accessToken = accessToken;
	}
}
