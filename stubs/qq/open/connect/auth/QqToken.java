// Stand-in for the QQ Connect SDK's token (named qq.open.connect.auth.QqToken by the callers): the app id,
// open id and access token of a QQ sign-in.
package qq.open.connect.auth;

public class QqToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QqToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        // The SDK turns expiresIn into an expiry time; this stub only stores the string.
        this.expiresIn = expiresIn;
    }

    @Override
    public String toString() {
        return "QqToken{appId=" + appId + ", openId=" + openId + ", expiresIn=" + expiresIn + "}";
    }
}
