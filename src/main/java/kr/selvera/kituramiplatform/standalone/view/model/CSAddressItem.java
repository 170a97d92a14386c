/*
 * Holds one postal address result bound from an XML item element. It offers an emptiness check, a
 * two-line display string and conversion into the network AddressModel.
 */
package kr.selvera.kituramiplatform.standalone.view.model;

import android.text.TextUtils;

import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.network.data.device.AddressModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item")
public class CSAddressItem {
	@Element(name = "postno", required = false)
	public String zipCode;

	@Element(name = "postseq", required = false)
	public String zipCodeSequence;

	@Element(name = "agencycode", required = false)
	public String agencyCode;

	@Element(name = "sido", required = false)
	public String province;

	@Element(name = "gugun", required = false)
	public String city;

	@Element(name = "dong", required = false)
	public String neighborhood;

	@Element(name = "bunji", required = false)
	public String address;
	
	/**
	 * True only when all four address parts are null or empty; the two zip code fields are not
	 * checked.
	 */
	public boolean empty() {
		return TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(neighborhood) && TextUtils.isEmpty(address);
	}

	public String GetAddress() {
		// Unset fields print as "null" because String.format renders null that way; with postno
		// 12345 and postseq 1, the first line reads "12345 (1)".
		return String.format(Locale.KOREA, "%s (%s)\n%s %s %s %s", zipCode, zipCodeSequence, province, city, neighborhood, address);
	}

	public AddressModel ConvertToModel() {
		AddressModel model = new AddressModel();
		// postseq goes into newZipCode and postno into oldZipCode, and detail2 is always blank.
		model.newZipCode= zipCodeSequence;
		model.oldZipCode = zipCode;
		model.province = province;
		model.state = city;
		model.county = neighborhood;
		model.detail1 = address;
		model.detail2 = "";
		return model;
	}
}
