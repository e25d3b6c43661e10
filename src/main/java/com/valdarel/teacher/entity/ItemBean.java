/*
 * Holds one selectable entry: its order, its text value and whether it is checked.
 */
package com.valdarel.teacher.entity;

public class ItemBean {
	
	public int order;
	public String value;
	public boolean isChecked;
	
	public ItemBean(int order,String value,boolean isChecked){
		super();
		this.isChecked = isChecked;
		this.order = order;
		this.value = value;
	}

}
