/*
 * Runs without starting stubs/Device.java, so no device answers on loopback port 14675. It checks
 * that the window then lists no addresses and shows "Not Found!" for both name and group, that a
 * frame sent from another socket before a search does not count as a reply, and that setIP returns
 * false.
 */
package drarolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.BeforeClass;
import org.junit.Test;

public class NotFoundTest {

    private static drarolin_2 window;

    /** With no device, frames sent to the program's own port come back to it, as a broadcast does. */
    @BeforeClass
    public static void start() throws Exception {
	System.setProperty("drarolin.address", "127.0.0.1");
	System.setProperty("drarolin.port", "14675");
	window = Harness.openWindow();
    }

    @Test
    public void noReplyReadsNotFound() throws Exception {
	// With an empty list, nothing comes before "| ", and the selected item is null.
	assertEquals("| null | Not Found! | Not Found!", Harness.state(window));
    }

    @Test
    public void aSetFrameFromElsewhereDuringASearchIsNoReply() throws Exception {
	// Byte 0 set to 1 and byte 2 set to 2 give a set frame as stubs/Device.java reads it, with an
	// all-zero address at bytes 4 to 7.
	byte[] frame = new byte[72];
	frame[0] = 1;
	frame[2] = 2;
	try (DatagramSocket other = new DatagramSocket()) {
	    other.send(new DatagramPacket(frame, 72, InetAddress.getLoopbackAddress(), 14675));
	}
	// The search starts after the foreign frame was sent, and the expected state shows that frame
	// was not taken as a reply.
	Harness.click(window, "jbtSearch");
	assertEquals("| null | Not Found! | Not Found!", Harness.state(window));
    }

    @Test
    public void setIPFailsWhenOnlyItsOwnFrameComesBack() throws Exception {
	network net = Harness.field(window, "net");
	assertFalse(net.setIP("127.0.0.3", "renamed", "new group"));
    }
}
