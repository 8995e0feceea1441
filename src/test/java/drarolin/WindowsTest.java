package drarolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.net.DatagramSocket;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

public class WindowsTest {

    private static drarolin_2 window;

    @BeforeClass
    public static void start() throws Exception {
	// The toolkit and a socket are created before os.name is overridden, so their setup runs while
	// the property still holds the real system name.
	Toolkit.getDefaultToolkit();
	new DatagramSocket().close();
	Harness.startDevice();
	// Set after the device process starts and before the window opens.
	System.setProperty("os.name", "Windows 10");
	window = Harness.openWindow();
	Harness.select(window, 1);
    }

    @Test
    public void browseOpensTheSelectedAddressAsAShare() throws Exception {
	JButton browse = Harness.field(window, "jbtBrowse");
	assertTrue(browse.isVisible() && browse.isEnabled());
	assertEquals("rundll32 url.dll,FileProtocolHandler file://127.0.0.3/", Harness.opened(window, "jbtBrowse"));
    }

    @Test
    public void connectOpensTheSelectedAddressThroughTheLauncher() throws Exception {
	assertEquals("rundll32 url.dll,FileProtocolHandler http://127.0.0.3/", Harness.opened(window, "jbtConnect"));
    }
}
