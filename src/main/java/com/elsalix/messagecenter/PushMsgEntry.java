/*
 * Holder of one title and value pair, tied to its push message page.
 */
package com.elsalix.messagecenter;

final class PushMsgEntry {
	final PushMsgPage page;
    public String title;
    public String value;
    
    PushMsgEntry(PushMsgPage page)
    {
    	this.page = page;
    }
}
