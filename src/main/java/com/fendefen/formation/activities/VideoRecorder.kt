/*
 * Records a video from the default camera into a file whose path comes from the launching intent
 * and application helpers. The camera opens for preview when the TextureView's surface becomes
 * available. The record button runs MediaPrepareTask, which builds and starts a MediaRecorder on a
 * background thread. On success, a Handler-driven runnable updates an elapsed-time label each
 * second. Stopping the recording releases both the recorder and the camera, so the next start
 * reopens the camera inside prepareVideoRecorder. The use button returns RESULT_OK only while no
 * recording is in progress.
 */
package com.fendefen.formation.activities

import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.fendefen.formation.R
import com.fendefen.formation.helpers.CameraHelper
import com.fendefen.formation.helpers.MyApplication
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

class VideoRecorder : AppCompatActivity(), TextureView.SurfaceTextureListener {
    private var mCamera: Camera? = null
    private var mPreview: TextureView? = null
    private var mMediaRecorder: MediaRecorder? = null
    private var videoFile: File? = null
    private var recButton: Button? = null
    private var torch: Button? = null
    private var timerTextView: TextView? = null
    private var isRecording = false
    /**
     * Bound to the thread that creates the activity, so the timer runnable runs on the UI thread
     * and can update the TextView.
     */
    private val handler = Handler()
    /**
     * Counts the seconds shown by the label; stopRecording resets it to zero.
     */
    private var milliDuration: Long = 0
    private var flashActive = false
    private var torchBackgroundId = 0
    /**
     * Reposts itself every 1000 ms until stopRecording removes it. For example, 75000 ms displays
     * as "Duration: 01:15" (1 minute, 75 % 60 = 15 seconds).
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            milliDuration += 1000
            timerTextView?.text = String.format(Locale.getDefault(),
                    "Duration: %02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(milliDuration),
                    TimeUnit.MILLISECONDS.toSeconds(milliDuration) % 60)
            handler.postDelayed(this, 1000)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_record)
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            val storageLocation = extras.getString("storageLocation")
            // The storage directory path and storageLocation are joined as plain strings, so
            // storageLocation must supply its own leading separator. If the intent has no extras,
            // videoFile stays null.
            val file = File(MyApplication.getMediaStorageDirectory().toString() + storageLocation!!)
            val currentMediaName: String = MyApplication.getCurrentMediaName()
            videoFile = File(file, currentMediaName)
        }
        mPreview = findViewById<TextureView>(R.id.videoRecordView)
        mPreview!!.surfaceTextureListener = this
        recButton = findViewById<Button>(R.id.recButton)
        torch = findViewById<Button>(R.id.torButton)
        timerTextView = findViewById<TextView>(R.id.timerTextView)
        // Flash changes only take effect while recording. The parameters are read, edited and
        // written back as a whole.
        torch!!.setOnClickListener {
            if (isRecording) {
                flashActive = !flashActive
                val parameters = mCamera?.parameters
                if (flashActive) {
                    torchBackgroundId = R.drawable.drw_flash_on
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                } else {
                    torchBackgroundId = R.drawable.drw_flash_off
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF
                }
                mCamera?.parameters = parameters
                torch?.background = ContextCompat.getDrawable(this@VideoRecorder, torchBackgroundId)
            }
        }
        // Stops a touch outside the activity's window from finishing it mid-recording.
        setFinishOnTouchOutside(false)
    }

    /**
     * Swaps the button drawable before preparation finishes. If MediaPrepareTask fails,
     * onPostExecute finishes the activity instead of restoring the drawable.
     */
    fun onCaptureClick(view: View) {
        if (isRecording) {
            stopRecording()
            recButton?.setBackgroundResource(R.drawable.av_record)
        } else {
            recButton?.setBackgroundResource(R.drawable.av_record_stop)
            MediaPrepareTask().execute(null, null, null)
        }
    }

    fun onUseClick(view: View) {
        if (!isRecording) {
            setResult(RESULT_OK, Intent())
            finish()
        } else {
            Toast.makeText(this, getString(R.string.stop_recording), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Cancels the timer first so the label stops advancing. MediaRecorder.stop can throw, for
     * example when little or no data was captured, and that exception is only logged so cleanup
     * still runs.
     */
    private fun stopRecording() {
        handler.removeCallbacks(runnable)
        milliDuration = 0
        try {
            mMediaRecorder?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        releaseMediaRecorder()
        // Relocks the camera for this process before releasing it. The preview then ends until
        // prepareVideoRecorder reopens the camera.
        mCamera?.lock()
        isRecording = false
        releaseCamera()
        Toast.makeText(this, getString(R.string.capture_complete), Toast.LENGTH_SHORT).show()
    }

    /**
     * Resets before releasing. Relocking returns camera access to this process, since
     * prepareVideoRecorder unlocked it for the recorder.
     */
    private fun releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder!!.reset()
            mMediaRecorder!!.release()
            mMediaRecorder = null
            mCamera?.lock()
        }
    }

    private fun releaseCamera() {
        mCamera?.release()
        mCamera = null
    }

    private fun prepareVideoRecorder(): Boolean {
        // After stopRecording the camera is null, so a second recording reopens it here with the
        // same 90-degree display orientation used by onSurfaceTextureAvailable.
        if (mCamera == null) {
            try {
                mCamera = CameraHelper.getDefaultCameraInstance()
                mCamera?.setDisplayOrientation(90)
            } catch (ex: Exception) {
                Log.e("CAMERA ERROR", ex.message.toString())
                return false
            }
        }
        if (mCamera != null) {
            val parameters = mCamera?.parameters
            val previewSize = parameters?.previewSize

            // Uses 480p when the device supports it and otherwise falls back to the lowest quality
            // profile. Bit rates are overridden after setProfile below.
            val profile: CamcorderProfile = if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
                CamcorderProfile.get(CamcorderProfile.QUALITY_480P)
            } else {
                CamcorderProfile.get(CamcorderProfile.QUALITY_LOW)
            }
            // MPEG-4 container
            profile.fileFormat = 2
            if (previewSize != null) {
                // Writes back the preview size the camera already reports, leaving the size
                // unchanged.
                parameters?.setPreviewSize(previewSize.width, previewSize.height)
            }
            mCamera?.parameters = parameters
            try {
                mCamera?.setPreviewTexture(mPreview?.surfaceTexture)
                mCamera?.startPreview()
            } catch (e: IOException) {
                Log.e("Recorder", "Surface texture is unavailable or unsuitable" + e.message)
                return false
            }
            mMediaRecorder = MediaRecorder()
            // The camera must be unlocked before setCamera so the MediaRecorder can use it.
            mCamera?.unlock()
            mMediaRecorder!!.setCamera(mCamera)
            // Sources must be set before setProfile, which applies the output format and encoders.
            // The output file and encoder overrides must follow it, and everything must come
            // before prepare.
            mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
            mMediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            mMediaRecorder!!.setProfile(profile)
            mMediaRecorder!!.setOutputFile(videoFile.toString())
            mMediaRecorder!!.setAudioChannels(1)
            mMediaRecorder!!.setAudioSamplingRate(44100)
            mMediaRecorder!!.setAudioEncodingBitRate(64000)
            mMediaRecorder!!.setVideoEncodingBitRate(900000)
            try {
                mMediaRecorder!!.prepare()
            } catch (e: IllegalStateException) {
                Log.d("Recorder", "IllegalStateException preparing MediaRecorder: " + e.message)
                releaseMediaRecorder()
                return false
            } catch (e: IOException) {
                Log.d("Recorder", "IOException preparing MediaRecorder: " + e.message)
                releaseMediaRecorder()
                return false
            }
            return true
        }
        return false
    }

    private fun startTimer() {
        handler.postDelayed(runnable, 1000)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        try {
            mCamera = CameraHelper.getDefaultCameraInstance()
            mCamera?.setPreviewTexture(surface)
            mCamera?.setDisplayOrientation(90)
            mCamera?.startPreview()
        } catch (ex: java.lang.Exception) {
            Log.e("CAMERA FAILED", ex.message.toString())
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * Returning false leaves the surface to this code, which is why surface.release() is called
     * here after the camera stops using it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mCamera?.stopPreview()
        releaseCamera()
        surface.release()
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    /**
     * Prepares and starts the recorder on a background thread and reports the outcome to the UI
     * thread.
     */
    inner class MediaPrepareTask : AsyncTask<Void?, Void?, Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean {
            return if (prepareVideoRecorder()) {
                try {
                    mMediaRecorder?.start()
                    // Set only after start succeeds, so a failed start leaves the activity in the
                    // not-recording state.
                    isRecording = true
                } catch (e: Exception) {
                    releaseMediaRecorder()
                    return false
                }
                true
            } else {
                releaseMediaRecorder()
                false
            }
        }

        /**
         * Runs on the UI thread. Failure shows a long message and closes the activity, while
         * success starts the one-second timer.
         */
        override fun onPostExecute(result: Boolean) {
            if (!result) {
                MyApplication.updateUser(getString(R.string.unable_to_start_camera), Toast.LENGTH_LONG)
                        finish()
            } else {
                startTimer()
            }
        }
    }

    companion object {
        private const val TAG = "Recorder"
    }
}
