/*
 * Lets the user pick a community: a select fragment and a search fragment share one container, and
 * a city list is added on top of them when needed. A presenter built in createCommunityPresenter
 * handles location, hot cities, search and registration. It calls back into an anonymous view that
 * updates the city label and passes results to the fragments. The flags searchShown and
 * cityListOpen record which fragment is visible, and every transaction in onClick, onKeyDown and
 * onCityChanged must keep them in step. An extra_from value of 1000 switches to a registration
 * mode that hides the header and passes four intent strings to register.
 */
package com.welvaza.must.community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.LocationClientOption;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.welvaza.baselib.message.SwitchCommunityMessage;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.base.preferences.UHomeCommonPreferences;
import com.welvaza.model.must.owner.model.CommunityInfo;
import com.welvaza.model.must.owner.model.HotCityInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.community.contract.CommunityManagerContract;
import com.welvaza.presenter.must.community.presenter.CommunityManagerPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragments reach back into this activity by casting getActivity(), to read the community list,
 * the city code and the source value, and to select a community.
 */
public class CommunityManagerActivityNew extends BaseActivity implements
        View.OnClickListener {
    private TextView cityTextView;
    private ImageView cityArrow;
    private EditText searchEditText;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Created once in restoreState: select and search are added at start, and the city list only
     * when it is opened.
     */
    private CommunitySelectFragment communitySelectFragment;
    private CommunitySearchFragment communitySearchFragment;
    private CityListFragment cityListFragment;
    /**
     * True while the search fragment is shown in place of the select fragment; it decides which of
     * the two is hidden or restored around the city list.
     */
    private boolean searchShown = false;
    /**
     * True while the city list is open; it makes the search box unfocusable and turns a tap on the
     * box into a prompt.
     */
    private boolean cityListOpen = false;

    /**
     * Read from the extra_from intent extra, with 1000 marking the registration flow;
     * getSelectedIndex passes it to the presenter.
     */
    private int fromSource;
    /**
     * Set only when fromSource is 1000 and null otherwise; selectCommunity passes them, together
     * with the community code, to register.
     */
    private String extraData1, extraData2, extraData3, extraData4;
    /**
     * Set by setPendingCityRefresh; the next onLocated writes the located city into the city list
     * and then clears it.
     */
    private boolean pendingCityRefresh = false;

    @Override
    protected IBasePresenter createPresenter()
    {
        // Delegates to createCommunityPresenter, which a subclass can override to supply a
        // different presenter.
        return createCommunityPresenter();
    }

    protected CommunityManagerContract.CommunityManagerIPresenter createCommunityPresenter()
    {
        // Callbacks that touch a fragment check first that its field is set, so they do nothing if
        // a result arrives before restoreState has run.
        return new CommunityManagerPresenter(new CommunityManagerContract.CommunityManagerView(this)
        {
            @Override
            public void onRegistered()
            {
                // Reports the missing community only when the search fragment exists and the fail flag is still
                // set. That flag is set by the search fragment's confirm button in the
                // registration flow. Resetting it makes this run once per press.
                if(communitySearchFragment!=null&& UHomeCommonPreferences.getInstance().getIsRegisterSearchCommunityFail())
                {
                    ((CommunityManagerContract.CommunityManagerIPresenter)presenter).submitMissingCommunity();
                    UHomeCommonPreferences.getInstance().setIsRegisterSearchCommunityFail(false);
                }
            }

            @Override
            public void openMainScreen()
            {
                // The main screen is started by action string. In the registration flow CLEAR_TOP
                // removes activities stacked above it, and this screen finishes in both cases.
                Intent intent = new Intent("com.hdwy.uhome.action.MAIN");
                if (fromSource == 1000) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
                finish();
            }
            @Override
            public void onLocated()
            {
                // If the presenter has no city name, the label falls back to the default
                // current-city string.
                String cityName = ((CommunityManagerContract.CommunityManagerIPresenter)presenter).getCityName();
                if (!TextUtils.isEmpty(cityName)) {
                    cityTextView.setText(cityName);
                } else {
                    cityTextView.setText(getResources().getString(R.string.cur_city_comm_activity));
                }
                // 在请求完成后更新当前城市名，然后刷新与定位城市有关的ui
                if (pendingCityRefresh) {
                    // Looks up the city list by its class-name tag, the same tag onClick uses when
                    // adding it; a new one is created only if none is found.
                    CityListFragment f = (CityListFragment) fragmentManager
                            .findFragmentByTag(CityListFragment.class.getName());
                    if (f == null) {
                        f = new CityListFragment();
                        fragmentTransaction.add(R.id.comm_container, f, f.getClass()
                                .getName());
                        fragmentTransaction.addToBackStack(null);
                    }

                    // With no city name the list shows the default text, otherwise the prefix
                    // followed by the name, e.g. a name of X gives the prefix plus X.
                    if (TextUtils.isEmpty(cityName)) {
                        f.setLocationCityText(getResources().getString(
                                R.string.cur_city_citylist_fragment));
                    } else {
                        f.setLocationCityText("当前定位城市：" + cityName);
                    }
                    pendingCityRefresh = false;
                }

                // Hot cities are requested again after each location result, as long as the select
                // fragment exists.
                if(communitySelectFragment!=null)
                {
                    ((CommunityManagerContract.CommunityManagerIPresenter)CommunityManagerActivityNew.this.presenter).loadHotCities();
                }
            }

            @Override
            public void onLocateFailed()
            {

                // Resets the label and clears the city code, so getCurrentCity returns empty and
                // the search fragment then puts its header view above the results.
                cityTextView.setText(getResources().getString(
                        com.welvaza.presenter.R.string.cur_city_comm_activity));
                ((CommunityManagerContract.CommunityManagerIPresenter)presenter).setCityCode("");
                if (cityListFragment != null) {
                    cityListFragment
                            .setLocationCityText(getResources()
                                    .getString(
                                            com.welvaza.presenter.R.string.cur_city_citylist_fragment));
                }
            }

            @Override
            public void onLocationServiceDeclined()
            {
                // Only the label is reset here; the city code and the city list text keep their
                // values.
                cityTextView.setText(getResources().getString(R.string.cur_city_comm_activity));
            }

            @Override
            public void showLocationServiceDialog(String title, String message, String cancelText, String confirmText, ConfirmDialogListener listener) {
                // Lets the presenter ask the user through the base activity's confirm dialog; the
                // listener decides what each button does.
                showConfirmDialog(title, message, cancelText, confirmText, listener);
            }

            @Override
            public void onHotCitiesLoaded(ArrayList<HotCityInfo> hotCityList)
            {
                if(communitySelectFragment!=null)
                {
                    communitySelectFragment.setHotCities(hotCityList);
                }
            }

            @Override
            public void onCommunitiesLoaded(ArrayList<CommunityInfo> communityList)
            {
                if(communitySearchFragment!=null)
                {
                    // Results go to the search fragment, which shows either the list or its empty
                    // view.
                    communitySearchFragment.showResults(communityList);
                }
            }

            @Override
            public int getSelectedIndex()
            {
                // Returns the source extra rather than a list position, so the presenter sees 1000
                // in the registration flow.
                return fromSource;
            }
        });
    }

    @Override
    public boolean isImmersive()
    {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_my;
    }

    /**
     * Builds all views and adds both fragments in one transaction, with search hidden and select
     * shown, which matches searchShown starting as false.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        TextView tv1 = (TextView) findViewById(R.id.LButton);
        // title comes from the base class; an empty one falls back to the select-community string.
        tv1.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.select_comm) : title);
        tv1.setOnClickListener(this);

        cityTextView = (TextView) findViewById(R.id.city);
        cityTextView.setText(getResources().getString(R.string.cur_city_comm_activity));
        cityArrow = (ImageView) findViewById(R.id.cur_city_arrow);
        LinearLayout ll = (LinearLayout) findViewById(R.id.city_ll);
        ll.setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.search_et);
        searchEditText.setOnClickListener(this);
        // Typing searches through searchTextWatcher, and the keyboard's search key through
        // editorActionListener; both end in searchCommunity.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.setHint(R.string.input_community_name);

        communitySelectFragment = new CommunitySelectFragment();
        communitySearchFragment = new CommunitySearchFragment();
        cityListFragment = new CityListFragment();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.comm_container, communitySelectFragment,CommunitySelectFragment.class.getName());
        fragmentTransaction.add(R.id.comm_container, communitySearchFragment,CommunitySearchFragment.class.getName());
        fragmentTransaction.hide(communitySearchFragment).show(communitySelectFragment).commit();

        if (getIntent() != null)
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                // A missing extra gives 0, which takes the normal branch below.
                fromSource = intent.getIntExtra("extra_from", 0);
                if (fromSource == 1000)
                {
                    extraData1 = intent.getStringExtra("extra_data1");
                    extraData2 = intent.getStringExtra("extra_data2");
                    extraData3 = intent.getStringExtra("extra_data3");
                    extraData4 = intent.getStringExtra("extra_data4");
                    // Registration mode hides the right button and the header and shows the
                    // register title in their place.
                    findViewById(R.id.RButton).setVisibility(View.GONE);
                    findViewById(R.id.headRy).setVisibility(View.GONE);

                    TextView tv = (TextView) findViewById(R.id.register_title);
                    findViewById(R.id.register_title).setVisibility(View.VISIBLE);
                    // 如果是注册页面过来，弹出软键盘
                    searchEditText.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showKeyBoard(searchEditText);
                        }
                    }, 100);
                } else
                {
                    findViewById(R.id.headRy).setVisibility(View.VISIBLE);
                    findViewById(R.id.register_title).setVisibility(View.GONE);
                    findViewById(R.id.line_top).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initListeners()
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        // Location is requested as soon as the activity is created; results come back through the
        // view callbacks above.
        super.onCreate(savedInstanceState);
        ((CommunityManagerContract.CommunityManagerIPresenter)presenter).requestLocation();
    }

    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        // One listener handles the back button, the city toggle, the search box and the right
        // button, chosen by view id.
        if (R.id.LButton == v.getId())
        {
            finish();

        } else if (R.id.city_ll == v.getId())
        {
            hideKeyBoard(searchEditText);

            // A fresh transaction is needed here because a committed transaction can't be reused.
            fragmentTransaction = fragmentManager.beginTransaction();
            Bitmap bitmap;
            // Opening the list hides whichever of the select and search fragments is showing. It
            // then adds the city list with a back stack entry and makes the search box
            // unfocusable, so nothing can be typed while a city is chosen. The else branch
            // reverses each step.
            if (!cityListOpen)
            {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_packup);
                // If the list is already added nothing is added, but the flag, the focus and the
                // arrow still switch to the open state.
                if (!cityListFragment.isAdded()) {
                    if (communitySearchFragment.isAdded() && searchShown) {
                        fragmentTransaction.hide(communitySearchFragment);
                    } else {
                        fragmentTransaction.hide(communitySelectFragment);
                    }
                    fragmentTransaction.add(R.id.comm_container,
                            cityListFragment,
                            cityListFragment.getClass()
                                    .getName());
                    fragmentTransaction.addToBackStack(null);
                }
                cityListOpen = true;
                searchEditText.setFocusableInTouchMode(false);
                searchEditText.setFocusable(false);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_default);
                if (cityListFragment.isAdded()) {
                    if (communitySearchFragment.isAdded() && searchShown) {
                        fragmentTransaction.hide(communitySelectFragment).show(
                                communitySearchFragment);
                    } else {
                        fragmentTransaction.show(communitySelectFragment);
                    }
                    fragmentTransaction.remove(cityListFragment);
                    // Also pops the back stack entry pushed when the list was added, so a later
                    // Back doesn't replay it.
                    fragmentManager.popBackStack();
                }
                cityListOpen = false;
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.setFocusable(true);
            }
            // Both branches are committed here together; the arrow then shows packup while the
            // list is open and the default image when it is closed.
            fragmentTransaction.commit();
            cityArrow.setImageBitmap(bitmap);
        }
        else if (R.id.search_et == v.getId())
        {
            // While the city list is open, a tap on the box shows a prompt instead of the
            // keyboard.
            if (cityListOpen == false)
            {
                showKeyBoard(searchEditText);
            } else {
                showLoadingMessage("请选择城市");
            }
        }
        else if (R.id.RButton == v.getId())
        {
            // The right button registers with code "1", the same code the search fragment's
            // confirm button uses.
            selectCommunity("1");
        }
    }

    /**
     * Hides the keyboard, then registers with the code in fourth position among the intent
     * strings; outside the registration flow those strings are null.
     */
    public void selectCommunity(String code)
    {
        hideKeyBoard(searchEditText);
        ((CommunityManagerContract.CommunityManagerIPresenter)presenter).register(extraData1,extraData2,extraData3,code,extraData4);
    }

    public int getFromSource()
    {
        // Reads the extra directly, so the result matches fromSource without depending on
        // restoreState having run.
        Intent intent = getIntent();
        return intent != null ? intent.getIntExtra("extra_from", 0) : 0;
    }

    public ArrayList<CommunityInfo> getCommunityList()
    {
        return ((CommunityManagerContract.CommunityManagerIPresenter)presenter).getCommunities();
    }

    public String getCityName()
    {
        return ((CommunityManagerContract.CommunityManagerIPresenter)presenter).getCityName();
    }

    public void postRefreshEvent()
    {
        // Posts a community-switch message with a null payload for EventBus subscribers.
        EventBus.getDefault().post(new SwitchCommunityMessage(null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 restarts location; any other result is left to the base class.
        if (requestCode == 1)
        {
            ((CommunityManagerContract.CommunityManagerIPresenter)presenter).startLocation();
        }
    }

    /**
     * Needs a non-blank keyword. For example, "  ab " trims to "ab", switches to the search
     * fragment once and searches. A blank box only shows the input prompt.
     */
    private void searchCommunity()
    {
        String keyword = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword))
        {
            if (!searchShown)
            {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(communitySelectFragment).show(
                        communitySearchFragment).commit();
                searchShown = true;
            }
            ((CommunityManagerContract.CommunityManagerIPresenter)presenter).searchCommunity(searchEditText.getText().toString().trim());
        }
        else
        {
            showLoadingMessage(getString(R.string.input_community_name));
        }
    }


    /**
     * Searches on each change once the trimmed text has at least 2 characters. "a" does nothing,
     * "ab" searches, and each further character searches again. Deleting back to one character
     * leaves the last results on screen.
     */
    private TextWatcher searchTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (s.toString().trim().length() >= 2)
            {
                searchCommunity();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // The keyboard's search key searches at any length and consumes the event; other
            // actions go on to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                hideKeyBoard(searchEditText);
                searchCommunity();
                return true;
            }
            return false;
        }
    };

    /**
     * Back first clears the open-city state. If a search is showing and no city list is added, it
     * returns to the select fragment and consumes the key. Otherwise the base handling runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (cityListOpen)
            {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_default);
                cityArrow.setImageBitmap(bitmap);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.setFocusable(true);
                cityListOpen = false;
            }

            // While the city list is still added, the search fragment stays as it is and Back goes
            // to the base handling.
            if (searchShown && !cityListFragment.isAdded())
            {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(communitySearchFragment).show(
                        communitySelectFragment).commit();

                searchShown = false;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs when a city is picked in the list. It keeps the city code, drops the city list
     * and its back stack entry, and reloads cities. An empty search box returns to the select
     * fragment, while remaining text re-runs the search for the new city. The arrow, focus and
     * cityListOpen end up as in a normal close.
     */
    public void onCityChanged(String newCity, String cityCode)
    {
        cityTextView.setText(newCity);

        ((CommunityManagerContract.CommunityManagerIPresenter)presenter).setCityCode(cityCode);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(cityListFragment);
        fragmentTransaction.commit();
        // Popping after the removal also discards the entry pushed when the list was added.
        fragmentManager.popBackStack();
        ((CommunityManagerContract.CommunityManagerIPresenter)presenter).loadHotCities();
        // For example, search shown with an empty box goes back to select, while search shown with
        // "ab" searches again under the new city code. If select is shown, it is left as it is.
        if (TextUtils.isEmpty(searchEditText.getText().toString()) && searchShown)
        {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.show(communitySelectFragment).hide(
                    communitySearchFragment)
                    .commit();
            searchShown = false;
        } else if (searchShown)
        {
            searchCommunity();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_search_default);
        cityArrow.setImageBitmap(bitmap);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setFocusable(true);
        cityListOpen = false;
    }

    public void showKeyBoard(View view)
    {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            // Focus is requested first so the soft input is aimed at this view.
            view.requestFocus();
            inputManager.showSoftInput(view, 0);
        }
    }

    public void hideKeyBoard(View view)
    {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null)
        {
            view.requestFocus();
            // Hides the keyboard using the view's window token; it also moves focus to the view.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts requestLocation and marks that the next onLocated should update the city list's
     * location text.
     */
    public void setPendingCityRefresh(boolean pending)
    {
        LocationClientOption clientOption = new LocationClientOption();
        ((CommunityManagerContract.CommunityManagerIPresenter)presenter).requestLocation();
        pendingCityRefresh = pending;
    }

    public String getCurrentCity()
    {
        // Returns empty when no presenter exists; the search fragment treats an empty code as "no
        // city" and shows its header.
        return presenter!=null?((CommunityManagerContract.CommunityManagerIPresenter)presenter).getCityCode():"";
    }
}
