/*
 * Checks the QR round trip. The QR screen's bitmap is turned into a synthetic camera preview frame
 * and fed to the scanner through Robolectric's camera shadow. The scanner must decode the original
 * text, return it as its result and release the camera. Another test checks that the back button
 * finishes the scanner as cancelled. One fake camera is registered before each test.
 */
package com.meldarix.sekimuracampus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;

import com.meldarix.sekimuracampus.control.activity.QRViewActivity;
import com.meldarix.sekimuracampus.control.activity.qr.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 and 14: my QR code screen and the QR scanner. */
public class QrTest extends AppTestCase {

    @Before
    public void oneCamera() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private static MipcaActivityCapture scanner() {
        return Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
    }

    private static Camera cameraOf(MipcaActivityCapture scanner) {
        // The scanner's camera is a private field read by name, so renaming that field breaks this
        // lookup.
        return ReflectionHelpers.getField(scanner, "camera");
    }

    /** An NV21 preview frame of the camera's size: the picture's luminance, scaled into the frame, then neutral chroma. */
    private static byte[] frame(Camera camera, Bitmap picture) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The picture fills the top-left square of side min(w, h); a 640x480 preview, for example,
        // gets a 480-pixel square with white pixels to its right.
        int w = size.width, h = size.height, side = Math.min(w, h);
        // NV21 stores one luma byte per pixel, then interleaved chroma at quarter resolution,
        // hence w*h*3/2 bytes; the fill with 128 leaves the chroma neutral.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = 0xffffff;
                if (picture != null && x < side && y < side) {
                    // Nearest-neighbour scaling: column x of the square reads column x*width/side
                    // of the picture, and rows are mapped the same way.
                    c = picture.getPixel(x * picture.getWidth() / side, y * picture.getHeight() / side);
                }
                // Luma is the weighted sum 299, 587 and 114 per thousand of red, green and blue,
                // so white gives 255.
                nv21[y * w + x] = (byte) ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000);
            }
        }
        return nv21;
    }

    @Test
    public void myQrCodeShownIsReadBackByTheScanner() throws Exception {
        String text = "学生 alice";
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        QRViewActivity.showQRViewActivity(me, text);
        QRViewActivity qr = Robolectric.buildActivity(QRViewActivity.class, nextStarted(me)).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img_view)).getDrawable()).getBitmap();

        MipcaActivityCapture scanner = scanner();
        Camera camera = cameraOf(scanner);
        assertTrue(shadowOf(camera).isPreviewing());
        // An all-white frame decodes nothing, so the scanner keeps running.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        assertFalse(scanner.isFinishing());

        // Once the frame decodes, the scanner finishes with RESULT_OK, puts the text under
        // "result" and releases the camera.
        shadowOf(camera).invokePreviewCallback(frame(camera, shown));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(text, shadowOf(scanner).getResultIntent().getStringExtra("result"));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void backButtonCancelsTheScan() {
        MipcaActivityCapture scanner = scanner();
        scanner.findViewById(R.id.ibtn_capture_back).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }
}
