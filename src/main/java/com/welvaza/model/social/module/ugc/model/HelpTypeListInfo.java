/*
 * UGC_HELP_TYPES result: separate label lists for asking for help and for providing help.
 */
package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class HelpTypeListInfo implements Serializable {
    public ArrayList<HelpTypeInfo> askForHelp;
    public ArrayList<HelpTypeInfo> provideHelp;
}
