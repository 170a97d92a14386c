/*
 * Binds the chart, three period radio buttons, calendar button, back button and title of
 * Settings_Gas to the layout, and routes each of their taps to its handler on the activity. The
 * constructor does all lookups and sets up all listeners at once. unbind clears the five view
 * fields, removes the six listeners, and throws if called a second time.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import kr.selvera.kituramiplatform.standalone.R;

public class Settings_Gas_ViewBinding implements Unbinder {
  private Settings_Gas target;

  /**
   * Each of these six fields keeps a tapped view so unbind can remove its listener later.
   */
  private View view2131231093;

  private View view2131231098;

  private View view2131231094;

  private View view2131230858;

  private View view2131230821;

  private View view2131231380;

  /**
   * Uses the window's decor view as the root to search.
   */
  public Settings_Gas_ViewBinding(Settings_Gas target) {
    this(target, target.getWindow().getDecorView());
  }

  public Settings_Gas_ViewBinding(final Settings_Gas target, View source) {
    this.target = target;

    View view;
    // The chart field takes the view with id lineChart, typed as a BarChart.
    target.chart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'chart'", BarChart.class);
    // For views that are both a field and a click target, one lookup serves both: the found view
    // is cast into the field and also gets the listener.
    view = Utils.findRequiredView(source, R.id.rbDayBtn, "field 'rbDayBtn' and method 'dayBtnClick'");
    target.rbDayBtn = Utils.castView(view, R.id.rbDayBtn, "field 'rbDayBtn'", RadioButton.class);
    view2131231093 = view;
    // The listener is debounced, so a second tap that arrives before the first has been handled is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dayBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rbWeekBtn, "field 'rbWeekBtn' and method 'weekBtnClick'");
    target.rbWeekBtn = Utils.castView(view, R.id.rbWeekBtn, "field 'rbWeekBtn'", RadioButton.class);
    view2131231098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weekBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rbMonthBtn, "field 'rbMonthBtn' and method 'monthBtnClick'");
    target.rbMonthBtn = Utils.castView(view, R.id.rbMonthBtn, "field 'rbMonthBtn'", RadioButton.class);
    view2131231094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthBtnClick();
      }
    });
    // The calendar button follows the same field-and-listener pattern as the radio buttons.
    view = Utils.findRequiredView(source, R.id.calendarButton, "field 'calendarButton' and method 'calendarOnClick'");
    target.calendarButton = Utils.castView(view, R.id.calendarButton, "field 'calendarButton'", Button.class);
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calendarOnClick();
      }
    });
    // The back button and the title are only click targets, so no field is assigned for them.
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
    // Tapping the title text calls titleClick().
    view = Utils.findRequiredView(source, R.id.tvTitle, "method 'titleClick'");
    // Saved for unbind like the other tapped views.
    view2131231380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleClick();
      }
    });
  }

  @Override
  public void unbind() {
    Settings_Gas target = this.target;
    // Throws on a second unbind, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.rbDayBtn = null;
    target.rbWeekBtn = null;
    target.rbMonthBtn = null;
    target.calendarButton = null;

    // Clearing the listeners drops the references they hold to the activity.
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231098.setOnClickListener(null);
    view2131231098 = null;
    view2131231094.setOnClickListener(null);
    view2131231094 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131231380.setOnClickListener(null);
    view2131231380 = null;
  }
}
