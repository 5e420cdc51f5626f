/*
 * Init data listing the quick-reply strings offered to the user.
 */
package com.framework.template.model.init;

import java.util.ArrayList;

/**
 * 快捷回复的候选内容
 */
public class InitDataI implements InitData {

    public ArrayList<String> messages;
}
