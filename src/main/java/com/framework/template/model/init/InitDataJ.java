/*
 * Init data for an evaluation: selectable items as option trees, plus quick replies.
 */
package com.framework.template.model.init;

import java.util.ArrayList;

/**
 * 评价：评价项和快捷回复内容
 */
public class InitDataJ implements InitData {

    public ArrayList<InitDataN> evaluates;
    public ArrayList<String> messages;
}
