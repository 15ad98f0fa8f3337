/*
 * MField is one node in a screen's content tree. It is parsed by Gson and stored in Realm. A node
 * may hold text values such as key, type and value, plus nested subFields, spin items, who-won
 * users, a list of strings and language or ad-provider attributes. Which of these are filled
 * depends on the JSON received. Callers look up nodes by key with findField on an MScreen and then
 * on nested fields.
 */
package com.valleren.gifts_pirate.network.model.base;

import com.valleren.gifts_pirate.network.model.screens.spin.SpinItem;
import com.valleren.gifts_pirate.network.model.screens.who_won.WhoWonUser;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class MField extends RealmObject {

    /**
     * A string constant for the sound collection field type.
     */
    public static final String TYPE_SOUND_COLLECTION = "sound_collection";

    /**
     * Nested child fields. They form a tree that findField walks one level at a time.
     */
    @SerializedName("sub_fields")
    private RealmList<MField> subFields;
    private RealmList<SpinItem> items;
    /**
     * These plain fields need no annotation because their JSON keys match their names.
     */
    private String cancel, key, ok, order, status, type, value, text;
    @SerializedName("provider_name")
    private String providerName;
    @SerializedName("placement_type")
    private String placementType;
    private RealmList<String> values;
    /**
     * The language attributes below come from keys prefixed with "lang_".
     */
    @SerializedName("lang_code")
    private String langCode;
    @SerializedName("lang_native_name")
    private String langNativeName;
    @SerializedName("lang_name")
    private String langName;
    @SerializedName("lang_title")
    private String langTitle;
    @SerializedName("lang_color")
    private String langColor;

    private RealmList<WhoWonUser> users;

    /**
     * Returns the first direct sub-field whose key equals the argument, or null when none matches.
     * It does not search deeper levels. Each sub-field's key must be non-null because equals is
     * called on it. For example, findField("ok") on a field whose children have keys "title" and
     * "ok" returns the second child.
     */
    public MField findField(String key) {
        for (MField field : subFields) {
            if (field.getKey().equals(key))
                return field;
        }
        return null;
    }

    public String getText() {
        return text;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getPlacementType() {
        return placementType;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getLangNativeName() {
        return langNativeName;
    }

    public String getLangName() {
        return langName;
    }

    public String getLangTitle() {
        return langTitle;
    }

    public String getLangColor() {
        return langColor;
    }

    /**
     * Returns the RealmList itself, exposed through the List interface.
     */
    public List<MField> getSubFields() {
        return subFields;
    }

    public List<SpinItem> getItems() {
        return items;
    }

    public String getCancel() {
        return cancel;
    }

    public String getKey() {
        return key;
    }

    public String getOk() {
        return ok;
    }

    public String getOrder() {
        return order;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public List<WhoWonUser> getUsers() {
        return users;
    }

    @PrimaryKey
    private static int id = 0;

    public MField() {
        id++;
    }

    public RealmList<String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "MField{" +
                "subFields=" + subFields +
                ", items=" + items +
                ", cancel='" + cancel + '\'' +
                ", key='" + key + '\'' +
                ", ok='" + ok + '\'' +
                ", order='" + order + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", value='" + value + '\'' +
                ", text='" + text + '\'' +
                ", langCode='" + langCode + '\'' +
                ", langNativeName='" + langNativeName + '\'' +
                ", langName='" + langName + '\'' +
                ", langTitle='" + langTitle + '\'' +
                ", langColor='" + langColor + '\'' +
                ", providerName='" + providerName + '\'' +
                ", placementType='" + placementType + '\'' +
                ", users=" + users +
                '}';
    }
}
