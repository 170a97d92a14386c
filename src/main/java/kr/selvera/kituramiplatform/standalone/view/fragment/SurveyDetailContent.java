/*
 * Presents a four-question survey with four checkboxes per question and converts between those
 * boxes and a SurveyModel. A shared listener keeps at most one box per question checked.
 * GetSurveyInfo writes each question's answer into the held model as "01" to "04", or "00" when
 * none is checked, and returns that same object. SetSurveyInfo adopts a given model and checks the
 * matching boxes. Both methods use the bound views, so they work only between onCreateView and
 * onDestroyView.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Arrays;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.data.member.SurveyModel;

public class SurveyDetailContent extends Fragment {

    /**
     * Rows Q01 to Q04 are the questions and A01 to A04 their answers. Answer An maps to the code
     * "0n".
     */
    @BindView(R.id.cbQ01A01)    CheckBox cbQ01A01 ;
    @BindView(R.id.cbQ01A02)    CheckBox cbQ01A02 ;
    @BindView(R.id.cbQ01A03)    CheckBox cbQ01A03 ;
    @BindView(R.id.cbQ01A04)    CheckBox cbQ01A04 ;
    @BindView(R.id.cbQ02A01)    CheckBox cbQ02A01 ;
    @BindView(R.id.cbQ02A02)    CheckBox cbQ02A02 ;
    @BindView(R.id.cbQ02A03)    CheckBox cbQ02A03 ;
    @BindView(R.id.cbQ02A04)    CheckBox cbQ02A04 ;
    @BindView(R.id.cbQ03A01)    CheckBox cbQ03A01 ;
    @BindView(R.id.cbQ03A02)    CheckBox cbQ03A02 ;
    @BindView(R.id.cbQ03A03)    CheckBox cbQ03A03 ;
    @BindView(R.id.cbQ03A04)    CheckBox cbQ03A04 ;
    @BindView(R.id.cbQ04A01)    CheckBox cbQ04A01 ;
    @BindView(R.id.cbQ04A02)    CheckBox cbQ04A02 ;
    @BindView(R.id.cbQ04A03)    CheckBox cbQ04A03 ;
    @BindView(R.id.cbQ04A04)    CheckBox cbQ04A04 ;

    private Unbinder    unbinder;

    /**
     * Starts as an empty model and is replaced by SetSurveyInfo. GetSurveyInfo fills and returns
     * this instance, so a caller holding an earlier result sees later changes.
     */
    private SurveyModel surveyModel = new SurveyModel();

    /**
     * These are boxed Integer arrays so that Arrays.asList gives a list of ids and contains() can
     * match the boxed view id. An int[] would instead become a one-element list holding the array.
     */
    private Integer[] cbQ01AList = {R.id.cbQ01A01,
            R.id.cbQ01A02,
            R.id.cbQ01A03,
            R.id.cbQ01A04} ;

    private Integer[] cbQ02AList = {R.id.cbQ02A01,
            R.id.cbQ02A02,
            R.id.cbQ02A03,
            R.id.cbQ02A04} ;

    private Integer[] cbQ03AList = {R.id.cbQ03A01,
            R.id.cbQ03A02,
            R.id.cbQ03A03,
            R.id.cbQ03A04} ;

    private Integer[] cbQ04AList = {R.id.cbQ04A01,
            R.id.cbQ04A02,
            R.id.cbQ04A03,
            R.id.cbQ04A04} ;

    //같은 질문 안에서는 하나의 답만 선택되도록 나머지 체크를 해제
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            Integer idCheckTarget = buttonView.getId() ;

            // Only checking a box clears the others; unchecking does nothing, so a question can
            // end with no box checked. The setChecked(false) calls below re-enter this listener
            // with isChecked false, which this test ignores, so no loop arises.
            if(Arrays.asList(cbQ01AList).contains(idCheckTarget) && isChecked == true){

                // The reference comparison skips the box that was just checked, and every other
                // box in the group is cleared.
                if(buttonView != cbQ01A01) cbQ01A01.setChecked(false);

                if(buttonView != cbQ01A02) cbQ01A02.setChecked(false);

                if(buttonView != cbQ01A03) cbQ01A03.setChecked(false);

                if(buttonView != cbQ01A04) cbQ01A04.setChecked(false);
            }

            if(Arrays.asList(cbQ02AList).contains(idCheckTarget) && isChecked == true){

                if(buttonView != cbQ02A01) cbQ02A01.setChecked(false);

                if(buttonView != cbQ02A02) cbQ02A02.setChecked(false);

                if(buttonView != cbQ02A03) cbQ02A03.setChecked(false);

                if(buttonView != cbQ02A04) cbQ02A04.setChecked(false);
            }

            if(Arrays.asList(cbQ03AList).contains(idCheckTarget) && isChecked == true){

                if(buttonView != cbQ03A01) cbQ03A01.setChecked(false);

                if(buttonView != cbQ03A02) cbQ03A02.setChecked(false);

                if(buttonView != cbQ03A03) cbQ03A03.setChecked(false);

                if(buttonView != cbQ03A04) cbQ03A04.setChecked(false);
            }

            if(Arrays.asList(cbQ04AList).contains(idCheckTarget) && isChecked == true){

                if(buttonView != cbQ04A01) cbQ04A01.setChecked(false);

                if(buttonView != cbQ04A02) cbQ04A02.setChecked(false);

                if(buttonView != cbQ04A03) cbQ04A03.setChecked(false);

                if(buttonView != cbQ04A04) cbQ04A04.setChecked(false);

            }
        }
    } ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_survey_detail, container, false);

        // Binding must come first, because the checkbox fields stay null until ButterKnife.bind
        // assigns them.
        unbinder = ButterKnife.bind(this, view);

        cbQ01A01.setOnCheckedChangeListener(checkedChangeListener);
        cbQ01A02.setOnCheckedChangeListener(checkedChangeListener);
        cbQ01A03.setOnCheckedChangeListener(checkedChangeListener);
        cbQ01A04.setOnCheckedChangeListener(checkedChangeListener);

        cbQ02A01.setOnCheckedChangeListener(checkedChangeListener);
        cbQ02A02.setOnCheckedChangeListener(checkedChangeListener);
        cbQ02A03.setOnCheckedChangeListener(checkedChangeListener);
        cbQ02A04.setOnCheckedChangeListener(checkedChangeListener);

        cbQ03A01.setOnCheckedChangeListener(checkedChangeListener);
        cbQ03A02.setOnCheckedChangeListener(checkedChangeListener);
        cbQ03A03.setOnCheckedChangeListener(checkedChangeListener);
        cbQ03A04.setOnCheckedChangeListener(checkedChangeListener);

        cbQ04A01.setOnCheckedChangeListener(checkedChangeListener);
        cbQ04A02.setOnCheckedChangeListener(checkedChangeListener);
        cbQ04A03.setOnCheckedChangeListener(checkedChangeListener);
        cbQ04A04.setOnCheckedChangeListener(checkedChangeListener);

        return view ;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // After unbind the checkbox fields are null, so GetSurveyInfo and SetSurveyInfo must not
        // be called after this point.
        unbinder.unbind() ;
    }

    //클릭 Check 되어 있는 것들 해당 변수 값으로 변환해서 전송 준비
    public SurveyModel GetSurveyInfo(){

        // Boxes are tested from A01 to A04, and the first checked one decides the code. The
        // listener normally leaves at most one box checked.
        if(cbQ01A01.isChecked()){
            surveyModel.livingType = "01";}
        else if(cbQ01A02.isChecked()){
            surveyModel.livingType = "02" ;}
        else if(cbQ01A03.isChecked()) {
            surveyModel.livingType = "03" ;}
        else if(cbQ01A04.isChecked()) {
            surveyModel.livingType = "04" ;}
        else {
            surveyModel.livingType = "00" ;
        }

        if(cbQ02A01.isChecked()) {
            surveyModel.roomCount = "01" ;}
        else if(cbQ02A02.isChecked()) {
            surveyModel.roomCount = "02" ;}
        else if(cbQ02A03.isChecked()) {
            surveyModel.roomCount = "03" ;}
        else if(cbQ02A04.isChecked()){
            surveyModel.roomCount = "04" ;}
        else {
            surveyModel.roomCount = "00" ;
        }

        if(cbQ03A01.isChecked()) {
            surveyModel.population = "01" ;}
        else if(cbQ03A02.isChecked()){
            surveyModel.population = "02" ;}
        else if (cbQ03A03.isChecked()) {
            surveyModel.population = "03" ;}
        else if (cbQ03A04.isChecked()) {
            surveyModel.population = "04" ;}
        else {
            surveyModel.population = "00" ;
        }

        if(cbQ04A01.isChecked()){
            surveyModel.constitutionID = "01" ;}
        else if(cbQ04A02.isChecked()){
            surveyModel.constitutionID = "02" ;}
        else if(cbQ04A03.isChecked()){
            surveyModel.constitutionID = "03" ;}
        else if(cbQ04A04.isChecked()){
            surveyModel.constitutionID = "04" ;}
        else {
            surveyModel.constitutionID = "00" ;
        }

        return surveyModel ;
    }

    //SurveyModel 에 저장된 정보를 Check 상태로 표시하기 위한 함수
    public void SetSurveyInfo(SurveyModel surveyModel){

        // The given object is kept, so a later GetSurveyInfo overwrites its fields.
        this.surveyModel = surveyModel ;

        // Each of the four fields must be non-null, since equals is called on it. A value outside
        // "01" to "04", such as "00", leaves that question's boxes as they are. Checking a box
        // fires the listener, which clears any other box in the same question.
        if(surveyModel.livingType.equals("01")) {cbQ01A01.setChecked(true);}
        else if(surveyModel.livingType.equals("02")) {cbQ01A02.setChecked(true);}
        else if(surveyModel.livingType.equals("03")) {cbQ01A03.setChecked(true);}
        else if(surveyModel.livingType.equals("04")) {cbQ01A04.setChecked(true);}

        if(surveyModel.roomCount.equals("01")) {cbQ02A01.setChecked(true);}
        else if(surveyModel.roomCount.equals("02")) {cbQ02A02.setChecked(true);}
        else if(surveyModel.roomCount.equals("03")) {cbQ02A03.setChecked(true);}
        else if(surveyModel.roomCount.equals("04")) {cbQ02A04.setChecked(true);}

        if(surveyModel.population.equals("01")) {cbQ03A01.setChecked(true);}
        else if(surveyModel.population.equals("02")) {cbQ03A02.setChecked(true);}
        else if(surveyModel.population.equals("03")) {cbQ03A03.setChecked(true);}
        else if(surveyModel.population.equals("04")) {cbQ03A04.setChecked(true);}

        if(surveyModel.constitutionID.equals("01")) {cbQ04A01.setChecked(true);}
        else if(surveyModel.constitutionID.equals("02")) {cbQ04A02.setChecked(true);}
        else if(surveyModel.constitutionID.equals("03")) {cbQ04A03.setChecked(true);}
        else if(surveyModel.constitutionID.equals("04")) {cbQ04A04.setChecked(true);}

    }
}
