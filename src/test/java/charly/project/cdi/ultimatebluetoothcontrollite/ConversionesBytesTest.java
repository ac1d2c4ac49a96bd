/*
 * Checks ConversionesBytes: checkHexInStringToSend turns <hex> escapes of one or two digits into
 * bytes, and getToShow gives the readable form of the same input.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConversionesBytesTest {

    private final ConversionesBytes convert = new ConversionesBytes();

    /**
     * getToShow is read right after converting the same input. The input doubles as the assertion
     * message.
     */
    private void comprobar(String entrada, byte[] bytes, String legible) {
        assertArrayEquals(entrada, bytes, convert.checkHexInStringToSend(entrada));
        assertEquals(entrada, legible, convert.getToShow());
    }

    @Test
    public void escapesDeUnoYDosDigitos() {
        comprobar("A<9D>B", new byte[]{0x41, (byte) 0x9D, 0x42}, "A<9D>B");
        comprobar("<f>x", new byte[]{0x0F, 'x'}, "<0f>x");
    }

    @Test
    public void loQueNoEsEscapeSaleTalCual() {
        comprobar("a<>b", new byte[]{'a', '<', '>', 'b'}, "a<>b");
        comprobar("a<b", new byte[]{'a', '<', 'b'}, "a<b");
        comprobar("<123>", new byte[]{'<', '1', '2', '3', '>'}, "<123>");
        comprobar("<ZZ>", new byte[]{0}, "<00>");
    }
}
