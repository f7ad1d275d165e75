/*
 * One callback with no arguments, so an implementer learns only that the sign-in succeeded.
 */
package org.cocos2dx.javascript.util;

/** Told when a sign-in has reached the game's server. */
public interface ITencentLoginListener {
    void onLoginSuccess();
}
