/*
 * Tests the exit dialog through commands sent to the stub host. The dialog is checked on the host
 * screen and as the top dialog. Unity messages named ExitCallUnity are counted from the index
 * where the test starts.
 */
package com.zenmelin.sdk.base.view;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubhost.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LTExitTest {

    /** The game's exit call shows the exit dialog: cancel keeps the game, OK tells the game to exit. */
    @Test
    public void exitDialogCancelKeepsTheGameAndConfirmExits() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            Host host = new Host();
            host.start(true);
            // Earlier messages are skipped, so only exit calls made by this test are counted.
            int from = UnityPlayer.messages.size();
            host.exec("PlatformExitGame");
            assertTrue(host.screen.contains("DIALOG LTExit [Do you want to exit the game?] [Cancel] [OK]"));
            host.exec("@click ltbase_tip_cancel_btn");
            // Cancel closes the dialog and must send no exit message.
            assertFalse(host.topDialog() instanceof LTExit);
            host.exec("PlatformExitGame");
            host.exec("@click ltbase_tip_confirm_btn");
            assertFalse(host.topDialog() instanceof LTExit);
            int exits = 0;
            for (String[] m : UnityPlayer.messages.subList(from, UnityPlayer.messages.size())) {
                if (m[1].equals("ExitCallUnity")) exits++;
            }
            // Only the confirm click sends the exit message, so exactly one is expected.
            assertEquals(1, exits);
        } finally {
            server.stop();
        }
    }
}
