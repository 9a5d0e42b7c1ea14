/*
 * Mutable pair of an access token and a refresh token, set and read as plain strings, with no
 * expiry or checks held here.
 */
package app.complain;

public class Token extends BaseRecord {
    public String accessToken;
    public String refreshToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
