/*
 * Item-click hook that receives the whole backing list and the clicked position, not a single
 * item.
 */
package com.caltetra.qfq.interfaces;

import java.util.List;

public interface SetRecyclerViewItemClickListener {
    void onClick(List<?> list, int position);
}
