/*
 * Request body that carries a reward utid and an email. There are no getters, so the fields can
 * only be read through reflection, such as by a JSON serializer.
 */
package com.valleren.gifts_pirate.network.model.reward;

public class RewardsBody {
    private String utid;
    private String email;

    public RewardsBody(String utid, String email) {
        this.utid = utid;
        this.email = email;
    }
}
