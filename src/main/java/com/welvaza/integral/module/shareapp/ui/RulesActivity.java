/*
 * Lists the rule strings passed in the "rule" intent extra, one row each, with a back button that
 * closes the page. restoreState finds the list view, and initData then builds the adapter over the
 * received list and attaches it.
 */
package com.welvaza.integral.module.shareapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvaza.common.base.BaseActivity;
import com.welvaza.integral.R;
import com.welvaza.integral.module.shareapp.adapter.RuleItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class RulesActivity extends BaseActivity implements View.OnClickListener {

  private ListView rulesList;

  private RuleItemAdapter adapter;

  /**
   * Starts empty; initData replaces it with the intent's list whenever an intent is present.
   */
  private List<String> rules = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.shareapp_rules_activity;
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);
    Button leftButton = (Button) findViewById(R.id.LButton);
    leftButton.setText(R.string.invite_rule);
    leftButton.setOnClickListener(this);
    rulesList = (ListView) findViewById(R.id.rules_list);
  }

  @Override
  protected void initData() {
    super.initData();
    Intent intent = getIntent();
    if (intent != null) {
      rules = intent.getStringArrayListExtra("rule");
    }
    // The adapter wraps this same list instance, so the rows show the rules exactly as received.
    adapter = new RuleItemAdapter(this, rules, R.layout.shareapp_rules_item);
    rulesList.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.LButton) {
      finish();
    }
  }
}
