/*
 * Building entry for selection lists; its selected state lives in isChoose and is read and written
 * through the SeleteListener methods.
 */
package com.welvaza.model.must.numeric.model;

import com.welvaza.model.common.model.SeleteListener;

public class BuildInfo implements SeleteListener {

    public String buildId;
    public String name;
    public int isUnit;
    public int sortNo;
    /**
     * Starts unselected.
     */
    public boolean isChoose = false;


    @Override
    public boolean isSelected() {
        return this.isChoose;
    }

    @Override
    public void setSelect(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
