/*
 * Starts the stubs/Device.java process with two devices, opens one window shared by all tests, and
 * checks what it shows through Harness.state, whose result reads as the listed addresses, then the
 * selected address, its name and its group. The startup state is read once in start, before any
 * test can change the selection, so the first test sees the window as opened whatever order the
 * tests run in.
 */
package drarolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

public class DiscoveryTest {

    private static drarolin_2 window;
    /**
     * Read once in start, so later select calls cannot change it.
     */
    private static String startup;

    @BeforeClass
    public static void start() throws Exception {
	Harness.startDevice();
	window = Harness.openWindow();
	startup = Harness.state(window);
    }

    @Test
    public void startupSearchListsEveryReplyAndShowsTheFirst() {
	assertEquals("127.0.0.2 127.0.0.3 | 127.0.0.2 | mini-one | lab", startup);
    }

    @Test
    public void selectingAnAddressShowsThatDevice() throws Exception {
	Harness.select(window, 1);
	assertEquals("127.0.0.2 127.0.0.3 | 127.0.0.3 | mini-two | office", Harness.state(window));
    }

    @Test
    public void searchNextKeepsTheSelectionThatRepliedAgain() throws Exception {
	Harness.select(window, 1);
	Harness.click(window, "jbtSearch");
	assertEquals("127.0.0.2 127.0.0.3 | 127.0.0.3 | mini-two | office", Harness.state(window));
    }

    @Test
    public void connectOpensTheSelectedAddressInABrowserAndBrowseStaysHidden() throws Exception {
	Harness.select(window, 1);
	// With the real os.name, the first line recorded in the STUB_LOG file is expected to be the
	// firefox command with the http URL of the selected address.
	assertEquals("firefox http://127.0.0.3/", Harness.opened(window, "jbtConnect"));
	assertFalse(((JButton) Harness.field(window, "jbtBrowse")).isVisible());
    }
}
