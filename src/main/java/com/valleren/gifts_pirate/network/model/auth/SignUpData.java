/*
 * Sign-up reply: MStatus fields plus the new account's id as a string and its token, read from
 * user_token.
 */
package com.valleren.gifts_pirate.network.model.auth;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

public class SignUpData extends MStatus {

	private String id;

	@SerializedName("user_token")
	private String userToken;

	public String getId() {
		return id;
	}

	public String getUserToken() {
		return userToken;
	}
}
