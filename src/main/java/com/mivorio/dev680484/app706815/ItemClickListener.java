/*
 * A callback interface that takes the position of a clicked item.
 */
package com.mivorio.dev680484.app706815;

public interface ItemClickListener {
    void onItemClick(int position);
}
