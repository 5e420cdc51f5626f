package com.welvaza.service.module.service.model;

import java.io.Serializable;

/** An action the resident may take on an order, with its form as JSON array text. */
public class WarpOrderActionFromInfoV2 implements Serializable {
    public String actionCode;
    public String actionName;
    public String trackId;
    public String templateFromList;
}
