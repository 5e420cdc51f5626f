/*
 * Copies six raw resource ids from this module's R under the same names; these are ids, so callers
 * still open or play the files themselves.
 */
package com.welvaza.baselib.res;

import com.welvaza.baselib.R;

/**
 * Raw sound resources of this module.
 */
public final class ResourceIds {
    public static final int new_msg = R.raw.new_msg;
    public static final int door = R.raw.door;
    public static final int boy = R.raw.boy;
    public static final int girl = R.raw.girl;
    public static final int male = R.raw.male;
    public static final int female = R.raw.female;
}
