/*
 * Probes whether the microphone, a camera and network-based location are usable on this device,
 * each as a static boolean check. The audio and camera probes treat any exception as
 * unavailability.
 */
package com.ixravel.syrifen.tools;

import android.content.Context;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.MediaRecorder;

public class DeviceCapabilities {

    public static boolean canRecordAudio(Context context)
    {
        boolean result=true;
        // The calls below follow MediaRecorder's required order (source, format, encoder, output
        // file, prepare, start); any throw leaves result false, and the finally block releases the
        // recorder either way.
        MediaRecorder mediaRecorder=new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(context.getApplicationContext().getFilesDir().getAbsolutePath()+"/testRecord.amr");
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception t) {
            result=false;
        } finally {
            mediaRecorder.release();
        }

        return result;
    }

    public static boolean canUseCamera(Context context)
    {
        boolean result=false;

        try {
            // Camera.open() returns null when there is no back-facing camera, so release() then
            // throws and the catch turns that into false.
            Camera camera= Camera.open();
            camera.release();
            result=true;
        } catch (Exception t) {
            result=false;
        }

        return result;
    }

    public static boolean isNetworkProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean result = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return result;
    }

}
