/*
 * Orders backup items by the display priority that BackupUtils assigns to their names.
 */
package com.samsung.android.modenplugin.util;

import com.samsung.android.modenplugin.activity.backuprestore.BackupItem;

import java.util.Comparator;

class BNR_DISPLAY_COMPARATOR implements Comparator<BackupItem>
{
	@Override
	public int compare(BackupItem lhs, BackupItem rhs)
	{
		int dispPriLHS = BackupUtils.getBackupItemDispPriority(lhs.itemName);
		int dispPriRHS = BackupUtils.getBackupItemDispPriority(rhs.itemName);
        
		// Ascending order: unknown names get -1 and come ahead of known ones, ranked 1 to 5.
		return dispPriLHS - dispPriRHS;
	}

	@Override
	public boolean equals(Object object)
	{
		return false;
	}

}
