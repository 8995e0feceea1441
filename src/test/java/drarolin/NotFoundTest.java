package drarolin;

import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;

import org.junit.Test;

public class NotFoundTest {

    @Test
    public void noReplyReadsNotFound() throws Exception {
	DatagramSocket silent = new DatagramSocket();
	System.setProperty("drarolin.address", "127.0.0.1");
	System.setProperty("drarolin.port", Integer.toString(silent.getLocalPort()));
	assertEquals("| null | Not Found! | Not Found!", Harness.state(Harness.openWindow()));
    }
}
