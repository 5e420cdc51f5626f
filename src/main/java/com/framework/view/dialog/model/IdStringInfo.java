/*
 * Serializable holder for an id string and a name, both public fields.
 */
package com.framework.view.dialog.model;

import java.io.Serializable;

/**
 * id + 名称
 */
public class IdStringInfo implements Serializable {

    public String id;

    public String name;
}
