package com.samsung.android.sdk.ppmt.content;

import android.content.Context;

import java.io.File;

/**
 * Where a card's resources live: files/ppmt/[mid], holding the downloaded zip and what it unpacks
 * to, the text resource and the images.
 */
public class CardData {
    public static final String[] IMAGE_FILE_EXTENSIONS = {"png", "jpg", "jpeg", "gif", "bmp", "webp"};

    private static final String RESOURCE_DIR = "ppmt";
    private static final String TEXT_FILE_NAME = "contents.txt";

    public static String getCardDirectory(Context context, String mid) {
        return context.getApplicationContext().getFilesDir().getPath() + File.separator + RESOURCE_DIR
                + File.separator + mid;
    }

    public static String getCardTxtFilePath(Context context, String mid) {
        return getCardDirectory(context, mid) + File.separator + TEXT_FILE_NAME;
    }

    public static String getCardImgFileDirectory(Context context, String mid) {
        return getCardDirectory(context, mid);
    }
}
