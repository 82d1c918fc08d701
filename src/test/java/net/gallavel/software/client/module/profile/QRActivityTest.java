/*
 * Logs the inspector in, opens the mine tab through Screens, taps the organisation QR entry and
 * reads the bitmap that QRActivity shows back through ZXing, checking its width and decoded text.
 * A tap on the image must then close the screen. The Backend rule handles the login for the test.
 */
package net.gallavel.software.client.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The organisation QR code, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Screens screens = new Screens();


    /**
     * Copies the bitmap's ARGB pixels row by row (stride equals the width) into one array, turns
     * them into luminance, binarizes them with HybridBinarizer and decodes them; if no code is
     * found, QRCodeReader throws and the test fails.
     */
    private static String read(Bitmap code) throws Exception {
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    @Test
    public void orgCodeReadsBackAsGroupOrgAndCompany() throws Exception {
        ProfileFragment mine = screens.mineTab("13800000001", "inspect-01");

        // A height above zero shows the entry was laid out on the tab, not just present in the
        // view tree, before it is clicked.
        assertTrue(mine.mineUserOrgQR.getHeight() > 0);
        mine.mineUserOrgQR.performClick();
        QRActivity qr = screens.next(QRActivity.class);

        Bitmap code = ((BitmapDrawable) qr.qrImage.getDrawable()).getBitmap();
        assertEquals(400, code.getWidth());
        // Nothing in the app stores an organisation id, so that part is empty.
        assertEquals("GROUP,,C001", read(code));

        // Tapping the code itself is the way out of the screen.
        qr.qrImage.performClick();
        assertTrue(qr.isFinishing());
    }
}
