// Stand-in for the QQ Connect SDK's user-info request (named qq.open.connect.QqUserInfo by the callers): no QQ
// server here, so the profile is answered from the token it was given; without a signed-in token it answers an error.
package qq.open.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import qq.open.connect.auth.QqToken;

public class QqUserInfo {
    private final QqToken token;

    public QqUserInfo(Context context, QqToken token) {
        this.token = token;
    }

    public void requestUserInfo(IUiListener listener) {
        if (token == null || token.getOpenId() == null || token.getAccessToken() == null) {
            listener.onError(new UiError("not signed in to QQ"));
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("ret", 0);
            info.put("nickname", "QQ" + token.getOpenId());
            info.put("figureurl_qq_1", "");
            listener.onComplete(info);
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
        }
    }
}
