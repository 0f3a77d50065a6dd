/*
 * Holds one parsed vCard entry: its name, a parse status that starts at 1, and its properties.
 */
package com.mediatek.apst.host.util.vcard.content;

import java.util.ArrayList;

public class VNode {
    public String VName;
    
    public int parseStatus;
    
    public ArrayList<PropertyNode> propList;
    
    public VNode() {
        propList = new ArrayList<PropertyNode>();
        parseStatus = 1;
    }
}
