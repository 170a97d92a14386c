/*
 * Shows a grouped bar chart of water and heat usage for the stored device node over a day, month
 * or year period. The shared state is the calendar button text, kept in yyyy-MM-dd form, and the
 * isDateType field. The radio buttons change the type and the date picker changes the text. Each
 * change, every resume and a title tap call RequestGraph. RequestGraph sends one of three API
 * requests, and its callback checks the response, places the returned items into fixed slots, and
 * then either updates the chart's two existing data sets or creates them before regrouping the
 * bars.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.device.GasInfoModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;
import kr.selvera.kituramiplatform.standalone.view.component.DayAxisValueFormatter;
import kr.selvera.kituramiplatform.standalone.view.component.MonthAxisValueFormatter;
import kr.selvera.kituramiplatform.standalone.view.component.WeekAxisValueFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity built on Base, which supplies ShowLoading, DismissLoading and ShowServerDown. Its views
 * are bound by ButterKnife in onCreate, so every bound field is null before that bind call.
 */
public class Settings_Gas extends Base {

	int y = 0, m = 0, d = 0;
	@BindView(R.id.lineChart) BarChart chart;
	@BindView(R.id.calendarButton) Button calendarButton;
	@BindView(R.id.rbDayBtn) RadioButton rbDayBtn;
	@BindView(R.id.rbMonthBtn) RadioButton rbMonthBtn;
	@BindView(R.id.rbWeekBtn) RadioButton rbWeekBtn;
	/**
	 * Selects the RequestGraph branch: "Day", "Month" or "Year". Any other value makes
	 * RequestGraph do nothing. Changing it does not redraw the chart until RequestGraph runs.
	 */
	public String isDateType = "Day";

	/**
	 * Bound to the bnPrev view; it closes the screen without saving anything.
	 */
	@OnClick(R.id.bnPrev)
	public void OnBackButton() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_settings_gas);

		ButterKnife.bind(this);

		// Seeds the calendar button with today's date in yyyy-MM-dd form. RequestGraph and
		// calendarOnClick cut this text at fixed positions, so it must stay ten characters long
		// with dashes at index 4 and 7.
		Date currentTime = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		String date_text = mSimpleDateFormat.format(currentTime);
		calendarButton.setText(date_text);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume follows onCreate, so this call draws the first chart and also reloads whenever
		// the user comes back to the screen.
		RequestGraph();
	}

	@OnClick(R.id.rbDayBtn)
	void dayBtnClick() {
		// Each radio handler sets the type and reloads at once. The chart keeps its data sets;
		// only the values, the x-axis formatter and the axis range change.
		isDateType="Day";
		RequestGraph();
	}

	@OnClick(R.id.rbWeekBtn)
	void weekBtnClick() {
		// The week button maps to the Month branch, which uses RequestDeviceGraphInfoMonth and
		// lays out week-of-month slots.
		isDateType="Month";
		RequestGraph();
	}

	@OnClick(R.id.rbMonthBtn)
	void monthBtnClick() {
		// The month button maps to the Year branch, which sends only the year and lays out twelve
		// month slots.
		isDateType="Year";
		RequestGraph();
	}

	@OnClick(R.id.tvTitle)
	void titleClick() {

		// Sends the request again for the current type and date without changing either.
		RequestGraph();

	}

	@OnClick(R.id.calendarButton)
	void calendarOnClick() {
		// Parses the current button text. Text not in yyyy-MM-dd form throws here, before any
		// dialog is shown. Cmonth stays 1-based, as displayed.
		int Cyear = Integer.parseInt(calendarButton.getText().toString().substring(0, 4));
		int Cmonth = Integer.parseInt(calendarButton.getText().toString().substring(5, 7));
		int Cday = Integer.parseInt(calendarButton.getText().toString().substring(8, 10));

		DatePickerDialog datePickerDialog;

		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				y = year;
				m = month;
				d = dayOfMonth;
			}
		};
		// DatePicker months are 0-based, so the displayed month is shifted down by one when the
		// picker opens.
		datePickerDialog = new DatePickerDialog(this, dateSetListener, Cyear, Cmonth -1, Cday);
		// The OK handler reads year, month and day straight from the dialog's DatePicker and
		// rebuilds the button text from them before reloading.
		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Calendar calendar = Calendar.getInstance();

				int mDay = datePickerDialog.getDatePicker().getDayOfMonth();
				int mMonth =  datePickerDialog.getDatePicker().getMonth();
				int mYear = datePickerDialog.getDatePicker().getYear();
				calendar.set(mYear,mMonth,mDay);
				String month = "";
				// Converts the 0-based month back to 1-based and zero-pads month and day to two
				// digits. For example, month index 2 and day 5 become 03 and 05, which keeps the
				// fixed-position format.
				month = (mMonth+1)+"";
				if(month.length() < 2){
					month = "0" + month;
				}
				String day = "";
				day = mDay+"";
				if(day.length() < 2){
					day = "0" + day;
				}

				// The text must be written before RequestGraph runs, because RequestGraph reads
				// its date from this button.
				calendarButton.setText(mYear+"-"+month+"-"+day);
				RequestGraph();
			}

		});
		// Cancel writes back the date parsed when the dialog opened, padded the same way, and does
		// not reload. Cmonth is already 1-based, so it needs no shift.
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String month = "";
				month = Cmonth+"";
				if(month.length() < 2){
					month = "0" + month;
				}
				String day = "";
				day = Cday+"";
				if(day.length() < 2){
					day = "0" + day;
				}

				calendarButton.setText(Cyear+"-"+month+"-"+day);
			}
		});
		datePickerDialog.show();

	}

	/**
	 * Each branch builds a request from the node id and a date key cut from the button text. It
	 * then shows the loading indicator, sets the auth key and sends its own request. The three
	 * callbacks differ only in the slot field read from the first item, the x-axis formatter and
	 * the slot count.
	 */
	public void RequestGraph()
	{
		if( isDateType.equals("Day") ) {
			Logger.v("calendarButton :: " + calendarButton.getText());
			// yyyy-MM-dd becomes yyyyMMdd by joining characters 0-4, 5-7 and 8-10, which drops the
			// dashes.
			String date = calendarButton.getText().toString().substring(0, 4) +
					calendarButton.getText().toString().substring(5, 7) +
					calendarButton.getText().toString().substring(8, 10);

			final KituramiPreferences preferences = Helper.Load(this);
			// Preferences are loaded fresh for every request, so a node id or key saved elsewhere
			// is picked up here.
			final GasInfoModel model = new GasInfoModel(preferences.getNodeId(), date);
			this.ShowLoading();

			KituramiAPIController api = KituramiAPIController.getInstance();
			// The shared controller gets the stored key on every request, or an empty string when
			// none is stored.
			if (!TextUtils.isEmpty(preferences.getAuthKey()))
			{
				api.setAuthKey(preferences.getAuthKey());
			} else {
				api.setAuthKey("");
			}
			api.RequestDeviceGraphInfoDay(model, new Callback<ModeInfoModel>() {
				@Override
				public void onResponse(Call<ModeInfoModel> call, Response<ModeInfoModel> response) {
					// Loading is dismissed first, so every exit path below, early returns
					// included, closes the indicator.
					Settings_Gas.this.DismissLoading();
					if (!response.isSuccessful()) {

						Logger.e(response.errorBody().toString());
						Toast.makeText(Settings_Gas.this, Settings_Gas.this.getString( R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
						// Besides the toast, SERVICE_INAVAILABLE and BAD_GATEWAY responses also
						// call ShowServerDown.
						if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
								|| response.code() == KituramiAPIController.BAD_GATEWAY) {
							Settings_Gas.this.ShowServerDown(Settings_Gas.this);
						}
						return;
					}

					KituramiPreferences preferences = Helper.Load(Settings_Gas.this);
					ModeInfoModel responseModel = response.body();
					// Response codes 101, 102 and 103 turn off auto-login, clear and save the auth
					// key, then reset the application; the chart is left untouched.
					if (responseModel.responseCode.equals("101")
							|| responseModel.responseCode.equals("102")
							|| responseModel.responseCode.equals("103")) {

						preferences.setIsAutoLogin("N");
						preferences.setAuthKey("");
						Helper.Save(Settings_Gas.this, preferences);

						KituramiApplication.resetApplication();
						return;
					}

					// Any code other than 100 is only logged, and the chart keeps its previous
					// content.
					if (!responseModel.responseCode.equals("100")) {
						Logger.e(responseModel.responseMessage);
						return;
					}

					List<ModeInfoModel.DetailItem> items = responseModel.GetDetailList();

					// Styling is applied on every successful response because the same BarChart is
					// reused across all three modes.
					chart.getDescription().setEnabled(false);

					// scaling can now only be done on x- and y-axis separately
					chart.setPinchZoom(false);

					chart.setDrawGridBackground(false);

					Legend l = chart.getLegend();
					l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
					l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
					l.setOrientation(Legend.LegendOrientation.VERTICAL);
					l.setDrawInside(true);
					l.setYOffset(0f);
					l.setXOffset(10f);
					l.setYEntrySpace(0f);
					l.setTextSize(12f);

					// Replaces whatever formatter an earlier mode put on the shared x axis.
					DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart);

					XAxis xAxis = chart.getXAxis();
					xAxis.setGranularity(1f);
					xAxis.setCenterAxisLabels(true);
					xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
					xAxis.setValueFormatter(xAxisFormatter);

					YAxis leftAxis = chart.getAxisLeft();
					leftAxis.setDrawGridLines(false);
					leftAxis.setAxisMinimum(0f);

					YAxis rightAxis = chart.getAxisRight();
					rightAxis.setEnabled(false);

					ArrayList<BarEntry> arrayY1 = new ArrayList<>();
					ArrayList<BarEntry> arrayY2 = new ArrayList<>();
					// An empty list returns after the styling above but before any data is set, so
					// the previous bars stay on screen.
					if (0 == items.size()) return;

					int xCount = items.size();

					// The first item's weekday gives its starting slot. Later items are placed by
					// list order, not by their own weekday fields.
					int init = Integer.parseInt(items.get(0).weekday);

					// pad empty slots before the first day, fill the data, then pad to the week's end
					for(int i = 1 ; i < init ; i++) {
						arrayY1.add(new BarEntry(i, 0f));
						arrayY2.add(new BarEntry(i, 0f));
					}

					// Data entries go at x = slot - 1, and values go through Float.parseFloat,
					// which throws on non-numeric text. Tracing init 3 with 3 items: padding at x
					// 1 and 2, data at x 2, 3 and 4, trailing padding at x 6 and 7.
					for( int i = init, index = 0 ; i < (xCount + init) ; i++, index++ ) {
						arrayY1.add(new BarEntry(i-1, Float.parseFloat(items.get(index).waterValue)));
						arrayY2.add(new BarEntry(i-1, Float.parseFloat(items.get(index).heatValue)));
					}
					for( int i = (xCount + init) ; i < 8 ; i++ ) {
						arrayY1.add(new BarEntry(i, 0f));
						arrayY2.add(new BarEntry(i, 0f));
					}

					// An existing chart keeps its two data sets and only gets new values, so the
					// labels and colours set at creation stay. Sets are only ever created here as
					// a pair, so index 1 exists whenever index 0 does.
					if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
						BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
						BarDataSet set2 = (BarDataSet) chart.getData().getDataSetByIndex(1);
						
						set1.setValues(arrayY1);
						set2.setValues(arrayY2);

						chart.getData().notifyDataChanged();
						chart.notifyDataSetChanged();
					} else {
						// Water values come first and heat values second; this order fixes which
						// bar sits on the left of each group.
						BarDataSet set1 = new BarDataSet(arrayY1, "온수 사용량");
						set1.setColor(Color.rgb(0, 216,255));

						BarDataSet set2 = new BarDataSet(arrayY2, "난방 사용량");
						set2.setColor(Color.rgb(222,79,79));

						BarData data = new BarData(set1, set2);

						chart.setData(data);
					}

					float barSpace = 0.06f;
					float groupSpace = 0.08f;
					float barWidth = 0.4f;
					// (0.4 + 0.06) * 2 + 0.08 = 1.00 -> interval per "group"

					chart.getBarData().setBarWidth(barWidth);

					chart.getXAxis().setAxisMinimum(0);
					// The group width is (0.4 + 0.06) * 2 + 0.08 = 1.0, so seven groups span the
					// axis from 0 to 7.
					chart.getXAxis().setAxisMaximum(0 + chart.getBarData().getGroupWidth(groupSpace, barSpace) * 7);
					// groupBars re-places the entries of both sets by their list index, starting
					// at x 0. So the order of entries, not the x values given above, decides where
					// each group is drawn.
					chart.groupBars(0, groupSpace, barSpace);
					chart.invalidate();

				}
				@Override
				public void onFailure( Call<ModeInfoModel> call, Throwable ex )
				{
					// Transport failures dismiss loading and show the same toast, but skip the
					// server-down check.
					Settings_Gas.this.DismissLoading();

					Logger.e(ex.getLocalizedMessage());
					Toast.makeText(Settings_Gas.this, Settings_Gas.this.getString( R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
				}
				});

		} else if( isDateType.equals("Month") ) {
			// The Month branch sends the same full yyyyMMdd key as Day; only the endpoint differs.
			String date = calendarButton.getText().toString().substring(0, 4) +
					calendarButton.getText().toString().substring(5, 7) +
					calendarButton.getText().toString().substring(8, 10);

			final KituramiPreferences preferences = Helper.Load(this);
			final GasInfoModel model = new GasInfoModel(preferences.getNodeId(), date);
			this.ShowLoading();

			KituramiAPIController api = KituramiAPIController.getInstance();
			if (!TextUtils.isEmpty(preferences.getAuthKey()))
			{
				api.setAuthKey(preferences.getAuthKey());
			} else {
				api.setAuthKey("");
			}

			// Its callback repeats the Day callback's status, response-code and chart handling
			// step by step.
			api.RequestDeviceGraphInfoMonth(model, new Callback<ModeInfoModel>() {
				@Override
				public void onResponse(Call<ModeInfoModel> call, Response<ModeInfoModel> response) {
					Settings_Gas.this.DismissLoading();
					if (!response.isSuccessful()) {

						Logger.e(response.errorBody().toString());
						Toast.makeText(Settings_Gas.this, Settings_Gas.this.getString( R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
						if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
								|| response.code() == KituramiAPIController.BAD_GATEWAY) {
							Settings_Gas.this.ShowServerDown(Settings_Gas.this);
						}
						return;
					}

					KituramiPreferences preferences = Helper.Load(Settings_Gas.this);
					ModeInfoModel responseModel = response.body();
					if (responseModel.responseCode.equals("101")
							|| responseModel.responseCode.equals("102")
							|| responseModel.responseCode.equals("103")) {

						preferences.setIsAutoLogin("N");
						preferences.setAuthKey("");
						Helper.Save(Settings_Gas.this, preferences);

						KituramiApplication.resetApplication();
						return;
					}

					if (!responseModel.responseCode.equals("100")) {
						Logger.e(responseModel.responseMessage);
						return;
					}

					List<ModeInfoModel.DetailItem> items = responseModel.GetDetailList();

					chart.getDescription().setEnabled(false);

					// scaling can now only be done on x- and y-axis separately
					chart.setPinchZoom(false);

					chart.setDrawGridBackground(false);

					Legend l = chart.getLegend();
					l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
					l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
					l.setOrientation(Legend.LegendOrientation.VERTICAL);
					l.setDrawInside(true);
					l.setYOffset(0f);
					l.setXOffset(10f);
					l.setYEntrySpace(0f);
					l.setTextSize(12f);

					// Puts week labels on the shared x axis in place of the day or month
					// formatter.
					WeekAxisValueFormatter xAxisFormatter = new WeekAxisValueFormatter(chart);

					XAxis xAxis = chart.getXAxis();
					xAxis.setGranularity(1f);
					xAxis.setCenterAxisLabels(true);
					xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
					xAxis.setValueFormatter(xAxisFormatter);

					YAxis leftAxis = chart.getAxisLeft();
					leftAxis.setDrawGridLines(false);
					leftAxis.setAxisMinimum(0f);

					YAxis rightAxis = chart.getAxisRight();
					rightAxis.setEnabled(false);

					ArrayList<BarEntry> arrayY1 = new ArrayList<>();
					ArrayList<BarEntry> arrayY2 = new ArrayList<>();
					if (0 == items.size()) return;

					int xCount = items.size();

					// Slots come from the first item's weekOfMonth. Trailing padding stops below
					// 6, and the axis spans 5 groups.
					int init = Integer.parseInt(items.get(0).weekOfMonth);

					for(int i = 1 ; i < init ; i++) {
						arrayY1.add(new BarEntry(i, 0f));
						arrayY2.add(new BarEntry(i, 0f));
					}

					for( int i = init, index = 0 ; i < (xCount + init) ; i++, index++ ) {
						arrayY1.add(new BarEntry(i-1, Float.parseFloat(items.get(index).waterValue)));
						arrayY2.add(new BarEntry(i-1, Float.parseFloat(items.get(index).heatValue)));
					}
					for( int i = (xCount + init) ; i < 6 ; i++ ) {
						arrayY1.add(new BarEntry(i, 0f));
						arrayY2.add(new BarEntry(i, 0f));
					}

					if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
						BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
						BarDataSet set2 = (BarDataSet) chart.getData().getDataSetByIndex(1);

						set1.setValues(arrayY1);
						set2.setValues(arrayY2);

						chart.getData().notifyDataChanged();
						chart.notifyDataSetChanged();
					} else {
						BarDataSet set1 = new BarDataSet(arrayY1, "온수 사용량");
						set1.setColor(Color.rgb(0, 216,255));

						BarDataSet set2 = new BarDataSet(arrayY2, "난방 사용량");
						set2.setColor(Color.rgb(222,79,79));

						BarData data = new BarData(set1, set2);

						chart.setData(data);
					}

					float barSpace = 0.06f;
					float groupSpace = 0.08f;
					float barWidth = 0.4f;
					// (0.4 + 0.06) * 2 + 0.08 = 1.00 -> interval per "group"

					chart.getBarData().setBarWidth(barWidth);

					chart.getXAxis().setAxisMinimum(0);
					// Five groups of width 1.0 give an axis from 0 to 5.
					chart.getXAxis().setAxisMaximum(0 + chart.getBarData().getGroupWidth(groupSpace, barSpace) * 5);
					chart.groupBars(0, groupSpace, barSpace);
					chart.invalidate();

				}
				@Override
				public void onFailure( Call<ModeInfoModel> call, Throwable ex )
				{
					Settings_Gas.this.DismissLoading();

					Logger.e(ex.getLocalizedMessage());
					Toast.makeText(Settings_Gas.this, Settings_Gas.this.getString( R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
				}
			});

		} else if( isDateType.equals("Year") ) {
			// The Year request sends only the four-digit year taken from the button text.
			String date = calendarButton.getText().toString().substring(0, 4);

			final KituramiPreferences preferences = Helper.Load(this);
			final GasInfoModel model = new GasInfoModel(preferences.getNodeId(), date);
			this.ShowLoading();

			KituramiAPIController api = KituramiAPIController.getInstance();
			if (!TextUtils.isEmpty(preferences.getAuthKey()))
			{
				api.setAuthKey(preferences.getAuthKey());
			} else {
				api.setAuthKey("");
			}

			api.RequestDeviceGraphInfoYear(model, new Callback<ModeInfoModel>() {
				@Override
				public void onResponse(Call<ModeInfoModel> call, Response<ModeInfoModel> response) {
					Settings_Gas.this.DismissLoading();
					if (!response.isSuccessful()) {

						Logger.e(response.errorBody().toString());
						Toast.makeText(Settings_Gas.this, Settings_Gas.this.getString( R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
						if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
								|| response.code() == KituramiAPIController.BAD_GATEWAY) {
							Settings_Gas.this.ShowServerDown(Settings_Gas.this);
						}
						return;
					}

					KituramiPreferences preferences = Helper.Load(Settings_Gas.this);
					ModeInfoModel responseModel = response.body();
					if (responseModel.responseCode.equals("101")
							|| responseModel.responseCode.equals("102")
							|| responseModel.responseCode.equals("103")) {

						preferences.setIsAutoLogin("N");
						preferences.setAuthKey("");
						Helper.Save(Settings_Gas.this, preferences);

						KituramiApplication.resetApplication();
						return;
					}

					if (!responseModel.responseCode.equals("100")) {
						Logger.e(responseModel.responseMessage);
						return;
					}

					List<ModeInfoModel.DetailItem> items = responseModel.GetDetailList();

					chart.getDescription().setEnabled(false);

					// scaling can now only be done on x- and y-axis separately
					chart.setPinchZoom(false);

					chart.setDrawGridBackground(false);

					Legend l = chart.getLegend();
					l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
					l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
					l.setOrientation(Legend.LegendOrientation.VERTICAL);
					l.setDrawInside(true);
					l.setYOffset(0f);
					l.setXOffset(10f);
					l.setYEntrySpace(0f);
					l.setTextSize(12f);

					// Puts month labels on the shared x axis.
					MonthAxisValueFormatter xAxisFormatter = new MonthAxisValueFormatter(chart);

					XAxis xAxis = chart.getXAxis();
					xAxis.setGranularity(1f);
					xAxis.setCenterAxisLabels(true);
					xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
					xAxis.setValueFormatter(xAxisFormatter);

					YAxis leftAxis = chart.getAxisLeft();
					leftAxis.setDrawGridLines(false);
					leftAxis.setAxisMinimum(0f);

					YAxis rightAxis = chart.getAxisRight();
					rightAxis.setEnabled(false);

					ArrayList<BarEntry> arrayY1 = new ArrayList<>();
					ArrayList<BarEntry> arrayY2 = new ArrayList<>();
					if (0 == items.size()) return;

					int xCount = items.size();

					// The first item's month number gives its starting slot. Trailing padding
					// stops below 13, and the axis covers 12 groups.
					int init = Integer.parseInt(items.get(0).month);

					for(int i = 1 ; i < init ; i++) {
						arrayY1.add(new BarEntry(i, 0f));
						arrayY2.add(new BarEntry(i, 0f));
					}

					for( int i = init, index = 0 ; i < (xCount + init) ; i++, index++ ) {
						arrayY1.add(new BarEntry(i-1, Float.parseFloat(items.get(index).waterValue)));
						arrayY2.add(new BarEntry(i-1, Float.parseFloat(items.get(index).heatValue)));
					}
					for( int i = (xCount + init) ; i < 13 ; i++ ) {
						arrayY1.add(new BarEntry(i, 0f));
						arrayY2.add(new BarEntry(i, 0f));
					}

					if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
						BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
						BarDataSet set2 = (BarDataSet) chart.getData().getDataSetByIndex(1);

						set1.setValues(arrayY1);
						set2.setValues(arrayY2);

						chart.getData().notifyDataChanged();
						chart.notifyDataSetChanged();
					} else {
						BarDataSet set1 = new BarDataSet(arrayY1, "온수 사용량");
						set1.setColor(Color.rgb(0, 216,255));

						BarDataSet set2 = new BarDataSet(arrayY2, "난방 사용량");
						set2.setColor(Color.rgb(222,79,79));

						BarData data = new BarData(set1, set2);

						chart.setData(data);
					}

					float barSpace = 0.06f;
					float groupSpace = 0.08f;
					float barWidth = 0.4f;
					// (0.4 + 0.06) * 2 + 0.08 = 1.00 -> interval per "group"

					chart.getBarData().setBarWidth(barWidth);

					chart.getXAxis().setAxisMinimum(0);
					// Twelve groups of width 1.0 give an axis from 0 to 12.
					chart.getXAxis().setAxisMaximum(0 + chart.getBarData().getGroupWidth(groupSpace, barSpace) * 12);
					chart.groupBars(0, groupSpace, barSpace);
					chart.invalidate();

				}
				@Override
				public void onFailure( Call<ModeInfoModel> call, Throwable ex )
				{
					Settings_Gas.this.DismissLoading();

					Logger.e(ex.getLocalizedMessage());
					Toast.makeText(Settings_Gas.this, Settings_Gas.this.getString( R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
	}

}
