/*
 * Binds an itemList root and collects its repeated item children directly into a list of
 * CSAcceptItem entries.
 */
package kr.selvera.kituramiplatform.standalone.view.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "itemList")
public class CSAcceptItemList {
	@ElementList(inline = true, required = false)
	public List<CSAcceptItem> itemList;
}
