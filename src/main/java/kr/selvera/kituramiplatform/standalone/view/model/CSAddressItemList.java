/*
 * Binds an itemList root whose inline item children become the list of CSAddressItem address
 * results.
 */
package kr.selvera.kituramiplatform.standalone.view.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "itemList")
public class CSAddressItemList {
	@ElementList(inline = true, required = false)
	public List<CSAddressItem> itemList;
}
