/*
 * Configures a SafeKeyboardEditText as a password field with hidden characters and no copy or
 * paste. init is the full setup and calls secureInput. bindKeyboard and hidePassword are other
 * names for init and secureInput.
 */
package com.framework.safe.util;

import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.framework.safe.keyboard.SafeKeyboardEditText;

/**
 * 安全键盘密码框的设置：密文显示，不能长按复制、粘贴
 */
public class SafeKeyboardHelper {

    /**
     * 设为密码框：密文显示，禁止复制粘贴
     */
    public static void init(SafeKeyboardEditText edit) {
        secureInput(edit);
        // Disables long clicks and text selection, which would otherwise open the selection
        // handles and menu.
        edit.setLongClickable(false);
        edit.setTextIsSelectable(false);
        edit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the selection action mode, so the copy and paste menu
                // never appears.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public static void bindKeyboard(SafeKeyboardEditText edit) {
        init(edit);
    }

    /**
     * 密文显示，光标放到末尾
     */
    public static void secureInput(SafeKeyboardEditText edit) {
        edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last character, e.g. index 6 for six characters; null text
        // gives 0.
        edit.setSelection(edit.getText() == null ? 0 : edit.getText().length());
    }

    public static void hidePassword(SafeKeyboardEditText edit) {
        secureInput(edit);
    }
}
