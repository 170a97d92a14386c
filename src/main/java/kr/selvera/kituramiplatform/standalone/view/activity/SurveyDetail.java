/*
 * Lets the user review the survey answers and send them back to the server. Before sending, bnNext
 * requires all four answers to be set. On response code 100 it marks the first smart run as done
 * in preferences and opens Smart with the submitted model. The form fragment comes from the layout
 * in onCreate, and receivedModel records that the server's answers were already loaded.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.member.SurveyModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.fragment.SurveyDetailContent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Survey form. On its first resume it fills the fragment from the server, and bnNext submits the
 * answers.
 */
public class SurveyDetail extends Base
{
    /**
     * Displays the smart description string, rendered as HTML in onCreate.
     */
    @BindView(R.id.tvSmartDesc)
    TextView tvSmartDesc;

    /**
     * Form fragment declared in the layout; it receives the loaded answers and supplies the edited
     * ones on submit.
     */
    private SurveyDetailContent fragmentSurvey;
    /**
     * Set only by a successful load in onResume. While it is null, every resume requests the
     * survey info again, so a failed load is retried on the next resume.
     */
    private SurveyModel         receivedModel;

    @OnClick(R.id.bnPrev)
    void OnBackButton()
    {
        finish();
    }

    @OnClick(R.id.bnNext)
    void OnGoNextPage()
    {
        SurveyModel change = fragmentSurvey.GetSurveyInfo();

        // "00" marks an unanswered question
        if (change.livingType.equals("00") || change.roomCount.equals("00") || change.population.equals("00")
                || change.constitutionID.equals("00"))
        {
            // Submission stops until living type, room count, population and constitution id are
            // all answered.
            Toast.makeText(this, getString(R.string.smart_empty_question), Toast.LENGTH_SHORT).show();
            return;
        }

        ShowLoading();
        KituramiAPIController controller = KituramiAPIController.getInstance();
        KituramiPreferences pref = Helper.Load(this);
        // A null or empty stored key is sent as an empty string on the shared controller.
        if (!TextUtils.isEmpty(pref.getAuthKey()))
            controller.setAuthKey(pref.getAuthKey());
        else
            controller.setAuthKey("");

        controller.UpdateSurveyInfo(change, new Callback<APIResponseBase>()
        {

            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response)
            {
                DismissLoading();

                if (!response.isSuccessful())
                {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(SurveyDetail.this);

                    return;
                }

                APIResponseBase result = response.body();
                // Only code 100 counts as success; any other code is logged without a toast and
                // the user stays on the form.
                if (result.responseCode.equals("100"))
                {
                    KituramiPreferences pref = Helper.Load(SurveyDetail.this);
                    // Saved before leaving, so the preferences mark the first smart run as done.
                    pref.setIsFirstSmartRun("N");
                    Helper.Save(SurveyDetail.this, pref);

                    Intent i = new Intent(SurveyDetail.this, Smart.class);
                    // Smart receives the answers just submitted, not a copy reloaded from the
                    // server.
                    i.putExtra(Survey.SURVEY_INFO, change);
                    // Smart is not started with clear-top, so the Survey screen that opened this
                    // one stays below it.
                    startActivity(i);
                    finish();
                }
                else
                {
                    Logger.e(result.responseMessage);
                    return;
                }
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t)
            {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();

                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey_detail);

        ButterKnife.bind(this);

        // noinspection deprecation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            tvSmartDesc.setText(Html.fromHtml(getString(R.string.smart_desc), Html.FROM_HTML_MODE_COMPACT));
        else
            tvSmartDesc.setText(Html.fromHtml(getString(R.string.smart_desc)));

        // Looked up after setContentView, because the fragment is declared in that layout.
        fragmentSurvey = (SurveyDetailContent) getFragmentManager().findFragmentById(R.id.fragmentSurvey);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The fragment receives the server's answers once; returning from another screen keeps
        // the answers the user has changed since.
        if (receivedModel != null)
            return;
        ShowLoading();
        KituramiAPIController controller = KituramiAPIController.getInstance();
        KituramiPreferences pref = Helper.Load(this);

        if (!TextUtils.isEmpty(pref.getAuthKey()))
            controller.setAuthKey(pref.getAuthKey());
        else
            controller.setAuthKey("");

        controller.RequestGetSurveyInfo(new Callback<SurveyModel>()
        {

            @Override
            public void onResponse(Call<SurveyModel> call, Response<SurveyModel> response)
            {
                DismissLoading();

                if (!response.isSuccessful())
                {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(SurveyDetail.this);

                    return;
                }

                SurveyModel result = response.body();
                // Stored before the fragment is filled, so later resumes skip the reload.
                receivedModel = result;

                fragmentSurvey.SetSurveyInfo(result);
            }

            @Override
            public void onFailure(Call<SurveyModel> call, Throwable t)
            {
                Logger.e(t.getLocalizedMessage());

                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }

        });

    }
}
