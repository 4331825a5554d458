// Stand-in for the Facebook login button; the sign-in service can't be had here. A click starts
// the login screen for a result, which the CallbackManager hands to the registered callback.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private final ArrayList<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click always starts the login screen in this stub, even while a token is current,
        // whereas the Facebook button then logs out (after asking) instead.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                while (!(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", permissions);
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) manager).loginCallback = callback;
    }

    public void unregisterCallback(CallbackManager manager) {
        ((CallbackManager.Impl) manager).loginCallback = null;
    }
}
