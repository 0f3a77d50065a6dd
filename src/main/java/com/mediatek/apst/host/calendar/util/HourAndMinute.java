/*
 * A small tuple of values, kept in a list that skips nulls when added, that compares element by
 * element: equals checks same length and pairwise equals, compareTo orders lexicographically, and
 * hashCode sums element hashes so equal tuples hash alike.
 */
package com.mediatek.apst.host.calendar.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HourAndMinute implements Comparable<Object>, Serializable{
	private static final long serialVersionUID = 1L;
	public List<Object> content = new ArrayList<Object>(2);
	
	public HourAndMinute(Object object1, Object object2){
		add(object1);
		add(object2);
	}
	
	/**
	 * Null items are dropped, so new HourAndMinute(9, null) has size 1 and valueAt(1) throws
	 * IndexOutOfBoundsException.
	 */
	public void add(Object item){
		if(item != null)
			content.add(item);
	}
	
	public void setValueAt(int col, Comparable<Object> value) throws Exception {	
		content.set(col, value);
	}	

	public Object valueAt(int col){
		return content.get(col);	    	
	}
	
	public int size(){
    	return content.size();
    }
	
	/**
	 * Summing ignores order, so (1, 2) and (2, 1) share a hash while equals still tells them
	 * apart.
	 */
	public int hashCode() {
		int result = 0;
		for(int i = 0; i < size(); i++){
				if(content.get(i) != null)	
					result += content.get(i).hashCode();
		}
			
		return result;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof HourAndMinute)) { 	
			return false;
		} else {
			HourAndMinute other = (HourAndMinute) obj;
            int iOther = 0;
    		for (int i = 0; i < size(); i++) {
    			Object element = valueAt(i);			
    	            if (other.size() == iOther) { 
 	                   return false;
    	            }
    	            
    			Object otherElement = other.valueAt(iOther); 
    			            					
    	            if (!element.equals(otherElement)) { 
    	               return false;
    	            }
    	            
    	            iOther++;
            }
    		
    		if (iOther < other.size()) {
    			return false;
    		}
				        
            return true;
		}
	}
	
	/**
	 * Compares pairwise until one pair differs, e.g. (9, 30) against (9, 45) ties on 9 and returns
	 * the result of comparing 30 with 45; a non-HourAndMinute argument gives -1.
	 */
	public int compareTo(Object obj) {
		if(!(obj instanceof HourAndMinute)) 
			return -1;
		
		HourAndMinute other = (HourAndMinute)obj;
		
		int iOther = 0;
		for (int i = 0; i < size(); i++) {
			Comparable element = (Comparable)valueAt(i);
			
	        if (other.size() == iOther) { 
                return 1;
            }
	        
            Comparable otherElement = (Comparable)other.valueAt(iOther);
            if (element == null && otherElement != null) {
				return -1;
            }
            
            if(element == null && otherElement == null){
            	return 0;
            } 	               
			
            if(element != null &&otherElement == null){
				return 1;
            }  
		    
            int tmp = element.compareTo(otherElement);
            if (tmp != 0) {
                return tmp;
            }
            
            iOther++;
		}
		
		// Reaching here with elements left in other means this is its prefix, so (9) sorts before
		// (9, 30).
		if (iOther < other.size()) {
			return -1;
		} else {
			return 0;
		}
		
	}
	
	/**
	 * Each value is followed by "#", so (9, 30) prints as "9#30#".
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		for(int i = 0; i < content.size(); i++){
			if(content.get(i) == null)
				sb .append("null");
			else
				sb.append(content.get(i).toString());
			
			sb.append("#");
		}
		
		return sb.toString();
	}
}
