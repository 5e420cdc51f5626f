package com.welvaza.presenter;

/**
 * Resource ids used by the presenters, by kind: each field is the R value of the same name.
 */
public final class ResourceIds {

    public static final class StringIds {
        public static final int bill_no_house_tips = R.string.bill_no_house_tips;
    }
}
