/*
 * Publishes the content URI that clients use to reach the boot picture table through GameProvider.
 */
package com.welranix.gamecenter.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class BootPictureContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.welranix.gamecenter.provider/" + TableNames.BOOT_PICTURE_TABLE);
}
