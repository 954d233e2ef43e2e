/*
 * Shows the main layout and uses ButterKnife to bind its views into the fields below, then
 * releases that binding when the activity is destroyed. The fields hold views only between bind in
 * onCreate and unbind in onDestroy, and nothing else here touches them.
 */
package com.valmelin.chargeasyougov2.classes;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valmelin.chargeasyougov2.R;

/**
 * The app's main screen. ButterKnife.bind finds MainActivity_ViewBinding, which fills the view
 * fields below from the layout.
 */
public class MainActivity extends AppCompatActivity {

  /**
   * These fields are package-private because ButterKnife's generated binding assigns them
   * directly. They stay null until bind runs.
   */
  AutoCompleteTextView ed_patientname;
  LinearLayout admitLinearLayout;
  LinearLayout dischargeLinearLayout;
  LinearLayout notSeenLinearLayout;
  LinearLayout criticalCareLinearLayout;
  LinearLayout followUpLinearLayout;
  LinearLayout shortStayLinearLayout;
  LinearLayout consultLinearLayout;
  LinearLayout level1LinearLayout;
  LinearLayout level2LinearLayout;
  LinearLayout level3LinearLayout;
  AppCompatTextView level1;
  AppCompatTextView level2;
  AppCompatTextView level3;
  View firstView;
  View secondView;
  View thirdView;
  CoordinatorLayout coordinatorLayout;
  AppCompatButton go;
  AppCompatButton cancel;
  Toolbar toolbar;
  ToggleButton img_mic;
  AppCompatImageView img_arrow;

  private Unbinder unbinder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This has to come before bind, because the binding looks its views up in the content view set
    // here.
    setContentView(R.layout.activity_main);
    // The Unbinder is kept so that onDestroy can release this same binding.
    unbinder = ButterKnife.bind(this);
  }

  @Override
  protected void onDestroy() {
    // ButterKnife's unbind sets the bound fields back to null. It runs before super.onDestroy so
    // that the views are dropped while the activity is still being torn down.
    unbinder.unbind();
    super.onDestroy();
  }
}
