/*
 * Holds a username and password for Gson. Only the username has an explicit JSON name, "Username";
 * the password maps under its field name, mPassword.
 */
package sa.zalvotor.efada.main;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("Username")
    private String mUsername;

    private String mPassword;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}
