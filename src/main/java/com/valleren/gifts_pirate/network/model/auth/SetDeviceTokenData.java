/*
 * Device-token reply with exactly LoginData's shape, adding no fields.
 */
package com.valleren.gifts_pirate.network.model.auth;

public class SetDeviceTokenData extends LoginData {
}
