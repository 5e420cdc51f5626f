/*
 * Abstract popup that shows a title, a visible close button and a list of items of type T, keeping
 * the DataProvider and item list passed to it. initView wires the views, turns on the loading
 * indicator and calls initData; a subclass then fills the list through setListAdapter. Rx
 * subscriptions registered with addDisposable can be dropped together through clearPending.
 */
package com.welvaza.baselib.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.template.R;
import com.framework.template.data.DataProvider;
import com.framework.template.popup.BasePopupWindow;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Concrete subclasses must supply onItemClick, because this class implements the listener
 * interface without defining it.
 */
public abstract class BaseListViewPopupWindow<T>
        extends BasePopupWindow
        implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public DataProvider dataProvider;

    public ArrayList<T> items = null;
    
    public ListView listView;

    protected String title;

    public BaseListViewPopupWindow(Context context, DataProvider dataProvider, String title, ArrayList<T> items)
    {
        super(context);
        this.dataProvider = dataProvider;
        this.items = items;
        this.title = title;
    }

    private CompositeDisposable disposables;

    /**
     * Null is ignored, and the CompositeDisposable is created on first use; clear leaves it usable
     * for later adds.
     */
    protected void addDisposable(Disposable disposable)
    {
        if (disposable == null)
        {
            return;
        }
        if (disposables == null)
        {
            disposables = new CompositeDisposable();
        }

        disposables.add(disposable);
    }

    /** Drops the subscriptions still running, such as an earlier delayed load. */
    protected void clearPending()
    {
        if (disposables != null)
        {
            disposables.clear();
        }
    }

    @Override
    protected void initView()
    {
        Button button = (Button) findView(R.id.LButton);
        TextView textView = (TextView) findView(R.id.title);
        listView = (ListView) findView(R.id.list);

        textView.setText(title);

        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        showLoading(true, R.string.template_loading);

        initData();
    }

    public void setListAdapter(BaseAdapter adapter){
        // Does nothing before initView has found the list, or when the adapter is null.
        if(listView != null && adapter != null){
            listView.setAdapter(adapter);
        }
    }
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.LButton)
        {
            dismissPopup();
        }
    }

}
