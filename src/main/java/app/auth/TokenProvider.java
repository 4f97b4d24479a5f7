/*
 * Declares an asynchronously fetched token source that can upload a token with a user name and
 * report a user id.
 */
package app.auth;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public interface TokenProvider {
    void setListener(Listener listener);
    Task<String> fetchToken();
    void uploadToken(String token, String userName) throws IOException;
    String getUserId();

    interface Listener { }
}
