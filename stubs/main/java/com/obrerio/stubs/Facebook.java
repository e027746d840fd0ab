package com.obrerio.stubs;

import com.obrerio.game.GameView;
import com.obrerio.nuribase.game.Define;

/**
 * Stand-in for the Facebook SDK, whose sign-in is not rebuilt here. It is never signed in: a login
 * is cancelled, and friend lists, posts, shares and invites come back empty or failed.
 */
public class Facebook {
    private final GameView m_GameView;

    public Facebook(GameView view) {
        m_GameView = view;
    }

    public void login() {
        m_GameView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GameView.nativeGameFBSession(Define.FACEBOOK_LOGIN_CANCEL);
            }
        });
    }

    public void logout() {
        m_GameView.onLogoutResult();
    }

    public void requestFriends(int type) {
        m_GameView.onFBFriend(new long[0], new byte[0], new int[0], "", new int[0]);
    }

    public void post(String url, String szText) {
        m_GameView.onFBShare(0);
    }

    public void share(String szName, String szCaption, String szDescription, String url, String imageUrl) {
        m_GameView.onFBShare(0);
    }

    public void invite(String caption, String szText) {
        m_GameView.onFBInvate(0);
    }
}
