/*
 * Callback interface that reports a clicked item by its position index.
 */
package com.dranovo.tcptx.listener;

public interface OnItemClickListener {

	public void onItemClick(int position);
	
}
