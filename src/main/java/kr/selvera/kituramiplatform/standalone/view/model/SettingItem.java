package kr.selvera.kituramiplatform.standalone.view.model;

/**
 * 설정 리스트 아이템으로 사용하는 클래스
 */
public class SettingItem {

    /**
     * 설정 아이템 제목
     */
    public String title;
    /**
     * 설정 아이템 부제
     */
    public String subtle;
    /**
     * 설정 아이템의 Activity 이름
     */
    public String actName;

    /**
     * Stores the values as given, with no null checks. actName names the Activity to open.
     */
    public SettingItem(String title, String subtle, String actName){

        this.title = title;
        this.subtle = subtle;
        this.actName = actName;
    }
}
