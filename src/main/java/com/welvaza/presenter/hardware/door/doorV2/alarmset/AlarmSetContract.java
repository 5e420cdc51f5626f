/*
 * Declares the two settings for the door-open alarm, whether the sound plays and which sound it
 * is, with an empty view base on BaseViewDelegate.
 */
package com.welvaza.presenter.hardware.door.doorV2.alarmset;

import com.welvaza.baselib.mvp.BaseView;
import com.welvaza.baselib.mvp.BaseViewDelegate;
import com.welvaza.baselib.mvp.IBasePresenter;

public interface AlarmSetContract {

    interface AlarmSetContractApi extends IBasePresenter {

        void setDoorSoundEnabled(boolean enabled);

        void setDoorSound(int id);
    }

    abstract class AlarmSetView extends BaseViewDelegate {
        public AlarmSetView(BaseView baseView) {
            super(baseView);
        }
    }
}
