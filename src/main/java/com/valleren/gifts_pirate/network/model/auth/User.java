package com.valleren.gifts_pirate.network.model.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in identity in login and device token replies. Not the stored network.model.User.
 */
public class User {

	private String id;

	private String email;

	@SerializedName("display_name")
	private String displayName;

	@SerializedName("user_token")
	private String userToken;

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getUserToken() {
		return userToken;
	}
}
