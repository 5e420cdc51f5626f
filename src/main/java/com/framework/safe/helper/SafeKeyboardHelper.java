/*
 * Offers attach as another name for init, and inherits the other static setup methods from
 * com.framework.safe.util.SafeKeyboardHelper.
 */
package com.framework.safe.helper;

import com.framework.safe.keyboard.SafeKeyboardEditText;

/**
 * 安全键盘密码框的设置，见 {@link com.framework.safe.util.SafeKeyboardHelper}
 */
public class SafeKeyboardHelper extends com.framework.safe.util.SafeKeyboardHelper {

    public static void attach(SafeKeyboardEditText edit) {
        init(edit);
    }
}
