/*
 * Base presenter that ties a view and a model to an Android lifecycle. The constructor keeps the
 * view and builds the model. onDestroy drops the view and cancels the model's tracked requests.
 * After that, getView throws MyViewNullException instead of returning null.
 */
package com.welvaza.baselib.mvp;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.welvaza.baselib.base.MyViewNullException;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> implements IBasePresenter {
    protected V mView;

    protected M mModel;

    public BasePresenter(V view) {
        mView = view;
        // createModel runs inside this constructor, before any subclass field initializers, so an
        // override must not read subclass fields.
        mModel = createModel();
    }

    protected abstract M createModel();

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Log.e("TAG", "onStop: "+this.getClass().getCanonicalName() );
    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Log.e("TAG", "onDestroy: "+this.getClass().getCanonicalName() );



        if (mView != null) {
            mView = null;
        }
        // mModel stays set after destroy; only its recorded listeners are cancelled and cleared.
        if (mModel!=null) {
            mModel.cancelRequest();
        }

    }

    public V getView() throws Exception {
        if (mView == null) {
            throw new MyViewNullException("view is null");
        }
        return mView;
    }


}
