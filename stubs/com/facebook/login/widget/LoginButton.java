/* Stand-in for Facebook login's button: a click starts the stand-in sign-in screen for result (see com.facebook.CallbackManager). */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Login button. performClick starts FacebookActivity for CallbackManager.REQUEST_CODE with the
 * read permissions in the extra "permissions".
 */
public class LoginButton extends Button {
    private ArrayList<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Intent intent = new Intent(context, FacebookActivity.class);
        intent.putStringArrayListExtra("permissions", permissions);
        ((Activity) context).startActivityForResult(intent, CallbackManager.REQUEST_CODE);
        return true;
    }
}
