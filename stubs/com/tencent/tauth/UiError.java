// Stand-in for the QQ Connect SDK's UiError (com.tencent.tauth): a failed QQ request; field b is its message.
package com.tencent.tauth;

public class UiError {
    public final String b;

    /**
     * Unlike the SDK's UiError, which also carries a code and detail, this keeps only a message.
     */
    public UiError(String message) {
        this.b = message;
    }

    @Override
    public String toString() {
        return b;
    }
}
