/*
 * Request body for login, which Gson writes out under the username and password keys.
 */
package com.alvalix.shared.models.remote.user;

import com.google.gson.annotations.SerializedName;

public class LoginCredentials {

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

}
