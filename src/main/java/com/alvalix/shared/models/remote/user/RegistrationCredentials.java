/*
 * Request body for registration. Gson writes username and password, plus the two name fields under
 * first_name and last_name.
 */
package com.alvalix.shared.models.remote.user;

import com.google.gson.annotations.SerializedName;

public class RegistrationCredentials {

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

}
