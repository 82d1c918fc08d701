// Stand-in for StickyDecoration (not served by the Maven registry): gives the group name of a row.
package com.gavin.com.library.listener;

public interface GroupListener {
    String getGroupName(int position);
}
