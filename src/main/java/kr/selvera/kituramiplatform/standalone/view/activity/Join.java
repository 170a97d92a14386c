/*
 * Runs a sign-up flow inside a ViewFlipper: a form step, an agreement step and a finish view. A
 * step indicator fades out when the agreement step is passed and fades back in when the user goes
 * back. The Next handler checks the current step. From step 1 it stores the form's MemberModel in
 * a field that the registration request later sends, so step 1 must pass before step 2 can
 * register. Terms are fetched when the activity is created, copied into a shared static list and
 * into this instance's list, and two of them are handed to the agreement step.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.member.Authentication;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.getTerms;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.fragment.Join_Step01;
import kr.selvera.kituramiplatform.standalone.view.fragment.Join_Step02;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Join extends Base {

    @BindView(R.id.rlFinishRoot)
    RelativeLayout rlFinishRoot;
    @BindView(R.id.vfJoinRoot)
    ViewFlipper vfJoinRoot;

    @BindView(R.id.rlStepRoot)
    LinearLayout rlStepRoot;

    private Join_Step01 fragmentJoin01;
    private Join_Step02 fragmentJoin02;
    /**
     * A raw list that GetTerms fills in server order; positions 2 and 3 feed the agreement step.
     */
    private List termTexts = new ArrayList();
    /**
     * Set by Next on step 1 and read by DoJoinComplete. Going back to step 1 and pressing Next
     * again replaces it.
     */
    private MemberModel memberModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        ButterKnife.bind(this);

        // The root views of both step fragments are compared with the flipper's current child to
        // tell which step is showing.
        fragmentJoin01 = (Join_Step01) getFragmentManager().findFragmentById(R.id.fragmentJoin01);
        fragmentJoin02 = (Join_Step02) getFragmentManager().findFragmentById(R.id.fragmentJoin02);

        findViewById(R.id.bnPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View currentView = vfJoinRoot.getCurrentView();

                // The indicator is hidden only after leaving step 2, so stepping back restores it
                // with a 500 ms fade-in.
                if (rlStepRoot.getVisibility() == View.GONE) {
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(500);
                    rlStepRoot.setVisibility(View.VISIBLE);
                    rlStepRoot.setAnimation(anim);
                }

                //현재뷰가 첫 화면이 아니라면
                if (currentView != fragmentJoin01.getView()) {
                    //애니매이션 지정을 하고
                    vfJoinRoot.setInAnimation(getApplicationContext(),
                            android.R.anim.slide_in_left);
                    // The left-to-right slide mirrors the Next animation, and showPrevious moves
                    // one child back. On the first step Back closes the activity instead.
                    vfJoinRoot.setOutAnimation(getApplicationContext(),
                            android.R.anim.slide_out_right);

                    //이전으로 이동
                    vfJoinRoot.showPrevious();
                } else {    //현재뷰가 첫 화면일때
                    finish();   //액티비티 종료
                }

            }
        });

        findViewById(R.id.bnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before any check, even when validation then keeps the
                // user on the same step.
                HideSoftKeyboard();

                View currentView = vfJoinRoot.getCurrentView();
                if (currentView == fragmentJoin01.getView()) {
                    // isValidForm returns null when the form is not acceptable, and the flow stays
                    // on step 1.
                    memberModel = fragmentJoin01.isValidForm();
                    if (memberModel == null) {
                        return;
                    }
                }
                else if (currentView == fragmentJoin02.getView()) {
                    // Step 2 advances only when every agreement is given. The registration request
                    // is then sent, and the flipper moves on right away without waiting for the
                    // reply.
                    if (fragmentJoin02.isAllAgreed() == false) {
                        return;
                    }
                    DoJoinComplete();
                }

                // Only leaving step 2 hides the indicator, with a 500 ms fade-out.
                if (rlStepRoot.getVisibility() == View.VISIBLE && currentView == fragmentJoin02.getView()) {
                    Animation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(500);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    rlStepRoot.setVisibility(View.GONE);
                    rlStepRoot.setAnimation(anim);
                }

                //현재 뷰가 완료화면이 아닐때만
                if (currentView != rlFinishRoot) {
                    //애니매이션 적용하고 해당뷰로 이동
                    vfJoinRoot.setInAnimation(getApplicationContext(),
                            R.anim.slide_in_right);
                    vfJoinRoot.setOutAnimation(getApplicationContext(),
                            R.anim.slide_out_left);
                    // Advances one child. On the finish view this line is not reached, so Next
                    // there only hides the keyboard.
                    vfJoinRoot.showNext();
                }
            }
        });

        GetTerms();
    }
    /**
     * Sends the MemberModel saved from step 1 to Register. The activity finishes only when
     * responseCode is "100". Any other code, including "111" and "112", shows the server's message
     * and leaves the user on the current view.
     */
    public void DoJoinComplete() {

        KituramiAPIController requestController = KituramiAPIController.getInstance();
        KituramiPreferences pm = Helper.Load(this);
        if (!TextUtils.isEmpty(pm.getAuthKey())) {
            requestController.setAuthKey(pm.getAuthKey());
        } else {
            requestController.setAuthKey("");
        }
        requestController.Request("Register", memberModel, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {

                if (!response.isSuccessful()) {
                    Logger.e("Response is Unsuccessful");

                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                            response.code() == KituramiAPIController.BAD_GATEWAY) {
                        Join.this.ShowServerDown(Join.this);
                    }

                    return;
                }

                //가입 실패
                if (response.body().responseCode.equals("111")) {
                    Logger.e(response.body().responseMessage);

                    Toast.makeText(Join.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();

                    return;
                }
                if (response.body().responseCode.equals("112")) {
                    Logger.e(response.body().responseMessage);

                    Toast.makeText(Join.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();

                    return;
                }

                if (!response.body().responseCode.equals("100")) {
                    Logger.e(response.body().responseMessage);

                    Toast.makeText(Join.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();

                    return;
                }

                //가입 성공
                Authentication body = (Authentication) response.body();
                // Only whether a key arrived is logged, never the key itself, and this method does
                // not store it.
                Logger.i("authenticationKey received: " + !TextUtils.isEmpty(body.authenticationKey));
                finish();
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Loads terms with appcode "01" and the same auth key rule as the other requests. It is called
     * once from onCreate, so termTexts is filled once per instance.
     */
    private void GetTerms() {

        KituramiAPIController instance = KituramiAPIController.getInstance();

        // A separate local model, not the field used for registration; it carries only the app
        // code.
        MemberModel memberModel = new MemberModel();
        memberModel.appcode = "01";

        KituramiPreferences pm = Helper.Load(this);
        if (!TextUtils.isEmpty(pm.getAuthKey())) {
            instance.setAuthKey(pm.getAuthKey());
        } else {
            instance.setAuthKey("");
        }

        instance.RequestGetTerms(memberModel, new Callback<getTerms>() {
            @Override
            public void onResponse(Call<getTerms> call, Response<getTerms> response) {
                if(!response.isSuccessful()){
                    // An unsuccessful reply is only logged, so termTexts stays empty and step 2
                    // keeps its current text.
                    Logger.e(response.errorBody().toString());
                    return;
                }

                List<getTerms.termList> list = response.body().getTerms();

                // The shared static list is emptied before it is refilled, so a later Join
                // instance does not append duplicates to it.
                if(KituramiDefine.termList != null) {
                    KituramiDefine.termList.clear();
                }

                for(getTerms.termList terms : list){
                    KituramiDefine.termList.add(terms.terms);
                    termTexts.add(terms.terms);
                }

                // Expects at least four terms. With [a, b, c, d], step 2 receives c as collectText
                // and d as shareText; a shorter list throws IndexOutOfBoundsException.
                String collectText = termTexts.get(2).toString();
                String shareText = termTexts.get(3).toString();

                fragmentJoin02.setDescription(collectText,shareText);
            }

            // A failure shows the network toast, and step 2 keeps the description it already had.
            @Override
            public void onFailure(Call<getTerms> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
