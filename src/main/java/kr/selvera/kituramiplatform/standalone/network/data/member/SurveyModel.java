/*
 * Holds four survey answers as string codes, with "00" meaning unanswered, and can be sent as JSON
 * or passed through Java serialization. isFirstTry reports whether every answer is still "00".
 * GetString turns the codes into a Korean summary through the lookup tables in KituramiDefine.
 */
package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class SurveyModel extends APIResponseBase implements Serializable {
    @SerializedName("liveType")
    public String livingType;

    @SerializedName("roomQty")
    public String roomCount;

    @SerializedName("livePopu")
    public String population;

    @SerializedName("constId")
    public String constitutionID;

    public SurveyModel() {
        livingType = "00";
        population = "00";
        roomCount = "00";
        constitutionID = "00";
    }

    /**
     * The parameter order is living type, population, room count, constitution, which differs from
     * the field order, so callers must pass population before room count.
     */
    public SurveyModel(String aLivingType,
                       String aPopulation,
                       String aRoomCount,
                       String aConstitutionID) {

        livingType = aLivingType;
        population = aPopulation;
        roomCount = aRoomCount;
        constitutionID = aConstitutionID;
    }

    public boolean isFirstTry() {
        return livingType.equals("00") && population.equals("00") &&
                roomCount.equals("00") && constitutionID.equals("00");
    }

    /**
     * Builds "<living type>/ 방 <rooms> / <population> 가족", then a line break, then "추위를
     * <constitution> 타는 편"; each placeholder is the KituramiDefine entry for the matching code.
     */
    public String GetString() {
        String text = KituramiDefine.CodeLivingType.get(livingType) + "/ 방 ";
        text += KituramiDefine.CodeRoomCount.get(roomCount) + " / ";
        text += KituramiDefine.CodePopulation.get(population) + " 가족 \n";
        text += "추위를 " + KituramiDefine.CodeConstitution.get(constitutionID) + " 타는 편";
        return text;
    }
}
