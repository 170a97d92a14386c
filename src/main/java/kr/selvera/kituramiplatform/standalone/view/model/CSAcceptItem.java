/*
 * Simple XML binding for one optional error code, error name and count, each read from an item
 * element as text.
 */
package kr.selvera.kituramiplatform.standalone.view.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item")
public class CSAcceptItem {
	@Element(name = "errorCode", required = false)
	public String errorCode;

	@Element(name = "errorName", required = false)
	public String errorName;

	@Element(name = "count", required = false)
	public String count;
}
