/*
 * Receives the index of the clicked home advertisement item.
 */
package com.caltetra.qfq.interfaces;

public interface HomeADItemClickListener {
    void onItemClick(int position);
}
