/*
 * Reply to a password-reset request: MStatus fields plus a boolean result.
 */
package com.valleren.gifts_pirate.network.model.auth;

import com.valleren.gifts_pirate.network.model.base.MStatus;

public class ForgotData extends MStatus {

	private boolean result;

	public boolean isResult() {
		return result;
	}
}
