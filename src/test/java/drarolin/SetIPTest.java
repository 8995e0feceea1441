/*
 * Starts the device process and the window, then calls setIP directly on the window's own network
 * instance. It checks that a rename shows up on the next search, that an address with only three
 * parts is refused with a message on standard output, and that a second network instance returns
 * false from request and setIP.
 */
package drarolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class SetIPTest {

    private static drarolin_2 window;
    private static network net;

    @BeforeClass
    public static void start() throws Exception {
	Harness.startDevice();
	window = Harness.openWindow();
	net = Harness.field(window, "net");
    }

    @Test
    public void theNextSearchShowsTheNewNameAndGroup() throws Exception {
	// On a set, stubs/Device.java copies bytes 8 to 39 of the request, which hold the name and
	// group, into the frame with the matching address, so its later search replies carry the new
	// values.
	assertTrue(net.setIP("127.0.0.3", "renamed", "new group"));
	Harness.select(window, 1);
	Harness.click(window, "jbtSearch");
	assertEquals("127.0.0.2 127.0.0.3 | 127.0.0.3 | renamed | new group", Harness.state(window));
    }

    @Test
    public void anAddressWithFewerThanFourPartsIsRefused() {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;
	// Standard output is swapped to capture the message. It is restored in finally, so later tests
	// print normally even if the assertion fails.
	System.setOut(new PrintStream(out, true));
	try {
	    assertFalse(net.setIP("127.0.3", "renamed", "new group"));
	} finally {
	    System.setOut(stdout);
	}
	// "127.0.3" has three dot-separated parts, so it is refused before anything is changed.
	assertEquals("IP format error!", out.toString().trim());
    }

    @Test
    public void aSecondInstanceWithoutThePortFailsInsteadOfThrowing() {
	// The window's own network instance is still open here, and the test expects false from both
	// calls rather than an exception.
	network second = new network();
	assertFalse(second.request());
	assertFalse(second.setIP("127.0.0.3", "renamed", "new group"));
    }
}
