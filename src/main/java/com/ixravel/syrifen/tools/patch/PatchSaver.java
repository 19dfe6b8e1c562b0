/*
 * Background thread that saves downloaded patch bytes as <patchName>.zip in a fixed folder on
 * external storage. It then extracts the archive into a sibling folder named patchName. Only if
 * extraction succeeds does it add that folder's out.apatch to PatchManager. Any exception while
 * writing or adding is printed and logged, not thrown, so the thread ends without an error
 * reaching a caller.
 */
package com.ixravel.syrifen.tools.patch;

import android.os.Environment;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.ixravel.syrifen.tools.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;

class PatchSaver extends Thread {
    final PatchDownloader downloader;
    private byte[] data;
    private String patchName;

    public PatchSaver(PatchDownloader downloader, byte[] data, String patchName) {
        this.downloader = downloader;
        this.data = data;
        this.patchName = patchName;
    }

    private void savePatch() {
        File sdcard = Environment.getExternalStorageDirectory();
        File targetDir = new File(sdcard, "91NS/patch/");
        // The result of mkdirs is not checked; if the folder still cannot be made, the
        // FileOutputStream constructor throws and the catch below logs it.
        if (!targetDir.exists())
            targetDir.mkdirs();
        // An existing file with the same name is replaced, because FileOutputStream truncates by
        // default.
        File targetFile = new File(targetDir, patchName + ".zip");

        try {
            FileOutputStream os = new FileOutputStream(targetFile);
            os.write(data);
            os.flush();
            os.close();
            File unzipDir = new File(targetDir, patchName);
            if (!unzipDir.exists())
                unzipDir.mkdirs();
            boolean status = unzip(targetFile.toString(), unzipDir.toString());
            System.out.println("PatchDownLoader:" + unzipDir.toString());
            if (status) {
                PatchManager patchManager = PatchManager.getInstance(null);
                // The archive must hold out.apatch at its top level, because this path is built
                // directly under unzipDir.
                patchManager.addPatch(unzipDir.toString() + "/out.apatch");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i("PatchDownLoader", exception.toString());
        }
    }

    /**
     * Turns a ZipExtractor failure into a boolean: the result is true unless unzip threw.
     */
    private boolean unzip(String zipfile, String targetDir) {
        boolean b = true;
        try {
            ZipExtractor.unzip(zipfile, targetDir);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    @Override
    public void run() {
        savePatch();
        // This Thread was built without a Runnable, so super.run() does nothing after savePatch.
        super.run();
    }
}
