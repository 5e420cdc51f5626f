/*
 * One element of the LOAD_QUIZ_TYPE list, which is also read back through its local request: a
 * numeric id and a description.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;

/**
 * 
 */
public class QuizTypeInfo implements Serializable {
    public int id;
    public String quizDesc;
}
