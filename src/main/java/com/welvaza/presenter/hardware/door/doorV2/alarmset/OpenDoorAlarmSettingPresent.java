/*
 * Writes the door-open alarm settings straight to UHomeCommonPreferences. Neither setting goes
 * through a model.
 */
package com.welvaza.presenter.hardware.door.doorV2.alarmset;

import com.welvaza.baselib.base.UhomeBaseApplication;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.utils.SoundPlayer;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.hardware.door.Imp.DoorListModelImp;

public class OpenDoorAlarmSettingPresent extends BasePresenter implements AlarmSetContract.AlarmSetContractApi {
    @Override
    protected BaseModel createModel() {
        return createDoorListModel();
    }


    public OpenDoorAlarmSettingPresent(AlarmSetContract.AlarmSetView alarmSetView){
        super(alarmSetView);
    }

    protected DoorListModelImp createDoorListModel() {
        return null;
    }



    @Override
    public void setDoorSoundEnabled(boolean enabled) {
        // Only the flag is stored; the chosen sound id is kept separately by setDoorSound.
        UHomeCommonPreferences.getInstance().setHasOpenDoorSound(enabled);
    }

    @Override
    public void setDoorSound(int id) {

        // Plays the chosen sound once as a preview before saving it, using the application context
        // rather than a screen's.
        SoundPlayer.playVoice(UhomeBaseApplication.getContext(), id);

        UHomeCommonPreferences.getInstance().setOpenDoorSound(id);
    }
}
