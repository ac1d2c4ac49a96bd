/*
 * Checks the terminal screen. Each character typed in et_txHyper is sent at once and cleared, and
 * Enter sends CR LF and logs the typed line as Tx. The send button converts <hex> escapes but logs
 * the raw text. Received text is logged as Rx, and clean empties both fields.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

public class HyperterminalActivityTest extends PruebaBluetooth {

    @Test
    public void teclasEnvioYRecepcionQuedanEnElRegistro() throws Exception {
        final HyperterminalActivity h = abrir(HyperterminalActivity.class).get();
        h.et_txHyper.append("a");
        assertEquals("a", enviado());
        assertEquals("", h.et_txHyper.getText().toString());
        h.et_txHyper.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("\r\n", enviado());
        assertEquals("\r\nTx-> a\n", h.tv_rxHyper.getText().toString());

        h.et_sendHyper.setText("hi<0D>");
        h.bt_sendHyper.performClick();
        // ISO-8859-1 maps each char to one byte, so the 0x0D byte produced from the <0D> escape
        // can be compared.
        assertArrayEquals(new byte[]{'h', 'i', 0x0D}, enviado().getBytes("ISO-8859-1"));
        assertEquals("\r\nTx-> a\nhi<0D>", h.tv_rxHyper.getText().toString());

        recibir("ok", () -> h.tv_rxHyper.getText().toString().endsWith("ok"));
        assertEquals("\r\nTx-> a\nhi<0D>\r\nRx-> ok", h.tv_rxHyper.getText().toString());

        h.et_txHyper.append("b");
        assertEquals("b", enviado());
        h.bt_cleanHyper.performClick();
        assertEquals("", h.tv_rxHyper.getText().toString());
        assertEquals("", h.et_txHyper.getText().toString());
    }
}
