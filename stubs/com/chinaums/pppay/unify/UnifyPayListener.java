// Stand-in for the China UMS unified pay SDK (com.chinaums.pppay.unify), which no registry serves.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {

    void onResult(String resultCode, String resultInfo);
}
