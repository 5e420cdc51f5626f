// Stand-in for the Asuka Android framework's AsukaFragment (com.asuka.android.asukaandroid), which
// no registry serves: a fragment whose subclasses build their views in initView, wire them in
// initEvent, and receive the framework's messages in oberserMsg.
package com.asuka.android.asukaandroid;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

public abstract class AsukaFragment extends Fragment {

    protected abstract void oberserMsg(String checkId, JSONObject msg);

    protected abstract void initView(View view);

    protected abstract void initEvent();
}
